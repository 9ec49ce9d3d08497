/*
 * Backs a list of vehicle-to-driver assignments: getView binds each assignment into a swipeable
 * row whose hidden options offer edit and delete. Edit opens a dialog (dialogShow) that fills a
 * driver dropdown and shows formatted start and end times. Chained date-then-time pickers rewrite
 * those times through one shared Calendar, and submit packs the driver id, assignment id and dates
 * into a SetAssignVehicle for the hosting activity. Delete asks for confirmation before sending a
 * DeleteVehicleAssignment to the same activity. The adapter's fields double as the open dialog's
 * state, so opening another dialog overwrites them, and the context must be a
 * VehicleAssignListActivity for submit and delete to work.
 */
package com.talvania.adapter;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.VehicleAssignListActivity;
import com.talvania.model.DeleteVehicleAssignment;
import com.talvania.model.GetDriver;
import com.talvania.model.GetVehicle;
import com.talvania.model.SetAssignVehicle;
import com.talvania.swipelayout.SwipeLayout;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows are identified by the assignment stored as a view tag on their edit and delete buttons, not
 * by getItem or getItemId.
 */
public class VehicleAssignListAdapter extends BaseAdapter {

    private Context ctx;
    private LayoutInflater lInflater;
    /**
     * Backing rows; getCount and getView read it directly, and setData swaps the reference.
     */
    private ArrayList<GetVehicle.GetVehicleResponse.AssignedDrivers> assignVehicleList;
    /**
     * Drivers offered in the edit dialog's dropdown; its order must match the popup's name list,
     * because a picked index is looked up here to get the driver id.
     */
    private ArrayList<GetDriver.Rows> driverList;
    /**
     * Points at the open dialog's start-time view, not a row's; dialogShow sets it and
     * updateLabel1 writes the picked time into it.
     */
    private TextView tvStartDateValue;
    private TextView tvEndDateValue;
    /**
     * Last picked date and time, shared by both pickers and kept across dialogs, so each picker
     * reopens where the previous pick left off; currentdate or currentTime at 0 means nothing
     * picked yet, so the pickers seed from the clock.
     */
    private int currentdate, year, month, minutes, hour, currentTime;
    /**
     * Position drawn with a white background; -1 matches no position.
     */
    private int  selectedPosition = -1;
    private int  lastPosition = -1;
    ViewHolder viewHolder;
    /**
     * Row last released after a swipe; the swipe listener closes it when another row is released,
     * so only one row's options stay open.
     */
    public SwipeLayout  prevSwipedLayout;
    int data=20;
    CustomArrayAdapter dataAdapter ;
    /**
     * Driver dropdown anchored to the name field; rebuilt by setUpDriverNameValues for each
     * dialog.
     */
    ListPopupWindow popupWindow;
    EditText editTxtDriverNameValue;
    /**
     * Values sent on submit: driverId starts as the assignment's driver and is replaced when a
     * name is picked from the dropdown.
     */
    String driverId,assignId;
    /**
     * Start and end times sent on submit; they hold the raw server strings until a picker
     * overwrites them in the yyyy-MM-dd HH:mm form.
     */
    String startDate,endDate;

    /**
     * Keeps the given lists as passed and fetches the inflater once for getView.
     */
    public VehicleAssignListAdapter(Context ctx, ArrayList<GetVehicle.GetVehicleResponse.AssignedDrivers> assignVehicleList, ArrayList<GetDriver.Rows> driverList) {
            this.ctx = ctx;
            lInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            prevSwipedLayout = null;
            this.assignVehicleList = assignVehicleList;
            this.driverList = driverList;
    }

    /**
     * Replaces the assignment list and asks the attached list view to redraw; the driver list is
     * left unchanged.
     */
    public void setData(ArrayList<GetVehicle.GetVehicleResponse.AssignedDrivers> informationList){
        this.assignVehicleList =informationList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return assignVehicleList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public static class ViewHolder {

        public ImageView imgAssignList;
        public TextView txtVehicleName;
        public TextView txtDriverName;
        public TextView tvStartDate;
        public TextView tvStartDateValue;
        public TextView tvEndDate;
        public TextView tvEndDateValue;
        public RelativeLayout expandLayout;
        public LinearLayout bottomlayout;

        public RelativeLayout mainLayout;
        public RelativeLayout subLayout;
        public TextView tvEditThread;
        public SwipeLayout swipeLayout;
        public TextView tvdeleteThread;


    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {
        viewHolder = new ViewHolder();
        // Captured before rowView is reassigned, so the swipe listener further down is attached
        // once per inflated row and not again each time the view is recycled.
        final boolean newRow = rowView == null;
        if (rowView == null) {
            rowView = lInflater.inflate(R.layout.vehicleassignrow, parent, false);

            viewHolder.mainLayout=rowView.findViewById(R.id.mainLayout);
            viewHolder.subLayout=rowView.findViewById(R.id.subLayout);
            viewHolder.expandLayout= rowView.findViewById(R.id.expandLayout);
            viewHolder.txtVehicleName= rowView.findViewById(R.id.txtVehicleName);
            viewHolder.txtVehicleName.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.txtDriverName= rowView.findViewById(R.id.txtDriverName);
            viewHolder.txtDriverName.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvStartDate= rowView.findViewById(R.id.tvStartDate);
            viewHolder.tvStartDate.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvStartDateValue= rowView.findViewById(R.id.tvStartDateValue);
            viewHolder.tvStartDateValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvEndDate = rowView.findViewById(R.id.tvEndDate);
            viewHolder.tvEndDate.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvEndDateValue = rowView.findViewById(R.id.tvEndDateValue);
            viewHolder.tvEndDateValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvEditThread = rowView.findViewById(R.id.tvEditThread);
            viewHolder.tvdeleteThread = rowView.findViewById(R.id.tvdeleteThread);
            viewHolder.swipeLayout = rowView.findViewById(R.id.swipeLayout);

            // The holder rides on the view so a recycled row skips the findViewById lookups.
            rowView.setTag(viewHolder);
        }else {
            viewHolder = (VehicleAssignListAdapter.ViewHolder) rowView.getTag();
        }

        GetVehicle.GetVehicleResponse.AssignedDrivers s = assignVehicleList.get(position);
        viewHolder.txtVehicleName.setText(s.getVehicle_name());
        viewHolder.txtDriverName.setText(s.getDriver());
          viewHolder. tvStartDateValue.setText(s.getAssign_start_date());
           viewHolder. tvEndDateValue.setText(s.getAssign_end_date());
        // Colours cycle every 16 rows, so the Utils colour arrays need at least 16 entries;
        // position 17 uses index 1, the same as position 1.
        int i=position%16;
         viewHolder.subLayout.setBackgroundResource(Utils.subLayoutColor[i]);
        // The selected row and the last row get white; every other row takes the main colour at
        // the same cycle index as its sub layout.
        if(selectedPosition==position)
        {

            viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(R.color.white));

        }
        else if(position ==(assignVehicleList.size()-1))
            viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(R.color.white));
        else
            viewHolder.mainLayout.setBackgroundColor(ctx.getResources().getColor(Utils.mainlayoutcolor[i]));

        // The item travels as the button's tag, so a recycled row's click acts on the assignment
        // bound most recently, not the one the row was created for.
        viewHolder.tvEditThread.setTag(s);
        viewHolder.tvEditThread.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {

                if (v.getTag() != null) {
                    dialogShow((GetVehicle.GetVehicleResponse.AssignedDrivers) v.getTag());
                }
            }
        });
        viewHolder.tvdeleteThread.setTag(s);
        viewHolder.tvdeleteThread.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {

                if (v.getTag() != null) {
                    GetVehicle.GetVehicleResponse.AssignedDrivers  smodel = (GetVehicle.GetVehicleResponse.AssignedDrivers ) v.getTag();
                    // Only the assignment id is passed on; that is all the delete request is built
                    // from.
                    confirmationAlertDialogAssignDriver(ctx.getString(R.string.DeleteAssign),ctx.getString(R.string.DeleteAssignMsg),smodel.getId());
                }
            }
        });

        // Options are pulled out from the right edge only, with left swipes disabled.
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.options));
        viewHolder.swipeLayout.setLeftSwipeEnabled(false);
        viewHolder.swipeLayout.mViewBoundCache.clear();
        if (newRow) viewHolder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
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

            @Override
            public void onHandRelease(SwipeLayout swipeLayout, float v, float v1) {

                //when user's hand released, close the previously swiped row.
                if (prevSwipedLayout != null && swipeLayout != prevSwipedLayout)
                    prevSwipedLayout.close();
                // Recorded after the check, so the row just released becomes the one closed on the
                // next release of a different row.
                prevSwipedLayout = swipeLayout;
            }
        });




        return rowView;
    }


    /**
     * Builds and shows the edit dialog for one assignment, storing its ids and dates in adapter
     * fields that the submit handler reads later. Order matters: the name field must be found
     * before setUpDriverNameValues anchors the popup to it, and the dates taken from the
     * assignment must be set after updateLabel1 and updateLabel2, which first fill the labels and
     * startDate/endDate from the shared calendar.
     */
    public void dialogShow(final GetVehicle.GetVehicleResponse.AssignedDrivers data) {
        final Dialog dialog = new Dialog(ctx);
        Window window = dialog.getWindow();
        // Wrap-content size with a transparent window background lets the layout's own shape show
        // as the dialog.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);


        final ImageView datePicker1 = (ImageView) dialog.findViewById(R.id.datePicker1);
        final ImageView datePicker2 = (ImageView) dialog.findViewById(R.id.datePicker2);
        TextView txtDialogTitle= (TextView)dialog.findViewById(R.id.tvTitle);
        txtDialogTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
        txtDialogTitle.setText(ctx.getResources().getString(R.string.UpdateAssignment));
        ImageView tvClose =dialog.findViewById(R.id.tvClose);
       TextView tvVehicleName =dialog.findViewById(R.id.tvVehicleName);
        tvVehicleName.setTypeface(FleetProAdminApplication.fontTypeFace);
       TextView tvVehicleNameValue =dialog.findViewById(R.id.tvVehicleNameValue);
        tvVehicleNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        TextView tvStartDate =dialog.findViewById(R.id.tvStartDate);
        tvStartDate.setTypeface(FleetProAdminApplication.fontTypeFace);
        TextView tvEndDate =dialog.findViewById(R.id.tvEndDate);
        tvEndDate.setTypeface(FleetProAdminApplication.fontTypeFace);
        // Stored in fields rather than locals because the time-set callbacks write into these
        // views after this method returns.
        tvStartDateValue =dialog.findViewById(R.id.tvStartDateValue);
        tvStartDateValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEndDateValue =dialog.findViewById(R.id.tvEndDateValue);
        editTxtDriverNameValue=dialog.findViewById(R.id.editTxtDriverNameValue);
        editTxtDriverNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtDriverNameValue.setText(data.getDriver());
        setUpDriverNameValues(data);
        tvEndDateValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        TextView tvSubmit =dialog.findViewById(R.id.tvsubmit);
        tvSubmit.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvVehicleNameValue.setText(data.getVehicle_name());
        // Tapping the name field shows the dropdown built by setUpDriverNameValues; an already
        // showing popup is left as is.
        editTxtDriverNameValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(popupWindow!=null) {
                    if(!popupWindow.isShowing())
                        popupWindow.show();
                }
            }
        });

        driverId=data.getDriver_id();
        assignId=data.getId();
        updateLabel1();
        updateLabel2();
        // Server times carry seconds; setDateFormat drops them for display, or shows empty text
        // when the string doesn't parse.
        tvStartDateValue.setText(setDateFormat(data.getAssignedAt()));
        tvEndDateValue.setText(setDateFormat(data.getUnassignAt()));
        // Overrides what the updateLabel calls just stored, so without a new pick the submitted
        // times are the assignment's original strings, seconds included.
        startDate=data.getAssignedAt();
        endDate=data.getUnassignAt();
        dialog.show();
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        // Sends whatever the fields hold at tap time; the vehicle id comes from the captured
        // assignment because this dialog offers no way to change it.
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SetAssignVehicle setAssignVehicle=new SetAssignVehicle();
                setAssignVehicle.setId(assignId);
                setAssignVehicle.setVehicle_id(data.getVehicle_id());
                setAssignVehicle.setAssignedAt(startDate);
                setAssignVehicle.setUnassignAt(endDate);
                setAssignVehicle.setDriver_id(driverId);
                ((VehicleAssignListActivity) ctx).updateAssignVehicle(setAssignVehicle);

                dialog.cancel();
            }
        });

        datePicker1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // No date picked yet in this adapter, so today's date seeds the picker; afterwards
                // it reopens on the last picked date, whether that was a start or an end pick.
                if (currentdate == 0) {
                    final Calendar cldr = Calendar.getInstance();
                    year = cldr.get(Calendar.YEAR);
                    month = cldr.get(Calendar.MONTH);
                    currentdate = cldr.get(Calendar.DAY_OF_MONTH);
                }
                new DatePickerDialog(ctx,R.style.TimePickerTheme, date1, year, month,
                        currentdate).show();

            }
        });
        // Same seeding as the start picker, but the chosen date flows to date2 and on to the end
        // time.
        datePicker2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (currentdate == 0) {
                    final Calendar cldr = Calendar.getInstance();
                    year = cldr.get(Calendar.YEAR);
                    month = cldr.get(Calendar.MONTH);
                    currentdate = cldr.get(Calendar.DAY_OF_MONTH);
                }
                // date picker dialog
                new DatePickerDialog(ctx,R.style.TimePickerTheme, date2, year, month,
                        currentdate).show();

            }
        });

    }



     /**
      * One calendar shared by both pickers: the date step sets its day fields and the time step
      * its hour and minute before a label is formatted from it, so a date chosen without finishing
      * the time step stays in the calendar for the next pick.
      */
     Calendar myCalendar = Calendar.getInstance();

    /**
     * Start date step: records the date, then chains into the time picker, whose callback time1
     * completes the start value.
     */
    DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int yearSelect, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, yearSelect);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            year = yearSelect;
            month = monthOfYear;
            currentdate = dayOfMonth;
            // Seeds hour and minute from the clock until a time has been picked; because
            // currentTime holds the hour, a pick at hour 0 leaves it at 0 and the next date pick
            // reseeds from the clock.
            if (currentTime == 0) {
                final Calendar c = Calendar.getInstance();
                hour = c.get(Calendar.HOUR_OF_DAY);
                minutes = c.get(Calendar.MINUTE);
                currentTime = hour;
            }
            // time picker dialog
            TimePickerDialog timepicker = new TimePickerDialog(ctx,R.style.TimePickerTheme, time1, hour, minutes,
                    true);
            timepicker.show();
        }

    };
    /**
     * Completes the start value: with date and time fields set, updateLabel1 formats the calendar
     * into the start label and startDate.
     */
    TimePickerDialog.OnTimeSetListener time1 = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hournew, int minutenew) {
            myCalendar.set(Calendar.HOUR_OF_DAY, hournew);
            myCalendar.set(Calendar.MINUTE, minutenew);
            updateLabel1();


            hour = hournew;
            minutes = minutenew;

            currentTime = hour;
        }
    };
    /**
     * End date step, mirroring date1 but chained to time2.
     */
    DatePickerDialog.OnDateSetListener date2 = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int yearSelect, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, yearSelect);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            year = yearSelect;
            month = monthOfYear;
            currentdate = dayOfMonth;
            if (currentTime == 0) {
                final Calendar c = Calendar.getInstance();
                hour = c.get(Calendar.HOUR_OF_DAY);
                minutes = c.get(Calendar.MINUTE);
                currentTime = hour;
            }

            TimePickerDialog timepicker = new TimePickerDialog(ctx,R.style.TimePickerTheme, time2, hour, minutes,
                    true);
            timepicker.show();
        }

    };
    /**
     * Completes the end value through updateLabel2; the picked time is also remembered as the seed
     * for the next picker of either kind.
     */
    TimePickerDialog.OnTimeSetListener time2 = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hournew, int minutenew) {
            myCalendar.set(Calendar.HOUR_OF_DAY, hournew);
            myCalendar.set(Calendar.MINUTE, minutenew);
            updateLabel2();
            hour = hournew;
            minutes = minutenew;
            currentTime = hour;
        }
    };

    /**
     * Names are added in driverList order so the popup's index i maps straight to
     * driverList.get(i) for the id. Needs editTxtDriverNameValue already pointing at the dialog's
     * field, since the popup anchors to it.
     */
    public void setUpDriverNameValues(GetVehicle.GetVehicleResponse.AssignedDrivers data) {

        final List<String> partsStatus = new ArrayList<String>();
        for (GetDriver.Rows row : driverList) {
            partsStatus.add(row.getFull_name());
        }
         dataAdapter = new CustomArrayAdapter(ctx, R.layout.dropdown_item, partsStatus);
         popupWindow = new ListPopupWindow(ctx);
        popupWindow.setAnchorView(editTxtDriverNameValue);
        // setDropDownGravity exists only from API 19, so older devices keep the default gravity.
        if (Build.VERSION.SDK_INT >= 19) {
            popupWindow.setDropDownGravity(Gravity.LEFT);
        }
        popupWindow.setAdapter(dataAdapter);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the shown text and driverId change here; the assignment itself is updated
                // when submit is tapped.
                editTxtDriverNameValue.setText(partsStatus.get(i));
                driverId= driverList.get(i).getId();
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Formats the shared calendar as yyyy-MM-dd HH:mm with Locale.US so digits stay ASCII whatever
     * the device locale, and keeps that text as the start time sent on submit.
     */
    private void updateLabel1() {
        String myFormat = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        tvStartDateValue.setText(sdf.format(myCalendar.getTime()));
        startDate = tvStartDateValue.getText().toString();
    }

    /**
     * End-time counterpart of updateLabel1, writing the end label and endDate.
     */
    private void updateLabel2() {
        String myFormat = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        tvEndDateValue.setText(sdf.format(myCalendar.getTime()));
        endDate = tvEndDateValue.getText().toString();


    }


    /**
     * Converts a yyyy-MM-dd HH:mm:ss string to yyyy-MM-dd HH:mm by parsing and reformatting, so a
     * time ending 14:05:30 becomes one ending 14:05. A string that fails to parse prints its stack
     * trace and yields an empty string.
     */
    public String setDateFormat(String outputDateStr) {

        String inputDateStr = outputDateStr;
        Date date = null;
        String output = "";
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(inputDateStr);
              output = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Shows a confirmation that can't be dismissed by back or outside taps; only the delete button
     * builds a DeleteVehicleAssignment with the given id and hands it to the hosting activity.
     */
    public void confirmationAlertDialogAssignDriver(final String title, String description,String model) {
        SpannableString message = Constant.actionBarTitle(ctx,description);
        SpannableString title1 = Constant.actionBarTitle(ctx,title);
        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

        builder.setTitle(title1);
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton(ctx.getResources().getString(R.string.CommonDelete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                         DeleteVehicleAssignment deleteVehicleAssignment =new DeleteVehicleAssignment();
                        deleteVehicleAssignment.setId(model);
                        ((VehicleAssignListActivity) ctx).deleteVehicleAssignment(deleteVehicleAssignment);
                        dialog.cancel();
                    }
                });

        builder.setCancelable(false)
                .setNegativeButton(ctx.getResources().getString(R.string.CommonCancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();

                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Buttons are restyled only after show(), since AlertDialog creates them when shown; the
        // typeface is loaded from assets on every call.
        Typeface tyoeFace  = Typeface.createFromAsset(ctx.getAssets(), "fonts/quicksandmedium.ttf");

        Button btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btnPositive.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
        Button btnNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btnNegative.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
        btnPositive.setTypeface(tyoeFace);
        btnNegative.setTypeface(tyoeFace);

    }


}
