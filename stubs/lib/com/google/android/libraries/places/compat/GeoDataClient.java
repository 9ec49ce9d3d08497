// Stand-in for GeoDataClient of the Places SDK compat library (places-compat), which is not served
// here and asks Google's servers. This one answers from the place list in places.tsv, a class-path
// resource next to this class. Tasks are the real play-services-tasks ones, already complete.
package com.google.android.libraries.places.compat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class GeoDataClient {

    private static List<Place> allPlaces;

    GeoDataClient() {
    }

    /** The known places with these ids; unknown ids are left out. */
    public Task<PlaceBufferResponse> getPlaceById(String... placeIds) {
        List<Place> found = new ArrayList<>();
        for (String placeId : placeIds) {
            for (Place place : places()) {
                if (place.getId().equals(placeId)) {
                    found.add(place);
                }
            }
        }
        return Tasks.forResult(new PlaceBufferResponse(found));
    }

    /**
     * The places whose name or address holds the query, ignoring case. Bounds only bias the
     * order: places inside them come first. The filter is not used (the app passes null).
     */
    public Task<AutocompletePredictionBufferResponse> getAutocompletePredictions(
            String query, LatLngBounds bounds, AutocompleteFilter filter) {
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        List<AutocompletePrediction> inside = new ArrayList<>();
        List<AutocompletePrediction> outside = new ArrayList<>();
        if (!needle.isEmpty()) {
            for (Place place : places()) {
                if (place.getName().toString().toLowerCase(Locale.ROOT).contains(needle)
                        || place.getAddress().toString().toLowerCase(Locale.ROOT).contains(needle)) {
                    boolean biased = bounds != null && bounds.contains(place.getLatLng());
                    (biased ? inside : outside).add(new AutocompletePrediction(place, needle));
                }
            }
        }
        inside.addAll(outside);
        return Tasks.forResult(new AutocompletePredictionBufferResponse(inside));
    }

    private static synchronized List<Place> places() {
        if (allPlaces == null) {
            allPlaces = Collections.unmodifiableList(readPlaces());
        }
        return allPlaces;
    }

    /** Reads places.tsv: id, name, address, latitude, longitude; lines starting with # are comments. */
    private static List<Place> readPlaces() {
        List<Place> places = new ArrayList<>();
        InputStream in = GeoDataClient.class.getResourceAsStream("places.tsv");
        if (in == null) {
            throw new IllegalStateException("places.tsv is not on the class path");
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] fields = line.split("\t");
                LatLng latLng = new LatLng(Double.parseDouble(fields[3]), Double.parseDouble(fields[4]));
                places.add(new Place(fields[0], fields[1], fields[2], latLng));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return places;
    }
}
