/*
 * Shows a scripture's name and religion from string extras, hiding any view whose extra is absent,
 * null, empty or "-". The back button finishes the activity. The edit button opens
 * ScriptureDetails with the "scriptureId" extra (0 when absent), with no login check and no
 * suggestion chips.
 */
package com.fendelor.activity.viewDetailActivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fendelor.R;
import com.fendelor.activity.editDetailsActivities.ScriptureDetails;

public class ViewScriptureData extends AppCompatActivity {

    public TextView nameView;

    public TextView religionView;

    public ImageView backButton;

    public ImageView editButton;

    /**
     * To show field If exists else remove
     */
    public final void showField(String keyToLoad, TextView view, TextView label) {
        // Only null, empty and "-" count as missing here, so "N/A" is displayed as text.
        if (getIntent().hasExtra(keyToLoad)) {
            String data = getIntent().getStringExtra(keyToLoad);
            if (data != null && !data.isEmpty() && !data.equals("-")) {
                view.setText(data);
            } else {
                view.setVisibility(View.GONE);
                if (label != null) {
                    label.setVisibility(View.GONE);
                }
            }
        } else {
            view.setVisibility(View.GONE);
            if (label != null) {
                label.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_scripture_data);

        nameView = (TextView) findViewById(R.id.nameText);
        religionView = (TextView) findViewById(R.id.religionText);

        backButton = (ImageView) findViewById(R.id.backButton);
        editButton = (ImageView) findViewById(R.id.editButton);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is forwarded under the same key it arrived with, "scriptureId".
                startActivity(new Intent(ViewScriptureData.this, ScriptureDetails.class)
                        .putExtra("scriptureId", getIntent().getIntExtra("scriptureId", 0)));
            }
        });

        // Both calls must follow the findViewById lookups. They pass null labels, so only the
        // value views are hidden.
        showField("name", nameView, null);
        showField("religion", religionView, null);

    }
}
