// Stand-in for Places of the Places SDK compat library (places-compat), which is not served here
// and needs Google's servers. Hands out a GeoDataClient over the local place list.
package com.google.android.libraries.places.compat;

import android.content.Context;

public final class Places {

    private Places() {
    }

    public static GeoDataClient getGeoDataClient(Context context) {
        return new GeoDataClient();
    }
}
