/*
 * Shows a searchable, paged list of shifts and lets the user add, edit and delete them through
 * server calls made with Retrofit. onCreateView wires the search box, the list scroll listener and
 * the add button, then loads page 1. getShiftList asks for 25 rows per page: page 1 replaces the
 * list, and later pages, requested when a user scroll reaches the bottom, are appended. pageNo,
 * isMorePageAvailable, shiftList and the visibility of the loading view are shared by the scroll
 * listener and the response callbacks. A successful create or update reloads page 1, while a
 * successful delete removes the row locally.
 */
package com.talvania.fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talvania.FleetProAdminApplication;
import com.talvania.MainActivity;
import com.talvania.R;
import com.talvania.adapter.ShiftListAdapter;
import com.talvania.model.DeleteShiftResponseModel;
import com.talvania.model.GetShift;
import com.talvania.model.ShiftModel;
import com.talvania.model.ShiftResponseModel;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShiftListFragment extends Fragment implements View.OnClickListener {
    private Context mContext;
    ListView list;
    TextView noDataFound;
    private ImageButton add;
    private EditText etSearchView;
    /**
     * Besides showing progress, its visibility marks a list request in flight: the scroll listener
     * starts no new page while it is shown.
     */
    private ImageView loading;
    /**
     * The last page requested, counted from 1. The scroll listener raises it before asking for the
     * next page, and restorePage lowers it again when that page does not arrive.
     */
    public int pageNo = 1;
    private boolean userScroll = false;
    /**
     * Cleared when a later page comes back with no rows, which stops scroll paging until
     * getFirstShiftListPage sets it again.
     */
    public  boolean isMorePageAvailable = true;
    /**
     * Every row loaded so far across pages, in server order. It is the list that deleteShift
     * searches and that later pages are merged into.
     */
    ArrayList<ShiftModel> shiftList;
    ShiftListAdapter shiftListAdapter;

    private TextView tvShiftName, tvStartDateValue,tvEndDateValue;
    EditText edTxtShiftNameValue;
    /**
     * Start time for both time pickers. Both are int fields and begin at 0, so before any time is
     * picked a picker opens at 00:00. After that it opens at the last time chosen in either
     * picker.
     */
    private int hour, minutes, currentTime;
    private int month,year,currentdate;

    /**
     * One calendar shared by both time listeners and setCurrentDate. Only its hour and minute are
     * changed before it is formatted into a label.
     */
    Calendar myCalendar = Calendar.getInstance();
    String startDate,endDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shift, container, false);
        mContext = getActivity();

        ((MainActivity)getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.mainlayoutcolor1)));
        ((LinearLayout)rootView.findViewById(R.id.searchMainLayout)).setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
        loading = rootView.findViewById(R.id.loading);
        Utils.initLoading(mContext,loading);
        list = rootView.findViewById(R.id.list);
        noDataFound = rootView.findViewById(R.id.noDataFound);
        noDataFound.setTypeface(FleetProAdminApplication.fontTypeFace);
        noDataFound.setText(getString(R.string.nodatafound));
        etSearchView = rootView.findViewById(R.id.etSearchView);
        etSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only clearing the box triggers a reload, so the unfiltered list comes back; the
                // trimmed text counts, so a box of spaces also counts as empty. Typed text is
                // searched only on the keyboard search action below.
                if(TextUtils.isEmpty(etSearchView.getText().toString().trim())){
                    getFirstShiftListPage();
                }

            }
        });
        list.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Stops an enclosing view from taking over the gesture. Returning false still lets
                // the list handle the touch itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        add = rootView.findViewById(R.id.add);
        add.setOnClickListener(this);
        etSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
             @Override
             public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                 // Starts a fresh search from page 1 with the trimmed text; other editor actions
                 // are left to default handling.
                 if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                     getFirstShiftListPage();
                     return true;
                 }
                 return false;
             }
         });

        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Starts at -1 so the first real callback, at position 0 or higher, never matches it.
            private int mLastFirstVisibleItem = -1;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // a touch scroll or fling counts as a user scroll
                userScroll = scrollState == SCROLL_STATE_TOUCH_SCROLL
                        || scrollState == SCROLL_STATE_FLING;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                if (!userScroll)
                    return; // do nothing if not a user scroll.

                // One past the last visible position. For example, with firstVisibleItem 17,
                // visibleItemCount 8 and totalItemCount 25, lastItem is 25, which equals the total
                // and counts as the bottom of the list.
                final int lastItem = firstVisibleItem + visibleItemCount;
                Log.i("TAG", "Post paging... firstVisibleItem: " + firstVisibleItem);

                // onScroll can fire many times for the same position. Returning here keeps one
                // resting position from asking for more than one page.
                if (mLastFirstVisibleItem == firstVisibleItem) {
                    return;
                }
                // Besides the bottom check, a page is asked for only when no request is in flight
                // (loading not shown) and the last later page was not empty.
                if (totalItemCount != 0 && lastItem == totalItemCount) {
                    // we reached the end of the list
                    if(!loading.isShown()) {
                        // see if we have more posts to fetch
                        if(isMorePageAvailable) {
                            Log.i("TAG", "Post paging... lastItem: " + lastItem);
                            // increase current paging number
                            pageNo++;
                            Log.i("onScroll", "Post paging... pageNo: " + pageNo);
                            Log.i("onScroll", "Post paging... rowPerPage: 25");
                            getShiftList(etSearchView.getText().toString().trim(), String.valueOf(pageNo));
                        }
                    }
                }
                mLastFirstVisibleItem = firstVisibleItem; //remember the last item
            }
        });
        // Ends onCreateView by loading page 1 with whatever the search box holds.
        getFirstShiftListPage();
        return rootView;
    }

    /**
     * Resets paging to page 1 and sends the trimmed search text. Because page "1" replaces the
     * list, this is the path for every full reload: clearing the search, a search action, a result
     * from another screen, and a create or update.
     */
    private void getFirstShiftListPage() {
        isMorePageAvailable = true;
        pageNo=1;
        getShiftList(etSearchView.getText().toString().trim(),String.valueOf(pageNo));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // check que requestCode (o 1) coincida con el indicado en el startActivityForResult

        if (requestCode == 1) {
            if (resultCode == 1) {
                getFirstShiftListPage();
            }
        }
    }

    /**
     * Steps the counter back when the later page it points at was not loaded.
     */
    private void restorePage(String page) {
        // The field moves back only if it still holds the failed page. For example, if the field
        // is 3 and page "3" fails, it drops to 2. If a reload has already reset it to 1, a late
        // failure of "3" leaves it at 1.
        if (pageNo > 1 && String.valueOf(pageNo).equals(page)) {
            pageNo--;
        }
    }

    /**
     * pageNo here is the string sent to the server and shadows the int field of the same name. The
     * callbacks compare the two to tell a current reply from a stale one.
     */
    private void getShiftList(String search, String pageNo) {

        // With no connection nothing is sent and the loading view is never shown, so restorePage
        // alone undoes the increment the scroll listener made.
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(
                    mContext,
                    "",
                    Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            restorePage(pageNo);

            return;
        }
        GetShift getShift = new GetShift();
        // The fixed 25 rows per page also set the scroll step: a full page gives the list 25 more
        // rows to scroll through before the bottom check fires again.
        getShift.setRow_per_page("25");
        getShift.setPage(pageNo);
        getShift.setSearch(search);
        // Shown before enqueueing and hidden at the end of both onResponse and onFailure. This is
        // what keeps the scroll listener from starting an overlapping page.
        Utils.showLoading(mContext,loading);
        Call<GetShift.GetShiftResponse> observable = ApiInterfaceClass.callApiInterface(mContext).getShift(getShift);
        observable.enqueue(new Callback<GetShift.GetShiftResponse>() {
            @Override
            public void onResponse(Call<GetShift.GetShiftResponse> call, Response<GetShift.GetShiftResponse> response_) {
                // A reply counts as a success only with HTTP 200 and a success value of "true" in
                // any letter case. Anything else goes to the error branch, which also rolls the
                // page counter back.
                if (response_.code() == 200 && response_.body().getSuccess().equalsIgnoreCase("true")) {
                    GetShift.GetShiftResponse response = response_.body();
                    Log.i("TAG", "onResponse: "+response.getMessage());

                    // This reads the String parameter pageNo, the page that was asked for. Page 1
                    // replaces the whole list. A later page is appended while it is still the
                    // field's page, and an empty later page switches paging off.
                    if("1".equals(pageNo)){
                        shiftList = response.getData().getRows();
                        setShiftListAdapter(shiftList);
                    }else if(String.valueOf(ShiftListFragment.this.pageNo).equals(pageNo)){
                        if(response.getData().getRows().size()>0){
                            setShiftListAdapterForNextPage(response.getData().getRows());
                        }else {
                            // An empty later page does not change the list. It only stops further
                            // scroll requests.
                            isMorePageAvailable = false;
                        }

                    }

                } else {
                    // Rolls back first, so a later scroll asks for the same page again.
                    restorePage(pageNo);
                    // A 200 reply whose success is "false" and whose message is "Invalid Token"
                    // shows the session-expired dialog. A 500 shows the server-error text. Any
                    // other reply with a body shows the body's message. A reply with no body and
                    // any other code shows a generic toast.
                    if (response_.body() != null || response_.code() == 500) {
                        if (response_.code() == 200 && response_.body().getSuccess().equalsIgnoreCase("false") && response_.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(
                                    mContext,
                                    "",
                                    Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());

                        } else if (response_.code() == 500){
                            Utils.alertDialog(
                                    mContext,
                                    "",
                                    Utils.actionBarTitle(mContext.getResources().getString(R.string.InternalServerError)).toString());
                        }else {
                            Utils.alertDialog(
                                    mContext,
                                    "",
                                    Utils.actionBarTitle(response_.body().getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(
                                mContext,
                                Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(),
                                Toast.LENGTH_LONG).show();
                    }
                }
                // Runs after both the success and the error branches, so the loading marker always
                // clears once a reply arrives.
                Utils.hideLoading(mContext,loading);
            }

            @Override
            public void onFailure(Call<GetShift.GetShiftResponse> call, Throwable t) {
                // A transport failure rolls back the page counter just like an error reply does.
                restorePage(pageNo);
                Utils.hideLoading(mContext,loading);
                Log.i("TAG", "onFailure: "+t.getMessage());
                Utils.handleNetworkError(mContext,t);

            }
        });
    }

    /**
     * Public so the row adapter, which is built with this fragment, can ask for a delete.
     * deleteModel is sent to the server as the request body, and its id is used afterwards to drop
     * the row locally.
     */
    public void deleteShift(final ShiftModel deleteModel) {

        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(
                    mContext,
                    "",
                    Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());

            return;
        }
        Utils.showLoading(mContext,loading);
        Call<DeleteShiftResponseModel> observable = ApiInterfaceClass.callApiInterface(mContext).deleteShift(deleteModel);
        observable.enqueue(new Callback<DeleteShiftResponseModel>() {
            @Override
            public void onResponse(Call<DeleteShiftResponseModel> call, Response<DeleteShiftResponseModel> response_) {
                if (response_.code() == 200 && response_.body().getSuccess().equalsIgnoreCase("true")) {
                    DeleteShiftResponseModel response = response_.body();
                    Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_LONG).show();
                    Log.i("TAG", "onResponse: "+response.getMessage());
                    // Calls the private overload, which removes the row from the loaded list
                    // without fetching from the server again, so the scroll position and any
                    // loaded later pages are kept.
                    deleteShift(deleteModel.getId());
                } else {
                    // Unlike the other callbacks, a 200 reply with success "false" that is not
                    // "Invalid Token" is matched by name here. It shows the server's message, as
                    // the later fallback also does.
                    if (response_.body() != null || response_.code() == 500) {
                        if (response_.code() == 200 && response_.body().getSuccess().equalsIgnoreCase("false") && response_.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(
                                    mContext,
                                    "",
                                    Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());

                        }
                        else if (response_.code() == 200 && response_.body().getSuccess().equalsIgnoreCase("false")) {
                            Utils.alertDialog(
                                    mContext,
                                    "",
                                    Utils.actionBarTitle(response_.body().getMessage()).toString());

                        } else if (response_.code() == 500){
                            Utils.alertDialog(
                                    mContext,
                                    "",
                                    Utils.actionBarTitle(mContext.getResources().getString(R.string.InternalServerError)).toString());
                        }else {
                            Utils.alertDialog(
                                    mContext,
                                    "",
                                    Utils.actionBarTitle(response_.body().getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(
                                mContext,
                                Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(),
                                Toast.LENGTH_LONG).show();
                    }
                }
                Utils.hideLoading(mContext,loading);
            }
            @Override
            public void onFailure(Call<DeleteShiftResponseModel> call, Throwable t) {
                Utils.hideLoading(mContext,loading);
                Log.i("TAG", "onFailure: "+t.getMessage());
                Utils.handleNetworkError(mContext,t);
            }
        });
    }

    /**
     * Removes only the first row whose id matches, ignoring letter case, then rebinds. If that was
     * the last row, setShiftListAdapter switches to the no-data text.
     */
    private void deleteShift(String id) {
        for (int i = 0; i < shiftList.size(); i++) {
            if(shiftList.get(i).getId().equalsIgnoreCase(id)){
                shiftList.remove(i);
                break;
            }
        }
        setShiftListAdapter(shiftList);
    }

    /**
     * A null or empty list hides the ListView and shows the no-data text but keeps the old
     * adapter. A later non-empty list reuses that adapter through setData.
     */
    private void setShiftListAdapter(ArrayList<ShiftModel> shiftList) {
        if(shiftList!=null && shiftList.size()>0){
            list.setVisibility(View.VISIBLE);
            noDataFound.setVisibility(View.GONE);
            // The adapter is created once and receives this fragment, so its rows can call back
            // into it, for example deleteShift and showAddEditShiftDialog.
            if (shiftListAdapter == null) {
                shiftListAdapter = new ShiftListAdapter(this, mContext, shiftList);
                list.setAdapter(shiftListAdapter);
            } else {
                shiftListAdapter.setData(shiftList);
                shiftListAdapter.notifyDataSetChanged();
            }
        }else {
            list.setVisibility(View.GONE);
            noDataFound.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Gets only the new rows. The old and new rows are joined in a temporary list and then copied
     * back into the existing shiftList, so the same list object the fragment holds stays in use.
     */
    private void setShiftListAdapterForNextPage(List<ShiftModel> shiftList) {
        if (shiftList != null && shiftList.size() > 0) {
            CopyOnWriteArrayList<ShiftModel> merge_arr = new CopyOnWriteArrayList<>();
            merge_arr.addAll(this.shiftList);
            merge_arr.addAll(shiftList);
            this.shiftList.clear();
            this.shiftList.addAll(merge_arr);
            list.setVisibility(View.VISIBLE);
            noDataFound.setVisibility(View.GONE);
            if (shiftListAdapter == null) {
                shiftListAdapter = new ShiftListAdapter(this, mContext, this.shiftList);
                list.setAdapter(shiftListAdapter);
            } else {
                // Keeps the scroll position: the first visible position and its pixel offset are
                // read and re-applied before the data changes. For example, position 20 with its
                // top at -35 gives setSelectionFromTop(20, -35).
                int index = list.getFirstVisiblePosition();
                View v = list.getChildAt(0);
                int top = (v == null) ? 0 : (v.getTop() );
                list.setSelectionFromTop(index, top);
                shiftListAdapter.setData(this.shiftList);
                shiftListAdapter.notifyDataSetChanged();
            }
        } else {
            list.setVisibility(View.GONE);
            noDataFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // The add button opens the dialog with no model, which selects create mode.
        if (view.getId() == R.id.add) {
            showAddEditShiftDialog(null);
        }
    }

    /**
     * A null model opens the dialog to create a shift. A non-null model opens it to edit that
     * shift, prefilled with its title and timings. The picked times and the entered name are kept
     * in fields so the time listeners and the submit handler can reach them.
     */
    public void showAddEditShiftDialog(final ShiftModel shiftModel) {
        final Dialog dialog = new Dialog(mContext);
        Window window = dialog.getWindow();
        // The window is sized, centred and given a transparent background before the content view
        // is set.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.add_edit_shift_dialog);


        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        ImageView datePicker1 = dialog.findViewById(R.id.datePicker1);
        ImageView datePicker2 = dialog.findViewById(R.id.datePicker2);

        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        tvTitle.setTypeface(FleetProAdminApplication.fontTypeFace);

        ImageView tvClose =  dialog.findViewById(R.id.tvClose);

        tvShiftName =  dialog.findViewById(R.id.tvShiftName);
        tvShiftName.setTypeface(FleetProAdminApplication.fontTypeFace);

        edTxtShiftNameValue =  dialog.findViewById(R.id.edTxtShiftNameValue);
        edTxtShiftNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);

        TextView lbletartdate =  dialog.findViewById(R.id.tvStartDate);
        lbletartdate.setTypeface(FleetProAdminApplication.fontTypeFace);

        TextView lblenddate =  dialog.findViewById(R.id.tvEndDate);
        lblenddate.setTypeface(FleetProAdminApplication.fontTypeFace);

        tvStartDateValue =  dialog.findViewById(R.id.tvStartDateValue);
        tvStartDateValue.setTypeface(FleetProAdminApplication.fontTypeFace);

        tvEndDateValue =  dialog.findViewById(R.id.tvEndDateValue);
        tvEndDateValue.setTypeface(FleetProAdminApplication.fontTypeFace);

        TextView tvsubmit = dialog.findViewById(R.id.tvsubmit);
        tvsubmit.setTypeface(FleetProAdminApplication.fontTypeFace);

        if(shiftModel!=null){
            tvTitle.setText(getString(R.string.EditShift));
            tvsubmit.setText(getString(R.string.Update));
            edTxtShiftNameValue.setText(shiftModel.getShift_title());
            // Puts the cursor at the end of the prefilled title.
            edTxtShiftNameValue.setSelection(shiftModel.getShift_title().length());
            tvStartDateValue.setText(shiftModel.getShift_start_timing());
            tvEndDateValue.setText(shiftModel.getShift_end_timing());
        }else {
            tvTitle.setText(getString(R.string.AddShift));
            tvsubmit.setText(getString(R.string.Submit));
            // In create mode both time fields start at the current time.
            setCurrentDate();
        }

        dialog.show();

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        tvsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh model is built from whatever the fields show. The id is copied only in
                // edit mode, which is what sends the request to update instead of create.
                ShiftModel addEditModel = new ShiftModel();
                addEditModel.setShift_title(edTxtShiftNameValue.getText().toString());
                addEditModel.setShift_start_timing(tvStartDateValue.getText().toString());
                addEditModel.setShift_end_timing(tvEndDateValue.getText().toString());
                if(shiftModel!=null){
                    addEditModel.setId(shiftModel.getId());
                    updateShift(addEditModel);
                }else {
                    createShift(addEditModel);
                }

                // The dialog closes as soon as the request is enqueued, whatever the server
                // replies. Results show up later as a toast or an alert.
                dialog.cancel();
            }
        });

        datePicker1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                TimePickerDialog mTimePicker;
                // The last argument true opens the picker in 24-hour mode, while the label it
                // fills uses a 12-hour format with AM or PM.
                mTimePicker = new TimePickerDialog(mContext, R.style.TimePickerTheme,time1,hour,minutes,true);
                mTimePicker.show();

            }
        });
        datePicker2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(mContext, R.style.TimePickerTheme, time2,hour,minutes,true);
                mTimePicker.show();
            }
        });

    }

    /**
     * Formats the current time with "hh:mm a" in the US locale, so 14:05 becomes "02:05 PM". The
     * same text goes into both time fields and is also kept in startDate and endDate.
     */
    private void setCurrentDate(){


        myCalendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a",Locale.US);
        tvStartDateValue.setText(sdf.format(myCalendar.getTime()));
        tvEndDateValue.setText(sdf.format(myCalendar.getTime()));



        startDate = tvStartDateValue.getText().toString();
        endDate = tvEndDateValue.getText().toString();

    }
    /**
     * Writes the picked time into the shared calendar and formats it into the start label. It then
     * stores the hour and minute so either picker next opens at this time.
     */
    TimePickerDialog.OnTimeSetListener time1 = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            myCalendar.set(Calendar.MINUTE, minute);
            updateLabel1();
            hour = hourOfDay;
            minutes = minute;
            currentTime = hourOfDay;
        }

    };
    /**
     * Same steps as time1, but it fills the end label.
     */
    TimePickerDialog.OnTimeSetListener time2 = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            myCalendar.set(Calendar.MINUTE, minute);
            updateLabel2();
            hour = hourOfDay;
            minutes = minute;
            currentTime = hourOfDay;
        }

    };

    /**
     * Uses the same "hh:mm a" pattern and US locale as setCurrentDate, so picked and default times
     * look alike, for example "09:30 AM".
     */
    private void updateLabel1() {

        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);

        tvStartDateValue.setText(sdf.format(myCalendar.getTime()));

    }

    private void updateLabel2() {

        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
        tvEndDateValue.setText(sdf.format(myCalendar.getTime()));

    }

    /**
     * Sends the new shift without an id. On success it shows the server's message and reloads page
     * 1, which also turns scroll paging back on. Its error handling follows getShiftList but
     * without the page rollback.
     */
    private void createShift(final ShiftModel addEditModel) {

        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(
                    mContext,
                    "",
                    Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());

            return;
        }
        Utils.showLoading(mContext,loading);
        Call<ShiftResponseModel> observable = ApiInterfaceClass.callApiInterface(mContext).addShift(addEditModel);
        observable.enqueue(new Callback<ShiftResponseModel>() {
            @Override
            public void onResponse(Call<ShiftResponseModel> call, Response<ShiftResponseModel> response_) {
                if (response_.code() == 200 && response_.body().getSuccess().equalsIgnoreCase("true")) {
                    Toast.makeText(mContext, response_.body().getMessage(), Toast.LENGTH_LONG).show();
                    getFirstShiftListPage();
                } else {
                    if (response_.body() != null || response_.code() == 500) {
                        if (response_.code() == 200 && response_.body().getSuccess().equalsIgnoreCase("false") && response_.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(
                                    mContext,
                                    "",
                                    Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());

                        } else if (response_.code() == 500){
                            Utils.alertDialog(
                                    mContext,
                                    "",
                                    Utils.actionBarTitle(mContext.getResources().getString(R.string.InternalServerError)).toString());
                        }else {
                            Utils.alertDialog(
                                    mContext,
                                    "",
                                    Utils.actionBarTitle(response_.body().getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(
                                mContext,
                                Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(),
                                Toast.LENGTH_LONG).show();
                    }
                }
                Utils.hideLoading(mContext,loading);
            }

            @Override
            public void onFailure(Call<ShiftResponseModel> call, Throwable t) {
                Utils.hideLoading(mContext,loading);
                Log.i("TAG", "onFailure: "+t.getMessage());
                Utils.handleNetworkError(mContext,t);
            }
        });
    }

    /**
     * Sends the edited shift, which carries the original id. On success it reloads page 1 like
     * createShift, so any later pages loaded before are dropped and must be scrolled to again.
     */
    private void updateShift(final ShiftModel addEditModel) {

        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(
                    mContext,
                    "",
                    Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());

            return;
        }
        Utils.showLoading(mContext,loading);
        Call<ShiftResponseModel> observable = ApiInterfaceClass.callApiInterface(mContext).updateShift(addEditModel);
        observable.enqueue(new Callback<ShiftResponseModel>() {
            @Override
            public void onResponse(Call<ShiftResponseModel> call, Response<ShiftResponseModel> response_) {
                if (response_.code() == 200 && response_.body().getSuccess().equalsIgnoreCase("true")) {
                    Toast.makeText(mContext, response_.body().getMessage(), Toast.LENGTH_LONG).show();
                    getFirstShiftListPage();
                } else {
                    if (response_.body() != null || response_.code() == 500) {
                        if (response_.code() == 200 && response_.body().getSuccess().equalsIgnoreCase("false") && response_.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(
                                    mContext,
                                    "",
                                    Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());

                        } else if (response_.code() == 500){
                            Utils.alertDialog(
                                    mContext,
                                    "",
                                    Utils.actionBarTitle(mContext.getResources().getString(R.string.InternalServerError)).toString());
                        }else {
                            Utils.alertDialog(
                                    mContext,
                                    "",
                                    Utils.actionBarTitle(response_.body().getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(
                                mContext,
                                Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(),
                                Toast.LENGTH_LONG).show();
                    }
                }
                Utils.hideLoading(mContext,loading);
            }

            @Override
            public void onFailure(Call<ShiftResponseModel> call, Throwable t) {
                Utils.hideLoading(mContext,loading);
                Log.i("TAG", "onFailure: "+t.getMessage());
                Utils.handleNetworkError(mContext,t);
            }
        });
    }
}
