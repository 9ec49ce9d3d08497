/*
 * Turns typed text into place suggestions for a RecyclerView. A call to getFilter().filter(text)
 * runs performFiltering off the main thread, where it asks the Places GeoDataClient for
 * predictions within the given bounds and filter and waits for them. publishResults then swaps in
 * the new list on the main thread and redraws. Each row shows a prediction's full text, and
 * getItem gives the caller the place id of a picked row.
 */
package com.talvania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.AutocompletePrediction;
import com.google.android.libraries.places.compat.AutocompletePredictionBufferResponse;
import com.google.android.libraries.places.compat.Places;
import com.talvania.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Place suggestions for the text typed in a location field, one row each, asked from Places
 * through getFilter().filter(text) while the GoogleApiClient is connected.
 */
public class SearchPlacesAutoCompleteAdapter extends RecyclerView.Adapter<SearchPlacesAutoCompleteAdapter.PredictionHolder>
        implements Filterable {

    private final Context mContext;
    private final int layout;
    private final GoogleApiClient mGoogleApiClient;
    private final LatLngBounds mBounds;
    private final AutocompleteFilter mPlaceFilter;
    /**
     * Starts empty and is replaced whole on each publish, never set to null, so getItemCount and
     * onBindViewHolder need no null check.
     */
    private ArrayList<PlaceAutocomplete> mResultList = new ArrayList<>();

    /**
     * The resource layout must contain a TextView with id address; bounds and filter go unchanged
     * into every prediction request.
     */
    public SearchPlacesAutoCompleteAdapter(Context context, int resource, GoogleApiClient googleApiClient,
                                           LatLngBounds bounds, AutocompleteFilter filter) {
        mContext = context;
        layout = resource;
        mGoogleApiClient = googleApiClient;
        mBounds = bounds;
        mPlaceFilter = filter;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Null text or a missing or disconnected client leaves values null, which
                // publishResults turns into an empty list, clearing the suggestions.
                if (constraint != null && mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                    ArrayList<PlaceAutocomplete> list = getAutocomplete(constraint);
                    results.values = list;
                    results.count = list.size();
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Called on the main thread, where binding also reads mResultList.
                mResultList = results.values == null ? new ArrayList<PlaceAutocomplete>()
                        : (ArrayList<PlaceAutocomplete>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    private ArrayList<PlaceAutocomplete> getAutocomplete(CharSequence constraint) {
        ArrayList<PlaceAutocomplete> list = new ArrayList<>();
        AutocompletePredictionBufferResponse predictions = null;
        try {
            Task<AutocompletePredictionBufferResponse> task = Places.getGeoDataClient(mContext)
                    .getAutocompletePredictions(constraint.toString(), mBounds, mPlaceFilter);
            // A finished task is read at once; otherwise the worker thread blocks up to 60
            // seconds, and a timeout or failed task throws, is caught, and returns whatever was
            // added so far.
            predictions = task.isComplete() ? task.getResult() : Tasks.await(task, 60, TimeUnit.SECONDS);
            for (AutocompletePrediction prediction : predictions) {
                // A null style yields the plain text without spans.
                list.add(new PlaceAutocomplete(prediction.getPlaceId(), prediction.getFullText(null)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (predictions != null) {
                // The buffer is released whether or not the loop finished, which is why each
                // prediction's values are copied into a PlaceAutocomplete first.
                predictions.release();
            }
        }
        return list;
    }

    @Override
    public PredictionHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View convertView = LayoutInflater.from(mContext).inflate(layout, viewGroup, false);
        return new PredictionHolder(convertView);
    }

    @Override
    public void onBindViewHolder(PredictionHolder holder, int i) {
        holder.mPrediction.setText(mResultList.get(i).description);
    }

    @Override
    public int getItemCount() {
        return mResultList.size();
    }

    /**
     * Positions refer to the list last published, e.g. the row the user tapped.
     */
    public PlaceAutocomplete getItem(int position) {
        return mResultList.get(position);
    }

    public static class PredictionHolder extends RecyclerView.ViewHolder {
        private final TextView mPrediction;

        public PredictionHolder(View itemView) {
            super(itemView);
            mPrediction = (TextView) itemView.findViewById(R.id.address);
        }
    }

    /**
     * One suggestion: its place id and full text ("name, region").
     */
    public static class PlaceAutocomplete {
        public CharSequence placeId;
        public CharSequence description;

        PlaceAutocomplete(CharSequence placeId, CharSequence description) {
            this.placeId = placeId;
            this.description = description;
        }

        @Override
        public String toString() {
            return description.toString();
        }
    }
}
