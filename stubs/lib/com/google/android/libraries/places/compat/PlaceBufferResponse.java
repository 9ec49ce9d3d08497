// Stand-in for PlaceBufferResponse of the Places SDK compat library (places-compat), which is not
// served here. The places found by GeoDataClient.getPlaceById.
package com.google.android.libraries.places.compat;

import java.util.ArrayList;
import java.util.List;

public final class PlaceBufferResponse {

    private final List<Place> places;
    private boolean released;

    PlaceBufferResponse(List<Place> places) {
        this.places = new ArrayList<>(places);
    }

    public int getCount() {
        return places.size();
    }

    /** Throws IllegalStateException after release(); places already taken stay usable. */
    public Place get(int index) {
        if (released) {
            throw new IllegalStateException("buffer released");
        }
        return places.get(index);
    }

    public void release() {
        released = true;
    }
}
