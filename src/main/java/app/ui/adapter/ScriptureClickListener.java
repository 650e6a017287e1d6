/*
 * Opens the scripture detail screen for one tapped card, passing the scripture's id, name and
 * religion as extras under the keys "scriptureId", "name" and "religion".
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import app.ui.model.Scripture;

import com.fendelor.activity.viewDetailActivities.ViewScriptureData;

public class ScriptureClickListener implements View.OnClickListener {
    
    public final Scripture scripture;
    public final ScriptureAdapter adapter;
    
    public ScriptureClickListener(ScriptureAdapter adapter, Scripture scripture) {
        this.adapter = adapter;
        this.scripture = scripture;
    }
    
    @Override
    public void onClick(View v) {
        // The activity is started from the adapter's public context field, so that context must be
        // one able to start activities.
        adapter.context.startActivity(
                new Intent(adapter.context, ViewScriptureData.class)
                        .putExtra("scriptureId", scripture.id)
                        .putExtra("name", scripture.name)
                        .putExtra("religion", scripture.religion)
        );
    }
}
