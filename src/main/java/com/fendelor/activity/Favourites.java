/*
 * Shows the user's favourite temples in a three-column grid and reloads them from the backend each
 * time the screen resumes. loadFavourites posts through the shared VolleySingleton, empties the
 * favourites list, and refills it from the response's data array. The adapter was built on that
 * same list, so calling notifyDataSetChanged is enough to redraw it. An "Invalid session" reply
 * starts the Google sign-in held by the singleton, and sessionRefreshPending marks that a refresh
 * is under way. Two chips change their colours and record a selection, and the back arrow closes
 * the screen.
 */
package com.fendelor.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import app.ui.network.NetworkCallback;
import app.ui.network.VolleySingleton;
import app.ui.login.LoginCallback;
import app.ui.adapter.TempleCardAdapter;
import app.ui.model.TempleCard;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.fendelor.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Favourites extends AppCompatActivity {

    public TextView templesButton, deitiesButton, noDataView;
    public ImageView backButton;
    public RecyclerView favouriteList;

    /**
     * Created in onCreate around the favourites list itself, so loadFavourites only changes that
     * list and then notifies. It is null until onCreate runs, which is why the first load waits
     * for onResume.
     */
    public TempleCardAdapter favouriteAdapter;


    public int[] placeholderIcons ={R.drawable.temple,R.drawable.temple_another_icon};
    public String selectedType;
    public String favouritesUrl = "https://backend.example/favourites/data.php";

    public ArrayList<TempleCard> favourites = new ArrayList<>();

    public VolleySingleton dataManager = VolleySingleton.getInstance();
    // set to 1 while the session is being refreshed
    public int sessionRefreshPending = 0;


    public void loadFavourites() {

        HashMap<String, String> params = new HashMap<>();

        // The request runs asynchronously: the callback below fires after this method has
        // returned, and it uses the views and the list set up in onCreate.
        dataManager.postWithSession(favouritesUrl, params, new NetworkCallback() {
            @Override
            public void onSuccess(String response) {

                Log.e("GET_FAV", "onSuccess: " + response);
                // Cleared before parsing so that a reload replaces the previous entries instead of
                // appending to them; the adapter is told, as it shows this same list.
                if (favourites.size() > 0) {
                    favourites.clear();
                    favouriteAdapter.notifyDataSetChanged();
                }

                try {
                    JSONObject obj = new JSONObject(response);

                    // An error reply carries no data array. Only "Invalid session" is acted on;
                    // any other error text leaves the list empty and the no-data label as it was.
                    if (obj.has("error")) {

                        if (obj.getString("error").equals("Invalid session")) {
                            // The flag is set before signing in. If sign-in has not reported
                            // success by the next resume, onResume sends one extra load and clears
                            // the flag.
                            sessionRefreshPending = 1;
                            dataManager.getGoogleLogin().signIn(Favourites.this, new LoginCallback() {
                                @Override
                                public void onSuccess() {
                                    // Repeats the whole request after sign-in succeeds. Another
                                    // "Invalid session" reply would start sign-in again.
                                    loadFavourites();
                                    sessionRefreshPending = 0;
                                }

                                @Override
                                public void onFailure() {
                                    Toast.makeText(Favourites.this, "Some error occurred", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }

                    } else {
                        // A missing "data" key, or a value that is not an array, throws a
                        // JSONException and falls through to the catch below.
                        JSONArray dataArray = obj.getJSONArray("data");

                        int dataLength = dataArray.length();

                        // Example: an array of 3 entries hides the label and adds 3 cards. An
                        // empty array shows "No data available" and leaves the grid empty.
                        if (dataLength > 0) {
                            noDataView.setVisibility(View.GONE);
                        } else {
                            noDataView.setVisibility(View.VISIBLE);
                            noDataView.setText("No data available");
                        }

                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject templeInfo = dataArray.getJSONObject(i);

                            // Each entry must carry a string templeName and an integer templeId.
                            // An entry missing either one throws a JSONException.
                            TempleCard favourite = new TempleCard(templeInfo.getString("templeName"), templeInfo.getInt("templeId"));
                            favourites.add(favourite);
                        }

                        favouriteAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Parse errors are reported to Crashlytics instead of crashing the screen; the
                    // grid shows the entries added before the failure.
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                    favouriteAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure() {
                // Only logged. The grid keeps its previous contents, because the clear happens
                // only in onSuccess.
                Log.e("GET_FAV", "SESSION EXPIRED");
            }

            @Override
            public void onError(VolleyError error) {
                // Volley errors such as timeouts are only logged; the user sees no message.
                Log.e("GET_FAV", "onError: " + error);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites);

        templesButton = findViewById(R.id.templesSelection);
        deitiesButton = findViewById(R.id.deitySelection);
        backButton = findViewById(R.id.backButtonFavourite);

        noDataView = findViewById(R.id.noData);

        // Recycler View for Favourite list
        favouriteList = findViewById(R.id.favouriteRecyclerView);
        // Three fixed columns that scroll vertically; false keeps the normal order rather than
        // reversing it.
        favouriteList.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        favouriteAdapter = new TempleCardAdapter(Favourites.this, favourites, placeholderIcons,2);
        favouriteList.setAdapter(favouriteAdapter);

        // Change UI of row when selection changed

        // on click listener for temples
        templesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected chip becomes white on chipBlue and the other becomes black on
                // white, then "temple" is stored as the selection.
                templesButton.setTextColor(ContextCompat.getColor(Favourites.this, R.color.white));
                templesButton.setBackgroundColor(ContextCompat.getColor(Favourites.this, R.color.chipBlue));

                deitiesButton.setTextColor(ContextCompat.getColor(Favourites.this, R.color.black));
                deitiesButton.setBackgroundColor(ContextCompat.getColor(Favourites.this, R.color.white));

                selectedType = "temple";
            }
        });


        // on click listener for deities
        deitiesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the temples handler, but the selected background is colorPrimary instead
                // of chipBlue.
                deitiesButton.setTextColor(ContextCompat.getColor(Favourites.this, R.color.white));
                deitiesButton.setBackgroundColor(ContextCompat.getColor(Favourites.this, R.color.colorPrimary));

                templesButton.setTextColor(ContextCompat.getColor(Favourites.this, R.color.black));
                templesButton.setBackgroundColor(ContextCompat.getColor(Favourites.this, R.color.white));

                selectedType = "deity";
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, so returning from another screen refreshes the grid.
        loadFavourites();

        // A value of 1 means sign-in started by an "Invalid session" reply has not reported
        // success yet. A second request is sent and the flag is reset, so this happens at most
        // once per such reply.
        if (sessionRefreshPending == 1) {
            loadFavourites();
            sessionRefreshPending = 0;
        }
    }
}
