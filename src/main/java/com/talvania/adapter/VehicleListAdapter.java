/*
 * Backs a scrolling list of vehicles. Each row shows one vehicle's fields and has a swipe-out
 * options panel, and its buttons either start detail or assignment activities through the host
 * fragment or open dialogs in place. Whenever the list is non-empty, one extra footer row is
 * added, and getView draws it invisibly. The assign/update dialog shares adapter fields
 * (startDate, endDate, driverId, assignId and the picker seeds) with the date and time listeners
 * built in the instance initializer. Submitting or confirming a delete builds a request model and
 * passes it to the fragment, which is cast to FragmentVehicleManagement, so those paths need the
 * fragment to be that type.
 */
package com.talvania.adapter;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvania.FleetProAdminApplication;
import com.talvania.PermissionEnum;
import com.talvania.R;
import com.talvania.VehicleAssignListActivity;
import com.talvania.VehicleDetailActivity;
import com.talvania.VehicleStartStopActivity;
import com.talvania.fragments.FragmentVehicleManagement;
import com.talvania.model.DeleteVehicle;
import com.talvania.model.DeleteVehicleAssignment;
import com.talvania.model.GetDriver;
import com.talvania.model.GetVehicle;
import com.talvania.model.InnerDataModel;
import com.talvania.model.SetAssignVehicle;
import com.talvania.swipelayout.SwipeLayout;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A BaseAdapter over InnerDataModel rows that uses the holder pattern. Each bind rewrites every
 * view and click listener, because a recycled row still carries the previous vehicle's text,
 * colours and tags.
 */
public class VehicleListAdapter extends BaseAdapter {

    private final Context ctx;
    private final Animation animation1;
    /**
     * The constructor and setData keep the caller's list reference and add the footer item
     * directly to it, so the caller's own list grows by one entry.
     */
    private ArrayList<InnerDataModel> data;

    /**
     * Rebuilt each time a dialog opens, in setUpDriverNameValues, from the current driverList.
     */
    CustomArrayAdapter dataAdapter;

    private final int noPosition = -1;

    /**
     * Dialog values sent with a submission. They are set to "yyyy-MM-dd HH:mm" text by
     * setCurrentDate, updateLabel1 and updateLabel2, or to the assignment's own strings when an
     * existing assignment is edited.
     */
    String startDate, endDate;
    /**
     * Seeds for the date pickers, kept across dialogs. While currentdate is 0 the pickers open on
     * today. After that, both the start and the end picker open on whatever date was picked last.
     */
    private int currentdate;
    private int month;
    private int year;
    private int hour;
    private int minutes;
    private int currentTime = -1;
    /**
     * -1 matches no row, so any row bound while it holds -1 takes the unselected branch in
     * getView. setData puts it back to -1.
     */
    private int selectedPosition = -1;
    /**
     * The swipe layout the user last released. It is closed when another row is released or when
     * an action starts from a row, so at most one options panel stays pulled out.
     */
    public SwipeLayout prevSwipedLayout;
    /**
     * Overwritten on every getView call, so it holds the holder of the row bound most recently,
     * not of any row in particular.
     */
    ViewHolder viewHolder;
    private LinearLayout tabLinearLayout;
    /**
     * The popup, the driver field and the two date labels belong to the dialog opened most
     * recently. The picker and popup listeners write into whichever dialog that is.
     */
    ListPopupWindow popupWindow;
    EditText editTxtDriverNameValue;
    private TextView tvStartDateValue, tvEndDateValue;
    Fragment fragment;
    /**
     * driverId is set by a popup pick or from the assignment being edited. assignId is set only in
     * edit mode. Both are read when the dialog is submitted.
     */
    String driverId,assignId;
    /**
     * Popup entries are built in this list's order, so a popup position is also an index into
     * driverList.
     */
    private final ArrayList<GetDriver.Rows> driverList;
    /**
     * Shows the users_new drawable while an image loads and when loading fails.
     */
    RequestOptions requestOptions;
    FragmentVehicleManagement.onSubscribeListener onSubscribeListener;


    /**
     * With an empty list no footer is added, so getCount stays 0. With three vehicles the list
     * becomes four items, and item 3 is the footer.
     */
    public VehicleListAdapter(Fragment fragment, final Context ctx, ArrayList<InnerDataModel> data, ArrayList<GetDriver.Rows> driverList,FragmentVehicleManagement.onSubscribeListener onSubscribeListener) {
        this.ctx = ctx;

        this.animation1 = AnimationUtils.loadAnimation(this.ctx,
                R.anim.slide_out);
        this.prevSwipedLayout=null;
        this.data = data;
        this.fragment=fragment;
        this.driverList = driverList;
        this.onSubscribeListener=onSubscribeListener;

        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.users_new);
        requestOptions.error(R.drawable.users_new);

        if (data.size() > 0) {
            InnerDataModel model = new InnerDataModel();
            model.setVehicle_name(Utils.footer);
            data.add(model);
        }
    }

    /**
     * Replaces the backing list, clears any selection, adds the footer the same way the
     * constructor does, then tells the list to redraw.
     */
    public void setData(ArrayList<InnerDataModel> data) {
        this.data = data;
        selectedPosition = -1;

        if (data.size() > 0) {
            InnerDataModel model = new InnerDataModel();
            model.setVehicle_name(Utils.footer);
            data.add(model);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts the footer item too, when one was added.
        return data.size();
    }

    @Override
    public InnerDataModel getItem(final int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Uses the position as the id, so ids are not stable once items are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A new holder is filled only when a view is inflated. For a recycled view it is replaced
        // at once by the holder already stored in that view's tag.
        viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(
                    R.layout.listrow, parent, false);
            viewHolder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.mainLayout);
            viewHolder.bottomlayout = (LinearLayout) convertView.findViewById(R.id.bottomlayout);
            viewHolder.subLayout = (RelativeLayout) convertView.findViewById(R.id.subLayout);
            viewHolder.expandLayout = (RelativeLayout) convertView.findViewById(R.id.expandLayout);
            viewHolder.updatedLayout = (RelativeLayout) convertView.findViewById(R.id.updatedLayout);
            viewHolder.assigndLayout = (RelativeLayout) convertView.findViewById(R.id.assigndLayout);
            viewHolder.imgAssignList = (ImageView) convertView.findViewById(R.id.imgAssignList);
            viewHolder.txtVehicleName = (TextView) convertView.findViewById(R.id.txtVehicleName);
            viewHolder.txtVehicleName.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.txtRegistrationNumber = (TextView) convertView.findViewById(R.id.txtRegistrationNumber);
            viewHolder.txtRegistrationNumber.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.txtVehicleType = (TextView) convertView.findViewById(R.id.txtVehicleType);
            viewHolder.txtVehicleType.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvDriverName = (TextView) convertView.findViewById(R.id.tvDriverName);
            viewHolder.tvDriverName.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvOwnershipe = (TextView) convertView.findViewById(R.id.tvOwnershipe);
            viewHolder.tvOwnershipe.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvVhicleModel = (TextView) convertView.findViewById(R.id.tvVhicleModel);
            viewHolder.tvVhicleModel.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvUpdateQuestion = (TextView) convertView.findViewById(R.id.tvUpdateQuestion);
            viewHolder.tvUpdateQuestion.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvAssignQuestion = (TextView) convertView.findViewById(R.id.tvAssignQuestion);
            viewHolder.tvAssignQuestion.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.imgEditVehicle = (ImageView) convertView.findViewById(R.id.imgEditVehicle);
            viewHolder.imgDelete = (ImageView) convertView.findViewById(R.id.imgDelete);
            viewHolder.imgAssignVehicle = (ImageView) convertView.findViewById(R.id.imgAssignVehicle);
            viewHolder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipeLayout);
            viewHolder.viewThread = (TextView) convertView.findViewById(R.id.viewThread);
            viewHolder.deleteThread = (TextView) convertView.findViewById(R.id.deleteThread);
            viewHolder.EditThread = (TextView) convertView.findViewById(R.id.EditThread);
            viewHolder.imgVehicalImage = (CircleImageView) convertView.findViewById(R.id.imgVehicalImage);
            viewHolder.ivCar = (ImageView) convertView.findViewById(R.id.ivCar);
            viewHolder.ivCalender = (ImageView) convertView.findViewById(R.id.ivCalender);
            viewHolder.ivLocation = (ImageView) convertView.findViewById(R.id.ivLocation);
            viewHolder.ivOwner = (ImageView) convertView.findViewById(R.id.ivOwner);
            viewHolder.tvSubscribe = (TextView) convertView.findViewById(R.id.tvSubscribe);

            // Storing the holder lets later binds of this recycled view skip all the findViewById
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Keeps the colour index between 0 and 15, so row colours repeat every 16 rows. For
        // example, position 18 uses index 2.
        int pos = position % 16;
        viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[pos]);

        final InnerDataModel model = data.get(position);
        // Any item whose vehicle name equals Utils.footer, ignoring case, is treated as the
        // footer. INVISIBLE, unlike GONE, keeps the row's layout space at the end of the list.
        if (model.getVehicle_name().equalsIgnoreCase(Utils.footer)) {
            viewHolder.mainLayout.setVisibility(View.INVISIBLE);
            viewHolder.subLayout.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mainLayout.setVisibility(View.VISIBLE);
            viewHolder.subLayout.setVisibility(View.VISIBLE);
            viewHolder.txtVehicleName.setText(model.getVehicle_name());
            viewHolder.txtRegistrationNumber.setText(model.getRegistration_number());
            viewHolder.txtVehicleType.setText(model.getVehicle_type());
            viewHolder.tvOwnershipe.setText(model.getOwnership());
            viewHolder.tvVhicleModel.setText(model.getVehicle_model_id());


            // This view shows the model's city_id. An empty or null value clears the text so a
            // recycled row keeps no old value.
            if (!TextUtils.isEmpty(model.getCity_id())) {
                viewHolder.tvDriverName.setText(model.getCity_id());
            } else {
                viewHolder.tvDriverName.setText("");
            }

            // The full URL is the base from shared preferences key "image_base_url", then "/",
            // then the stored file name. For example, base "img" and file "car.png" give
            // "img/car.png".
            if (!TextUtils.isEmpty(model.getVehicle_image_url())) {
                String imageUrl = AppSharePrefs.getInstance().readStringInSPrefs(ctx, "image_base_url");
                imageUrl = imageUrl + "/" + model.getVehicle_image_url();

                Glide.with(ctx).setDefaultRequestOptions(requestOptions).load(imageUrl).apply(RequestOptions.circleCropTransform()).into(viewHolder.imgVehicalImage);
            } else {
                // Loading the placeholder explicitly replaces any image a recycled row was still
                // showing.
                Glide.with(ctx).setDefaultRequestOptions(requestOptions).load(R.drawable.users_new).apply(RequestOptions.circleCropTransform()).into(viewHolder.imgVehicalImage);
            }


            // Index size-2 is the last vehicle, just above the footer, and that row skips its
            // colour call in both branches. With 3 vehicles plus the footer, size is 4, so row 2
            // keeps whatever background it already had. In both branches the bottom layout ends up
            // GONE.
            if (selectedPosition == position) {
                viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(R.color.white));
                if (position != data.size() - 2)
                    viewHolder.bottomlayout.setBackgroundColor(ctx.getResources().getColor(Utils.mainlayoutcolor[pos]));
                viewHolder.bottomlayout.setVisibility(View.GONE);
            } else {


                if (position != data.size() - 2)
                    viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(Utils.mainlayoutcolor[pos]));
                viewHolder.bottomlayout.setVisibility(View.GONE);

            }


            // The confirmation acts on the first entry of the assigned-drivers list, so this icon
            // needs a model that has at least one assignment.
            viewHolder.imgDelete.setTag(model);
            viewHolder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (view.getTag() != null) {
                        confirmationAlertDialogAssignDriver(ctx.getString(R.string.DeleteAssign), ctx.getString(R.string.DeleteAssignMsg),model.getAssigned_drivers().get(0).getId());
                    }
                }
            });

            viewHolder.imgAssignList.setTag(model);
            viewHolder.imgAssignList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap does nothing unless the allowed-permission list contains the
                    // vehicle-assignment permission id. When it does, the model is sent to the
                    // assignment list with request code 1.
                    if (Utils.allowPermissionList.contains(PermissionEnum.VEHICLEASSIGNMENT.getId())) {

                        if (view.getTag() != null) {
                            Intent intent = new Intent(ctx, VehicleAssignListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("VehicleAssignList", (InnerDataModel) view.getTag());
                            intent.putExtras(bundle);
                            fragment.startActivityForResult(intent, 1);
                        }
                    }
                }
            });

            viewHolder.viewThread.setTag(model);
            // Any open swipe row is closed first. The model is then sent to the detail screen as
            // "ViewVehicle" with request code 2. The edit path uses code 1.
            viewHolder.viewThread.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (prevSwipedLayout != null) {
                        prevSwipedLayout.close();
                    }

                    if (view.getTag() != null) {
                        Intent intent = new Intent(ctx, VehicleDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("VehicleModel", (InnerDataModel) view.getTag());
                        intent.putExtras(bundle);
                        intent.putExtra("Type", "ViewVehicle");
                        fragment.startActivityForResult(intent, 2);
                    }
                }
            });

            viewHolder.EditThread.setTag(model);
            viewHolder.EditThread.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (prevSwipedLayout != null) {
                        prevSwipedLayout.close();
                    }

                    if (view.getTag() != null) {
                        Intent intent = new Intent(ctx, VehicleDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("VehicleModel", (InnerDataModel) view.getTag());
                        intent.putExtras(bundle);
                        intent.putExtra("Type", "EditVehicle");
                        fragment.startActivityForResult(intent, 1);
                    }
                }
            });

            // data.get(position) is the same object as model. The listener reads the vehicle id
            // back from the tag at tap time.
            viewHolder.deleteThread.setTag(data.get(position));
            viewHolder.deleteThread.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InnerDataModel data = ((InnerDataModel) view.getTag());
                    confirmationAlertDialog(ctx.getString(R.string.DeleteVehicle), ctx.getString(R.string.DeleteVehicleMsg), data.getId());
                }
            });

            // Each bind overwrites the id with the current position, so a recycled view's id
            // follows the row it now shows.
            viewHolder.subLayout.setId(position);


            // Opens the dialog in "Edit" mode for this row's model.
            viewHolder.imgEditVehicle.setTag(data.get(position));
            viewHolder.imgEditVehicle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InnerDataModel data = ((InnerDataModel) view.getTag());
                    dialogShow(data, "Edit");

                }
            });

            viewHolder.imgAssignVehicle.setTag(data.get(position));
            // A tap does nothing while there are no drivers to offer in the popup.
            viewHolder.imgAssignVehicle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InnerDataModel data = ((InnerDataModel) view.getTag());
                    if (driverList.size() > 0)
                        dialogShow(data, "Assign");
                }
            });

            // A keyed tag is used because Glide relies on the plain tag of a view it loads images
            // into.
            viewHolder.imgVehicalImage.setTag(R.id.imgVehicalImage,model);
            viewHolder.imgVehicalImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                if (prevSwipedLayout != null) {
                    prevSwipedLayout.close();
                }

                    if (view.getTag(R.id.imgVehicalImage) != null) {
                        Intent intent = new Intent(ctx, VehicleStartStopActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("VehicleModel", (InnerDataModel) view.getTag(R.id.imgVehicalImage));
                        intent.putExtras(bundle);
                        intent.putExtra("Type", "ViewVehicle");
                        fragment.startActivityForResult(intent, 2);
                    }
                }
            });

            // Both branches set every colour, so a recycled row never keeps red from an earlier
            // vehicle. A renewal flag equal to "1" turns the row dark red. The flag must not be
            // null, since equals is called on it.
            if (model.getIs_renewel_pending().equals("1")) {
                viewHolder.txtVehicleName.setTextColor(ctx.getResources().getColor(R.color.color_dark_red));
                viewHolder.txtRegistrationNumber.setTextColor(ctx.getResources().getColor(R.color.color_dark_red));
                viewHolder.txtVehicleType.setTextColor(ctx.getResources().getColor(R.color.color_dark_red));
                viewHolder.tvOwnershipe.setTextColor(ctx.getResources().getColor(R.color.color_dark_red));
                viewHolder.tvDriverName.setTextColor(ctx.getResources().getColor(R.color.color_dark_red));
                viewHolder.tvVhicleModel.setTextColor(ctx.getResources().getColor(R.color.color_dark_red));
                viewHolder.ivCar.setColorFilter(ctx.getResources().getColor(R.color.color_dark_red));
                viewHolder.ivLocation.setColorFilter(ctx.getResources().getColor(R.color.color_dark_red));
                viewHolder.ivCalender.setColorFilter(ctx.getResources().getColor(R.color.color_dark_red));
                viewHolder.ivOwner.setColorFilter(ctx.getResources().getColor(R.color.color_dark_red));
            } else {
                viewHolder.txtVehicleName.setTextColor(ctx.getResources().getColor(R.color.white));
                viewHolder.txtRegistrationNumber.setTextColor(ctx.getResources().getColor(R.color.white));
                viewHolder.txtVehicleType.setTextColor(ctx.getResources().getColor(R.color.white));
                viewHolder.tvOwnershipe.setTextColor(ctx.getResources().getColor(R.color.white));
                viewHolder.tvDriverName.setTextColor(ctx.getResources().getColor(R.color.white));
                viewHolder.tvVhicleModel.setTextColor(ctx.getResources().getColor(R.color.white));
                viewHolder.ivCar.setColorFilter(ctx.getResources().getColor(R.color.white));
                viewHolder.ivLocation.setColorFilter(ctx.getResources().getColor(R.color.white));
                viewHolder.ivCalender.setColorFilter(ctx.getResources().getColor(R.color.white));
                viewHolder.ivOwner.setColorFilter(ctx.getResources().getColor(R.color.white));
            }


            // Only dragging from the right edge opens the options view, and each bind clears the
            // layout's cached child bounds.
            viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            SwipeLayout sw = viewHolder.swipeLayout;
            sw.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.options));
            sw.setLeftSwipeEnabled(false);
            sw.mViewBoundCache.clear();

            // The holder belongs to the view, so this flag adds the listener once per inflated
            // row. Adding it on every bind would stack duplicate listeners.
            if (!viewHolder.swipeListenerAdded) {
            viewHolder.swipeListenerAdded = true;
            viewHolder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout swipeLayout) {
                }

                @Override
                public void onOpen(SwipeLayout swipeLayout) {
                }

                @Override
                public void onStartClose(SwipeLayout swipeLayout) {
                }

                @Override
                public void onClose(SwipeLayout swipeLayout) {
                }

                @Override
                public void onUpdate(SwipeLayout swipeLayout, int i, int i1) {
                }

                // If row A was released last and row B is released now, A closes and B becomes the
                // remembered row. Releasing the same row again only records it again.
                @Override
                public void onHandRelease(SwipeLayout swipeLayout, float v, float v1) {
                    if (prevSwipedLayout != null) {
                        if (swipeLayout != prevSwipedLayout) {
                            prevSwipedLayout.close();
                        }
                    }
                    prevSwipedLayout = swipeLayout;
                }
            });
            }

            // Reset on each bind and passes every tap to the listener given to the constructor.
            viewHolder.tvSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSubscribeListener.onClick();
                }
            });
        }

        return convertView;
    }

    /**
     * Holds the child views of one inflated row. swipeListenerAdded starts false, so the first
     * bind of a new view adds its swipe listener.
     */
    public static class ViewHolder {
        public LinearLayout llLayout, bottomlayout;
        public TextView txtVehicleName, txtRegistrationNumber, txtVehicleType,tvDriverName,tvOwnershipe,tvVhicleModel,tvUpdateQuestion,tvAssignQuestion;
        public RelativeLayout mainLayout, subLayout, expandLayout,updatedLayout,assigndLayout;
        public ImageView imgEditVehicle, imgAssignVehicle, imgDelete, imgAssignList;
        public LinearLayout dialogLayout;
        public TextView deleteThread, viewThread, EditThread,tvSubscribe;
        public CircleImageView imgVehicalImage;
        public ImageView ivCar,ivLocation,ivCalender,ivOwner;

        public SwipeLayout swipeLayout;
        boolean swipeListenerAdded;
    }


    /**
     * Hides the expand layout while the animation runs and shows it at the end. It acts on the
     * viewHolder field, which is the row bound most recently.
     */
    public class GameAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            viewHolder.expandLayout.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            viewHolder.expandLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Created in the instance initializer below. date1 leads to time1 and sets the start value;
     * date2 leads to time2 and sets the end value.
     */
    DatePickerDialog.OnDateSetListener date1, date2;
    /**
     * Shared by both pickers. setCurrentDate resets it to now when a dialog opens in Assign mode.
     */
    Calendar myCalendar = Calendar.getInstance();

    TimePickerDialog.OnTimeSetListener time1, time2;

    /**
     * Any type other than "Assign" (ignoring case) is treated as an update. That path reads the
     * first assigned driver, so it needs the model to have at least one assignment.
     */
    public void dialogShow(final InnerDataModel data, final String type) {
        final Dialog dialog = new Dialog(ctx);
        Window window = dialog.getWindow();
        window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        final ImageView imgStartDate= (ImageView) dialog.findViewById(R.id.datePicker1);
        final ImageView imgEndDate=(ImageView)dialog.findViewById(R.id.datePicker2);
        TextView txtTitle=(TextView)dialog.findViewById(R.id.tvTitle);
        txtTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
        ImageView imgClose=(ImageView )dialog.findViewById(R.id.tvClose);
        TextView txtVehicleName=(TextView)dialog.findViewById(R.id.tvVehicleName);
        txtVehicleName.setTypeface(FleetProAdminApplication.fontTypeFace);
        final TextView txtVehicleNameValue = (TextView) dialog.findViewById(R.id.tvVehicleNameValue);
        txtVehicleNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        TextView txtStartDate=(TextView)dialog.findViewById(R.id.tvStartDate);
        txtStartDate.setTypeface(FleetProAdminApplication.fontTypeFace);
        TextView txtEndDate=(TextView)dialog.findViewById(R.id.tvEndDate);
        txtEndDate.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvStartDateValue = (TextView) dialog.findViewById(R.id.tvStartDateValue);
        tvStartDateValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEndDateValue = (TextView) dialog.findViewById(R.id.tvEndDateValue);
        editTxtDriverNameValue = (EditText) dialog.findViewById(R.id.editTxtDriverNameValue);
        editTxtDriverNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        // Must run after the driver field is looked up, because the popup anchors to that field
        // and edit mode writes the driver name into it.
        setUpDriverNameValues(data,type);
        tvEndDateValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        TextView txtsubmit=(TextView)dialog.findViewById(R.id.tvsubmit);
        txtsubmit.setTypeface(FleetProAdminApplication.fontTypeFace);
        txtVehicleNameValue.setText(data.getVehicle_name());
        // Opens the driver popup only when it exists and is not already showing.
        editTxtDriverNameValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && !popupWindow.isShowing()) {
                    popupWindow.show();
                }
            }
        });


        // Assign mode sets both dates to now. Edit mode shows the assignment's dates without
        // seconds but keeps the raw strings in startDate and endDate. A date left unchanged is
        // therefore submitted exactly as the assignment stored it, for example ending in 08:15:30
        // rather than 08:15.
        if (type.equalsIgnoreCase("Assign")) {
            txtTitle.setText(ctx.getResources().getString(R.string.AssignVehicleToDriver));
            setCurrentDate();
        } else {
            txtTitle.setText(ctx.getResources().getString(R.string.UpdateAssignment));
            driverId=data.getAssigned_drivers().get(0).getDriver_id();
            assignId=data.getAssigned_drivers().get(0).getId();
            tvStartDateValue.setText(setDateFormat(data.getAssigned_drivers().get(0).getAssignedAt()));
            tvEndDateValue.setText(setDateFormat(data.getAssigned_drivers().get(0).getUnassignAt()));
            startDate=data.getAssigned_drivers().get(0).getAssignedAt();
            endDate=data.getAssigned_drivers().get(0).getUnassignAt();
        }

        dialog.show();

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        txtsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the assign path checks the driver field. That check looks at the text
                // shown, while the id sent comes from driverId.
                if (type.equalsIgnoreCase("Assign")) {

                    if (TextUtils.isEmpty(editTxtDriverNameValue.getText().toString())) {
                        Utils.alertDialog(ctx, "", Utils.actionBarTitle(ctx.getString(R.string.MsgSelectDriver)).toString());
                        // keep the dialog open until a driver is chosen
                        return;
                    } else {

                        // A new assignment carries no id. The update branch below adds assignId so
                        // the existing record is targeted.
                        SetAssignVehicle setAssignVehicle = new SetAssignVehicle();
                        setAssignVehicle.setVehicle_id(data.getId());
                        setAssignVehicle.setAssignedAt(startDate);
                        setAssignVehicle.setUnassignAt(endDate);
                        setAssignVehicle.setDriver_id(driverId);
                        ((FragmentVehicleManagement) fragment).setAssignVehicle(setAssignVehicle);
                    }
                } else {

                    SetAssignVehicle setAssignVehicle = new SetAssignVehicle();
                    setAssignVehicle.setId(assignId);
                    setAssignVehicle.setVehicle_id(data.getId());
                    setAssignVehicle.setAssignedAt(startDate);
                    setAssignVehicle.setUnassignAt(endDate);
                    setAssignVehicle.setDriver_id(driverId);
                    ((FragmentVehicleManagement) fragment).updateAssignVehicle(setAssignVehicle);

                }
                // Reached only after a request has been handed to the fragment. The empty-driver
                // case returned earlier.
                dialog.cancel();


            }
        });


        imgStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When currentdate is 0 nothing has been picked yet, so the picker opens on today.
                // Later taps on either icon open on the last date chosen.
                if (currentdate == 0) {
                    final Calendar cal = Calendar.getInstance();
                    year = cal.get(Calendar.YEAR);
                    month = cal.get(Calendar.MONTH);
                    currentdate = cal.get(Calendar.DAY_OF_MONTH);
                }

                DatePickerDialog datePickerDialog = new DatePickerDialog(ctx,
                        R.style.TimePickerTheme, date1, year, month,
                        currentdate);
                datePickerDialog.show();
            }
        });

        imgEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentdate == 0) {
                    final Calendar cal = Calendar.getInstance();
                    year = cal.get(Calendar.YEAR);
                    month = cal.get(Calendar.MONTH);
                    currentdate = cal.get(Calendar.DAY_OF_MONTH);
                }

                DatePickerDialog datePickerDialog = new DatePickerDialog(ctx,
                        R.style.TimePickerTheme, date2, year, month,
                        currentdate);
                datePickerDialog.show();
            }
        });




    }

    /**
     * Sets both labels and both strings to the same current minute, so a submission without any
     * picks sends an assignment that starts and ends now.
     */
    private void setCurrentDate() {
        myCalendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        tvStartDateValue.setText(sdf.format(myCalendar.getTime()));
        tvEndDateValue.setText(sdf.format(myCalendar.getTime()));
        startDate=tvStartDateValue.getText().toString();
        endDate=tvEndDateValue.getText().toString();
    }

    {

        // An instance initializer runs before the constructor body, so all four listeners exist
        // before any dialog can be opened. They use ctx only when they are called.
        date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // The picked day goes into the shared calendar and becomes the seed for the next
                // picker. The time picker then opens on a 24-hour clock to finish the start value.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                VehicleListAdapter.this.year = year;
                month = monthOfYear;
                currentdate = dayOfMonth;
                // -1 means no time has been picked yet. The picker is then seeded with the current
                // hour and minute, and later picks reopen on the last time chosen.
                if (currentTime == -1) {
                    final Calendar cal = Calendar.getInstance();
                    hour = cal.get(Calendar.HOUR_OF_DAY);
                    minutes = cal.get(Calendar.MINUTE);
                    currentTime = hour;
                }
                new TimePickerDialog(ctx, R.style.TimePickerTheme, time1,
                        hour, minutes, true).show();
            }
        };

        time1 = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay,
                                  int minute) {
                // Completes the shared calendar with the chosen time, writes the start label, then
                // stores the time so the next time picker opens on it.
                myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                myCalendar.set(Calendar.MINUTE, minute);
                updateLabel1();
                hour = hourOfDay;
                minutes = minute;
                currentTime = hourOfDay;

            }
        };

        // Works the same way as date1, but leads to time2 so the result goes to the end value.
        date2 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                VehicleListAdapter.this.year = year;
                month = monthOfYear;
                currentdate = dayOfMonth;
                if (currentTime == -1) {
                    final Calendar cal = Calendar.getInstance();
                    hour = cal.get(Calendar.HOUR_OF_DAY);
                    minutes = cal.get(Calendar.MINUTE);
                    currentTime = hour;
                }
                new TimePickerDialog(ctx, R.style.TimePickerTheme, time2,
                        hour, minutes, true).show();
            }
        };

        time2 = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay,
                                  int minute) {
                // Completes the end value the same way time1 completes the start value.
                myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                myCalendar.set(Calendar.MINUTE, minute);
                updateLabel2();
                hour = hourOfDay;
                minutes = minute;
                currentTime = hourOfDay;

            }
        };
    }


    /**
     * startDate is read back from the label, so the value sent always matches what the dialog
     * shows.
     */
    private void updateLabel1() {
        String myFormat = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        tvStartDateValue.setText(sdf.format(myCalendar.getTime()));
        startDate=tvStartDateValue.getText().toString();
    }

    /**
     * Formats the shared calendar into the end label and copies it to endDate.
     */
    private void updateLabel2() {
        String myFormat = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        tvEndDateValue.setText(sdf.format(myCalendar.getTime()));
        endDate=tvEndDateValue.getText().toString();
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and formats again without seconds, so a value ending in
     * 08:15:30 returns ending in 08:15. Text without seconds does not parse, and the method then
     * returns "".
     */
    public String setDateFormat(String strDate){

        String formatedDate="";
        try {
            Date dt1;
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dt1 = format1.parse(strDate);
            DateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            formatedDate=format2.format(dt1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatedDate;
    }


    /**
     * Lists driver names in driverList order, so a popup position picks the matching driver. A
     * pick sets both the visible name and driverId. Edit mode fills in only the name; dialogShow
     * has already set driverId from the assignment.
     */
    public void setUpDriverNameValues(InnerDataModel data, String type) {

        final List<String> partsStatus = new ArrayList<String>();
        for (GetDriver.Rows description : driverList) {
            partsStatus.add(description.getFull_name());
        }
        dataAdapter = new CustomArrayAdapter(ctx, R.layout.dropdown_item, partsStatus);

        popupWindow = new ListPopupWindow(ctx);
        popupWindow.setAnchorView(editTxtDriverNameValue);

        // setDropDownGravity needs API level 19 or later, so older devices keep the default
        // gravity.
        if (Build.VERSION.SDK_INT >= 19) {
            popupWindow.setDropDownGravity(Gravity.LEFT);
        }
        popupWindow.setAdapter(dataAdapter);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                editTxtDriverNameValue.setText(partsStatus.get(position));
                driverId=driverList.get(position).getId();
                popupWindow.dismiss();
            }

        });

        // Edit mode shows the assigned driver's name only when there is one. It reads the first
        // assignment, like dialogShow.
        if(type.equalsIgnoreCase("Edit")&& !TextUtils.isEmpty(data.getAssigned_drivers().get(0).getDriver())){

            editTxtDriverNameValue.setText(data.getAssigned_drivers().get(0).getDriver());
        }

    }

    /**
     * Asks before removing an assignment. The dialog cannot be cancelled by back or outside taps.
     * Delete sends a DeleteVehicleAssignment carrying the id to the fragment.
     */
    public void confirmationAlertDialogAssignDriver(String Title, String msg, final String assignmentId) {


        SpannableString MyMessageDescription = Constant.actionBarTitle(ctx,msg);
        SpannableString MyTitleDescription = Constant.actionBarTitle(ctx,Title);

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(MyTitleDescription);
        builder.setMessage(MyMessageDescription)
                .setCancelable(false)
                .setPositiveButton(ctx.getResources().getString(R.string.CommonDelete),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                DeleteVehicleAssignment dvs = new DeleteVehicleAssignment();
                                dvs.setId(assignmentId);
                                ((FragmentVehicleManagement) fragment).deleteVehicleAssignment(dvs);
                                dialog.cancel();

                            }
                        })
                .setCancelable(false)
                .setNegativeButton(ctx.getResources().getString(R.string.CommonCancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }
                        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // The font is loaded from assets on every call. The buttons are styled after show()
        // because AlertDialog creates its buttons only when it is shown.
        Typeface font3 = Typeface.createFromAsset(ctx.getAssets(), "fonts/quicksandmedium.ttf");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(font3);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(font3);

    }

    /**
     * Asks before removing a vehicle. Delete sends a DeleteVehicle with the id to the fragment.
     * Both buttons also close the open swipe row so its options panel does not stay out.
     */
    public void confirmationAlertDialog(String Title, String msg, final String vehicleId) {


        SpannableString MyMessageDescription = Constant.actionBarTitle(ctx,msg);
        SpannableString MyTitleDescription = Constant.actionBarTitle(ctx,Title);

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(MyTitleDescription);
        builder.setMessage(MyMessageDescription)
                .setCancelable(false)
                .setPositiveButton(ctx.getResources().getString(R.string.CommonDelete),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                DeleteVehicle dvs = new DeleteVehicle();
                                dvs.setVehicle_id(vehicleId);
                                ((FragmentVehicleManagement) fragment).deleteVehicle(dvs);
                                if (prevSwipedLayout != null) {
                                    prevSwipedLayout.close();
                                }
                                dialog.cancel();

                            }
                        })
                .setCancelable(false)
                .setNegativeButton(ctx.getResources().getString(R.string.CommonCancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (prevSwipedLayout != null) {
                                    prevSwipedLayout.close();

                                }
                                dialog.cancel();

                            }
                        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // Styled after show() for the same reason as the assignment dialog, since the buttons
        // exist only once the dialog is shown.
        Typeface font3 = Typeface.createFromAsset(ctx.getAssets(), "fonts/quicksandmedium.ttf");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(font3);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(font3);

    }



}
