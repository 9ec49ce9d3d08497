/*
 * Shows vehicle rows as swipeable cards in a RecyclerView and opens the dialogs and screens that
 * act on one vehicle. onBindViewHolder fills each card, colours it by position and renewal state,
 * and wires click listeners. Some listeners start detail, assignment-list, start/stop or shift
 * screens through the hosting fragment; others open dialogShow to assign or update a driver, or a
 * confirmation dialog to delete. dialogShow, setUpDriverNameValues and the two date/time listener
 * pairs share adapter fields (the dialog's text views, popup, myCalendar, startDate, endDate,
 * driverId, assignId), so the adapter holds the state of one assignment dialog at a time. Submit
 * and delete confirmations cast the fragment to FragmentVehicleManagement, so the fragment passed
 * in must be of that type.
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvania.AddEditAssignShiftActivity;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Each clickable row view carries its InnerDataModel as a tag, and the listeners read the model
 * back from the view that was tapped.
 */
public class VehicleListAdapterNew extends RecyclerView.Adapter<VehicleListAdapterNew.MyViewHolder> {
    /**
     * Driver drop-down for the assignment dialog. setUpDriverNameValues replaces it each time
     * dialogShow runs, anchored on the current editTxtDriverNameValue.
     */
    ListPopupWindow popupWindow;
    int height;
    /**
     * Holds the driver full names in driverList order, so an index picked in the popup is also an
     * index into driverList.
     */
    CustomArrayAdapter dataAdapter;
    private Animation animation1;
    private Context ctx;
    /**
     * The swipe row the user last released. Actions close it before leaving the list, and
     * releasing a different row closes it, so an earlier opened row does not stay open.
     */
    public SwipeLayout prevSwipedLayout;
    /**
     * Shared by both date/time listener pairs. onDateSet writes the date into it, onTimeSet adds
     * hour and minute, and the updateLabel methods format it.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Remember the last picked date and time so the next picker opens on them. A currentdate or
     * currentTime of 0 is read as nothing picked yet, and the click handlers then seed the fields
     * from the clock. currentTime stores only the picked hour.
     */
    private int year, month, currentdate, hour, minutes, currentTime;
    EditText editTxtDriverNameValue;
    private TextView tvStartDateValue, tvEndDateValue;
    Fragment fragment;
    private final int noPosition = -1;
    private LinearLayout tabLinearLayout;
    /**
     * Drivers offered in the assignment popup. When it is empty, tapping the assign icon does
     * nothing.
     */
    private ArrayList<GetDriver.Rows> driverList;
    RequestOptions requestOptions;
    /**
     * Values of the dialog currently open, read by its submit button. After a pick they are in
     * "yyyy-MM-dd HH:mm" form. In Edit mode they start as the server's own strings.
     */
    String startDate, endDate, driverId, assignId;
    public int index;
    /**
     * Called with no arguments when a row's tvSubscribe is tapped, so every row triggers the same
     * action.
     */
    FragmentVehicleManagement.onSubscribeListener onSubscribeListener;

    /**
     * The caller's list itself, not a copy. getItemCount and each bind read it directly.
     */
    private ArrayList<InnerDataModel> data;

    /**
     * Keeps references to the caller's lists and listener. The fragment is later used to start
     * activities for result, so results come back to it, and it is cast for assignment and delete
     * calls.
     */
    public VehicleListAdapterNew(Fragment fragment, Context context, ArrayList<InnerDataModel> moviesList, ArrayList<GetDriver.Rows> driverList, FragmentVehicleManagement.onSubscribeListener onSubscribeListener) {
        this.ctx = context;
        this.animation1 = AnimationUtils.loadAnimation(ctx, R.anim.slide_out);
        this.prevSwipedLayout = null;
        this.data = moviesList;
        this.fragment = fragment;
        this.driverList = driverList;
        this.onSubscribeListener = onSubscribeListener;
        //For showing placeholder while Loading the image
        requestOptions = new RequestOptions();
        // Placeholder and error use the same drawable, so a failed load looks the same as a row
        // with no image.
        requestOptions.placeholder(R.drawable.users_new);
        requestOptions.error(R.drawable.users_new);
    }

    /**
     * Looks up every row view once per holder. Typefaces are applied here rather than on bind, so
     * rebinding does not repeat them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mainLayout, subLayout, expandLayout, updatedLayout, assigndLayout;
        public ImageView imgAssignList;
        public TextView txtVehicleName, txtRegistrationNumber, txtVehicleType, tvDriverName, tvOwnershipe, tvVhicleModel, tvUpdateQuestion, tvAssignQuestion, tvSubscribe;
        public ImageView imgEditVehicle, imgDelete, imgAssignVehicle, ivCar, ivCalender, ivLocation, ivOwner;
        public LinearLayout dialogLayout, llLayout, bottomlayout;
        public SwipeLayout swipeLayout;
        /**
         * Set the first time a bind attaches the swipe listener, so later binds of this holder do
         * not stack more listeners.
         */
        boolean swipeListenerAdded;
        public TextView viewThread, deleteThread, EditThread, shiftThread;
        public CircleImageView imgVehicalImage;

        public MyViewHolder(View view) {
            super(view);
            mainLayout = (RelativeLayout) view.findViewById(R.id.mainLayout);
            bottomlayout = (LinearLayout) view.findViewById(R.id.bottomlayout);
            subLayout = (RelativeLayout) view.findViewById(R.id.subLayout);
            expandLayout = (RelativeLayout) view.findViewById(R.id.expandLayout);
            updatedLayout = (RelativeLayout) view.findViewById(R.id.updatedLayout);
            assigndLayout = (RelativeLayout) view.findViewById(R.id.assigndLayout);

            imgAssignList = (ImageView) view.findViewById(R.id.imgAssignList);

            txtVehicleName = (TextView) view.findViewById(R.id.txtVehicleName);
            txtVehicleName.setTypeface(FleetProAdminApplication.fontTypeFace);//set Typeface
            txtRegistrationNumber = (TextView) view.findViewById(R.id.txtRegistrationNumber);
            txtRegistrationNumber.setTypeface(FleetProAdminApplication.fontTypeFace);//set Typeface
            txtVehicleType = (TextView) view.findViewById(R.id.txtVehicleType);
            txtVehicleType.setTypeface(FleetProAdminApplication.fontTypeFace);//set Typeface
            tvDriverName = (TextView) view.findViewById(R.id.tvDriverName);
            tvDriverName.setTypeface(FleetProAdminApplication.fontTypeFace);//set Typeface
            tvOwnershipe = (TextView) view.findViewById(R.id.tvOwnershipe);
            tvOwnershipe.setTypeface(FleetProAdminApplication.fontTypeFace);//set Typeface
            tvVhicleModel = (TextView) view.findViewById(R.id.tvVhicleModel);
            tvVhicleModel.setTypeface(FleetProAdminApplication.fontTypeFace);//set Typeface
            tvUpdateQuestion = (TextView) view.findViewById(R.id.tvUpdateQuestion);
            tvUpdateQuestion.setTypeface(FleetProAdminApplication.fontTypeFace);//set Typeface
            tvAssignQuestion = (TextView) view.findViewById(R.id.tvAssignQuestion);
            tvAssignQuestion.setTypeface(FleetProAdminApplication.fontTypeFace);//set Typeface

            imgEditVehicle = (ImageView) view.findViewById(R.id.imgEditVehicle);
            imgDelete = (ImageView) view.findViewById(R.id.imgDelete);
            imgAssignVehicle = (ImageView) view.findViewById(R.id.imgAssignVehicle);

            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipeLayout);
            viewThread = (TextView) view.findViewById(R.id.viewThread);
            deleteThread = (TextView) view.findViewById(R.id.deleteThread);
            EditThread = (TextView) view.findViewById(R.id.EditThread);
            shiftThread = (TextView) view.findViewById(R.id.shiftThread);

            imgVehicalImage = (CircleImageView) view.findViewById(R.id.imgVehicalImage);

            ivCar = (ImageView) view.findViewById(R.id.ivCar);
            ivCalender = (ImageView) view.findViewById(R.id.ivCalender);
            ivLocation = (ImageView) view.findViewById(R.id.ivLocation);
            ivOwner = (ImageView) view.findViewById(R.id.ivOwner);
            tvSubscribe = (TextView) view.findViewById(R.id.tvSubscribe);
        }
    }

    // Fills both date fields with the current date and time
    private void setCurrentDate() {
        // Replaces the shared calendar with the current instant before both labels are filled from
        // it.
        myCalendar = Calendar.getInstance();
        // Locale.US fixes the digits used. The same pattern is used by updateLabel1 and
        // updateLabel2, so startDate and endDate always share one format.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        tvStartDateValue.setText(sdf.format(myCalendar.getTime()));
        tvEndDateValue.setText(sdf.format(myCalendar.getTime()));
        // Read back from the label, so the string sent on submit is exactly the text the user
        // sees.
        startDate = tvStartDateValue.getText().toString();
        endDate = tvEndDateValue.getText().toString();
    }

    /**
     * Formats myCalendar into the start field and startDate. It runs only from time1, so the start
     * label changes only after both a date and a time are picked.
     */
    private void updateLabel1() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        tvStartDateValue.setText(sdf.format(myCalendar.getTime()));
        startDate = tvStartDateValue.getText().toString();
    }

    /**
     * Same as updateLabel1 for the end field and endDate. It runs only from time2.
     */
    private void updateLabel2() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        tvEndDateValue.setText(sdf.format(myCalendar.getTime()));
        endDate = tvEndDateValue.getText().toString();
    }

    /**
     * First step of picking the start. It stores the chosen date in myCalendar and in the
     * remembered fields, then opens a time picker bound to time1 at the remembered hour and
     * minute.
     */
    DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            VehicleListAdapterNew.this.year = year;
            VehicleListAdapterNew.this.month = month;
            currentdate = dayOfMonth;
            // currentTime holds the last picked hour, so a picked hour of 0 also reads as unset
            // here, and the picker then starts at the clock's current hour and minute.
            if (currentTime == 0) {
                Calendar mcurrentTime = Calendar.getInstance();
                hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                minutes = mcurrentTime.get(Calendar.MINUTE);
                currentTime = hour;
            }
            // The true flag selects the 24-hour view, matching the HH in the label pattern.
            TimePickerDialog timePickerDialog = new TimePickerDialog(ctx, R.style.TimePickerTheme, time1, hour, minutes, true);
            timePickerDialog.show();
        }
    };

    /**
     * Adds hour and minute to myCalendar, which still holds the date from date1, and then writes
     * the start label. It remembers the time so the next picker opens on it.
     */
    TimePickerDialog.OnTimeSetListener time1 = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hr, int min) {
            myCalendar.set(Calendar.HOUR_OF_DAY, hr);
            myCalendar.set(Calendar.MINUTE, min);
            updateLabel1();
            hour = hr;
            minutes = min;
            currentTime = hr;
        }
    };

    /**
     * Mirror of date1 for the end field, chaining to time2. Both pairs share the remembered
     * fields, so the end picker opens on whatever date and time were picked last, start or end.
     */
    DatePickerDialog.OnDateSetListener date2 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            VehicleListAdapterNew.this.year = year;
            VehicleListAdapterNew.this.month = month;
            currentdate = dayOfMonth;
            if (currentTime == 0) {
                Calendar mcurrentTime = Calendar.getInstance();
                hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                minutes = mcurrentTime.get(Calendar.MINUTE);
                currentTime = hour;
            }
            TimePickerDialog timePickerDialog = new TimePickerDialog(ctx, R.style.TimePickerTheme, time2, hour, minutes, true);
            timePickerDialog.show();
        }
    };

    /**
     * Completes the end value the same way time1 completes the start value, then writes the end
     * label.
     */
    TimePickerDialog.OnTimeSetListener time2 = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hr, int min) {
            myCalendar.set(Calendar.HOUR_OF_DAY, hr);
            myCalendar.set(Calendar.MINUTE, min);
            updateLabel2();
            hour = hr;
            minutes = min;
            currentTime = hr;
        }
    };

    /**
     * Drops the seconds from a server timestamp: a value ending 08:30:45 comes back ending 08:30.
     * Both formats use the default locale. On a ParseException it returns an empty string, which
     * then appears as an empty label.
     */
    public String setDateFormat(String date_time){
        String date ="";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date v = simpleDateFormat.parse(date_time);
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(v);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    @Override
    public VehicleListAdapterNew.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout params are applied.
        View itemView = LayoutInflater.from(ctx).inflate(R.layout.listrow, parent, false);
        return new VehicleListAdapterNew.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VehicleListAdapterNew.MyViewHolder holder, int position) {
        // Wraps the position into 0..15 to index the colour arrays, so colours repeat every 16
        // rows: position 17 uses index 1. Both Utils.subLayoutColor and Utils.mainlayoutcolor need
        // at least 16 entries.
        int pos = position % 16;
        holder.subLayout.setBackgroundResource(Utils.subLayoutColor[pos]);

        InnerDataModel vehicle = data.get(position);

        // A row whose vehicle name equals Utils.footer (ignoring case) is a filler. It is hidden
        // with INVISIBLE, so it keeps its height, and none of the listeners below are wired for
        // it.
        if (vehicle.getVehicle_name().equalsIgnoreCase(Utils.footer)) {
            holder.mainLayout.setVisibility(View.INVISIBLE);
            holder.subLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.mainLayout.setVisibility(View.VISIBLE);
            holder.subLayout.setVisibility(View.VISIBLE);
            holder.txtVehicleName.setText(vehicle.getVehicle_name());
            holder.txtRegistrationNumber.setText(vehicle.getRegistration_number());
            holder.txtVehicleType.setText(vehicle.getVehicle_type());
            holder.tvOwnershipe.setText(vehicle.getOwnership());
            holder.tvVhicleModel.setText(vehicle.getVehicle_model_id());

            // The city id is shown in tvDriverName. A blank value is cleared explicitly so a
            // recycled row does not keep an earlier row's text.
            if (!TextUtils.isEmpty(vehicle.getCity_id())) {
                holder.tvDriverName.setText(vehicle.getCity_id());
            } else {
                holder.tvDriverName.setText("");
            }

            if (!TextUtils.isEmpty(vehicle.getVehicle_image_url())) {
                // The full URL is the base URL stored in shared preferences, a slash, and the
                // vehicle's relative image path.
                String baseImageUrl = AppSharePrefs.getInstance().readStringInSPrefs(ctx, "image_base_url");
                baseImageUrl = baseImageUrl+"/"+ vehicle.getVehicle_image_url();
                // Load vehicle image
                Glide.with(ctx).setDefaultRequestOptions(requestOptions).load(baseImageUrl).apply(RequestOptions.circleCropTransform()).into((holder.imgVehicalImage));
            } else {
                // The fallback drawable also goes through Glide, so it replaces any request still
                // loading into this recycled image view.
                Glide.with(ctx).setDefaultRequestOptions(requestOptions).load(R.drawable.users_new).apply(RequestOptions.circleCropTransform()).into((holder.imgVehicalImage));
            }
            if (noPosition == position) {
                holder.mainLayout.setBackgroundColor(ctx.getResources().getColor(R.color.white));
                if (position == data.size() - 2) {
                } else {
                    holder.bottomlayout.setBackgroundColor(ctx.getResources().getColor(Utils.mainlayoutcolor[pos]));
                }
                holder.bottomlayout.setVisibility(View.GONE);
            } else {
                if (position == data.size() - 2) {
                    holder.mainLayout.setBackgroundColor(ctx.getResources().getColor(Utils.mainlayoutcolor[pos]));
                } else {
                    holder.mainLayout.setBackgroundColor(ctx.getResources().getColor(Utils.mainlayoutcolor[pos]));
                }
                // bottomlayout is hidden in both branches, so it is gone after every bind of a
                // normal row.
                holder.bottomlayout.setVisibility(View.GONE);
            }

            holder.imgDelete.setTag(vehicle);
            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v.getTag()!=null) {
                        InnerDataModel moovieList = (InnerDataModel) v.getTag();
                        // Removes only the first assignment of this vehicle, so assigned_drivers
                        // must be non-empty when this icon is tapped.
                        GetVehicle.GetVehicleResponse.AssignedDrivers object =  moovieList.getAssigned_drivers().get(0);
                        // Nothing is deleted here. The assignment id goes to the confirmation
                        // dialog, which sends the delete only on its positive button.
                        confirmationAlertDialogAssignDriver(ctx.getString(R.string.DeleteAssign), ctx.getString(R.string.DeleteAssignMsg), object.getId());
                    }
                }
            });
            //Assign List Event
            holder.imgAssignList.setTag(vehicle);
            holder.imgAssignList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the assignment list only when the permission list holds the
                    // VEHICLEASSIGNMENT id. Otherwise the tap does nothing.
                    if(Utils.allowPermissionList.contains(PermissionEnum.VEHICLEASSIGNMENT.getId())){
                        if (v.getTag() != null) {
                            InnerDataModel moovieList = (InnerDataModel) v.getTag();
                            Intent intent = new Intent(ctx, VehicleAssignListActivity.class);
                            Bundle bundlevehicledetaillist = new Bundle();
                            bundlevehicledetaillist.putSerializable("VehicleAssignList", moovieList);
                            intent.putExtras(bundlevehicledetaillist);
                            // Started through the fragment with request code 1, so the fragment's
                            // result handling receives the outcome.
                            fragment.startActivityForResult(intent, 1);
                        }
                    }
                }
            });

            holder.viewThread.setTag(vehicle);
            holder.viewThread.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes any open swipe row before leaving the list, so the row is closed when
                    // the user returns.
                    if (prevSwipedLayout != null) {
                        prevSwipedLayout.close();
                    }
                    if (v.getTag() != null) {
                        InnerDataModel moovieList = (InnerDataModel) v.getTag();
                        Intent intent = new Intent(ctx, VehicleDetailActivity.class);
                        Bundle bundlevehicledetaillist = new Bundle();
                        bundlevehicledetaillist.putSerializable("VehicleModel", moovieList);
                        intent.putExtras(bundlevehicledetaillist);
                        // The same activity is opened for viewing and editing. The "Type" extra
                        // tells it which, and view uses request code 2 while edit uses 1.
                        intent.putExtra("Type", "ViewVehicle");
                        fragment.startActivityForResult(intent, 2);
                    }
                }
            });
            holder.EditThread.setTag(vehicle);
            holder.EditThread.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (prevSwipedLayout != null) {
                        prevSwipedLayout.close();
                    }
                    if (v.getTag() != null) {
                        InnerDataModel moovieList = (InnerDataModel) v.getTag();
                        Intent intent = new Intent(ctx, VehicleDetailActivity.class);
                        Bundle bundlevehicledetaillist = new Bundle();
                        bundlevehicledetaillist.putSerializable("VehicleModel", moovieList);
                        intent.putExtras(bundlevehicledetaillist);
                        intent.putExtra("Type", "EditVehicle");
                        // Request code 1 is shared with the assignment list and the shift screen,
                        // so the fragment treats their results alike.
                        fragment.startActivityForResult(intent, 1);
                    }
                }
            });
            // The vehicle's shifts, each with its driver and conductor (AddEditAssignShiftActivity
            // reads the vehicle from these extras and answers 1 when it saved).
            holder.shiftThread.setVisibility(Utils.allowPermissionList.contains(PermissionEnum.SHIFTS.getId()) ? View.VISIBLE : View.GONE);
            // The shift action is hidden unless the permission list holds the SHIFTS id, and the
            // tag is set on every bind.
            holder.shiftThread.setTag(vehicle);
            holder.shiftThread.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (prevSwipedLayout != null) {
                        prevSwipedLayout.close();
                    }
                    // Unlike the view and edit handlers, this one reads the tag without a null
                    // check and passes only the vehicle id and name.
                    InnerDataModel shiftVehicle = (InnerDataModel) v.getTag();
                    Intent intent = new Intent(ctx, AddEditAssignShiftActivity.class);
                    intent.putExtra("vehicleId", shiftVehicle.getId());
                    intent.putExtra("vehicleName", shiftVehicle.getVehicle_name());
                    fragment.startActivityForResult(intent, 1);
                }
            });
            // data.get(position) is the same object as vehicle, so this tag matches the other row
            // views.
            holder.deleteThread.setTag(data.get(position));
            holder.deleteThread.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InnerDataModel moovieList = (InnerDataModel) v.getTag();
                    // The vehicle id goes to the confirmation dialog, and deletion is requested
                    // only if the user confirms.
                    confirmationAlertDialog(ctx.getString(R.string.DeleteVehicle), ctx.getString(R.string.DeleteVehicleMsg), moovieList.getId());
                }
            });

            // The sub layout's view id becomes the position it was last bound to, which changes on
            // every rebind.
            holder.subLayout.setId(position);

            //For Edit Click Event
            holder.imgEditVehicle.setTag(data.get(position));
            holder.imgEditVehicle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InnerDataModel moovieList = (InnerDataModel) v.getTag();
                    // Edit mode prefills the dialog from the vehicle's first assignment, so that
                    // list must be non-empty.
                    dialogShow(moovieList, "Edit");
                }
            });
            //For Edit Click Event

            //For Assign Vecihle Click Event
            holder.imgAssignVehicle.setTag(data.get(position));
            holder.imgAssignVehicle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InnerDataModel moovieList = (InnerDataModel) v.getTag();
                    // With no drivers loaded the tap is ignored, because the dialog could not
                    // offer any driver to pick.
                    if (driverList.size() > 0)
                        dialogShow(moovieList, "Assign");
                }
            });

            //imgVehicalImage
            holder.imgVehicalImage.setTag(R.id.imgVehicalImage, vehicle);
            // The model is stored under a keyed tag, so it does not share the view's plain tag
            // slot.
            holder.imgVehicalImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (prevSwipedLayout != null) {
                        prevSwipedLayout.close();
                    }
                    if (v.getTag(R.id.imgVehicalImage) != null) {
                        InnerDataModel moovieList = (InnerDataModel) v.getTag(R.id.imgVehicalImage);
                        Intent intent = new Intent(ctx, VehicleStartStopActivity.class);
                        Bundle bundlevehicledetaillist = new Bundle();
                        bundlevehicledetaillist.putSerializable("VehicleModel", moovieList);
                        intent.putExtras(bundlevehicledetaillist);
                        intent.putExtra("Type", "ViewVehicle");
                        // Opens the start/stop screen with the same "ViewVehicle" type and request
                        // code 2 used by the view action.
                        fragment.startActivityForResult(intent, 2);
                    }
                }
            });

            // An is_renewel_pending value of "1" turns all text and icons dark red. Any other
            // value sets them white. Both branches set every field, so a recycled row never keeps
            // the other colour.
            if (vehicle.getIs_renewel_pending().equals("1")) {
                holder.txtVehicleName.setTextColor(ctx.getResources().getColor(R.color.color_dark_red));
                holder.txtRegistrationNumber.setTextColor(ctx.getResources().getColor(R.color.color_dark_red));
                holder.txtVehicleType.setTextColor(ctx.getResources().getColor(R.color.color_dark_red));
                holder.tvOwnershipe.setTextColor(ctx.getResources().getColor(R.color.color_dark_red));
                holder.tvDriverName.setTextColor(ctx.getResources().getColor(R.color.color_dark_red));
                holder.tvVhicleModel.setTextColor(ctx.getResources().getColor(R.color.color_dark_red));
                holder.ivCar.setColorFilter(ctx.getResources().getColor(R.color.color_dark_red));
                holder.ivLocation.setColorFilter(ctx.getResources().getColor(R.color.color_dark_red));
                holder.ivCalender.setColorFilter(ctx.getResources().getColor(R.color.color_dark_red));
                holder.ivOwner.setColorFilter(ctx.getResources().getColor(R.color.color_dark_red));
            } else {
                holder.txtVehicleName.setTextColor(ctx.getResources().getColor(R.color.white));
                holder.txtRegistrationNumber.setTextColor(ctx.getResources().getColor(R.color.white));
                holder.txtVehicleType.setTextColor(ctx.getResources().getColor(R.color.white));
                holder.tvOwnershipe.setTextColor(ctx.getResources().getColor(R.color.white));
                holder.tvDriverName.setTextColor(ctx.getResources().getColor(R.color.white));
                holder.tvVhicleModel.setTextColor(ctx.getResources().getColor(R.color.white));
                holder.ivCar.setColorFilter(ctx.getResources().getColor(R.color.white));
                holder.ivLocation.setColorFilter(ctx.getResources().getColor(R.color.white));
                holder.ivCalender.setColorFilter(ctx.getResources().getColor(R.color.white));
                holder.ivOwner.setColorFilter(ctx.getResources().getColor(R.color.white));
            }

            //For open view by sliding
            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            // The options panel slides out from the right edge only, because left swipes are
            // disabled.
            holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewById(R.id.options));
            holder.swipeLayout.setLeftSwipeEnabled(false);
            holder.swipeLayout.mViewBoundCache.clear();


            // The listener uses the layout passed to it and the adapter's field, not the bound
            // item, so one listener per holder stays correct after rebinds.
            if (!holder.swipeListenerAdded) {
            holder.swipeListenerAdded = true;
            holder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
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
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                    //when user's hand released.
                    if (prevSwipedLayout != null && layout != prevSwipedLayout) {
                        prevSwipedLayout.close();
                    }
                    prevSwipedLayout = layout;
                }
            });
            }


            holder.tvSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No row data is passed, so the subscribe action cannot tell which vehicle was
                    // tapped.
                    onSubscribeListener.onClick();
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // Counts every item, including footer rows that bind as invisible fillers.
        return data.size();
    }


    /**
     * Builds the assignment dialog for "Assign" (new assignment) or any other type (update the
     * first existing assignment). It stores its text views in adapter fields that the picker
     * listeners and setUpDriverNameValues write to, so opening a second dialog redirects those
     * writes to the new one.
     */
    public void dialogShow(final InnerDataModel data, String type) {
        final Dialog dialog = new Dialog(ctx);
        Window window = dialog.getWindow();
        // The window is sized to wrap its content and centred. Its transparent background lets the
        // layout's own shape show.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ImageView dataDatePicker1 = (ImageView) dialog.findViewById(R.id.datePicker1);
        ImageView dataDatePicker2 = (ImageView) dialog.findViewById(R.id.datePicker2);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        tvTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
        ImageView tvClose = (ImageView) dialog.findViewById(R.id.tvClose);
        TextView tvVehicleName = (TextView) dialog.findViewById(R.id.tvVehicleName);
        tvVehicleName.setTypeface(FleetProAdminApplication.fontTypeFace);
        final TextView tvVehicleNameValue = (TextView) dialog.findViewById(R.id.tvVehicleNameValue);
        tvVehicleNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        TextView tvStartDate = (TextView) dialog.findViewById(R.id.tvStartDate);
        tvStartDate.setTypeface(FleetProAdminApplication.fontTypeFace);
        TextView tvEndDate = (TextView) dialog.findViewById(R.id.tvEndDate);
        tvEndDate.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvStartDateValue = (TextView) dialog.findViewById(R.id.tvStartDateValue);
        tvStartDateValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEndDateValue = (TextView) dialog.findViewById(R.id.tvEndDateValue);
        editTxtDriverNameValue = (EditText) dialog.findViewById(R.id.editTxtDriverNameValue);
        editTxtDriverNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        // Must run after editTxtDriverNameValue is assigned, because the popup anchors on that
        // view and Edit mode writes the current driver's name into it.
        setUpDriverNameValues(data, type);
        tvEndDateValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        TextView tvsubmit = (TextView) dialog.findViewById(R.id.tvsubmit);
        tvsubmit.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvVehicleNameValue.setText(data.getVehicle_name());

        editTxtDriverNameValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the driver field shows the popup built by setUpDriverNameValues, unless
                // it is already showing.
                if(popupWindow!=null) {
                    if (!popupWindow.isShowing()) {
                        popupWindow.show();
                    }
                }
            }
        });

        // Assign mode starts both fields at the current time. The other mode loads driverId and
        // assignId from the first assignment and shows its times without seconds. startDate and
        // endDate keep the full server strings until a picker replaces them.
        if (type.equalsIgnoreCase("Assign")) {
            tvTitle.setText(ctx.getResources().getString(R.string.AssignVehicleToDriver));
            setCurrentDate();
        } else {
            tvTitle.setText(ctx.getResources().getString(R.string.UpdateAssignment));
            driverId = data.getAssigned_drivers().get(0).getDriver_id();
            assignId = data.getAssigned_drivers().get(0).getId();
            tvStartDateValue.setText(setDateFormat(data.getAssigned_drivers().get(0).getAssignedAt()));
            tvEndDateValue.setText(setDateFormat(data.getAssigned_drivers().get(0).getUnassignAt()));
            startDate = data.getAssigned_drivers().get(0).getAssignedAt();
            endDate = data.getAssigned_drivers().get(0).getUnassignAt();
        }
        dialog.show();

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        tvsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In Assign mode an empty driver field shows an alert and returns before the
                // dialog is cancelled, so the user can still pick a driver.
                if (type.equalsIgnoreCase("Assign")) {
                    if (TextUtils.isEmpty(editTxtDriverNameValue.getText().toString())) {
                        Utils.alertDialog(ctx, "", Utils.actionBarTitle(ctx.getString(R.string.MsgSelectDriver)).toString());
                        return;
                    } else {
                        SetAssignVehicle setAssignVehicle = new SetAssignVehicle();
                        setAssignVehicle.setVehicle_id(data.getId());
                        setAssignVehicle.setAssignedAt(startDate);
                        setAssignVehicle.setUnassignAt(endDate);
                        setAssignVehicle.setDriver_id(driverId);
                        ((FragmentVehicleManagement) fragment).setAssignVehicle(setAssignVehicle);
                    }
                } else {
                    // The update carries assignId, the first assignment's id, next to the vehicle
                    // id, driver and both times.
                    SetAssignVehicle setAssignVehicle = new SetAssignVehicle();
                    setAssignVehicle.setId(assignId);
                    setAssignVehicle.setVehicle_id(data.getId());
                    setAssignVehicle.setAssignedAt(startDate);
                    setAssignVehicle.setUnassignAt(endDate);
                    setAssignVehicle.setDriver_id(driverId);
                    ((FragmentVehicleManagement) fragment).updateAssignVehicle(setAssignVehicle);
                }
                // The dialog closes right after the request is handed to the fragment. The
                // fragment handles the rest.
                dialog.cancel();
            }
        });

        dataDatePicker1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens on the remembered date, or on today's date when nothing has been picked
                // yet.
                if (currentdate == 0) {
                    Calendar mCurrentDate = Calendar.getInstance();
                    year = mCurrentDate.get(Calendar.YEAR);
                    month = mCurrentDate.get(Calendar.MONTH);
                    currentdate = mCurrentDate.get(Calendar.DATE);
                }
                DatePickerDialog datePickerDialog = new DatePickerDialog(ctx, R.style.TimePickerTheme, date1, year, month, currentdate);
                datePickerDialog.show();
            }
        });

        // The end picker reads the same remembered fields, so it opens on the last date picked for
        // either field.
        dataDatePicker2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentdate == 0) {
                    Calendar mCurrentDate = Calendar.getInstance();
                    year = mCurrentDate.get(Calendar.YEAR);
                    month = mCurrentDate.get(Calendar.MONTH);
                    currentdate = mCurrentDate.get(Calendar.DATE);
                }
                DatePickerDialog datePickerDialog = new DatePickerDialog(ctx, R.style.TimePickerTheme, date2, year, month, currentdate);
                datePickerDialog.show();
            }
        });
    }

    /**
     * Creates a new popup on each call, listing the names in driverList order. A pick writes the
     * name into the field and sets driverId from the same index in driverList.
     */
    public void setUpDriverNameValues(InnerDataModel data, String type) {

        final ArrayList<String> partsStatus = new ArrayList<String>();

        for (GetDriver.Rows driver : driverList) {
            partsStatus.add(driver.getFull_name());
        }

        // Creating adapter for the driver list
        dataAdapter = new CustomArrayAdapter(ctx, R.layout.dropdown_item, partsStatus);
        popupWindow = new ListPopupWindow(ctx);
        popupWindow.setAnchorView(editTxtDriverNameValue);

        // setDropDownGravity is only available from API 19, so older devices keep the default
        // gravity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) popupWindow.setDropDownGravity(Gravity.LEFT);

        // Setting on item click listener for the list items
        popupWindow.setAdapter(dataAdapter);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                editTxtDriverNameValue.setText(partsStatus.get(position));
                driverId = driverList.get(position).getId();
                popupWindow.dismiss();
            }
        });

        // In Edit mode the field is prefilled with the first assignment's driver name when that
        // name is not empty. driverId for that driver is set separately in dialogShow.
        if (type.equalsIgnoreCase("Edit")){
            if (!TextUtils.isEmpty(data.getAssigned_drivers().get(0).getDriver()))
                editTxtDriverNameValue.setText(data.getAssigned_drivers().get(0).getDriver());
        }
    }



    /**
     * A confirmation that back and outside taps cannot dismiss. Only its positive button wraps the
     * assignment id in a DeleteVehicleAssignment and passes it to the fragment.
     */
    public void confirmationAlertDialogAssignDriver(String delete_title, String delete_message, final String assignmentId) {
        SpannableString span2 = Constant.actionBarTitle(ctx, delete_message);
        SpannableString span1 = Constant.actionBarTitle(ctx, delete_title);

        AlertDialog.Builder builder1 = new AlertDialog.Builder(ctx);
        builder1.setTitle(span1);
        builder1.setMessage(span2).setCancelable(false)
                .setPositiveButton(ctx.getResources().getString(R.string.CommonDelete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        DeleteVehicleAssignment deleteVehicle = new DeleteVehicleAssignment();
                        deleteVehicle.setId(assignmentId);
                        ((FragmentVehicleManagement) fragment).deleteVehicleAssignment(deleteVehicle);
                        dialog.cancel();
                    }
                });
        builder1.setCancelable(false)
                .setNegativeButton(ctx.getResources().getString(R.string.CommonCancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder1.create();
        // The buttons are styled after show, because AlertDialog creates its buttons only when the
        // dialog is shown.
        alert11.show();
        // The font is loaded from assets each time a dialog opens and is applied to both buttons.
        Typeface myFonts = Typeface.createFromAsset(ctx.getAssets(), "fonts/quicksandmedium.ttf");
        alert11.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
        alert11.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
        alert11.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(myFonts);
        alert11.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(myFonts);
    }

    /**
     * Same shape as the assignment dialog, but it sends a DeleteVehicle with the vehicle id. Both
     * buttons also close the open swipe row.
     */
    public void confirmationAlertDialog(String delete_title, String delete_message, final String vehicleId) {
        SpannableString span2 = Constant.actionBarTitle(ctx, delete_message);
        SpannableString span1 = Constant.actionBarTitle(ctx, delete_title);

        AlertDialog.Builder builder1 = new AlertDialog.Builder(ctx);
        builder1.setTitle(span1);
        builder1.setMessage(span2).setCancelable(false)
                .setPositiveButton(ctx.getResources().getString(R.string.CommonDelete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        DeleteVehicle deleteVehicle = new DeleteVehicle();
                        deleteVehicle.setVehicle_id(vehicleId);
                        ((FragmentVehicleManagement) fragment).deleteVehicle(deleteVehicle);
                        if (prevSwipedLayout != null) {
                            prevSwipedLayout.close();
                        }
                        dialog.cancel();
                    }
                });
        builder1.setCancelable(false)
                .setNegativeButton(ctx.getResources().getString(R.string.CommonCancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (prevSwipedLayout != null) {
                            prevSwipedLayout.close();
                        }
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
        Typeface myFonts = Typeface.createFromAsset(ctx.getAssets(), "fonts/quicksandmedium.ttf");
        alert11.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
        alert11.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
        alert11.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(myFonts);
        alert11.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(myFonts);
    }


    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView reuses a
        // holder only for the position it was created for.
        return position;
    }
}
