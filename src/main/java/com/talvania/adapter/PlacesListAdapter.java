/*
 * Backs a list of saved places, binding each row's name, address and geofence radius into a
 * swipeable row whose hidden right-hand options offer edit and delete. getView reuses rows through
 * a ViewHolder kept in the view tag and cycles row colours through the first 16 palette entries.
 * It tracks the last released swipe row in prevSwipedLayout so that opening one row closes the
 * previous one. Edit stores the row index in FragmentPlaces.selectedPosition and launches
 * AddEditPlaceActivity for a result. Delete goes through confirmationAlertDialog, then deletePlace
 * sends the request and, on success, removes the matching row from data and refreshes the list.
 */
package com.talvania.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.talvania.AddEditPlaceActivity;
import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.fragments.FragmentPlaces;
import com.talvania.model.DeletePlace;
import com.talvania.model.GetPlace;
import com.talvania.swipelayout.SwipeLayout;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlacesListAdapter extends BaseAdapter {
    private int lastPosition = -1;
    private LayoutInflater lInflater;
    /**
     * -1 never equals a row position, so with this value no row gets the highlighted white
     * background; only the last-row rule makes a row white.
     */
    private int highlightedPosition = -1;
    private Context mContext;
    /**
     * Backing list, held by reference rather than copied; deletePlace removes entries from it
     * directly, so the caller's list shrinks too.
     */
    public ArrayList<GetPlace.Rows> data;

    /**
     * The swipe row whose drag was released most recently, or null before any swipe; it is shared
     * across all rows so that only one stays open.
     */
    public SwipeLayout prevSwipedLayout;
    /**
     * Reassigned on every getView call to the holder of the row being bound; the listeners below
     * capture the item and position through final locals and view tags, not through this field.
     */
    ViewHolder viewHolder;

    public PlacesListAdapter(Context context, ArrayList<GetPlace.Rows> data) {
        this.mContext = context;
        lInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        prevSwipedLayout = null;
        this.data = data;
    }

    /**
     * Replaces the list reference and redraws; the new list becomes the one deletePlace edits.
     */
    public void setData(ArrayList<GetPlace.Rows> rows) {
        this.data = rows;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Needs a non-null list from the constructor or setData.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Taken before convertView is replaced below, because it decides whether the swipe
        // listener is attached.
        final boolean isNewRow = convertView == null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = lInflater.inflate(R.layout.places_listrow, parent, false);
            viewHolder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.mainLayout);
            viewHolder.subLayout = (RelativeLayout) convertView.findViewById(R.id.subLayout);
            viewHolder.tvPlaceName = (TextView) convertView.findViewById(R.id.tvPlaceName);
            viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
            viewHolder.tvRadius = (TextView) convertView.findViewById(R.id.tvRadius);
            viewHolder.tvEdit = (TextView) convertView.findViewById(R.id.tvEdit);
            viewHolder.tvDelete = (TextView) convertView.findViewById(R.id.tvDelete);
            viewHolder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipeLayout);

            viewHolder.tvEdit.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvDelete.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvPlaceName.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvAddress.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvRadius.setTypeface(FleetProAdminApplication.fontTypeFace);

            // Storing the holder in the tag lets a recycled row skip the findViewById lookups and
            // the font setup.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The palette index repeats every 16 rows, e.g. position 17 gives index 1, so
        // Utils.subLayoutColor and Utils.mainlayoutcolor need at least 16 entries.
        int index = position % 16;
        viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[index]);
        final GetPlace.Rows item = data.get(position);

        viewHolder.tvPlaceName.setText(item.getItemName());
        viewHolder.tvAddress.setText(item.getAddress());
        viewHolder.tvRadius.setText(item.getGeo_fence_radius());

        viewHolder.tvEdit.setTag(item);
        viewHolder.tvEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stores the tapped row index in a static field of FragmentPlaces before
                // launching; the cast below requires mContext to be an Activity, and the result
                // arrives with request code 1.
                FragmentPlaces.selectedPosition = position;
                Intent intentGroundActivity = new Intent(mContext, AddEditPlaceActivity.class);
                intentGroundActivity.putExtra("placeModel", (GetPlace.Rows) v.getTag());
                intentGroundActivity.putExtra("OperationType", "Edit");
                ((Activity) mContext).startActivityForResult(intentGroundActivity, 1);
            }
        });
        // Only the id is tagged; it is passed as a string to the confirmation dialog and from
        // there to deletePlace.
        viewHolder.tvDelete.setTag(item.getId());
        viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                confirmationAlertDialog(mContext.getString(R.string.DeletePlaceTitle),
                        mContext.getString(R.string.DeletePlaceMsg),
                        view.getTag().toString());

            }
        });


        // A highlighted row and the last row get white, and every other row takes its palette
        // colour; e.g. with 5 rows, position 4 is white while position 2 uses mainlayoutcolor[2].
        if (highlightedPosition == position) {
            viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else if (position == data.size() - 1) {
            viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(Utils.mainlayoutcolor[index]));
        }

        // This swipe setup runs on every bind, recycled rows included: options are revealed by
        // dragging from the right edge, and left swipes are turned off.
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.options));
        viewHolder.swipeLayout.setLeftSwipeEnabled(false);
        // Clears the layout's cached child bounds each time the row is bound to an item.
        viewHolder.swipeLayout.mViewBoundCache.clear();

        // The swipe listener does not depend on the bound item, so it is added once per inflated row.
        if (isNewRow) viewHolder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onOpen(SwipeLayout layout) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                // Close the previously swiped row so only one stays open
                if (prevSwipedLayout != null && layout != PlacesListAdapter.this.prevSwipedLayout)
                    prevSwipedLayout.close();
                // Recorded even when it is the same layout, so the next release on a different row
                // closes this one.
                PlacesListAdapter.this.prevSwipedLayout = layout;

            }

            @Override
            public void onClose(SwipeLayout layout) {
            }
        });

        return convertView;
    }

    private void updateLabel1() {
        String myFormat = "dd MMM yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    }

    private void updateLabel2() {
        String myFormat = "dd MMM yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    }

    /**
     * Shows a non-cancelable confirmation dialog; only the positive button calls deletePlace with
     * placeId, and the negative one just dismisses.
     */
    public void confirmationAlertDialog(String title, String message, final String placeId) {
        SpannableString span1 = Constant.actionBarTitle(mContext, message);
        SpannableString spannableTitle = Constant.actionBarTitle(mContext, title);

        AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
        builder1.setTitle(spannableTitle);
        builder1.setMessage(span1);
        builder1.setCancelable(false).setPositiveButton(mContext.getResources().getString(R.string.CommonDelete),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        deletePlace(placeId);
                    }
                });
        builder1.setCancelable(false).setNegativeButton(mContext.getResources().getString(R.string.CommonCancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
        // The buttons are fetched after show(), because AlertDialog creates them only then and
        // getButton returns null before that.
        final Button nbutton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
        final Button pbutton = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);

        // The font is loaded from assets each time a dialog is shown, and it is applied to both
        // buttons together with the primary colour.
        Typeface regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/quicksandmedium.ttf");
        nbutton.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        pbutton.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        nbutton.setTypeface(regularFont);
        pbutton.setTypeface(regularFont);
    }

    /**
     * Sends the delete request asynchronously; without a connection it shows an alert and returns
     * before the loading indicator appears, so no hide is needed.
     */
    private void deletePlace(final String placeId) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        // The request body carries only the place id.
        DeletePlace place = new DeletePlace();
        place.setPlace_id(placeId);
        final String user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        final String company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        String access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");
        Call<DeletePlace.DeletePlaceResponse> call = ApiInterfaceClass.callApiInterface(mContext).deletePlace(place);
        // Shown before enqueue and hidden at the end of both onResponse and onFailure, whatever
        // the outcome.
        Utils.showLoading(mContext, FragmentPlaces.loading);
        call.enqueue(new Callback<DeletePlace.DeletePlaceResponse>() {
            @Override
            public void onResponse(Call<DeletePlace.DeletePlaceResponse> call, Response<DeletePlace.DeletePlaceResponse> response) {
                // Success requires both HTTP 200 and a body whose success field equals "true",
                // ignoring case.
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    DeletePlace.DeletePlaceResponse model = response.body();
                    Log.i("TAG", "onResponse: " + model.getMessage());
                    int length = getCount();
                    // Finds the row by a case-insensitive id match, removes it and stops at the
                    // first match, so the loop never reads past the shrunken list; if no row
                    // matches, nothing changes and no toast appears.
                    for (int i = 0; i < length; i++) {
                        if (placeId.equalsIgnoreCase(data.get(i).getId())) {
                            data.remove(i);
                            notifyDataSetChanged();
                            Toast.makeText(mContext, Utils.actionBarTitle(model.getMessage()).toString(), Toast.LENGTH_LONG).show();
                            break;
                        }
                    }
                } else {
                    // Routing of errors: a 200 with success "false" and message "Invalid Token"
                    // opens the session-expired dialog; a 500 shows the internal-error alert;
                    // other responses with a body show the server's message; a null body with any
                    // code but 500, e.g. a 404 without a body, gives the generic toast.
                    if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false")
                                && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());

                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.InternalServerError)).toString());

                        } else {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                }
                Utils.hideLoading(mContext, FragmentPlaces.loading);
            }

            @Override
            public void onFailure(Call<DeletePlace.DeletePlaceResponse> call, Throwable t) {
                Utils.hideLoading(mContext, FragmentPlaces.loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                // Showing the failure to the user is left to Utils.handleNetworkError.
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Cached child views of one inflated row, kept in that row's tag.
     */
    public static class ViewHolder {
        public RelativeLayout mainLayout, subLayout;
        public TextView tvPlaceName, tvAddress, tvRadius, tvEdit, tvDelete;
        public SwipeLayout swipeLayout;
    }


}
