// Stand-in for the Google Places SDK's Place (com.google.android.libraries.places), written from
// the app's calls: a picked place's name, address and coordinates, and the Field names a caller
// asks for. The public constructor is the stand-in's way for a host or test to make the place
// it picks on AutocompleteSupportFragment.selectPlace.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public class Place {
    /**
     * Only four fields exist here; the SDK's Place.Field also has many others, such as phone
     * number and rating.
     */
    public enum Field { ID, LAT_LNG, NAME, ADDRESS }

    private final String name;
    private final String address;
    private final LatLng latLng;

    public Place(String name, String address, LatLng latLng) {
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    @Override
    public String toString() {
        return "Place{name=" + name + ", address=" + address + ", latLng=" + latLng + "}";
    }
}
