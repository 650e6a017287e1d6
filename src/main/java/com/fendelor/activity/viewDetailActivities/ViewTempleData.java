/*
 * Shows one temple's details. When the launching intent carries "temple_id", the fields come from
 * the cached temple list in the pref store; otherwise they come from individual extras. Each field
 * that is blank or a placeholder is hidden with its label and becomes a coloured suggestion chip,
 * and every chip and the edit button lead to openEditScreen. When the screen is opened from
 * favourites, a toggle button saves or removes the favourite through saveFavourite, whose callback
 * can sign the user in and retry. The suggestions area is hidden when no chip was added.
 */
package com.fendelor.activity.viewDetailActivities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.ui.ReadMoreToggle;

import com.fendelor.R;
import com.fendelor.activity.GoogleLogin;
import com.fendelor.activity.Maps;
import com.fendelor.activity.newEditActivities.TempleEdit;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ui.network.VolleySingleton;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewTempleData extends AppCompatActivity {
    public TextView nameView;
    public TextView religionView;
    public TextView primaryDeityView;
    public TextView addressView;
    public TextView aboutView;
    public TextView constructionYearView;
    public TextView constructedByView;
    public TextView toursView;
    /**
     * Labels are hidden together with their value views; name and religion have no label, so null
     * is passed for them.
     */
    public TextView primaryDeityLabel;
    public TextView addressLabel;
    public TextView constructionYearLabel;
    public TextView constructedByLabel;
    public TextView aboutLabel;
    public TextView tourLabel;
    public ImageView mainImageView;
    public ImageView backButton;
    public ImageView editButton;
    public FloatingActionButton favouriteButton;
    public FlexboxLayout suggestionsLayout;
    public TextView suggestionLabel;
    /**
     * Shared network and session helper; its pref store holds the login state and the cached
     * temple list read in onCreate.
     */
    public VolleySingleton sessionManager = VolleySingleton.getInstance();

    /**
     * Background colours for suggestion chips; addSuggestionChip picks one at random for each
     * chip.
     */
    public String[] chipColors;

    /**
     * Favourite state behind the button icon; it becomes true only on the "favorite" launch path
     * and then flips on each tap.
     */
    public boolean isFavourite = false;

    public ViewTempleData() {
        // init() runs once per screen instance, before onCreate reads the pref store.
        sessionManager.init();
        chipColors = new String[]{
                "#1976D2",
                "#F57C00",
                "#D32F2F",
                "#0288D1"
        };
    }

    /**
     * Logged-out users are sent to GoogleLogin instead of the editor. With "temple_id" present,
     * only the id is forwarded; otherwise every field extra is copied across. The two paths spell
     * the id key differently: "temple_id" and "templeID". The construction year is read and
     * forwarded as an int, as TempleEdit reads it, so a missing year arrives as 0.
     */
    public static void openEditScreen(ViewTempleData screen) {
        // The outer choice depends on login state, and the inner choice depends on which id extra
        // this screen was started with.
        screen.startActivity(screen.sessionManager.getPrefStore().isLoggedIn()
                ? (screen.getIntent().hasExtra("temple_id")
                ? new Intent(screen, TempleEdit.class)
                    .putExtra("temple_id", screen.getIntent().getIntExtra("temple_id", 0))
                : new Intent(screen, TempleEdit.class)
                    .putExtra("templeID", screen.getIntent().getIntExtra("templeID", 0))
                    .putExtra("name", screen.getIntent().getStringExtra("name"))
                    .putExtra("religion", screen.getIntent().getStringExtra("religion"))
                    .putExtra("primaryDeity", screen.getIntent().getStringExtra("primaryDeity"))
                    .putExtra("address", screen.getIntent().getStringExtra("address"))
                    .putExtra("about", screen.getIntent().getStringExtra("about"))
                    .putExtra("constructionYear", screen.getIntent().getIntExtra("constructionYear", 0))
                    .putExtra("constructedBy", screen.getIntent().getStringExtra("constructedBy"))
                    .putExtra("religionId", screen.getIntent().getIntExtra("religionId", 0))
                )
                : new Intent(screen, GoogleLogin.class)
        );
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_temple_data);

        religionView = findViewById(R.id.religionText);
        nameView = findViewById(R.id.nameText);
        primaryDeityView = findViewById(R.id.primaryDeityTextView);
        addressView = findViewById(R.id.addressTextView);
        aboutView = findViewById(R.id.aboutTextView);
        constructionYearView = findViewById(R.id.constructionYearTextView);
        constructedByView = findViewById(R.id.constructedByTextView);
        toursView = findViewById(R.id.toursTextView);

        mainImageView = findViewById(R.id.mainImageView);

        primaryDeityLabel = findViewById(R.id.primaryDeityT);
        addressLabel = findViewById(R.id.addressT);
        constructionYearLabel = findViewById(R.id.constructionYearT);
        constructedByLabel = findViewById(R.id.constructedByT);
        aboutLabel = findViewById(R.id.aboutT);
        tourLabel = findViewById(R.id.tourT);
        suggestionLabel = findViewById(R.id.suggestionT);

        backButton = findViewById(R.id.backButton);
        editButton = findViewById(R.id.editButton);
        favouriteButton = findViewById(R.id.favouriteTempleFAB);
        suggestionsLayout = findViewById(R.id.suggestionsLayout);

        // Only a "from" extra equal to "favorite", ignoring case, wires up the favourite button;
        // otherwise it keeps its layout visibility and gets no listener.
        if(getIntent().hasExtra("from") && getIntent().getStringExtra("from").equalsIgnoreCase("favorite")) {
            favouriteButton.setVisibility(View.VISIBLE);
            favouriteButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.favourite_icon));
            isFavourite = true;
            // Each tap sends the opposite status: 0 while it is a favourite and 1 otherwise. The
            // icon and flag flip at once, without waiting for the reply. The id always comes from
            // "temple_id", so a missing extra sends "0".
            favouriteButton.setOnClickListener(v -> {
                if (isFavourite) {
                    saveFavourite(0, String.valueOf(getIntent().getIntExtra("temple_id", 0)));
                    isFavourite = false;
                    favouriteButton.setImageDrawable(ContextCompat.getDrawable(ViewTempleData.this, R.drawable.favourite_icon_false));
                } else {
                    saveFavourite(1, String.valueOf(getIntent().getIntExtra("temple_id", 0)));
                    isFavourite = true;
                    favouriteButton.setImageDrawable(ContextCompat.getDrawable(ViewTempleData.this, R.drawable.favourite_icon));
                }
            });

        }

        backButton.setOnClickListener(v -> finish());
        editButton.setOnClickListener(v -> openEditScreen(ViewTempleData.this));

        // Maps always receives the key "templeID", with the value taken from whichever id extra
        // this screen was given.
        addressView.setOnClickListener(v -> {
            if(getIntent().hasExtra("temple_id")) {
                startActivity(new Intent(ViewTempleData.this, Maps.class)
                        .putExtra("templeID", getIntent().getIntExtra("temple_id", 0))
                );
            } else {
                startActivity(new Intent(ViewTempleData.this, Maps.class)
                        .putExtra("templeID", getIntent().getIntExtra("templeID", 0))
                );
            }
        });

        // Cached path: the stored JSON has a "data" array, and the first entry whose "id" matches
        // fills the screen before the loop stops. getString and getInt throw on a missing key,
        // which jumps to the catch below and leaves the remaining fields as laid out.
        if(getIntent().hasExtra("temple_id")) {
            int intTempleId = getIntent().getIntExtra("temple_id", 0);
            try {
                JSONObject jsonObj = new JSONObject(sessionManager.getPrefStore().getTempleListData());
                JSONArray data = jsonObj.getJSONArray("data");
                for(int i = 0; i < data.length(); i++) {
                    JSONObject singleTemple = data.getJSONObject(i);
                    if(singleTemple.getInt("id") == intTempleId) {
                        bindOrSuggest(singleTemple.getString("name"), nameView, null, "Name");
                        bindOrSuggest(singleTemple.getString("religionLabel"), religionView, null, "Religion");
                        bindOrSuggest(singleTemple.getString("address"), addressView, addressLabel, "Address");
                        bindOrSuggest(singleTemple.getString("deityName"), primaryDeityView, primaryDeityLabel, "Primary Deity");

                        // The year is an int here; 0 counts as unknown and becomes a "Construction
                        // Year" chip, just like an empty string field.
                        int year = singleTemple.getInt("constructionYear");
                        if (year == 0) {
                            constructionYearView.setVisibility(View.GONE);
                            if (constructionYearLabel != null) constructionYearLabel.setVisibility(View.GONE);
                            addSuggestionChip("Construction Year");
                        } else {
                            constructionYearView.setText(String.valueOf(year));
                        }

                        bindOrSuggest(singleTemple.getString("constructedBy"), constructedByView, constructedByLabel, "Constructed By");
                        bindOrSuggest(singleTemple.getString("about"), aboutView, aboutLabel, "About");

                        // Read-more handling is set up only when about text was actually shown,
                        // with 3 as its argument. Its exceptions are caught locally so the image
                        // still loads.
                        if (!aboutView.getText().toString().isEmpty()) {
                            try {
                                new ReadMoreToggle().setupReadMore(aboutView, 3);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The tours row is hidden on this path without reading the cached entry.
                        toursView.setVisibility(View.GONE);
                        tourLabel.setVisibility(View.GONE);

                        singleTemple.getInt("religionId");
                        // Glide loads the image URL into the main image view, tied to this
                        // activity's lifecycle.
                        Glide.with(this)
                                .load(singleTemple.getString("imageUrl"))
                                .into(mainImageView);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Extras path: a present, non-empty value is shown, and a present but empty or "-"
            // value becomes a chip named by its key. An absent key only hides the field and adds
            // no chip.
            bindOrHideExtra("name", nameView, null);
            bindOrHideExtra("religion", religionView, null);
            bindOrHideExtra("address", addressView, addressLabel);
            bindOrHideExtra("primaryDeity", primaryDeityView, primaryDeityLabel);
            // The year is an int extra, as openEditScreen reads it; 0 is handled like an empty value.
            if (getIntent().getIntExtra("constructionYear", 0) != 0) constructionYearView.setText(String.valueOf(getIntent().getIntExtra("constructionYear", 0)));
            else bindOrHideExtra("constructionYear", constructionYearView, constructionYearLabel);
            bindOrHideExtra("constructedBy", constructedByView, constructedByLabel);
            bindOrHideExtra("about", aboutView, aboutLabel);
            bindOrHideExtra("tour", toursView, tourLabel);
        }

        // This check runs after both paths, so the section and its label hide only when no field
        // produced a chip.
        if (suggestionsLayout.getChildCount() < 1) {
            suggestionsLayout.setVisibility(View.GONE);
            suggestionLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Posts templeId and status (1 to save, 0 to remove, as the toggle sends them) with the
     * session attached. The reply goes to a SaveFavouriteCallback holding the same arguments, so a
     * sign-in can repeat this exact call.
     */
    public final void saveFavourite(int status, String templeID) {
        String url = "https://app.example/favourites/save.php";
        Map<String, String> params = new HashMap<>();
        params.put("templeId", templeID);
        params.put("status", String.valueOf(status));

        sessionManager.postWithSession(url, params, new SaveFavouriteCallback(this, status, templeID));
    }

    public final void addSuggestionChip(String item) {
        // The chip is inflated without a parent, so the layout attributes on its root are not
        // applied; addView gives it default layout params.
        View chipView = LayoutInflater.from(this).inflate(R.layout.suggestions_chips, null);
        TextView textView = chipView.findViewById(R.id.suggestionText);
        textView.setText(item);

        // nextInt(4) yields an index from 0 to 3, one per colour, so several chips can share a
        // colour; for example, index 2 picks the third entry.
        int index = new Random().nextInt(chipColors.length);
        String chipColor = chipColors[index];
        textView.setBackgroundColor(Color.parseColor(chipColor));

        // Tapping any chip does the same as the edit button: it opens the editor, or login when
        // the user is signed out.
        textView.setOnClickListener(v -> openEditScreen(ViewTempleData.this));
        suggestionsLayout.addView(chipView);
    }

    /**
     * Binds a string extra. For example, key "about" with "-" hides the view and label and adds an
     * "about" chip, while "Hello" is shown. getStringExtra gives null for a non-string extra, so
     * an int "constructionYear" of 0 reaches here and becomes a "constructionYear" chip.
     */
    public final void bindOrHideExtra(String key, TextView view, TextView label) {
        String value;
        if (getIntent().hasExtra(key)) {
            if ((value = getIntent().getStringExtra(key)) != null && !value.isEmpty() && !value.equals("-")) {
                view.setText(value);
            } else {
                view.setVisibility(View.GONE);
                if (label != null) label.setVisibility(View.GONE);
                addSuggestionChip(key);
            }
        } else {
            view.setVisibility(View.GONE);
            if (label != null) label.setVisibility(View.GONE);
        }
    }

    /**
     * null, "", "-", "N/A", "n/a" and "#" all count as missing. For example, address "N/A" hides
     * the address and its label and adds an "Address" chip, using the readable fieldName. The
     * comparisons are exact, so " N/A" with spaces is shown.
     */
    public final void bindOrSuggest(String value, TextView view, TextView label, String fieldName) {
        if (value == null || value.isEmpty() || value.equals("-") || value.equals("N/A") || value.equals("#") || value.equals("n/a")) {
            view.setVisibility(View.GONE);
            if (label != null) label.setVisibility(View.GONE);
            addSuggestionChip(fieldName);
        } else {
            view.setText(value);
        }
    }
}
