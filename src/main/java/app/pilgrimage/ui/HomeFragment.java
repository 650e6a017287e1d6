/*
 * Builds the home screen. It shows a fixed three-image slider, feature tiles that either open the
 * Maps activity or ask MainActivity to show a fragment by index, a horizontal row of recent images
 * taken from the cached gallery JSON, and a horizontal row of temples. The temples come from
 * session.getTempleListData when cached, or from the network through HomeResponseHandler, which
 * calls parseTemples. Both paths end by dismissing progressDialog. The temples list is shared by
 * reference with templeAdapter, so it is cleared and refilled in place.
 */
package app.pilgrimage.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.Volley;

import com.denzcoskun.imageslider.models.SlideModel;
import app.ui.PrefStore;
import app.ui.adapter.DoYouKnowAdapter;
import app.ui.adapter.GalleryAdapter;
import app.ui.model.GalleryImage;
import app.ui.model.Temple;
import app.ui.network.VolleySingleton;

import com.denzcoskun.imageslider.ImageSlider;
import com.fendelor.R;
import com.fendelor.activity.MainActivity;
import com.fendelor.activity.Maps;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    public RecyclerView popularTemplesRecycler, recentImagesRecycler;
    public DoYouKnowAdapter templeAdapter;
    public View rootView;
    /**
     * A field, so its contents outlive a destroyed view while the fragment instance is kept.
     */
    public List<SlideModel> sliderItems = new ArrayList<>();
    public ImageSlider imageSlider;
    public LinearLayout mapsLayout, deityLayout, galleryLayout, contributeLayout, addLocationLayout,
            addAboutLayout, preacherLayout, tripsLayout, scriptureLayout, preacherPerYearLayout;
    /**
     * Rebuilt on every onCreateView from the cached gallery JSON; it is never fetched from the
     * network here.
     */
    public List<GalleryImage> recentImages = new ArrayList<>();

    public String templesUrl = "https://temple-app.example/temples/data.php";
    /**
     * Backing list for templeAdapter, filled only by parseTemples.
     */
    public List<Temple> temples = new ArrayList<>();
    public ProgressDialog progressDialog;
    public PrefStore session;
    public VolleySingleton apiClient;

    public HomeFragment() {
        new ContributeFragment();
        new DeityFragment();
        new GalleryFragment();
        apiClient = VolleySingleton.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        Volley.newRequestQueue(rootView.getContext());
        imageSlider = rootView.findViewById(R.id.image_slider);
        // A fresh fragment has 0 slides, and a recreated view still holds the 3 added last time;
        // since 3 > 2 they are cleared first, so the slider always ends with exactly three.
        if (sliderItems.size() > 2) sliderItems.clear();
        session = apiClient.getPrefStore();
        sliderItems.add(new SlideModel("https://temple-app.example/uploads/images/10.jpg"));
        sliderItems.add(new SlideModel("https://temple-app.example/uploads/images/11.jpg"));
        sliderItems.add(new SlideModel("https://temple-app.example/uploads/images/12.jpg"));

        imageSlider.setImageList(sliderItems, true);

        popularTemplesRecycler = rootView.findViewById(R.id.popularTempleRecyclerView_Home);
        recentImagesRecycler = rootView.findViewById(R.id.recentImagesRecyclerView_Home);

        mapsLayout = rootView.findViewById(R.id.mapsFeatureLayout);
        deityLayout = rootView.findViewById(R.id.deityFeatureLayout);
        galleryLayout = rootView.findViewById(R.id.galleryFeatureLayout);
        contributeLayout = rootView.findViewById(R.id.contributeFeatureLayout);
        addLocationLayout = rootView.findViewById(R.id.addLocationToTempleFeatureLayout);
        addAboutLayout = rootView.findViewById(R.id.addAboutToTempleFeatureLayout);
        preacherLayout = rootView.findViewById(R.id.preacherFeatureLayout);
        tripsLayout = rootView.findViewById(R.id.tripsFeatureLayout);
        scriptureLayout = rootView.findViewById(R.id.scriptureFeatureLayout);
        preacherPerYearLayout = rootView.findViewById(R.id.preacherPerYearFeatureLayout);

        preacherPerYearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Maps with the extra "preacherPerYear" set to "show", while the plain maps
                // tile below passes no extra.
                v.getContext().startActivity(new Intent(v.getContext(), Maps.class).putExtra("preacherPerYear", "show"));
            }
        });

        // Each of these tiles passes a fixed index to MainActivity.showFragment. requireNonNull
        // throws if the fragment is no longer attached when the click arrives.
        preacherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) Objects.requireNonNull(getActivity())).showFragment(8);
            }
        });
        tripsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) Objects.requireNonNull(getActivity())).showFragment(6);
            }
        });

        scriptureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) Objects.requireNonNull(getActivity())).showFragment(9);
            }
        });

        mapsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(new Intent(v.getContext(), Maps.class));
            }
        });
        deityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) Objects.requireNonNull(getActivity())).showFragment(1);
            }
        });
        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) Objects.requireNonNull(getActivity())).showFragment(2);
            }
        });
        contributeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) Objects.requireNonNull(getActivity())).showFragment(3);
            }
        });
        addLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) Objects.requireNonNull(getActivity())).showFragment(4);
            }
        });
        addAboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) Objects.requireNonNull(getActivity())).showFragment(5);
            }
        });
        // Two separate managers are needed because a LayoutManager can belong to only one
        // RecyclerView at a time.
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext(), RecyclerView.HORIZONTAL, false);
        LinearLayoutManager recentImagesLayoutManager = new LinearLayoutManager(rootView.getContext(), RecyclerView.HORIZONTAL, false);

        popularTemplesRecycler.setLayoutManager(layoutManager);
        recentImagesRecycler.setLayoutManager(recentImagesLayoutManager);
        // The recent-images row shows the gallery images cached by Splash.
        recentImages.clear();
        // With no cache the stored value is the string "null", which is not a JSON object, so the
        // exception is caught and the row stays empty. Entries added before a later bad entry are
        // kept.
        try {
            JSONArray cachedImages = new JSONObject(session.prefs.getString(session.context.getString(R.string.SharedPref_galleryListData), "null")).getJSONArray("images");
            for (int i = 0; i < cachedImages.length(); i++) {
                // Applies the same ".." removal and host prefix as
                // GalleryFragment.parseGalleryJson, so both screens build identical image URLs.
                recentImages.add(new GalleryImage("https://temple-app.example" + cachedImages.getString(i).replace("..", "")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new adapter is built on each view creation with the "home" mode string, sharing
        // recentImages by reference.
        recentImagesRecycler.setAdapter(new GalleryAdapter(rootView.getContext(), recentImages, "home"));
        templeAdapter = new DoYouKnowAdapter(rootView.getContext(), temples);

        progressDialog = new ProgressDialog(rootView.getContext());
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        // As with the gallery cache, "null" means nothing is stored; a cached list is parsed with
        // no network call.
        if (session.getTempleListData().equals("null")) {
            Map<String, String> params = new HashMap<>();

            apiClient.postWithSession(templesUrl, params, new HomeResponseHandler(this));

        } else {
            parseTemples(session.getTempleListData());
        }
        return rootView;
    }

    public final void parseTemples(String response) {
        Log.e("templesListContribute", "onResponse: " + response);
        try {
            // Expects an object whose "data" array holds temple objects; a missing key or invalid
            // JSON goes to the outer catch, which logs the error, records it and dismisses the
            // dialog.
            JSONArray sJsonArray = new JSONObject(response).getJSONArray("data");
            // An empty array leaves the current temples and the adapter untouched, but the dialog
            // is still dismissed below.
            if (sJsonArray.length() != 0) {
                if (temples.size() > 0) temples.clear();
                for (int i = 0; i < sJsonArray.length(); i++) {
                    JSONObject sFinalObject = sJsonArray.getJSONObject(i);
                    // Only temples with a non-empty "about" text are listed; for example, a
                    // three-entry array where one entry has "about" set to "" yields two temples.
                    if (sFinalObject.has("about") && !sFinalObject.getString("about").isEmpty()) {

                        // A missing or mistyped field throws here; that temple is recorded and
                        // skipped, and the rest still load.
                        try {
                            Temple temple = new Temple(
                                    sFinalObject.getInt("id"),
                                    sFinalObject.getInt("deityId"),
                                    sFinalObject.getString("name"),
                                    sFinalObject.getString("religionLabel"),
                                    sFinalObject.getString("address"),
                                    sFinalObject.getString("deityName"),
                                    sFinalObject.getDouble("lat"),
                                    sFinalObject.getDouble("lng"),
                                    sFinalObject.getInt("constructionYear"),
                                    sFinalObject.getInt("religionId"),
                                    sFinalObject.getString("constructedBy"),
                                    sFinalObject.getString("about"),
                                    sFinalObject.getString("imageUrl"));
                            temples.add(temple);
                        } catch (Exception entryError) {
                            FirebaseCrashlytics.getInstance().recordException(entryError);
                        }
                    }
                }

                templeAdapter.notifyDataSetChanged();
                // The adapter is attached only once parsed data exists, so an empty or failed
                // response leaves the row without an adapter.
                popularTemplesRecycler.setAdapter(templeAdapter);

            }
            if (progressDialog.isShowing()) progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            if (progressDialog.isShowing()) progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports index 0 to MainActivity each time this fragment resumes.
        MainActivity.checkBottomNavItem(0);
    }
}
