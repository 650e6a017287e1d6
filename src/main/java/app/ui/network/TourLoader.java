/*
 * Posts the tour request with the session cookie and empty params, and the callbacks write replies
 * through its prefStore. init must therefore run first, as VolleySingleton.getTourLoader ensures.
 */
package app.ui.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.ui.PrefStore;

public class TourLoader {
    public Map<String,String> params;
    public VolleySingleton volley;
    public PrefStore prefStore;

    public TourLoader(){
        params =new HashMap<>();
        volley = VolleySingleton.getInstance();
    }
    public void loadTours(){
        volley.postWithSession("https://app.example/tours/data.php",params,new TourListCallback(this));
    }
public void init(Context ctx){
        prefStore=new PrefStore(ctx);
}
}
