/*
 * Shows one deity's details and lets the user edit and save them. onCreate binds the views and
 * wires the controls: checkboxes enable their matching inputs, a FAB switches between edit and
 * read-only looks, and the update button asks for confirmation before saving. When the launching
 * intent carries a nonzero "deityID", a DeityDetailsRequest is queued against dataUrl, with
 * listener objects that are handed this activity. saveDetails posts the current form values to
 * saveUrl and, on a success reply, puts the screen back into its read-only look. isReadOnly and
 * the mode shown by setEditMode must move together, because the FAB decides its next direction
 * from isReadOnly alone.
 */
package com.fendelor.activity.editDetailsActivities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;

import app.activity.details.DeityDetailsErrorListener;
import app.core.net.deity.DeityDetailsRequest;
import app.activity.details.DeityDetailsResponseListener;
import app.ui.PrefStore;

import com.android.volley.toolbox.Volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.fendelor.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeityDetails extends AppCompatActivity {
    public TextInputEditText aboutInput;
    public TextView nameField;
    public TextView genderBottomLine;
    public TextView religionBottomLine;
    public TextView aboutBottomLine;
    public AppCompatSpinner religionSpinner;
    public AppCompatSpinner genderSpinner;
    /**
     * Holds whichever request was built last, the initial load or a save, and is overwritten each
     * time.
     */
    public StringRequest request;
    public ProgressDialog progressDialog;
    public PrefStore userSession;
    /**
     * Queued only once, in onCreate, and only when a nonzero deity id arrived with the intent.
     */
    public String dataUrl="https://templeapp.example/deities/dataById.php";
    public String saveUrl="https://templeapp.example/deities/save.php";
    /**
     * Created per activity instance in onCreate and shared by the load and the save requests.
     */
    public RequestQueue requestQueue;
    public ImageView backButton,updateButton;
    public LinearLayout genderLayout;
    public FloatingActionButton favouriteFab;
    public RelativeLayout fakeLayout;
    public LinearLayout templesLayout;
    /**
     * Stays 0 when the intent has no "deityID" extra; saveDetails still sends it as the "id"
     * parameter, so that case posts "0".
     */
    public int deityId=0;
    /**
     * Starts false to match the edit mode onCreate ends in; the FAB handler and a successful save
     * both set it.
     */
    public boolean isReadOnly=false;
    public AppCompatCheckBox nameCheckBox,genderCheckBox,religionCheckBox,aboutCheckBox;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deity_details);
        userSession=new PrefStore(this);
        requestQueue= Volley.newRequestQueue(this);
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        backButton=findViewById(R.id.backButtonDeityDetails);
        nameField=findViewById(R.id.nameEditText);
        nameField.setLongClickable(false);
        nameField.setClickable(false);
        aboutInput=findViewById(R.id.aboutEditText);
        religionSpinner=findViewById(R.id.spinnerReligion);
        religionBottomLine=findViewById(R.id.bottomLineReligion);
        genderBottomLine=findViewById(R.id.bottomLineGender);
        aboutBottomLine=findViewById(R.id.bottomLineAbout);
        genderLayout=findViewById(R.id.genderLayout);
        genderSpinner=findViewById(R.id.spinnerGender);
        updateButton=findViewById(R.id.deityUpdateButton);
        favouriteFab=findViewById(R.id.favouriteDeityFAB);
        fakeLayout=findViewById(R.id.fakeLayout);
        nameCheckBox=findViewById(R.id.deityNameCheckBox);
        genderCheckBox=findViewById(R.id.deityGenderCheckBox);
        religionCheckBox=findViewById(R.id.deityReligionCheckBox);
        aboutCheckBox=findViewById(R.id.deityAboutCheckBox);
        nameCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        // Each checkbox acts on its input only when its checked state changes; no starting enabled
        // state is set here, so the spinners and about field begin as the layout defines them.
        genderCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            genderSpinner.setEnabled(isChecked);
            }
        });
        religionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               religionSpinner.setEnabled(isChecked);
            }
        });
        aboutCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                aboutInput.setEnabled(isChecked);
            }
        });

        favouriteFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips isReadOnly and switches the mode the other way.
                if (isReadOnly){
                    isReadOnly =false;
                    setEditMode(true);
                }
                else{
                    isReadOnly =true;
                    setEditMode(false);
                }
            }
        });
        templesLayout=findViewById(R.id.layoutForTemples_DeityDetails);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving runs only from the dialog's "Proceed" button; "Cancel" passes a null
                // listener, so the dialog just closes.
                AlertDialog.Builder confirmDialog = new AlertDialog.Builder(DeityDetails.this);
                confirmDialog.setMessage("Are you sure you want to update the details ? Please  make sure the data is accurate");
                confirmDialog.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveDetails();
                    }
                });
                confirmDialog.setNegativeButton("Cancel", null).create().show();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing extra yields 0, which skips the load and leaves the form empty.
        deityId=getIntent().getIntExtra("deityID",0);
        if (deityId!=0) {
            progressDialog.show();
            request = new DeityDetailsRequest(DeityDetails.this, Request.Method.POST, dataUrl, new DeityDetailsResponseListener(DeityDetails.this), new DeityDetailsErrorListener(DeityDetails.this));
            requestQueue.add(request);
        }
        else
            updateButton.setVisibility(View.VISIBLE);
        // This runs after either branch, so the screen always opens in edit mode with the update
        // button visible, which agrees with isReadOnly starting false.
        setEditMode(true);

    }
    public final void saveDetails(){
        // Volley calls these listeners on the main thread, which is why they can touch views and
        // show toasts directly.
        request=new StringRequest(Request.Method.POST, saveUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("deityData", "onResponse: "+response);
                try {
                    // A reply that is not valid JSON throws here and lands in the catch, which
                    // shows the same retry toast as a reported failure.
                    JSONObject object=new JSONObject(response);
                    // Success is judged by a "success" key that is not false.
                    if (object.has("success") && object.optBoolean("success", true)){
                        Toast.makeText(DeityDetails.this, "Updated successfully", Toast.LENGTH_SHORT).show();
                        // Read-only again, so the next FAB tap calls setEditMode(true) and reopens
                        // editing.
                        isReadOnly=true;
                        // Only fakeLayout and the FAB icon change here; the bottom lines, spinner
                        // backgrounds and update button keep their edit-mode state until
                        // setEditMode(false) runs.
                        fakeLayout.setVisibility(View.VISIBLE);
                        favouriteFab.setImageDrawable(ContextCompat.getDrawable(DeityDetails.this, R.drawable.edit_grey_icon));
                    }
                    else
                    {
                        Toast.makeText(DeityDetails.this, "Please try again later", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(DeityDetails.this, "Please try again later", Toast.LENGTH_SHORT).show();
                    // Guarded by isShowing because saveDetails never shows the dialog itself; the
                    // only dialog this can close is one still open from loading.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(DeityDetails.this, "Please try again later", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String,String> headers=new HashMap<>();
                headers.put("Content-Type","application/x-www-form-urlencoded");
                return  headers;
            }
            @Override
            public Map<String, String> getParams() {
                Map<String,String> parameters=new HashMap<>();
                parameters.put("id",String.valueOf(deityId));
                // The signed-in user's email comes from the PrefStore session created in onCreate.
                parameters.put("email",userSession.getEmail());
                if (nameField.getText()!=null && !nameField.getText().toString().isEmpty())
                    parameters.put("name",nameField.getText().toString());
                // Spinner position 0 counts as no choice and is left out; otherwise gender sends
                // the position minus one, so position 2 sends "1".
                if (genderSpinner.getSelectedItemPosition()!=0){
                    parameters.put("genderId",String.valueOf(genderSpinner.getSelectedItemPosition()-1));
                }
                // Religion sends its position unchanged, so position 2 sends "2", unlike gender's
                // offset.
                if (religionSpinner.getSelectedItemPosition()!=0){
                    parameters.put("religionId",String.valueOf(religionSpinner.getSelectedItemPosition()));
                }
                // The about text is left out when it is empty or equals the placeholder "Data not
                // available", so neither value is saved as real text.
                if (!aboutInput.getText().toString().equals("Data not available") && !aboutInput.getText().toString().isEmpty())
                    parameters.put("about",aboutInput.getText().toString());
                Log.e("SavedeityData", "getParams: "+parameters );
                return parameters;
            }
        };
        requestQueue.add(request);
    }
    /**
     * Switches only the visual decorations between editing and read-only; it does not touch
     * isReadOnly or enable any input, which the FAB handler and checkboxes handle.
     */
    public final void setEditMode(boolean isEdit){
        if (isEdit){
            religionBottomLine.setVisibility(View.VISIBLE);
            aboutBottomLine.setVisibility(View.VISIBLE);
            genderBottomLine.setVisibility(View.VISIBLE);
            religionSpinner.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.spinner_dropdown));
            genderSpinner.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.spinner_dropdown));
            updateButton.setVisibility(View.VISIBLE);
            // Hidden while editing and shown again in read-only mode and after a successful save.
            fakeLayout.setVisibility(View.GONE);
            favouriteFab.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.close_icon));
            genderLayout.setVisibility(View.VISIBLE);
            aboutInput.setCursorVisible(true);
        }
        else{
            religionBottomLine.setVisibility(View.GONE);
            aboutBottomLine.setVisibility(View.GONE);
            genderBottomLine.setVisibility(View.GONE);
            religionSpinner.setBackgroundDrawable(null);
            genderSpinner.setBackgroundDrawable(null);
            updateButton.setVisibility(View.GONE);
            // Only the read-only branch resets the back button's rotation and icon; edit mode
            // leaves them as they are.
            backButton.animate().rotation(0).setDuration(500).start();
            backButton.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.back_arrow));
            fakeLayout.setVisibility(View.VISIBLE);
            favouriteFab.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.edit_grey_icon));
            genderLayout.setVisibility(View.GONE);
            aboutInput.setCursorVisible(false);
        }
    }
}
