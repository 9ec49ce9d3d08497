/*
 * Turns a list of ShiftModel entries into swipeable rows showing the shift name and its start and
 * end times, with edit and delete options revealed by swiping from the right. getView inflates or
 * recycles a row, binds its text and cycled colors, and stores the ShiftModel on the option views
 * as tags. Edit passes the model to ShiftListFragment.showAddEditShiftDialog. Delete asks for
 * confirmation, then passes ShiftListFragment.deleteShift a new ShiftModel carrying only the id.
 * prevSwipedLayout, shared by all rows, records the last released swipe layout so releasing
 * another row closes it.
 */
package com.talvania.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.SpannableString;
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
import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.fragments.ShiftListFragment;
import com.talvania.model.ShiftModel;
import com.talvania.swipelayout.SwipeLayout;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import java.util.ArrayList;

/**
 * Rows are read straight from shiftList by position. getItem returns null and getItemId returns 0,
 * so click handlers rely on view tags.
 */
public class ShiftListAdapter extends BaseAdapter {
    /**
     * Last swipe layout released across all rows. The edit click and both dialog buttons close it.
     */
    public SwipeLayout prevSwipedLayout = null;
    RequestOptions requestOptions;
    /**
     * Backing list. setData swaps this reference, and the caller must then call
     * notifyDataSetChanged.
     */
    ArrayList<ShiftModel> shiftList;
    ViewHolder viewHolder;
    Fragment fragment;
    private Context mContext;
    private LayoutInflater lInflater;

    /**
     * The fragment must be a ShiftListFragment, because the edit and delete paths cast it.
     */
    public ShiftListAdapter(Fragment fragment, Context context, ArrayList<ShiftModel> waypointList) {
        this.fragment = fragment;
        this.mContext = context;

        lInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        prevSwipedLayout = null;
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.logo1);
        requestOptions.error(R.drawable.logo1);
        this.shiftList = waypointList;
    }


    public void setData(ArrayList<ShiftModel> shiftList) {
        this.shiftList = shiftList;
    }

    @Override
    public int getCount() {
        return shiftList.size();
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

        // Replaced by the holder stored in the tag when the view is recycled.
        viewHolder = new ViewHolder();
        // Captured before convertView may be replaced, so it is true only for views inflated in
        // this call. Only those views receive a swipe listener.
        boolean isNewView = convertView == null;

        if (convertView == null) {
            convertView = lInflater.inflate(R.layout.shift_listrow, parent, false);

            viewHolder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.mainLayout);
            viewHolder.subLayout = (RelativeLayout) convertView.findViewById(R.id.subLayout);
            viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.bluelayout));
            viewHolder.subLayout.setBackgroundResource(R.drawable.whitedrawablelayout);

            viewHolder.tvShiftName = (TextView) convertView.findViewById(R.id.tvShiftName);
            viewHolder.tvShiftName.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.tvShiftStartTime = (TextView) convertView.findViewById(R.id.tvShiftStartTime);

            viewHolder.tvShiftStartTime.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.tvShiftEndTime = (TextView) convertView.findViewById(R.id.tvShiftEndTime);
            viewHolder.tvShiftEndTime.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.tvEditShift = (TextView) convertView.findViewById(R.id.tvEditShift);
            viewHolder.tvEditShift.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.tvDeleteShift = (TextView) convertView.findViewById(R.id.tvDeleteShift);
            viewHolder.tvDeleteShift.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipeLayout);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ShiftModel rowData = shiftList.get(position);

        viewHolder.tvShiftName.setText(rowData.getShift_title());
        // Start and end times are shown as the model gives them, each prefixed with its localized
        // label.
        viewHolder.tvShiftStartTime.setText(mContext.getString(R.string.ReportFieldStartTime) + " : " + rowData.getShift_start_timing());
        viewHolder.tvShiftEndTime.setText(mContext.getString(R.string.ReportFieldEndTime) + " : " + rowData.getShift_end_timing());

        //apply color from array
        int i = position % 16;
        // Colors repeat every 16 rows; for example, position 20 uses index 4. The last row gets a
        // white outer background instead of the cycled color.
        viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[i]);
        if (position == shiftList.size() - 1) {
            viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            viewHolder.mainLayout.setBackgroundColor(mContext.getResources().getColor(Utils.mainlayoutcolor[i]));
            viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[i]);
        }
        // The row body's view id is overwritten with the row's position.
        viewHolder.subLayout.setId(position);

        // The tags hold the row bound right now, so clicks on a recycled view act on its current
        // row.
        viewHolder.tvEditShift.setTag(rowData);

        viewHolder.tvEditShift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the open swipe row before the edit dialog appears.
                if (prevSwipedLayout != null) {
                    prevSwipedLayout.close();
                }
                ShiftModel rowdata = (ShiftModel) view.getTag();
                ((ShiftListFragment) fragment).showAddEditShiftDialog(rowdata);
            }
        });
        viewHolder.tvDeleteShift.setTag(rowData);

        viewHolder.tvDeleteShift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The swipe row stays open here; the dialog buttons close it.
                ShiftModel rowdata = (ShiftModel) view.getTag();
                confirmationAlertDialog(mContext.getString(R.string.DeleteShiftTitle), mContext.getString(R.string.DeleteShiftMsg), rowdata);
            }
        });
        // Reapplied on every bind: pull-out mode, options dragged from the right edge only, left
        // swipes disabled.
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.options));
        viewHolder.swipeLayout
                .setLeftSwipeEnabled(false);

        // Cached child bounds are cleared on every bind, including recycled views.
        viewHolder.swipeLayout.mViewBoundCache.clear();
        // A recycled view already carries its listener, so adding another would stack duplicate
        // handlers on the same layout.
        if (isNewView) {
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
                    // Closes the earlier layout only if a different one was released, then records
                    // this one. After a release, at most one tracked row remains open.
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
     * Cached views of one shift row, kept in the row view's tag.
     */
    public static class ViewHolder {
        public TextView tvDriverManagement;
        public TextView tvEmployeeManagement;
        public EditText etSearchView;
        public RelativeLayout subLayout, mainLayout;
        public TextView tvShiftName, tvShiftStartTime;
        public TextView tvEditShift, tvDeleteShift, tvShiftEndTime;
        public SwipeLayout swipeLayout;
    }

    /**
     * Shows a confirmation dialog for deleting a shift. Only the two buttons can dismiss it.
     */
    public void confirmationAlertDialog(String title, String msg, ShiftModel model) {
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

                                ShiftModel shiftModel = new ShiftModel();
                                // Only the id is copied into the new model handed to the fragment.
                                shiftModel.setId(model.getId());
                                ((ShiftListFragment) fragment).deleteShift(shiftModel);
                                dialog.cancel();
                            }
                        });
        // With cancelable set to false, the back key and outside taps leave the dialog open.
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
        // Runs after show(), because the buttons do not exist before then. The font is read from
        // assets on every call.
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/quicksandmedium.ttf");
        Button alertPositiveButton = alert11.getButton(AlertDialog.BUTTON_POSITIVE);
        alertPositiveButton.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        Button alertNegativeButton = alert11.getButton(AlertDialog.BUTTON_NEGATIVE);
        alertNegativeButton.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        alert11.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(font);
        alert11.getButton(AlertDialog.BUTTON_NEGATIVE).setTypeface(font);
    }

}
