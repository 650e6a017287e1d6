/*
 * Opens ViewTempleData for one temple, passing its id as "temple_id". The context is taken from
 * the owning DoYouKnowAdapter when the click happens, so whatever adapter.context holds at that
 * moment is used.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fendelor.activity.viewDetailActivities.ViewTempleData;

import app.ui.model.Temple;

public class DoYouKnowClickListener implements View.OnClickListener {

    public final DoYouKnowAdapter adapter;
    public final Temple temple;

    @Override
    public void onClick(View v) {
        Context context = adapter.context;
        Intent intent = new Intent(context, ViewTempleData.class)
                .putExtra("temple_id", temple.id);
        context.startActivity(intent);
    }

    public DoYouKnowClickListener(DoYouKnowAdapter adapter, Temple temple){
        this.adapter = adapter;
        this.temple = temple;
    }
}
