/*
 * Stores and reads this app's settings in one private SharedPreferences file, opened once in the
 * constructor under prefName. Cached server replies (temple, deity, preacher and tour lists,
 * preacher per-year and timeline data) are written by the network callbacks and read back here as
 * raw strings. Those getters return the text "null" when nothing is stored. User details such as
 * email, name, profile image, religion and login status are written with apply() and read back
 * with their own defaults. Most keys are string resources resolved through the held context on
 * every call, so that context must stay usable for the object's whole life.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.fendelor.R;

import java.util.HashMap;
import java.util.Map;

public class PrefStore {
    /**
     * Used both to open the file and to resolve the resource-based keys on each get or set.
     */
    public  Context context;
    public  SharedPreferences prefs;

    // contains all the app preference keys
    public String prefName = "in.taxheal.taxheal_visitor";
    public String notificationKey = "fendelor.settings.notification";
    public String templesNearbyKey = "fendelor.settings.temples_nearby";
    public String userLatKey = "fendelor.settings.userLat";
    public String userLngKey = "fendelor.settings.userLng";
    /**
     * These two keys are literal strings rather than resources; PreacherPerYearCallback and
     * PreacherTimelineCallback write under them.
     */
    public String preacherPerYearKey = "fendelor.preacherPerYear";
    public String preacherTimelineKey = "fendelor.preacherTimeline";

    public PrefStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public String getTempleListData() {
        // Returns the word "null", not a Java null, when no list has been cached yet, so callers
        // must compare against that text.
        return prefs.getString(context.getString(R.string.SharedPref_templeListData), "null");
    }

    public void setEmail(String email){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(context.getString(R.string.SharedPref_email), email);
        // apply() updates the in-memory values at once and writes them to disk in the background.
        editor.apply();
    }

    public void setLoginStatus(boolean status){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(context.getString(R.string.SharedPref_loginStatus),status);
        editor.apply();
    }

    public String getEmail(){
        return prefs.getString(context.getString(R.string.SharedPref_email),"none");
    }

    public void setName(String name){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(context.getString(R.string.SharedPref_name), name);
        editor.apply();
    }

    public String getName(){
        return prefs.getString(context.getString(R.string.SharedPref_name),"none");
    }

    public void setProfile(String img){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(context.getString(R.string.SharedPref_profile), img);
        editor.apply();
    }

    public String getDeityListData() {
        return prefs.getString(context.getString(R.string.SharedPref_deityListData), "null");
    }

    public String getPreacherListData() {
        return prefs.getString(context.getString(R.string.SharedPref_preacherListData), "null");
    }

    public void setReligion(String religion){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(context.getString(R.string.SharedPref_religion), religion);
        editor.apply();
    }

    public String getProfile() {
        return prefs.getString(context.getString(R.string.SharedPref_profile),"none");
    }

    public String getReligion() {
        // With no saved religion the default "all" is returned.
        return prefs.getString(context.getString(R.string.SharedPref_religion),"all");
    }

    public boolean isLoggedIn(){
        // False until setLoginStatus(true) has been stored.
        return prefs.getBoolean(context.getString(R.string.SharedPref_loginStatus),false);
    }

    /**
     * The headers of a form post that sends the stored session id as the PHPSESSID cookie ("over"
     * when none is stored), as VolleySingleton.postWithSession does.
     */
    public Map<String, String> sessionHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        // The session id read here is the one postAndGrabSession saved from the login reply's
        // Set-Cookie header.
        headers.put("Cookie", "PHPSESSID=" + prefs.getString(context.getString(R.string.SharedPref_SessionID), "over"));
        return headers;
    }

    public String getTourListData() {return prefs.getString(context.getString(R.string.SharedPref_tourListData),"null");}

    public String getPreacherPerYearData() {
        return prefs.getString(preacherPerYearKey, "null");
    }

    public String getPreacherTimelineData() {
        return prefs.getString(preacherTimelineKey, "null");
    }
}
