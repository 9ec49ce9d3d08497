/*
 * Shows the list of geofences in swipeable rows and handles their edit and delete actions. getView
 * binds each row's name, type and radius and colours it from the Utils palettes. Each row's right
 * edge opens to reveal Edit and Delete, and a swipe listener closes the previously released row
 * when another is released. Edit starts AddEditGeofenceActivity from the owning fragment with the
 * row's item and records the row position in FragmentGeofenceMgmt.selectedPosition. Delete goes
 * through confirmationAlertDialog and then deletePlace, which calls the delete API and, on
 * success, removes the item from data and refreshes the list, with the loading indicator taken
 * from FragmentGeofenceMgmt.loading.
 */
package com.talvania.adapter;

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
import androidx.fragment.app.Fragment;

import com.talvania.AddEditGeofenceActivity;
import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.fragments.FragmentGeofenceMgmt;
import com.talvania.model.DeleteGeofence;
import com.talvania.model.GetGeoFenceList;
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

public class GeofenceListAdapter extends BaseAdapter
{
    /**
     * Held by reference; deletePlace removes entries from this same list object, so the caller's
     * list changes as well.
     */
    public ArrayList<GetGeoFenceList.Rows> data;
    private Context mContext;
    /**
     * -1 matches no row position, so the highlight branch in getView applies only once
     * highlightPosition holds a real position.
     */
    private int highlightPosition = -1,lastPosition=-1 ;
    /**
     * The row last released after a swipe; releasing a different row closes this one, so opening a
     * new row closes the previous one.
     */
    public SwipeLayout prevSwipedLayout;
    private LayoutInflater lInflater;
    private ViewHolder viewHolder;
    /**
     * Used to launch the edit screen with startActivityForResult, so the result comes back to the
     * fragment rather than to the context.
     */
    private Fragment fragment;
    public static class ViewHolder
    {
        public TextView tvPlaceName,tvAddress,tvRadius,tvEdit,tvDelete;
        public RelativeLayout mainLayout,subLayout;
        public SwipeLayout swipeLayout;
    }

    public GeofenceListAdapter(Context context, ArrayList<GetGeoFenceList.Rows> list,FragmentGeofenceMgmt fragment)
    {
        mContext = context;
        lInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        prevSwipedLayout = null;
        data = list;
        this.fragment=fragment;
    }

    /**
     * Unlike the constructor, this refreshes the list at once.
     */
    public void setData(ArrayList<GetGeoFenceList.Rows> list)
    {
        this.data = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return data.size();
    }

    @Override
    public Object getItem(int position)
    {
        // getView reads rows straight from data, so neither getItem nor getItemId is used to bind
        // rows here.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // A fresh holder is built on every call, but for a recycled row it is replaced by the
        // holder stored in the view's tag.
        viewHolder = new ViewHolder();
        // Captured before convertView is inflated, so the swipe listener further down is added
        // only once per inflated row; recycled rows already have theirs.
        boolean newRow = convertView==null;
        if(convertView==null)
        {
            convertView = lInflater.inflate(R.layout.geofence_listrow, parent, false);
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

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Picks one of 16 palette slots by position, so colours repeat every 16 rows; position 17
        // gives i = 1, the same slot as position 1.
        int i = position%16;
        viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[i]);
        GetGeoFenceList.Rows item = data.get(position);
        viewHolder.tvPlaceName.setText("Name : "+item.getGeofence_title());
        // Type "1" is shown as Circle and any other value as Polygon; the radius line below uses
        // the same test and shows "-" for anything not a circle.
        viewHolder.tvRadius.setText("Geofence Type : "+((item.getGeofence_type()).equalsIgnoreCase("1")?"Circle":"Polygon"));
        if((item.getGeofence_type()).equalsIgnoreCase("1")) /*Circle*/
        {
            viewHolder.tvAddress.setText("Radius : " + (item.getCircle_radius()));
        }
        else
        {
            viewHolder.tvAddress.setText("Radius : " + ("-"));
        }
        // Rows flagged default hide Delete so they can only be edited; the else branch restores
        // Delete on recycled rows.
        if(item.getIs_default().equalsIgnoreCase("1"))
        {
            viewHolder.tvDelete.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.tvDelete.setVisibility(View.VISIBLE);
        }
        viewHolder.tvEdit.setTag(item);
        viewHolder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position goes into a static field of the fragment before launching, so it is
                // still available when the result comes back.
                FragmentGeofenceMgmt.selectedPosition = position;
                Intent intent = new Intent(mContext, AddEditGeofenceActivity.class);
                intent.putExtra("placeModel", (GetGeoFenceList.Rows) view.getTag());
                intent.putExtra("OperationType", "Edit");
                intent.putExtra("Id", item.getId());
                // Request code 1 identifies this launch when the result reaches the fragment.
                fragment.startActivityForResult(intent, 1);
            }
        });

        // The id is read from the tag at click time, and the confirmation dialog deletes only if
        // the positive button is pressed.
        viewHolder.tvDelete.setTag(item.getId());
        viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                confirmationAlertDialog(mContext.getString(R.string.DeletePlaceTitle),mContext.getString(R.string.DeletePlaceMsg),view.getTag().toString());
            }
        });

        // The highlighted row and the last row are white, and every other row takes palette slot
        // i. For example, with 5 rows, position 4 is white whatever its slot.
        if (highlightPosition == position)
            viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        else if (position == data.size()-1)
            viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        else
            viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(Utils.mainlayoutcolor[i]));

        // The swipe setup runs on every bind, for new and recycled rows alike; only the right edge
        // can be dragged, pulling out the options view.
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.options));
        viewHolder.swipeLayout.setLeftSwipeEnabled(false);
        viewHolder.swipeLayout.mViewBoundCache.clear();

        if(newRow) viewHolder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener()
        {
            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onOpen(SwipeLayout layout) {
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onHandRelease(SwipeLayout sLayout, float xvel, float yvel)
            {
                // The previous row is closed only when it is a different layout, so releasing the
                // same row again leaves it as it is; this row is then remembered.
                if(prevSwipedLayout!=null)
                {
                    if(sLayout!=prevSwipedLayout)
                    {
                        prevSwipedLayout.close();
                    }
                }
                prevSwipedLayout = sLayout;
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset)
            {
            }

            @Override
            public void onClose(SwipeLayout layout)
            {
            }
        });
        return convertView;
    }

    private void updateLabel1()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    }

    private void updateLabel2()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    }

    public void confirmationAlertDialog(String title,String msg,final String placeId)
    {
        // Both strings pass through Constant.actionBarTitle, and because the dialog is not
        // cancelable only its two buttons dismiss it.
        final SpannableString spannableTitleMsg = Constant.actionBarTitle(mContext, msg);
        final SpannableString spannableTitle = Constant.actionBarTitle(mContext, title);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
        builder1.setTitle(spannableTitle);
        builder1.setMessage(spannableTitleMsg).setCancelable(false).setPositiveButton(mContext.getResources().getString(R.string.CommonDelete),
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // The dialog closes before the request starts; the deletion itself happens
                        // in deletePlace.
                        dialog.cancel();
                        deletePlace(placeId);
                    }
                });
        builder1.setCancelable(false).setNegativeButton(mContext.getResources().getString(R.string.CommonCancel),
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
        // The font is loaded from assets each time the dialog opens.
        Typeface quicksandLightTf = Typeface.createFromAsset(mContext.getAssets(), "fonts/quicksandmedium.ttf");

        // AlertDialog creates its buttons when the dialog is shown, so colour and font are applied
        // only after show().
        Button btnpositve =  alert11.getButton(DialogInterface.BUTTON_POSITIVE);
        Button btnnegative =  alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnpositve.setTextColor(mContext.getResources().getColor((R.color.colorPrimary)));
        btnnegative.setTextColor(mContext.getResources().getColor((R.color.colorPrimary)));
        btnpositve.setTypeface(quicksandLightTf);
        btnnegative.setTypeface(quicksandLightTf);
    }

    private void deletePlace(final String placeId)
    {
        // With no connection, only an alert is shown and no request is sent.
        if (!CheckNet.IsInternet(mContext))
        {
            Utils.alertDialog(mContext,"", Utils.actionBarTitle(mContext.getString(R.string.CheckInternetConnection)).toString());
        }
        else
        {
            // Only the geofence id is set on the request body here.
            DeleteGeofence deleteGeofenceDetail = new DeleteGeofence();
            deleteGeofenceDetail.setId(placeId);

            AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
            AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
            AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");

            // The loader is shown before enqueue and hidden in both onResponse and onFailure,
            // because the request runs asynchronously.
            Call<DeleteGeofence.DeleteGeofenceResponse> call = ApiInterfaceClass.callApiInterface(mContext).deleteVehicleGeofence(deleteGeofenceDetail);
            Utils.showLoading(mContext, FragmentGeofenceMgmt.loading);
            call.enqueue(new Callback<DeleteGeofence.DeleteGeofenceResponse>()
            {
                @Override
                public void onResponse(Call<DeleteGeofence.DeleteGeofenceResponse> call, final Response<DeleteGeofence.DeleteGeofenceResponse> response)
                {
                    // Success requires status 200 and a success field equal to "true", ignoring
                    // case.
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true"))
                    {
                        DeleteGeofence.DeleteGeofenceResponse validateModel = response.body();
                        Log.i("TAG", "onResponse: "+validateModel.getMessage());

                        // The count is read once, but the loop breaks right after the removal, so
                        // the shortened list is never indexed past its end.
                        int l = getCount();
                        for(int i=0;i<l;i++)
                        {
                            if(placeId.equalsIgnoreCase(data.get(i).getId()))
                            {
                                data.remove(i);
                                notifyDataSetChanged();
                                Toast.makeText(mContext, Utils.actionBarTitle(validateModel.getMessage()).toString(), Toast.LENGTH_LONG).show();
                                break;
                            }
                        }
                    }
                    else
                    {
                        // A 500 shows the server error alert even without a body. A 200 whose
                        // success is "false" shows a session-expired alert for "Invalid Token" and
                        // otherwise the body's message. Any other code that has a body shows its
                        // message.
                        if(response.body()!=null || response.code()==500)
                        {
                            if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false")) {
                                if (response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                                    Utils.sessionExpireAlertDialog(mContext,"",Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());
                                } else {
                                    Utils.alertDialog(mContext,"",Utils.actionBarTitle(response.body().getMessage()).toString());
                                }
                            } else if(response.code()==500){
                                Utils.alertDialog(mContext, "",Utils.actionBarTitle(mContext.getResources().getString(R.string.InternalServerError)).toString());
                            } else {
                                Utils.alertDialog(mContext,"",Utils.actionBarTitle(response.body().getMessage()).toString());
                            }
                        }
                        else
                        {
                            // Any other response with no body gets a generic toast instead of an alert.
                            Toast.makeText(mContext, Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                    // Runs after every branch, so the loading indicator is hidden whatever the
                    // outcome.
                    Utils.hideLoading(mContext, FragmentGeofenceMgmt.loading);
                }

                @Override
                public void onFailure(Call<DeleteGeofence.DeleteGeofenceResponse> call, Throwable t) {
                    Utils.hideLoading(mContext, FragmentGeofenceMgmt.loading);
                    Log.i("TAG", "onFailure: "+t.getMessage());
                    Utils.handleNetworkError(mContext,t);
                }
            });
        }
    }
}
