// Stand-in for AutocompletePredictionBufferResponse of the Places SDK compat library
// (places-compat), which is not served here. The suggestions found by
// GeoDataClient.getAutocompletePredictions.
package com.google.android.libraries.places.compat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class AutocompletePredictionBufferResponse implements Iterable<AutocompletePrediction> {

    private final List<AutocompletePrediction> predictions;
    private boolean released;

    AutocompletePredictionBufferResponse(List<AutocompletePrediction> predictions) {
        this.predictions = new ArrayList<>(predictions);
    }

    public int getCount() {
        return predictions.size();
    }

    /** Throws IllegalStateException after release(); predictions already taken stay usable. */
    public AutocompletePrediction get(int index) {
        checkNotReleased();
        return predictions.get(index);
    }

    @Override
    public Iterator<AutocompletePrediction> iterator() {
        checkNotReleased();
        return Collections.unmodifiableList(predictions).iterator();
    }

    public void release() {
        released = true;
    }

    private void checkNotReleased() {
        if (released) {
            throw new IllegalStateException("buffer released");
        }
    }
}
