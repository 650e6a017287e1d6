/*
 * Opens ViewPreacherData for one preacher, passing its id as "preacher_id". The context that
 * starts the screen is read from the given TempleAdapter's context field at the moment of the
 * click.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fendelor.activity.viewDetailActivities.ViewPreacherData;

import app.ui.model.preacher.Preacher;

public class PreacherClickListener implements View.OnClickListener {

    public final TempleAdapter adapter;
    public final Preacher item;

    @Override
    public void onClick(View v){
        Context context = adapter.context;
        context.startActivity(
                new Intent(context, ViewPreacherData.class)
                        .putExtra("preacher_id", item.id));
    }

    public PreacherClickListener(TempleAdapter adapter, Preacher item){
        this.adapter = adapter;
        this.item = item;
    }
}
