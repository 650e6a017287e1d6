// Stand-in for the Google Places SDK's AutocompleteSupportFragment
// (com.google.android.libraries.places), written from the app's calls: a fragment declared in
// layouts that shows a search button (id places_autocomplete_search_button, declared in
// stubs/libs/res) and a search field holding the hint and text the app sets. There is no place
// service here: a host or test picks a place with selectPlace(Place), and the fragment shows it
// and hands the app's listener a Place holding only the fields the app asked for.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.ArrayList;
import java.util.List;

public class AutocompleteSupportFragment extends Fragment {
    private final List<Place.Field> placeFields = new ArrayList<>();
    private PlaceSelectionListener listener;
    private CharSequence hint;
    private CharSequence text;
    private EditText searchInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER_VERTICAL);
        ImageButton searchButton = new ImageButton(context);
        searchButton.setId(context.getResources().getIdentifier("places_autocomplete_search_button", "id", context.getPackageName()));
        searchButton.setImageResource(android.R.drawable.ic_menu_search);
        // There is no clear button here; the SDK's fragment shows one beside the text once it
        // holds a place.
        searchInput = new EditText(context);
        searchInput.setSingleLine(true);
        searchInput.setHint(hint);
        searchInput.setText(text);
        // A tap only focuses the field, where in the SDK a tap on the button or field opens its
        // search screen.
        searchButton.setOnClickListener(v -> searchInput.requestFocus());
        root.addView(searchButton);
        root.addView(searchInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        searchInput = null;
    }

    public AutocompleteSupportFragment setPlaceFields(List<Place.Field> placeFields) {
        this.placeFields.clear();
        this.placeFields.addAll(placeFields);
        return this;
    }

    // No place search runs here, so there is nothing for the country to narrow.
    public AutocompleteSupportFragment setCountry(String country) {
        return this;
    }

    public AutocompleteSupportFragment setHint(CharSequence hint) {
        this.hint = hint;
        if (searchInput != null) searchInput.setHint(hint);
        return this;
    }

    public AutocompleteSupportFragment setText(CharSequence text) {
        this.text = text;
        if (searchInput != null) searchInput.setText(text);
        return this;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    // The pick of a place on this fragment (what the SDK's own search screen would return).
    public void selectPlace(Place place) {
        Place picked = new Place(placeFields.contains(Place.Field.NAME) ? place.getName() : null,
                placeFields.contains(Place.Field.ADDRESS) ? place.getAddress() : null,
                placeFields.contains(Place.Field.LAT_LNG) ? place.getLatLng() : null);
        setText(place.getName());
        // onError is never called here; the SDK reports a failed or cancelled search through it.
        if (listener != null) listener.onPlaceSelected(picked);
    }
}
