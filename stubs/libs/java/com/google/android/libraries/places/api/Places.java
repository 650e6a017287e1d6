// Stand-in for the Google Places SDK's Places (com.google.android.libraries.places), written from
// the app's calls: process-wide initialisation with an API key. The stand-in has no place
// service, so the client it makes is nothing (the callers drop it); places are picked on
// AutocompleteSupportFragment.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    private static boolean initialized;

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
        // The key is neither kept nor checked; the SDK keeps it to authorise its place requests.
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void createClient(Context context) {
        if (!initialized) throw new IllegalStateException("Places must be initialized first.");
    }
}
