/*
 * Chooses the screen a temple card opens from the adapter's viewType. A value of 1 opens the
 * editor, and 2 opens the detail view with a "from" extra of "favorite". A value of 0 opens the
 * editor for a signed-in user and the login screen otherwise. Any other value returns early
 * without starting anything, which is why context and intent need no defaults.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fendelor.activity.GoogleLogin;
import com.fendelor.activity.newEditActivities.TempleEdit;
import com.fendelor.activity.viewDetailActivities.ViewTempleData;

import app.ui.model.TempleCard;

public class TempleCardClickListener implements View.OnClickListener {

    public final TempleCardAdapter adapter;
    public final TempleCard temple;

    @Override
    public void onClick(View v) {
        Intent intent;
        Context context;
        switch (adapter.viewType) {
            case 1:
                context = adapter.context;
                // The edit screen fills its form from the cached temple named by "temple_id".
                intent = new Intent(context, TempleEdit.class)
                        .putExtra("temple_id", temple.id);
                break;
            case 2:
                context = adapter.context;
                intent = new Intent(context, ViewTempleData.class)
                        .putExtra("temple_id", temple.id)
                        .putExtra("from", "favorite");
                break;
            case 0:
                // Editing from this view needs a signed-in user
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
        // Reached only from cases 0, 1 and 2, and each of them sets both context and intent.
        context.startActivity(intent);
    }

    public TempleCardClickListener(TempleCardAdapter adapter, TempleCard temple){
        this.adapter = adapter;
        this.temple = temple;
    }
}
