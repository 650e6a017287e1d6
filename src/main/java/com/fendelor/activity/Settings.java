/*
 * Lets the user turn notifications on or off; the setting is a boolean stored in the shared
 * PrefStore's preferences under its notificationKey. The switch loads from that value, defaulting
 * to on when nothing has been saved, and each change is written straight back.
 */
package com.fendelor.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.PrefStore;
import app.ui.network.VolleySingleton;

import com.fendelor.R;

public class Settings extends AppCompatActivity {

    public SwitchCompat notificationSwitch;
    public ImageView backButton;

    public VolleySingleton dataManager = VolleySingleton.getInstance();



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        notificationSwitch = findViewById(R.id.notificationSwitch);
        backButton = findViewById(R.id.backButtonSettings);

        // fetch notification status for app
        PrefStore prefStore = dataManager.getPrefStore();
        // Set before the listener is attached, so loading the saved value does not trigger a
        // write.
        notificationSwitch.setChecked(
                prefStore.prefs.getBoolean(prefStore.notificationKey, true)
        );

        // on click listener for back button
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // on change listener for notification
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PrefStore prefStore = dataManager.getPrefStore();
                SharedPreferences.Editor editor = prefStore.prefs.edit();
                editor.putBoolean(prefStore.notificationKey, b);
                // apply writes to disk in the background, so toggling does not block the UI
                // thread; later reads of the same preferences already see the new value.
                editor.apply();
            }
        });

    }
}
