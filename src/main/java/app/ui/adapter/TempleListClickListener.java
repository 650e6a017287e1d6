/*
 * Decides where a tapped temple list card leads, using the adapter's viewType. A value of 1 opens
 * the temple's detail view. A value of 0 opens the editor for a signed-in user and the login
 * screen otherwise. Any other value returns before anything starts.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fendelor.activity.GoogleLogin;
import com.fendelor.activity.newEditActivities.TempleEdit;
import com.fendelor.activity.viewDetailActivities.ViewTempleData;

import app.ui.model.Temple;

public class TempleListClickListener implements View.OnClickListener {

    public final TempleListAdapter adapter;
    public final Temple temple;

    @Override
    public void onClick(View v) {
        Intent intent;
        Context context;
        switch (adapter.viewType) {
            case 1:
                context = adapter.context;
                // The detail screen and the editor both read "temple_id".
                intent = new Intent(context, ViewTempleData.class)
                        .putExtra("temple_id", temple.id);
                break;
            case 0:
                // dataHelper is set when the adapter creates a holder, and that happens before a
                // card can be bound and tapped.
                if(adapter.dataHelper.isLoggedIn()) {
                    context = adapter.context;
                    intent = new Intent(context, TempleEdit.class)
                            .putExtra("temple_id", temple.id);
                } else {
                    context = adapter.context;
                    intent = new Intent(context, GoogleLogin.class);
                }
                break;
            default:
                return;
        }
        // Only cases 0 and 1 get here, and both set context and intent.
        context.startActivity(intent);
    }

    public TempleListClickListener(TempleListAdapter adapter, Temple temple){
        this.adapter = adapter;
        this.temple = temple;
    }
}
