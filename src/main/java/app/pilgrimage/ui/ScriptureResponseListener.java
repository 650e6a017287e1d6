/*
 * Handles a successful scripture request for ScriptureFragment. It fills the full list and the
 * displayed list from the reply, then narrows the displayed list to the stored religion. It
 * dismisses the progress dialog on every path, including a parse failure.
 */
package app.pilgrimage.ui;

import android.util.Log;
import android.view.View;

import app.ui.model.Scripture;

import com.android.volley.Response;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the response's "data" array into Scripture objects with Gson and refills both fragment
 * lists with them.
 */
public class ScriptureResponseListener implements Response.Listener<String> {

    public final ScriptureFragment owner;

    public ScriptureResponseListener(ScriptureFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        Log.e("getScripture", "onResponse: " + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            // An empty array leaves both lists as they were and only shows the no-data view.
            if (jsonArray.length()>0) {
                owner.noDataView.setVisibility(View.GONE);
                owner.filteredScriptures.clear();
                owner.scriptures.clear();
                for (int i = 0 ; i < jsonArray.length() ; i++) {
                    Scripture scripture = new Gson().fromJson(jsonArray.get(i).toString(), Scripture.class);
                    owner.filteredScriptures.add(scripture);
                    owner.scriptures.add(scripture);
                }

                // Any case of "all" keeps every item; otherwise a religion such as "Buddhist"
                // keeps only items labelled exactly "Buddhist scripture".
                if (owner.session.getReligion().equalsIgnoreCase("All")){
                    owner.adapter.notifyDataSetChanged();
                } else {
                    owner.filterScriptures(owner.session.getReligion() + " scripture");
                }

            } else {
                owner.noDataView.setVisibility(View.VISIBLE);
            }

            owner.progressDialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
            owner.progressDialog.dismiss();
        }

    }
}
