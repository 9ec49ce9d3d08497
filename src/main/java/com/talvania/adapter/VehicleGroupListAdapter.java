/*
 * Shows vehicle groups in a list where each row carries a title, the group's vehicle names joined
 * by commas, the group name, and a right-hand swipe-out panel with view, edit and delete actions.
 * View and Edit start AddGroupActivity through the hosting fragment with request codes 2 and 1.
 * Delete first asks for confirmation and then hands the fragment a DeleteVehicleGroup holding only
 * the row's id. The fragment must be a FragmentGroupMgmt, because every action casts it. The
 * adapter keeps the most recently released swipe row in prevSwipedLayout and closes it when
 * another row is released or an action runs. Row colours cycle through 16 palette slots by
 * position.
 */
package com.talvania.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talvania.AddGroupActivity;
import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.fragments.FragmentGroupMgmt;
import com.talvania.model.DeleteVehicleGroup;
import com.talvania.model.GetVehicleGroupList;
import com.talvania.swipelayout.SwipeLayout;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import java.util.ArrayList;

public class VehicleGroupListAdapter extends BaseAdapter {

    /**
     * Names are joined with a bare comma, with no space, e.g. "Truck 1,Van 2".
     */
    private static final String SEPARATOR = ",";
    private Context ctx;
    private LayoutInflater lInflater;
    /**
     * At -1 this matches no position, so the selected-row white background in getView does not
     * apply while it keeps that value.
     */
    private int selectedPosition = -1;
    public ArrayList<GetVehicleGroupList.Rows> groupList;
    /**
     * Shared field that each getView call overwrites; click listeners read their row from the
     * clicked view's tag, not from this field.
     */
    ViewHolder viewHolder;
    /**
     * Swipe row the user last released; listeners and dialog buttons close it before an action so
     * an open row does not stay open behind the new screen or after a delete.
     */
    public SwipeLayout prevSwipedLayout;
    Fragment fragment;
    private int lastPosition = -1;


    /**
     * The fragment is later cast to FragmentGroupMgmt for starting activities and deleting, so any
     * other Fragment type fails with ClassCastException on the first action.
     */
    public VehicleGroupListAdapter(Fragment fragment, Context ctx, ArrayList<GetVehicleGroupList.Rows> objects) {
        this.ctx = ctx;
        lInflater = (LayoutInflater) this.ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        prevSwipedLayout = null;
        this.groupList = objects;
        this.fragment = fragment;
    }


    /**
     * Swaps the list reference and triggers a redraw; a null list would make getCount throw.
     */
    public void setData(ArrayList<GetVehicleGroupList.Rows> data) {
        groupList = data;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return groupList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers must read groupList directly to get a row.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Replaced by the tag's holder when the view is recycled; only new views keep this fresh
        // holder and its false swipeListenerAdded flag.
        viewHolder = new ViewHolder();
        if (convertView == null) {
            // Everything inside this branch runs once per inflated view: view lookups, fonts and
            // storing the holder in the tag.
            convertView = lInflater.inflate(R.layout.vehicle_group_list_row, parent, false);
            viewHolder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.mainLayout);
            viewHolder.subLayout = (RelativeLayout) convertView.findViewById(R.id.subLayout);
            viewHolder.expandLayout = (RelativeLayout) convertView.findViewById(R.id.expandLayout);
            viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
            viewHolder.txtTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.txtVehicleName = (TextView) convertView.findViewById(R.id.txtVehicleName);
            viewHolder.txtVehicleName.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.txtItemName = (TextView) convertView.findViewById(R.id.txtItemName);
            viewHolder.txtItemName.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipeLayout);
            viewHolder.viewThread = (TextView) convertView.findViewById(R.id.viewThread);
            viewHolder.EditThread = (TextView) convertView.findViewById(R.id.EditThread);
            viewHolder.deleteThread = (TextView) convertView.findViewById(R.id.deleteThread);
            viewHolder.viewThread.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.EditThread.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.deleteThread.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.txtTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.txtVehicleName.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.txtItemName.setTypeface(FleetProAdminApplication.fontTypeFace);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Although the variable is named geofence, it holds the group row at this position.
        GetVehicleGroupList.Rows geofence = groupList.get(position);


        // TextUtils.isEmpty treats null and "" alike, and the else branch clears the text so a
        // recycled view does not keep the previous row's title.
        if (!TextUtils.isEmpty(geofence.getGeofence_title())) {
            viewHolder.txtTitle.setText(ctx.getString(R.string.GeofenceTitle) + " " + geofence.getGeofence_title());
        } else {
            viewHolder.txtTitle.setText("");
        }

        // Appends a separator after every name except the last, e.g. vehicles A, B, C give "A,B,C"
        // and a single vehicle gives just "A"; a null vehicle list would throw here.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < geofence.getVehicles().size(); i++) {
            sb.append(((GetVehicleGroupList.Vehicles) geofence.getVehicles().get(i)).getVehicle_name());
            if (i != (geofence.getVehicles().size() - 1)) {
                sb.append(SEPARATOR);
            }
        }


        // The builder is empty only when the group has no vehicles, and in that case the whole
        // line, prefix included, is cleared.
        if (!TextUtils.isEmpty(sb)) {
            viewHolder.txtVehicleName.setText(ctx.getString(R.string.VehicleNames) + " " + sb.toString());
        } else {
            viewHolder.txtVehicleName.setText("");
        }


        if (!TextUtils.isEmpty(geofence.getGroup_title())) {
            viewHolder.txtItemName.setText(ctx.getString(R.string.ReportFieldName) + " " + geofence.getGroup_title());
        } else {
            viewHolder.txtItemName.setText("");
        }


        // Default groups, marked "1" in any letter case, get no delete action; a null flag would
        // throw a NullPointerException here.
        if (geofence.getIs_default().equalsIgnoreCase("1")) {
            viewHolder.deleteThread.setVisibility(View.GONE);
        } else {
            viewHolder.deleteThread.setVisibility(View.VISIBLE);
        }


        // Picks one of 16 palette slots, e.g. position 17 gives slot 1, so the Utils colour arrays
        // must hold at least 16 entries.
        int colorPos = position % 16;
        viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[colorPos]);
        Animation animSlide = AnimationUtils.loadAnimation(ctx,
                R.anim.slide_out);

        // The selected row and the final row get a white background; every other row takes the
        // main colour for its palette slot, which is resolved through getColor as a colour
        // resource.
        if (selectedPosition == position) {
            viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(R.color.white));
        } else {
            if (position == groupList.size() - 1) {
                viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(R.color.white));
            } else {
                viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(Utils.mainlayoutcolor[colorPos]));
            }
        }


        // The tag is set on every bind, so when a view is recycled its listener reads the row the
        // view now shows rather than the row it was first bound to.
        viewHolder.viewThread.setTag(geofence);
        viewHolder.viewThread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prevSwipedLayout != null) {
                    prevSwipedLayout.close();
                }

                if (v.getTag() != null) {
                    Intent I = new Intent(ctx, AddGroupActivity.class);
                    I.putExtra("groupModel", (GetVehicleGroupList.Rows) v.getTag());
                    // Request code 2 for View and 1 for Edit let the fragment's result handling
                    // tell the two launches apart.
                    I.putExtra("OperationType", "View");
                    ((FragmentGroupMgmt) fragment).startActivityForResult(I, 2);
                }


            }
        });


        viewHolder.EditThread.setTag(geofence);
        viewHolder.EditThread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prevSwipedLayout != null) {
                    prevSwipedLayout.close();
                }
                // Unlike View, this path does not check the tag for null before casting it and
                // passing it on.
                Intent I = new Intent(ctx, AddGroupActivity.class);
                I.putExtra("groupModel", (GetVehicleGroupList.Rows) v.getTag());
                I.putExtra("OperationType", "Edit");
                ((FragmentGroupMgmt) fragment).startActivityForResult(I, 1);
            }
        });

        viewHolder.deleteThread.setTag(geofence);
        viewHolder.deleteThread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swipe row stays open while the dialog is up; both dialog buttons close it.
                GetVehicleGroupList.Rows model = (GetVehicleGroupList.Rows) v.getTag();
                confirmationAlertDialog(ctx.getString(R.string.DeleteGroupTitle), ctx.getString(R.string.DeleteGroupMsg), model);
            }
        });


        // Pull-out mode with the options panel bound to the right edge and left swiping turned
        // off, so rows open only by swiping from the right.
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right,
                viewHolder.swipeLayout.findViewById(R.id.options));
        viewHolder.swipeLayout.setLeftSwipeEnabled(false);
        viewHolder.swipeLayout.mViewBoundCache.clear();


        // The holder travels with the view through its tag, so this flag makes each SwipeLayout
        // get one listener however often its view is rebound.
        if (!viewHolder.swipeListenerAdded) {
        viewHolder.swipeListenerAdded = true;
        viewHolder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onClose(SwipeLayout layout) {

            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                // When a different row is released, the one tracked before is closed first, and
                // the new one then becomes the tracked row.
                if (prevSwipedLayout != null && layout != prevSwipedLayout) {
                    prevSwipedLayout.close();
                }
                prevSwipedLayout = layout;
            }

            @Override
            public void onOpen(SwipeLayout layout) {

            }

            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }
        });
        }


        return convertView;
    }


    /**
     * Builds a confirmation dialog whose title and message are styled through
     * Constant.actionBarTitle. Delete closes any open swipe row and asks the fragment to delete
     * the group by id; Cancel only closes the row.
     */
    public void confirmationAlertDialog(String title, String message, final GetVehicleGroupList.Rows model) {

        SpannableString ss1 = Constant.actionBarTitle(ctx, message);
        SpannableString ss2 = Constant.actionBarTitle(ctx, title);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);

        // set title
        alertDialogBuilder.setTitle(ss2);

        // Not cancelable, so back and outside taps do not dismiss it; the dialog closes only
        // through its two buttons.
        alertDialogBuilder
                .setMessage(ss1)
                .setCancelable(false)
                .setPositiveButton(ctx.getResources().getString(R.string.CommonDelete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (prevSwipedLayout != null) {
                            prevSwipedLayout.close();
                        }


                        // Only the id is copied into the delete request; the rest of the row's
                        // data is not sent.
                        DeleteVehicleGroup dmodel = new DeleteVehicleGroup();
                        dmodel.setId(model.getId());
                        ((FragmentGroupMgmt) fragment).deleteVehicleGroup(dmodel);
                        dialog.cancel();
                    }
                });

        alertDialogBuilder
                .setCancelable(false)
                .setNegativeButton(ctx.getResources().getString(R.string.CommonCancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (prevSwipedLayout != null) {
                            prevSwipedLayout.close();
                        }

                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

        // The buttons are styled after show(), because AlertDialog creates them only once the
        // dialog is built and shown.
        Typeface font = Typeface.createFromAsset(ctx.getAssets(), "fonts/quicksandmedium.ttf");
        Button button_firstTxt = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button button_scndTxt = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        button_firstTxt.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
        button_scndTxt.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
        button_firstTxt.setTypeface(font);
        button_scndTxt.setTypeface(font);
    }

    public static class ViewHolder {
        public SwipeLayout swipeLayout;
        public RelativeLayout mainLayout, subLayout;
        public RelativeLayout expandLayout;
        public TextView txtTitle, txtVehicleName, txtItemName;
        public LinearLayout bottomlayout;
        public TextView viewThread, EditThread, deleteThread;
        public ImageView imgAssignList;
        /**
         * Set when the swipe listener is added in getView; stays with the holder so a recycled
         * view does not get a second listener.
         */
        public boolean swipeListenerAdded;
    }


}
