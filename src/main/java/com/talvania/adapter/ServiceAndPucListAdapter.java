/*
 * Turns a list of GetService.Rows into swipeable list rows for a fragment. Each row shows the
 * title, who added it, the vehicle, and a service date and a PUC date, each picked by that row's
 * status. getView inflates or recycles a row, binds its data, and stores the row object as a tag
 * on its clickable views. A tap on the row body opens ViewServiceResultActivity, and the edit
 * option opens AddEditServiceAndPucActivity. The delete option asks for confirmation before
 * passing a DeleteService to the owning ServiceAndPucFragment. All rows share prevSwipedLayout,
 * which records the last released swipe layout; the edit, row-body and dialog-button clicks close
 * it.
 */
package com.talvania.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.RequestOptions;
import com.talvania.AddEditServiceAndPucActivity;
import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.ViewServiceResultActivity;
import com.talvania.fragments.ServiceAndPucFragment;
import com.talvania.model.DeleteService;
import com.talvania.model.GetService;
import com.talvania.swipelayout.SwipeLayout;
import com.talvania.utility.Constant;
import com.talvania.utility.ServiceStatusEnum;
import com.talvania.utility.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Also acts as a click listener for a search toggle. Rows are read straight from serviceAndPucList
 * by position.
 */
public class ServiceAndPucListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Last swipe layout the user released, shared by all rows. It is closed when a different row
     * is released, before navigating away, and by either dialog button.
     */
    public SwipeLayout prevSwipedLayout = null;
    RequestOptions requestOptions;
    /**
     * Backing list, read by position. setData replaces this reference.
     */
    ArrayList<GetService.Rows> serviceAndPucList;
    /**
     * Parsed status values for the row being bound. Because they are fields, getView resets both
     * to 0 before each row, so an empty status never inherits the previous row's value.
     */
    int pucStatus = 0;
    int status = 0;
    boolean showSearch = false;
    /**
     * Holder for the row bound most recently. It is reassigned on every getView call.
     */
    ViewHolder viewHolder;
    Fragment fragment;
    private Context mContext;
    private LayoutInflater lInflater;

    /**
     * The fragment is used to start activities for results, and it must be a ServiceAndPucFragment
     * for the delete confirmation to work, since the dialog casts it.
     */
    public ServiceAndPucListAdapter(Fragment fragment, Context context, ArrayList<GetService.Rows> waypointList) {
        this.fragment = fragment;
        this.mContext = context;

        lInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        prevSwipedLayout = null;
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.logo1);
        requestOptions.error(R.drawable.logo1);
        this.serviceAndPucList = waypointList;
    }


    /**
     * Swaps only the list reference. The caller must call notifyDataSetChanged for visible rows to
     * redraw.
     */
    public void setData(ArrayList<GetService.Rows> serviceAndPucList) {
        this.serviceAndPucList = serviceAndPucList;
    }

    @Override
    public int getCount() {
        return serviceAndPucList.size();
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

        // A fresh holder is created on each call, but it is discarded when a recycled view already
        // carries one in its tag.
        viewHolder = new ViewHolder();

        // View lookups and typefaces are set only when a view is inflated. Recycled views reuse
        // the references stored in their holder.
        if (convertView == null) {
            convertView = lInflater.inflate(R.layout.service_and_puc_listrow, parent, false);

            viewHolder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.mainLayout);
            viewHolder.subLayout = (RelativeLayout) convertView.findViewById(R.id.subLayout);
            viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.mainlayoutcolor1));
            viewHolder.subLayout.setBackgroundResource(R.drawable.whitedrawablelayout);

            viewHolder.tvServiceTitle = (TextView) convertView.findViewById(R.id.tvServiceTitle);
            viewHolder.tvServiceTitle.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.tvAddedByName = (TextView) convertView.findViewById(R.id.tvAddedByName);
            viewHolder.tvAddedByName.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.tvAssignedVehicle = (TextView) convertView.findViewById(R.id.tvAssignedVehicle);
            viewHolder.tvAssignedVehicle.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.tvServiceDate = (TextView) convertView.findViewById(R.id.tvServiceDate);
            viewHolder.tvServiceDate.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.tvPucDate = (TextView) convertView.findViewById(R.id.tvPucDate);
            viewHolder.tvPucDate.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.tvServiceDateText = (TextView) convertView.findViewById(R.id.tvServiceDateText);
            viewHolder.tvPucDateText = (TextView) convertView.findViewById(R.id.tvPucDateText);

            viewHolder.tvEditService = (TextView) convertView.findViewById(R.id.tvEditService);
            viewHolder.tvEditService.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.tvDeleteService = (TextView) convertView.findViewById(R.id.tvDeleteService);
            viewHolder.tvDeleteService.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.tvServiceDateText.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvPucDateText.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipeLayout);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GetService.Rows rowData = serviceAndPucList.get(position);
        pucStatus = 0;
        status = 0;
        viewHolder.tvServiceDateText.setText(mContext.getString(R.string.ServiceDate) + ":");
        viewHolder.tvPucDateText.setText(mContext.getString(R.string.PUCDate) + ":");

        viewHolder.tvServiceTitle.setText(rowData.getTitle());
        viewHolder.tvAddedByName.setText(rowData.getAdded_by_name());
        // TextUtils.isEmpty treats null and an empty string alike and leaves status at 0. Any
        // other non-numeric text makes parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(rowData.getStatus())) {
            status = Integer.parseInt(rowData.getStatus());
        }
        // A pending service shows its scheduled date, and any other status shows its completion
        // date. The PUC date below follows the same rule using poc_status.
        if (status == ServiceStatusEnum.PENDING.getId()) {
            viewHolder.tvServiceDate.setText(setDateFormat(rowData.getService_date()));
        } else {
            viewHolder.tvServiceDate.setText(setDateFormat(rowData.getService_complete_date()));
        }
        if (!TextUtils.isEmpty(rowData.getPoc_status())) {
            pucStatus = Integer.parseInt(rowData.getPoc_status());
        }
        if (pucStatus == ServiceStatusEnum.PENDING.getId()) {
            viewHolder.tvPucDate.setText(setDateFormat(rowData.getPoc_date()));
        } else {
            viewHolder.tvPucDate.setText(setDateFormat(rowData.getPoc_complete_date()));
        }
        viewHolder.tvAssignedVehicle.setText(rowData.getVehicle());
        //apply color from array
        int i = position % 16;
        // i cycles through 0 to 15, so position 17 gives index 1 and the colors repeat every 16
        // rows. The last row instead gets a white outer background.
        viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[i]);
        if (position == serviceAndPucList.size() - 1) {
            viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(Utils.mainlayoutcolor[i]));
            viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[i]);
        }
        // The row body's view id is overwritten with the row's position.
        viewHolder.subLayout.setId(position);

        // The edit option is shown only when is_edit equals "true", ignoring case. Otherwise it is
        // set to GONE, so it takes no space in the options strip.
        if (rowData.getIs_edit().equalsIgnoreCase("true")) {
            viewHolder.tvEditService.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvEditService.setVisibility(View.GONE);
        }

        // The tag holds the row bound right now. This way a recycled view's listener reads the
        // current row at click time.
        viewHolder.tvEditService.setTag(rowData);
        viewHolder.tvEditService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closes any open swipe row before leaving the list.
                if (prevSwipedLayout != null) {
                    prevSwipedLayout.close();
                }
                GetService.Rows rowdata = (GetService.Rows) view.getTag();
                Intent myIntent = new Intent(mContext, AddEditServiceAndPucActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("Model", rowdata);
                myIntent.putExtras(bundle);
                // Started through the fragment with request code 1, so the result is delivered to
                // the fragment rather than to the activity.
                fragment.startActivityForResult(myIntent, 1);

            }
        });

        viewHolder.subLayout.setTag(rowData);
        viewHolder.subLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prevSwipedLayout != null) {
                    prevSwipedLayout.close();
                }
                GetService.Rows rowdata = (GetService.Rows) view.getTag();

                Intent myIntent = new Intent(mContext, ViewServiceResultActivity.class);
                // parent_id is passed as the service id, the same id the delete request uses.
                myIntent.putExtra("service_id", rowdata.getParent_id());
                myIntent.putExtra("service_name", rowdata.getTitle());
                fragment.startActivityForResult(myIntent, 1);

            }
        });
        viewHolder.tvDeleteService.setTag(rowData);

        viewHolder.tvDeleteService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does not close the swipe row itself; both dialog buttons do that.
                GetService.Rows rowdata = (GetService.Rows) view.getTag();
                confirmationAlertDialog(mContext.getString(R.string.DeleteServiceTitle), mContext.getString(R.string.DeleteServiceMsg), rowdata);
            }
        });
        // Runs on every bind, recycled views included. Only dragging from the right edge pulls out
        // the options view, and left swipes are disabled.
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.options));
        viewHolder.swipeLayout
                .setLeftSwipeEnabled(false);

        // Cached child bounds are cleared on every bind, including rebinds of recycled views.
        viewHolder.swipeLayout.mViewBoundCache.clear();
        // The listener does not depend on the row, so each layout gets it only once.
        if (!viewHolder.swipeListenerAdded) {
        // The flag lives on the holder, which travels with the recycled view, so a layout gets
        // exactly one listener.
        viewHolder.swipeListenerAdded = true;
        viewHolder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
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
            public void onClose(SwipeLayout layout) {

            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onHandRelease(SwipeLayout swipeLayout, float xvel, float yvel) {
                // The previous layout is closed only when a different layout is released, and then
                // this one is recorded. After any release, at most one tracked row stays open.
                if (prevSwipedLayout != null) {
                    if (swipeLayout != prevSwipedLayout) {
                        prevSwipedLayout.close();
                    }
                }
                prevSwipedLayout = swipeLayout;
            }
        });
        }
        return convertView;
    }

    /**
     * Parses and re-formats with the same yyyy-MM-dd pattern. DateFormat.parse reads only the
     * leading date, so any trailing text such as a time is dropped. Text that cannot be parsed
     * prints a stack trace and returns an empty string.
     */
    public String setDateFormat(String date) {
        String newDateFormat = "";
        SimpleDateFormat currentFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date currentDate = currentFormat.parse(date);
            newDateFormat = newFormat.format(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDateFormat;
    }

    @Override
    public void onClick(View view) {
        // Only rlSearch is handled: it flips showSearch and asks the list to redraw.
        switch (view.getId()) {
            case R.id.rlSearch:
                showSearch = !showSearch;
                notifyDataSetChanged();
                break;
            default:
                break;
        }
    }


    /**
     * Cached views of one row, stored as that row view's tag.
     */
    public static class ViewHolder {
        public TextView tvDriverManagement;
        public TextView tvEmployeeManagement;
        public EditText etSearchView;
        public RelativeLayout subLayout, mainLayout;
        TextView tvServiceDateText;
        TextView tvPucDateText;
        public TextView tvServiceTitle, tvAssignedVehicle;
        public TextView tvAddedByName, tvServiceDate, tvPucDate;
        public TextView tvEditService;
        public TextView tvDeleteService;
        public SwipeLayout swipeLayout;
        /**
         * Set once a swipe listener has been attached to this holder's layout, so recycling the
         * view does not add a second one.
         */
        boolean swipeListenerAdded;
    }

    /**
     * Shows a confirmation dialog whose title and message are styled by Constant.actionBarTitle,
     * for the given row.
     */
    public void confirmationAlertDialog(String title, String msg, GetService.Rows model) {
        SpannableString message = Constant.actionBarTitle(mContext, msg);
        SpannableString spanMiddleTitle = Constant.actionBarTitle(mContext, title);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
        builder1.setTitle(spanMiddleTitle);
        builder1.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(mContext.getResources().getString(R.string.CommonDelete),
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                if (prevSwipedLayout != null) {
                                    prevSwipedLayout.close();
                                }

                                DeleteService deleteService = new DeleteService();
                                // Only the row's parent id is sent. The fragment cast fails unless
                                // the adapter was built with a ServiceAndPucFragment.
                                deleteService.setService_id(model.getParent_id());
                                ((ServiceAndPucFragment) fragment).deleteService(deleteService);
                                dialog.cancel();
                            }
                        });
        // With cancelable set to false, back presses and outside taps do not dismiss the dialog;
        // only the two buttons do.
        builder1.setCancelable(false)
                .setNegativeButton(mContext.getResources().getString(R.string.CommonCancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (prevSwipedLayout != null) {
                                    prevSwipedLayout.close();
                                }
                                dialog.cancel();
                            }
                        });

        AlertDialog alert11 = builder1.create();
        alert11.show();
        // The buttons exist only after show(), so their color and font are applied afterwards. The
        // font is loaded from assets each time the dialog opens.
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/quicksandmedium.ttf");
        Button alertPositiveButton = alert11.getButton(AlertDialog.BUTTON_POSITIVE);
        alertPositiveButton.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        Button alertNegativeButton = alert11.getButton(AlertDialog.BUTTON_NEGATIVE);
        alertNegativeButton.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        alert11.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(font);
        alert11.getButton(AlertDialog.BUTTON_NEGATIVE).setTypeface(font);
    }

}
