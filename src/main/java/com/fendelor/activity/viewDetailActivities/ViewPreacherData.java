/*
 * Shows one preacher's profile. When started with "preacher_id", it finds that entry in the cached
 * preacher list JSON, maps the entry and its nested objects through Gson into model classes, and
 * passes each value to showField. Otherwise it reads each field from a string extra through
 * showPreacherField. A missing value hides its view and label and adds a suggestion chip; tapping
 * a chip or the edit button opens PreacherEditN when logged in, or GoogleLogin otherwise. The
 * place-of-birth, address and timeline views each open Maps, passing the preacher id under a
 * different extra key. A youtube value from the stored data is also loaded into an embedded web
 * view.
 */
package com.fendelor.activity.viewDetailActivities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.network.VolleySingleton;

import app.ui.model.preacher.AcharyaPadModel;
import app.ui.model.preacher.AryikaDikshaModel;
import app.ui.model.preacher.ContactModel;
import app.ui.model.preacher.ElacharyaDikshaModel;
import app.ui.model.preacher.ElakDikshaModel;
import app.ui.model.preacher.GaniniAryikaPadModel;
import app.ui.model.preacher.Preacher;
import app.ui.model.preacher.UpadhyayDikshaModel;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import com.fendelor.R;
import com.fendelor.Utils.TouchyWebView;
import com.fendelor.activity.GoogleLogin;
import com.fendelor.activity.Maps;
import com.fendelor.activity.newEditActivities.PreacherEditN;
import com.google.android.flexbox.FlexboxLayout;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All view fields are set in onCreate before any helper runs. showField and showPreacherField rely
 * on suggestionsLayout already being assigned, because hiding a field appends a chip to it.
 */
public class ViewPreacherData extends AppCompatActivity {

    public TextView nameView;

    public TextView religionView;

    public TextView dobView;

    public TextView placeOfBirthView;

    public TextView birthNameView;

    public TextView fatherNameView;

    public TextView motherNameView;

    public TextView spouseNameView;

    public TextView phoneView;

    public TextView emailView;

    public TextView websiteView;

    public TextView facebookView;

    public TextView googlePlusView;

    public TextView youtubeView;

    public TextView wikipediaView;

    public TextView acharyaAddressView;

    public TextView acharyaDateView;

    public TextView preacherTimelineView;

    public TextView dikshaAddressView;

    public TextView dobLabel;

    public TextView placeOfBirthLabel;

    public TextView birthNameLabel;

    public TextView fatherNameLabel;

    public TextView motherNameLabel;

    public TextView spouseNameLabel;

    public TextView phoneLabel;

    public TextView emailLabel;

    public TextView websiteLabel;

    public TextView facebookLabel;

    public TextView googlePlusLabel;

    public TextView youtubeLabel;

    public TextView wikipediaLabel;

    public TextView acharyaAddressLabel;

    public TextView acharyaDateLabel;

    public TextView dikshaAddressLabel;

    public LinearLayout youtubeLayout;

    public TouchyWebView youtubeWebView;

    public ImageView backButton;

    public ImageView editButton;

    public ImageView mainImageView;

    /**
     * Suggestions
     */
    public FlexboxLayout suggestionsLayout;

    /**
     * Shared session whose preference store gives the login state and the cached preacher list
     * JSON.
     */
    public VolleySingleton session = VolleySingleton.getInstance();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_view_preacher_data);

        nameView = (TextView) findViewById(R.id.nameText);
        religionView = (TextView) findViewById(R.id.religionText);
        placeOfBirthView = (TextView) findViewById(R.id.placeOfBirthTextView);
        birthNameView = (TextView) findViewById(R.id.birthNameTextView);
        fatherNameView = (TextView) findViewById(R.id.fatherNameTextView);
        motherNameView = (TextView) findViewById(R.id.motherNameTextView);
        spouseNameView = (TextView) findViewById(R.id.spouseNameTextView);
        phoneView = (TextView) findViewById(R.id.phoneTextView);
        emailView = (TextView) findViewById(R.id.emailTextView);
        websiteView = (TextView) findViewById(R.id.websiteTextView);
        facebookView = (TextView) findViewById(R.id.facebookTextView);
        googlePlusView = (TextView) findViewById(R.id.googlePlusTextView);
        youtubeView = (TextView) findViewById(R.id.youtubeTextView);
        wikipediaView = (TextView) findViewById(R.id.wikipediaTextView);
        acharyaAddressView = (TextView) findViewById(R.id.acharyaAddressTextView);
        acharyaDateView = (TextView) findViewById(R.id.acharyaDateTextView);
        dikshaAddressView = (TextView) findViewById(R.id.dikshaAddressTextView);
        youtubeWebView = (TouchyWebView) findViewById(R.id.youtubeWebView);
        preacherTimelineView = (TextView) findViewById(R.id.preacherTimelineTextView);

        dobLabel = (TextView) findViewById(R.id.DOBT);
        dobView = (TextView) findViewById(R.id.DOBTextView);
        placeOfBirthLabel = (TextView) findViewById(R.id.placeOfBirthT);
        birthNameLabel = (TextView) findViewById(R.id.birthNameT);
        fatherNameLabel = (TextView) findViewById(R.id.fatherNameT);
        motherNameLabel = (TextView) findViewById(R.id.motherNameT);
        spouseNameLabel = (TextView) findViewById(R.id.spouseNameT);
        phoneLabel = (TextView) findViewById(R.id.phoneT);
        websiteLabel = (TextView) findViewById(R.id.websiteT);
        facebookLabel = (TextView) findViewById(R.id.facebookT);
        googlePlusLabel = (TextView) findViewById(R.id.googlePlusT);
        youtubeLabel = (TextView) findViewById(R.id.youtubeT);
        wikipediaLabel = (TextView) findViewById(R.id.wikipediaT);
        acharyaAddressLabel = (TextView) findViewById(R.id.acharyaAddressT);
        acharyaDateLabel = (TextView) findViewById(R.id.acharyaDateT);
        dikshaAddressLabel = (TextView) findViewById(R.id.dikshaAddressT);
        emailLabel = (TextView) findViewById(R.id.emailT);
        TextView suggestionT = (TextView) findViewById(R.id.suggestionT);

        youtubeLayout = (LinearLayout) findViewById(R.id.youtubeLayout);

        backButton = (ImageView) findViewById(R.id.backButton);
        editButton = (ImageView) findViewById(R.id.editButton);
        mainImageView = (ImageView) findViewById(R.id.mainImageView);

        suggestionsLayout = (FlexboxLayout) findViewById(R.id.suggestionsLayout);

        // This first image comes from the "image" extra, with guru_icon as both placeholder and
        // error image. In the id path it is replaced at the end of the lookup by imageUrl, loaded
        // without a placeholder.
        Glide.with(this).load(getIntent().getStringExtra("image")).placeholder(R.drawable.guru_icon).error(R.drawable.guru_icon).into(mainImageView);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openEditor(ViewPreacherData.this);
            }
        });

        placeOfBirthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps receives the same preacher id (0 when absent) under a different key for
                // each view: "preacherID" here, then "preacher_ID", "preacher_id" and
                // "preacherTimeline" below.
                startActivity(new Intent(ViewPreacherData.this, Maps.class)
                        .putExtra("preacherID", getIntent().getIntExtra("preacher_id", 0)));
            }
        });

        acharyaAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ViewPreacherData.this, Maps.class)
                        .putExtra("preacher_ID", getIntent().getIntExtra("preacher_id", 0)));
            }
        });


        dikshaAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ViewPreacherData.this, Maps.class)
                        .putExtra("preacher_id", getIntent().getIntExtra("preacher_id", 0)));
            }
        });

        preacherTimelineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ViewPreacherData.this, Maps.class)
                        .putExtra("preacherTimeline", getIntent().getIntExtra("preacher_id", 0)));
            }
        });


        //Opened with a preacher id: look the preacher up in the stored data
        if (getIntent().hasExtra("preacher_id")) {

            // The default 0 is used only if the extra was stored with a non-int type, since
            // hasExtra is already true.
            int preacherID = getIntent().getIntExtra("preacher_id", 0);

            try {
                // The stored list must be a JSON object holding a "data" array. Any parse error
                // ends in the catch below.
                JSONObject obj = new JSONObject(session.getPrefStore().getPreacherListData());
                JSONArray mainArr = obj.getJSONArray("data");
                JSONObject preacher;
                for (int i = 0; i < mainArr.length(); i++) {
                    preacher = mainArr.getJSONObject(i);
                    // The first entry with a matching id is used, and the break stops the search.
                    // If there is no match, the views keep their layout contents.
                    if (preacher.getInt("id") == preacherID) {

                        //Models
                        Preacher preacherObj = new Gson().fromJson(preacher.toString(), Preacher.class);
                        AcharyaPadModel acharyaPadObj =  new Gson().fromJson(preacher.getJSONObject("acharyaPadObject").toString(), AcharyaPadModel.class);
                        AryikaDikshaModel aryikaDikshaObj = new Gson().fromJson(preacher.getJSONObject("aryikaDikshaObject").toString(), AryikaDikshaModel.class);
                        ContactModel contactObj = new Gson().fromJson(preacher.getJSONObject("contactObject").toString(), ContactModel.class);
                        ElacharyaDikshaModel elacharyaDikshaObj = new Gson().fromJson(preacher.getJSONObject("elacharyaDikshaObject").toString(), ElacharyaDikshaModel.class);
                        ElakDikshaModel elakDikshaObj = new Gson().fromJson(preacher.getJSONObject("elakDikshaObject").toString(), ElakDikshaModel.class);
                        GaniniAryikaPadModel ganiniAryikaPadObj =new Gson().fromJson(preacher.getJSONObject("ganiniAryikaPadObject").toString(), GaniniAryikaPadModel.class);
                        UpadhyayDikshaModel upadhyayDikshaObj = new Gson().fromJson(preacher.getJSONObject("upadhyayDikshaObject").toString(), UpadhyayDikshaModel.class);

                        // Name and religion pass no label, so only the value view is hidden and a
                        // chip is added.
                        showField(preacherObj.name, nameView, null, "Name");
                        showField(preacherObj.religion, religionView, null, "Religion");
                        showField(preacherObj.getDateOfBirth(), dobView, dobLabel, "Date Of Birth");
                        showField(preacherObj.placeOfBirth, placeOfBirthView, placeOfBirthLabel, "Place Of Birth");
                        showField(preacherObj.getBirthName(), birthNameView, birthNameLabel, "Birth Name");
                        showField(preacherObj.getFatherName(), fatherNameView, fatherNameLabel, "Father Name");
                        showField(preacherObj.getMotherName(), motherNameView, motherNameLabel, "Mother Name");
                        showField(preacherObj.getSpouseName(), spouseNameView, spouseNameLabel, "Spouse Name");

                        showField(contactObj.getEmail(), emailView, emailLabel, "Email");
                        showField(contactObj.getWebsite(), websiteView, websiteLabel, "Website");
                        showField(contactObj.getFacebook(), facebookView, facebookLabel, "Facebook");
                        showField(contactObj.getGooglePlus(), googlePlusView, googlePlusLabel, "Google Plus");
                        showField(contactObj.youtube, youtubeView, youtubeLabel, "Youtube");
                        showField(contactObj.getWikipedia(), wikipediaView, wikipediaLabel, "Wikipedia");
                        showField(acharyaPadObj.getAddress(), acharyaAddressView, acharyaAddressLabel, "Acharya Address");
                        showField(acharyaPadObj.getDate(), acharyaDateView, acharyaDateLabel, "Acharya Date");
                        showField(aryikaDikshaObj.getAddress(), dikshaAddressView, dikshaAddressLabel, "Diksha Address");
                        showField(contactObj.getPhone(), phoneView, phoneLabel, "Phone");

                        // The age is appended right after the date with no space, and even when
                        // dobView was just hidden. If getAge returns "73", the text ends in "(Age
                        // : 73)". A null age is formatted as "null".
                        dobView.append(String.format("(Age : %s)", preacherObj.getAge()));

                        Glide.with(this).load(preacherObj.imageUrl).into(mainImageView);

                        // The embedded player is shown only for a non-empty youtube value. A
                        // placeholder such as "-" still reaches loadUrl, even though showField hid
                        // the text view.
                        if (contactObj.youtube == null || contactObj.youtube.isEmpty()) {
                            youtubeLayout.setVisibility(View.GONE);
                        } else {
                            youtubeLayout.setVisibility(View.VISIBLE);
                            // Setting a WebViewClient keeps page navigation inside this view
                            // instead of handing links to another app.
                            youtubeWebView.setWebViewClient(new WebViewClient());
                            WebSettings webSettings = youtubeWebView.getSettings();
                            webSettings.setJavaScriptEnabled(true);
                            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                            webSettings.setPluginState(WebSettings.PluginState.ON);
                            youtubeWebView.setWebChromeClient(new WebChromeClient());
                            youtubeWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                            // The youtube string is loaded as a URL exactly as stored.
                            youtubeWebView.loadUrl(contactObj.youtube);
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Lookup and mapping failures are also reported to Crashlytics, besides being
                // printed.
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        } else {

            //To show field If exists else remove label
            showPreacherField("name", nameView, null);
            showPreacherField("religion", religionView, null);
            showPreacherField("dateOfBirth", dobView, dobLabel);
            showPreacherField("placeOfBirth", placeOfBirthView, placeOfBirthLabel);
            showPreacherField("birthName", birthNameView, birthNameLabel);
            showPreacherField("fatherName", fatherNameView, fatherNameLabel);
            showPreacherField("motherName", motherNameView, motherNameLabel);
            showPreacherField("spouseName", spouseNameView, spouseNameLabel);
            showPreacherField("email", emailView, emailLabel);
            showPreacherField("website", websiteView, websiteLabel);
            showPreacherField("facebook", facebookView, facebookLabel);
            showPreacherField("googlePlus", googlePlusView, googlePlusLabel);
            showPreacherField("youtube", youtubeView, youtubeLabel);
            showPreacherField("wikipedia", wikipediaView, wikipediaLabel);
            showPreacherField("acharyaAddress", acharyaAddressView, acharyaAddressLabel);
            showPreacherField("acharyaDate", acharyaDateView, acharyaDateLabel);
            showPreacherField("dikshaAddress", dikshaAddressView, dikshaAddressLabel);

            //To show phone If exists else remove label
            if (getIntent().hasExtra("phone")) {
                // Read as a double. If the extra was stored as another type, the default 0 is
                // returned and treated as missing. Shown as whole digits: 9876543210, not
                // "9.87654321E9".
                double phone = getIntent().getDoubleExtra("phone", 0);
                if (phone == 0) {
                    phoneView.setVisibility(View.GONE);
                    if (phoneLabel != null) {
                        phoneLabel.setVisibility(View.GONE);
                    }
                    // A phone value of 0 counts as missing and adds a "phone" chip.
                    addSuggestionChip("phone");
                } else {
                    // The cast truncates toward zero, so any fractional part is dropped; for
                    // example, 12345.9 shows as 12345.
                    phoneView.setText(String.valueOf((long) phone));
                }
            } else {
                // An absent phone extra hides the field without adding a chip.
                phoneView.setVisibility(View.GONE);
                if (phoneLabel != null) {
                    phoneLabel.setVisibility(View.GONE);
                }
            }

            // The age comes from the "age" string extra; when it is absent, nothing is appended.
            if (getIntent().getStringExtra("age") != null) dobView.append(String.format("(Age : %s)", getIntent().getStringExtra("age")));
        }

    }

    /**
     * Chip background palette, picked uniformly at random per chip; for example, index 1 gives
     * "#F57C00".
     */
    public String[] colors = {"#1976D2", "#F57C00", "#D32F2F", "#0288D1"};

    /**
     * To add Suggestion Chip
     */
    public final void addSuggestionChip(final String addWhat) {
        // Each call appends a new chip; existing chips are never removed or de-duplicated.
        View chip = LayoutInflater.from(this).inflate(R.layout.suggestions_chips, null);
        TextView suggestion = (TextView) chip.findViewById(R.id.suggestionText);
        suggestion.setText(addWhat);
        suggestion.setBackgroundColor(Color.parseColor(colors[new Random().nextInt(colors.length)]));
        suggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every chip opens the same editor, whichever field it names.
                openEditor(ViewPreacherData.this);
            }
        });
        suggestionsLayout.addView(chip);
    }


    /**
     * To test the value received and show is exists else hide
     *
     * @param keyToLoad intent extra key, also used as the suggestion text
     * @param view view showing the value
     * @param label label of the value, may be null
     */
    public final void showPreacherField(String keyToLoad, TextView view, TextView label) {
        // An absent key hides the view and label with no chip. A present value that is null,
        // empty, "-", "N/A", "#" or "n/a" hides them and adds a chip named by the key.
        if (getIntent().hasExtra(keyToLoad)) {
            String data = getIntent().getStringExtra(keyToLoad);
            if (data != null && !data.isEmpty() && !data.equals("-") && !data.equals("N/A") && !data.equals("#") && !data.equals("n/a")) {
                view.setText(data);
            } else {
                view.setVisibility(View.GONE);
                if (label != null) {
                    label.setVisibility(View.GONE);
                }
                addSuggestionChip(keyToLoad);
            }
        } else {
            view.setVisibility(View.GONE);
            if (label != null) {
                label.setVisibility(View.GONE);
            }
        }
    }

    /**
     * To show field If exists else remove
     */
    public final void showField(String data, TextView view, TextView label, String fieldName) {
        // Uses the same placeholder set as showPreacherField, but the chip shows the readable
        // fieldName (for example "Date Of Birth") instead of the extra key.
        if (data != null && !data.isEmpty() && !data.equals("-") && !data.equals("N/A") && !data.equals("#") && !data.equals("n/a")) {
            view.setText(data);
        } else {
            view.setVisibility(View.GONE);
            if (label != null) {
                label.setVisibility(View.GONE);
            }
            addSuggestionChip(fieldName);
        }
    }

    /**
     * Only "preacher_id" is forwarded, so a screen opened from plain extras opens the editor with
     * id 0. Logged-out users are sent to GoogleLogin instead.
     */
    public static void openEditor(ViewPreacherData currentActivity) {
        currentActivity.startActivity(currentActivity.session.getPrefStore().isLoggedIn() ?
                new Intent(currentActivity, PreacherEditN.class).putExtra("preacher_id", currentActivity.getIntent().getIntExtra("preacher_id", 0)) :
                new Intent(currentActivity, GoogleLogin.class));
    }

}
