/*
 * Drives the app's people and work screens end to end under Robolectric: each test logs in as the
 * primary user of a new company through mainScreen, then seeds data either through the screens or
 * straight through TestSupport.post calls carrying that user's access token. Screens opened for a
 * result are launched by hand. started builds the requested activity from the intent the opener
 * recorded and keeps that request in the request field, and returnResult later feeds the closed
 * screen's result code and intent back, so each started call must come before its returnResult.
 * Dropdowns, pickers, picture choice and vehicle choice are worked through the latest popup or
 * dialog. The main looper is idled after each step so posted work runs before the next check.
 */
package com.talvania;

import static com.talvania.TestSupport.click;
import static com.talvania.TestSupport.type;
import static com.talvania.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talvania.adapter.EmployeeManagementAdapter;
import com.talvania.adapter.RoleManagementAdapter;
import com.talvania.fragments.WorkOrderFragment;
import com.talvania.model.DrawerItemModel;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.Constant;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

/**
 * Work orders, drivers, employees and their vehicles, roles, shifts and leave requests against the
 * backend stand-in, from the app's start through log-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    /** Where the drivers' app posts a leave request. */
    private static final String LEAVE_PATH = "/standin/leave";

    /**
     * The for-result request taken by the latest started call; returnResult delivers the result
     * under this request's intent, so a second started before the first returnResult would replace
     * it. JUnit builds a new test instance for each test method, so the field never carries over
     * between tests.
     */
    private ShadowActivity.IntentForResult request;

    /**
     * Creates an order through the form, checks the computed total and the list row, edits the
     * title and status, filters the list by status and deletes the order, then asks the backend
     * directly that no rows remain.
     */
    @Test
    public void workOrderIsAddedEditedFilteredAndDeleted() throws Exception {
        MainActivity main = mainScreen("orders@people.example");
        // Adding a vehicle first gives the form's vehicle dropdown an entry, so choose(0) below
        // picks this vehicle.
        String vehicleId = addVehicle(main, "Tata Ace MH01");
        TestSupport.openDrawerItem(main, PermissionEnum.ORDERLIST.getId());
        WorkOrderFragment orders = fragment(main);
        ListView list = orders.getView().findViewById(R.id.listView);

        orders.getView().findViewById(R.id.add_work_order).performClick();
        AddEditWorkOrderActivity form = started(main, AddEditWorkOrderActivity.class);
        // The vehicle popup exists only after the form has loaded the vehicles; clicking the field
        // before that would leave no dropdown for choose to tap.
        waitFor(() -> form.popupWindowVehicle != null);
        type(form, R.id.editTxtTitleValue, "Brake pads");
        click(form, R.id.editTxtVehicleValue);
        choose(0);
        click(form, R.id.editTxtStatusValue);
        // Status position 1 must show as In-progress in the list row below, and position 2 as
        // Completed after the edit.
        choose(1);
        type(form, R.id.editTxtWorkOrderCostValue, "500");
        type(form, R.id.editTxtLabourCostValue, "200");
        type(form, R.id.editTxtTAXValue, "50");
        type(form, R.id.editTxtDiscountValue, "30");
        // The total is order cost plus labour plus tax minus discount: 500 + 200 + 50 - 30 = 720,
        // shown without decimals.
        assertEquals("720", text(form.getWindow().getDecorView(), R.id.editTxtTotalValue));
        click(form, R.id.tvSubmit);
        // Submitting makes the form finish; returnResult waits for that and hands the result to
        // the main screen, which reloads the order list.
        returnResult(main, form);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("Brake pads", text(row(list, 0), R.id.tvTitle));
        assertEquals("Tata Ace MH01", text(row(list, 0), R.id.tvVehicleName));
        assertEquals("In-progress", text(row(list, 0), R.id.tvStatus));

        row(list, 0).findViewById(R.id.tvEditWorkOrder).performClick();
        AddEditWorkOrderActivity edit = started(main, AddEditWorkOrderActivity.class);
        // Waiting for the total shows that the edit form has loaded the saved order before any
        // field is changed.
        waitFor(() -> "720".equals(text(edit.getWindow().getDecorView(), R.id.editTxtTotalValue)));
        assertEquals("Tata Ace MH01", text(edit.getWindow().getDecorView(), R.id.editTxtVehicleValue));
        type(edit, R.id.editTxtTitleValue, "Brake pads and discs");
        click(edit, R.id.editTxtStatusValue);
        choose(2);
        click(edit, R.id.tvSubmit);
        returnResult(main, edit);
        waitFor(() -> "Brake pads and discs".equals(text(row(list, 0), R.id.tvTitle)));
        assertEquals("Completed", text(row(list, 0), R.id.tvStatus));

        click(main, R.id.rlFilterDropDown);
        // Filter position 1 matches no order now that the order is completed, so the empty view
        // shows; position 3 brings the order back into view.
        choose(1);
        TextView noData = orders.getView().findViewById(R.id.noDataFound);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        click(main, R.id.rlFilterDropDown);
        choose(3);
        waitFor(() -> list.getVisibility() == View.VISIBLE);

        row(list, 0).findViewById(R.id.tvDeleteWorkOrder).performClick();
        TestSupport.confirm();
        // With the only order gone, the list is hidden and the empty view shown.
        waitFor(() -> noData.getVisibility() == View.VISIBLE && list.getVisibility() == View.GONE);
        // The backend is queried directly, so the deletion is proven stored and not only removed
        // from the screen.
        assertEquals(0, TestSupport.post("get-order", "{}", token(main)).getAsJsonObject("data")
                .getAsJsonArray("rows").size());
    }

    /**
     * Adds a driver with dates, dropdown choices and three pictures, checks the stored photo and
     * the list row, edits the mobile number and deletes the driver. Row 0 of this list holds the
     * section tabs and search box, so the new driver is row 1 and an adapter count of 2 means one
     * driver.
     */
    @Test
    public void driverIsAddedEditedAndDeleted() throws Exception {
        MainActivity main = mainScreen("drivers@people.example");
        TestSupport.openDrawerItem(main, PermissionEnum.DRIVERLIST.getId());
        ListView list = fragment(main).getView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);

        click(main, R.id.add);
        AddEditDriverActivity form = started(main, AddEditDriverActivity.class);
        // The time zone popup is built only after the form has loaded its lists, so the dropdowns
        // are not used until it exists.
        waitFor(() -> form.popupWindowTimeZone != null);
        type(form, R.id.editTxtFirstNameValue, "Ravi");
        type(form, R.id.editTxtLastNameValue, "Kumar");
        type(form, R.id.editTxtEmailValue, "ravi@drivers.example");
        type(form, R.id.editTxtPasswordValue, "drive123");
        type(form, R.id.editTxtMobileValue, "9820012345");
        click(form, R.id.editTxtDateOfBirthValue);
        // DatePicker months count from zero, so month 4 comes back as 05 in the date of birth read
        // on edit, and month 0 as 01 in the licence validity row.
        pickDate(1990, 4, 12);
        type(form, R.id.editTxtCityValue, "Pune");
        click(form, R.id.editTxtCountryValue);
        choose(0);
        click(form, R.id.editTxtTimeZoneValue);
        choose(0);
        type(form, R.id.editTxtLicenceNoValue, "MH12 2011 0001");
        click(form, R.id.licenceValidityPicker);
        pickDate(2031, 0, 31);
        pickPicture(form, R.id.btnLicenceImage);
        pickPicture(form, R.id.btnIdProofImage);
        pickPicture(form, R.id.btnDriverImage);
        // The driver picture is decoded from the form's encoded field before submitting, keeping
        // the exact bytes sent for the comparison with what the backend serves.
        byte[] photo = Base64.decode(form.driverImageEncoded, Base64.DEFAULT);
        click(form, R.id.tvSubmit);
        returnResult(main, form);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The driver is found by a search on the first name; the photo value of that row goes
        // through TestSupport.served and must give back the same bytes.
        assertArrayEquals(photo, TestSupport.served(TestSupport.post("get-driver", "{\"search_by\":\"Ravi\"}", token(main))
                .getAsJsonObject("data").getAsJsonArray("rows").get(0).getAsJsonObject().get("photo").getAsString()));
        assertEquals("Ravi Kumar", text(row(list, 1), R.id.tvDriverName));
        assertEquals("Pune", text(row(list, 1), R.id.tvCity));
        assertEquals("9820012345", text(row(list, 1), R.id.tvMobile));
        assertEquals("MH12 2011 0001", text(row(list, 1), R.id.tvLicenceNo));
        assertEquals("2031-01-31", text(row(list, 1), R.id.tvValidity));

        row(list, 1).findViewById(R.id.tvEditDriver).performClick();
        AddEditDriverActivity edit = started(main, AddEditDriverActivity.class);
        // Waiting for the first name shows the edit form has filled its fields from the saved
        // driver.
        waitFor(() -> "Ravi".equals(text(edit.getWindow().getDecorView(), R.id.editTxtFirstNameValue)));
        assertEquals("1990-05-12", text(edit.getWindow().getDecorView(), R.id.editTxtDateOfBirthValue));
        type(edit, R.id.editTxtMobileValue, "9820099999");
        click(edit, R.id.tvSubmit);
        returnResult(main, edit);
        waitFor(() -> "9820099999".equals(text(row(list, 1), R.id.tvMobile)));

        row(list, 1).findViewById(R.id.tvDeleteDriver).performClick();
        TestSupport.confirm();
        // Back to one row: only the header row is left after the deletion.
        waitFor(() -> list.getAdapter().getCount() == 1);
    }

    /**
     * Switches the driver list to its employee section through the header row, adds an employee
     * allowed to see one vehicle, widens that to both vehicles on edit, checks the row's other
     * entry point to the form and deletes her. Row 1 of the employee list is the logged-in user's
     * own entry.
     */
    @Test
    public void employeeIsAddedWithTheVehiclesSheMaySeeEditedAndDeleted() throws Exception {
        MainActivity main = mainScreen("employees@people.example");
        addVehicle(main, "Bus 7");
        addVehicle(main, "Bus 9");
        TestSupport.openDrawerItem(main, PermissionEnum.DRIVERLIST.getId());
        ListView list = fragment(main).getView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        // The employee tab sits in the header row 0, so clicking it swaps the list's contents
        // rather than opening a screen.
        row(list, 0).findViewById(R.id.rlEmployeeManagement).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Asha Rao", text(row(list, 1), R.id.tvEmployeeName));

        click(main, R.id.add);
        AddEditEmployeeActivity form = started(main, AddEditEmployeeActivity.class);
        waitFor(() -> form.popupWindowRole != null);
        type(form, R.id.editTxtFirstNameValue, "Meera");
        type(form, R.id.editTxtLastNameValue, "Shah");
        type(form, R.id.editTxtEmailValue, "meera@employees.example");
        type(form, R.id.editTxtPasswordValue, "office1");
        type(form, R.id.editTxtMobileValue, "9811100000");
        click(form, R.id.dateOfBirthPicker);
        pickDate(1992, 1, 3);
        type(form, R.id.editTxtCityValue, "Mumbai");
        click(form, R.id.editTxtCountryValue);
        choose(0);
        click(form, R.id.editTxtTimeZoneValue);
        choose(0);
        click(form, R.id.editTxtRoleValue);
        choose(0);
        // Position 1 is the second vehicle added, so only that vehicle is chosen and its name
        // alone fills the field.
        selectVehicles(form, 1);
        assertEquals("Bus 9", text(form.getWindow().getDecorView(), R.id.tvEditSelectVehicle));
        pickPicture(form, R.id.btnEmployeeImage);
        click(form, R.id.tvSubmit);
        returnResult(main, form);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("Meera Shah", text(row(list, 2), R.id.tvEmployeeName));
        assertEquals("Admin", text(row(list, 2), R.id.tvRole));
        assertEquals("9811100000", text(row(list, 2), R.id.tvMobile));

        row(list, 2).findViewById(R.id.tvEditEmployee).performClick();
        AddEditEmployeeActivity edit = started(main, AddEditEmployeeActivity.class);
        waitFor(() -> "Bus 9".equals(text(edit.getWindow().getDecorView(), R.id.tvEditSelectVehicle)));
        type(edit, R.id.editTxtLastNameValue, "Shah-Rao");
        // The edit form already has the second vehicle chosen; toggling position 0 adds the first,
        // and the field then lists both names joined by a comma.
        selectVehicles(edit, 0);
        click(edit, R.id.tvSubmit);
        returnResult(main, edit);
        waitFor(() -> "Meera Shah-Rao".equals(text(row(list, 2), R.id.tvEmployeeName)));
        ((EmployeeManagementAdapter.ViewHolder) row(list, 2).getTag()).subLayout.performClick();
        AddEditEmployeeActivity view = started(main, AddEditEmployeeActivity.class);
        waitFor(() -> "Bus 7, Bus 9".equals(text(view.getWindow().getDecorView(), R.id.tvEditSelectVehicle)));

        row(list, 2).findViewById(R.id.tvDeleteEmployee).performClick();
        TestSupport.confirm();
        waitFor(() -> list.getAdapter().getCount() == 2);
    }

    /**
     * Creates a role with two modules, adds a third on edit, gives it to a new user made through
     * the backend, logs out and logs in as that user to check the stored role list, the drawer
     * items and the header tabs against the role's modules.
     */
    @Test
    public void roleGivesItsUserOnlyItsModulesAfterLogIn() throws Exception {
        MainActivity main = mainScreen("roles@people.example");
        TestSupport.openDrawerItem(main, PermissionEnum.DRIVERLIST.getId());
        ListView list = fragment(main).getView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        // The role tab in header row 0 switches the list to the roles; row 1 is the existing role.
        row(list, 0).findViewById(R.id.rlRoleManagement).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Admin", text(row(list, 1), R.id.tvRoleName));

        click(main, R.id.add);
        AddEditRoleActivity form = started(main, AddEditRoleActivity.class);
        ListView modules = form.findViewById(R.id.listView);
        waitFor(() -> modules.getAdapter() != null);
        type(form, R.id.editTxtRoleNameValue, "Dispatcher");
        type(form, R.id.editTxtDescriptionValue, "Plans the drivers' work");
        // toggleModule finds rows by their adapter item id, so the modules are matched by id
        // whatever order the list shows them in.
        toggleModule(modules, PermissionEnum.DRIVERLIST);
        toggleModule(modules, PermissionEnum.ORDERLIST);
        click(form, R.id.tvSubmit);
        returnResult(main, form);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("Dispatcher", text(row(list, 2), R.id.tvRoleName));
        // The role row's second line shows the names of the chosen modules in place of the typed
        // description.
        assertEquals("Drivers, Work Orders", text(row(list, 2), R.id.tvRoleDescription));

        row(list, 2).findViewById(R.id.tvEditRole).performClick();
        AddEditRoleActivity edit = started(main, AddEditRoleActivity.class);
        ListView editModules = edit.findViewById(R.id.listView);
        waitFor(() -> "Dispatcher".equals(text(edit.getWindow().getDecorView(), R.id.editTxtRoleNameValue)));
        toggleModule(editModules, PermissionEnum.SHIFTS);
        click(edit, R.id.tvSubmit);
        returnResult(main, edit);
        waitFor(() -> "Drivers, Work Orders, Shifts".equals(text(row(list, 2), R.id.tvRoleDescription)));

        // The user is created through the backend with the new role's id, looked up by name, so
        // the log-in below has an account holding exactly this role.
        TestSupport.post("add-user", "{\"first_name\":\"Dev\",\"last_name\":\"Patil\",\"email\":\"dev@roles.example\","
                + "\"password\":\"plan123\",\"role_id\":\"" + roleId(main, "Dispatcher") + "\"}", token(main));
        // Clearing the started activities left from earlier steps makes the next started activity
        // read below the one caused by logging out.
        shadowOf(main).clearNextStartedActivities();
        TestSupport.openDrawerItem(main, PermissionEnum.LOGOUT.getId());
        TestSupport.confirm();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        MainActivity dispatcher = logIn("dev@roles.example", "plan123");
        assertEquals("11,13,35", AppSharePrefs.getInstance().readStringInSPrefs(dispatcher, "role_list"));
        List<Integer> items = drawerItems(dispatcher);
        // The assertion message is the full list of drawer ids, so a failure shows what the drawer
        // held.
        assertTrue(items.toString(), items.containsAll(Arrays.asList(PermissionEnum.DRIVERLIST.getId(), PermissionEnum.ORDERLIST.getId(),
                PermissionEnum.SHIFTS.getId())));
        // Modules the role lacks must appear neither as a group nor as a child anywhere in the
        // drawer.
        for (PermissionEnum hidden : new PermissionEnum[]{PermissionEnum.VEHICLELIST, PermissionEnum.REPORTSDASH,
                PermissionEnum.LEAVEMANAGE, PermissionEnum.SERVICELIST}) {
            assertFalse(hidden.name(), items.contains(hidden.getId()));
        }
        TestSupport.openDrawerItem(dispatcher, PermissionEnum.DRIVERLIST.getId());
        ListView tabs = fragment(dispatcher).getView().findViewById(R.id.list);
        waitFor(() -> tabs.getAdapter() != null);
        // In the header row only the driver tab stays visible; the employee and role tabs are gone
        // for this role.
        assertEquals(View.VISIBLE, row(tabs, 0).findViewById(R.id.rlDriverManagement).getVisibility());
        assertEquals(View.GONE, row(tabs, 0).findViewById(R.id.rlEmployeeManagement).getVisibility());
        assertEquals(View.GONE, row(tabs, 0).findViewById(R.id.rlRoleManagement).getVisibility());
    }

    /**
     * A user given one vehicle through vehicle_ids sees only that vehicle, both in the live driver
     * details from the backend and in the vehicle list screen.
     */
    @Test
    public void anEmployeeSeesOnlyTheVehiclesSheMaySee() throws Exception {
        MainActivity main = mainScreen("seen@people.example");
        addVehicle(main, "Van 1");
        String allowed = addVehicle(main, "Van 2");
        TestSupport.post("add-user", "{\"first_name\":\"Nita\",\"last_name\":\"Desai\",\"email\":\"nita@seen.example\","
                + "\"password\":\"vans123\",\"role_id\":\"" + roleId(main, "Admin") + "\",\"vehicle_ids\":[\"" + allowed + "\"]}", token(main));
        TestSupport.openDrawerItem(main, PermissionEnum.LOGOUT.getId());
        TestSupport.confirm();
        // The login screen started by logging out is dropped here; logIn opens a login screen of
        // its own.
        shadowOf(main).clearNextStartedActivities();

        MainActivity nita = logIn("nita@seen.example", "vans123");
        // The token is read after the second log-in, so this call runs as the restricted user and
        // must return a single entry.
        JsonArray live = TestSupport.post("live-driver-details", "{}", token(nita)).getAsJsonArray("data");
        assertEquals(1, live.size());
        TestSupport.openDrawerItem(nita, PermissionEnum.VEHICLELIST.getId());
        RecyclerView vehicles = fragment(nita).getView().findViewById(R.id.listView);
        waitFor(() -> vehicles.getAdapter() != null && vehicles.getAdapter().getItemCount() == 1);
        assertEquals("Van 2", text(TestSupport.row(vehicles, 0), R.id.txtVehicleName));
    }

    /**
     * Saves two shifts through the dialog and renames one, assigns a shift, driver and conductor
     * to the only vehicle, checks that the assigned driver is no longer offered, and checks that
     * an assigned shift cannot be deleted while a free one can.
     */
    @Test
    public void shiftsAreKeptAndAVehicleGetsThemWithFreeDrivers() throws Exception {
        MainActivity main = mainScreen("shifts@people.example");
        addVehicle(main, "School bus 3");
        // The driver and a second user added through add-user give the assign screen one driver
        // and one conductor to offer.
        addDriver(main, "Ravi", "ravi@shifts.example");
        TestSupport.post("add-user", "{\"first_name\":\"Sunil\",\"last_name\":\"Jadhav\",\"email\":\"sunil@shifts.example\","
                + "\"password\":\"ride123\",\"role_id\":\"" + roleId(main, "Admin") + "\"}", token(main));
        TestSupport.openDrawerItem(main, PermissionEnum.SHIFTS.getId());
        ListView list = fragment(main).getView().findViewById(R.id.list);
        // Hours are on the 24-hour clock: 6 shows as 06:00 AM and 14 as 02:00 PM in the row.
        saveShift(main, "Morning", 6, 14);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("Morning", text(row(list, 0), R.id.tvShiftName));
        assertEquals("Start time : 06:00 AM", text(row(list, 0), R.id.tvShiftStartTime));
        assertEquals("End time : 02:00 PM", text(row(list, 0), R.id.tvShiftEndTime));

        row(list, 0).findViewById(R.id.tvEditShift).performClick();
        // Editing reopens the shift dialog prefilled, and it is the latest dialog shown.
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("06:00 AM", text(edit.getWindow().getDecorView(), R.id.tvStartDateValue));
        ((TextView) edit.findViewById(R.id.edTxtShiftNameValue)).setText("Morning run");
        edit.findViewById(R.id.tvsubmit).performClick();
        waitFor(() -> "Morning run".equals(text(row(list, 0), R.id.tvShiftName)));
        saveShift(main, "Evening", 14, 22);
        waitFor(() -> list.getAdapter().getCount() == 2);

        TestSupport.openDrawerItem(main, PermissionEnum.VEHICLELIST.getId());
        RecyclerView vehicles = fragment(main).getView().findViewById(R.id.listView);
        waitFor(() -> vehicles.getAdapter() != null && vehicles.getAdapter().getItemCount() == 1);
        // The vehicle row's shift button starts the assign screen for a result.
        TestSupport.row(vehicles, 0).findViewById(R.id.shiftThread).performClick();
        AddEditAssignShiftActivity assign = started(main, AddEditAssignShiftActivity.class);
        ListView rows = assign.findViewById(R.id.listView);
        // Two shifts and one vehicle give two rows here, and row 0 is for this vehicle.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        assertEquals("School bus 3", text(row(rows, 0), R.id.tvVehicleNameValue));
        row(rows, 0).findViewById(R.id.editTxtAssignShiftValue).performClick();
        // Each dropdown's first entry is taken: the first shift, then the only driver, then the
        // user added through add-user as conductor.
        choose(0);
        row(rows, 0).findViewById(R.id.editTxtAssignDriverValue).performClick();
        choose(0);
        row(rows, 0).findViewById(R.id.editTxtAssignConductorValue).performClick();
        choose(0);
        assertEquals("Ravi Kumar", text(row(rows, 0), R.id.editTxtAssignDriverValue));
        assertEquals("Sunil Jadhav", text(row(rows, 0), R.id.editTxtAssignConductorValue));
        click(assign, R.id.tvSubmit);
        // Saving and returning the result lets the vehicle list refresh before the assign screen
        // is opened again.
        returnResult(main, assign);

        // The vehicle list was laid out by the earlier row call, so its first child can be read
        // directly.
        vehicles.getChildAt(0).findViewById(R.id.shiftThread).performClick();
        AddEditAssignShiftActivity again = started(main, AddEditAssignShiftActivity.class);
        ListView rowsAgain = again.findViewById(R.id.listView);
        waitFor(() -> rowsAgain.getAdapter() != null && rowsAgain.getAdapter().getCount() == 2);
        row(rowsAgain, 0).findViewById(R.id.editTxtAssignDriverValue).performClick();
        // After the assignment is saved, the driver dropdown of the same row offers nobody, since
        // the only driver is no longer free.
        assertEquals(0, ShadowListPopupWindow.getLatestListPopupWindow().getListView().getAdapter().getCount());

        TestSupport.openDrawerItem(main, PermissionEnum.SHIFTS.getId());
        ListView shifts = fragment(main).getView().findViewById(R.id.list);
        waitFor(() -> shifts.getAdapter() != null && shifts.getAdapter().getCount() == 2);
        // Row 0 is the assigned shift; its deletion is refused with a message naming the vehicle,
        // while the free shift at row 1 is deleted.
        row(shifts, 0).findViewById(R.id.tvDeleteShift).performClick();
        TestSupport.confirm();
        waitFor(() -> "This shift is assigned to School bus 3; it cannot be deleted.".equals(TestSupport.latestDialogMessage()));
        row(shifts, 1).findViewById(R.id.tvDeleteShift).performClick();
        TestSupport.confirm();
        waitFor(() -> shifts.getAdapter().getCount() == 1);
        // Only the renamed first shift is left.
        assertEquals("Morning run", text(row(shifts, 0), R.id.tvShiftName));
    }

    /**
     * Posts two leave requests to the backend with no token, as the drivers' app does, then
     * approves one and rejects the other from the leave list. The request posted first is shown at
     * row 1.
     */
    @Test
    public void leaveRequestsFromTheDriversAppAreApprovedAndRejected() throws Exception {
        MainActivity main = mainScreen("leaves@people.example");
        String driverId = addDriver(main, "Ravi", "ravi@leaves.example");
        // The company id saved at log-in ties both requests to this user's company, so they appear
        // in its leave list.
        String company = AppSharePrefs.getInstance().readStringInSPrefs(main, "company_id");
        TestSupport.post(LEAVE_PATH, "{\"company_id\":\"" + company + "\",\"driver_id\":\"" + driverId + "\",\"type\":\"Sick\","
                + "\"description\":\"Fever\",\"from_date\":\"2026-03-02\",\"to_date\":\"2026-03-04\"}");
        TestSupport.post(LEAVE_PATH, "{\"company_id\":\"" + company + "\",\"driver_id\":\"" + driverId + "\",\"type\":\"Casual\","
                + "\"description\":\"Family wedding\",\"from_date\":\"2026-04-10\",\"to_date\":\"2026-04-10\"}");
        TestSupport.openDrawerItem(main, PermissionEnum.LEAVEMANAGE.getId());
        ListView list = fragment(main).getView().findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("Ravi Kumar", text(row(list, 1), R.id.tvDriverName));
        assertEquals("Type: Sick", text(row(list, 1), R.id.tvType));
        assertEquals("Start date: 2026-03-02", text(row(list, 1), R.id.tvStartDate));
        assertEquals("Status: Pending", text(row(list, 1), R.id.tvStatus));

        row(list, 1).findViewById(R.id.tvApproved).performClick();
        // Approving asks for a confirmation; afterwards the row names the logged-in user as
        // approver.
        TestSupport.confirm();
        waitFor(() -> "Status: Approved".equals(text(row(list, 1), R.id.tvStatus)));
        assertEquals("Approved By: Asha Rao", text(row(list, 1), R.id.tvApprovedBy));

        row(list, 0).findViewById(R.id.tvReject).performClick();
        // Rejecting opens a dialog taking a comment, and the dialog's own reject button sends it.
        Dialog reject = ShadowDialog.getLatestDialog();
        ((TextView) reject.findViewById(R.id.tvEditComment)).setText("Peak season");
        reject.findViewById(R.id.tvReject).performClick();
        waitFor(() -> "Status: Reject".equals(text(row(list, 0), R.id.tvStatus)));
        // Rejecting the other request leaves the approved one as it was.
        assertEquals("Status: Approved", text(row(list, 1), R.id.tvStatus));
    }

    /**
     * Checks three refusals: a work order with no vehicle, a driver saved with another driver's
     * email, and the deletion of a role still given to a user. Each shows its reason and leaves
     * the screen as it was.
     */
    @Test
    public void refusedSavesShowTheReasonAndKeepTheForm() throws Exception {
        MainActivity main = mainScreen("refusals@people.example");
        addDriver(main, "Ravi", "ravi@refusals.example");
        addDriver(main, "Ajay", "ajay@refusals.example");
        // The role is created straight through the backend with one module, and only the success
        // flag of the answer is read.
        String role = TestSupport.post("create-role", "{\"name\":\"Mechanic\",\"description\":\"Workshop\",\"access_modules\":"
                + "[{\"id\":13,\"is_checked\":true}]}", token(main)).get("success").getAsString();
        assertEquals("true", role);

        TestSupport.openDrawerItem(main, PermissionEnum.ORDERLIST.getId());
        click(main, R.id.add_work_order);
        AddEditWorkOrderActivity order = started(main, AddEditWorkOrderActivity.class);
        type(order, R.id.editTxtTitleValue, "Oil change");
        click(order, R.id.tvSubmit);
        // The missing vehicle is reported straight after the click, with no wait, so this check
        // runs within the form before anything is sent.
        assertEquals("Please select vehicle.", TestSupport.latestDialogMessage());

        TestSupport.openDrawerItem(main, PermissionEnum.DRIVERLIST.getId());
        ListView list = fragment(main).getView().findViewById(R.id.list);
        // Three rows are the header plus two drivers; row 2 is the second driver added.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        row(list, 2).findViewById(R.id.tvEditDriver).performClick();
        AddEditDriverActivity driver = started(main, AddEditDriverActivity.class);
        waitFor(() -> "Ajay".equals(text(driver.getWindow().getDecorView(), R.id.editTxtFirstNameValue)));
        // The first driver's email is typed in, and the dates, country and time zone are typed
        // straight into their boxes rather than through the pickers, so the save goes on until the
        // email is refused.
        type(driver, R.id.editTxtEmailValue, "ravi@refusals.example");
        type(driver, R.id.editTxtDateOfBirthValue, "1991-01-01");
        type(driver, R.id.editTxtLicenceValidityValue, "2030-01-01");
        type(driver, R.id.editTxtCountryValue, "India");
        type(driver, R.id.editTxtTimeZoneValue, "(GMT+05:30) Asia/Kolkata");
        type(driver, R.id.editTxtCityValue, "Pune");
        click(driver, R.id.tvSubmit);
        waitFor(() -> "A driver with this email already exists.".equals(TestSupport.latestDialogMessage()));
        // The form stays open after the refusal, keeping what was typed.
        assertFalse(driver.isFinishing());

        TestSupport.post("add-user", "{\"first_name\":\"Dev\",\"last_name\":\"Patil\",\"email\":\"dev@refusals.example\","
                + "\"password\":\"plan123\",\"role_id\":\"" + roleId(main, "Mechanic") + "\"}", token(main));
        // The role tab in header row 0 swaps the list to a RoleManagementAdapter, whose type the
        // wait checks along with the count.
        row(list, 0).findViewById(R.id.rlRoleManagement).performClick();
        waitFor(() -> list.getAdapter() instanceof RoleManagementAdapter && list.getAdapter().getCount() == 3);
        assertEquals("Mechanic", text(row(list, 2), R.id.tvRoleName));
        row(list, 2).findViewById(R.id.tvDeleteRole).performClick();
        TestSupport.confirm();
        waitFor(() -> "This role is given to Dev Patil; it cannot be deleted.".equals(TestSupport.latestDialogMessage()));
        // The role list keeps all three rows after the refused deletion.
        assertEquals(3, list.getAdapter().getCount());
    }

    /**
     * Searches the driver list from its header row and the work order list from the main screen's
     * search box. Lower-case queries must match capitalised names and titles.
     */
    @Test
    public void searchNarrowsTheDriverAndWorkOrderLists() throws Exception {
        MainActivity main = mainScreen("search@people.example");
        addDriver(main, "Ravi", "ravi@search.example");
        addDriver(main, "Ajay", "ajay@search.example");
        String vehicleId = addVehicle(main, "Van 5");
        // The orders are posted in this order; the list shows the one posted last at row 0.
        for (String title : new String[]{"Tyre change", "Wiper blades", "Tyre rotation"}) {
            TestSupport.post("add-order", "{\"order_name\":\"" + title + "\",\"vehicle_id\":\"" + vehicleId
                    + "\",\"status\":\"Pending\"}", token(main));
        }
        TestSupport.openDrawerItem(main, PermissionEnum.DRIVERLIST.getId());
        ListView drivers = fragment(main).getView().findViewById(R.id.list);
        waitFor(() -> drivers.getAdapter() != null && drivers.getAdapter().getCount() == 3);
        row(drivers, 0).findViewById(R.id.rlSearch).performClick();
        // The search box lives in header row 0 and appears after its search button is clicked.
        search((TextView) row(drivers, 0).findViewById(R.id.etSearchView), "ajay");
        // The count includes the header row, so 2 means exactly one matching driver.
        waitFor(() -> drivers.getAdapter().getCount() == 2);
        assertEquals("Ajay Kumar", text(row(drivers, 1), R.id.tvDriverName));

        TestSupport.openDrawerItem(main, PermissionEnum.ORDERLIST.getId());
        ListView orders = fragment(main).getView().findViewById(R.id.listView);
        waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 3);
        assertEquals("Tyre rotation", text(row(orders, 0), R.id.tvTitle));
        // The work order search box belongs to the main screen rather than to the fragment's view.
        search(main.findViewById(R.id.etSearchView), "tyre");
        waitFor(() -> orders.getAdapter().getCount() == 2);
        // Of the two matching orders, the one posted first is row 1.
        assertEquals("Tyre change", text(row(orders, 1), R.id.tvTitle));
    }

    // ---- steps --------------------------------------------------------------------------------

    /**
     * From the app's start through log-in to the main screen, as the primary user of a new company,
     * once the dashboard's first answer arrived (it must not reach a screen opened after it).
     */
    private static MainActivity mainScreen(String email) throws Exception {
        return atHome(TestSupport.mainScreen(email));
    }

    /**
     * Waits until the current fragment's loading view is no longer visible, so it only suits a
     * fragment with that view, such as the home screen reached right after log-in.
     */
    private static MainActivity atHome(MainActivity main) throws Exception {
        View loading = fragment(main).getView().findViewById(R.id.loading);
        waitFor(() -> loading.getVisibility() != View.VISIBLE);
        return main;
    }

    /** A vehicle of the logged-in company, added through the stand-in's API; returns its id. */
    private static String addVehicle(Activity app, String name) throws Exception {
        // The name also serves as the registration number; it goes into the JSON unescaped, so it
        // must hold no quotes or backslashes. The id comes from the data object of the add-vehicle
        // answer.
        return TestSupport.post("add-vehicle", "{\"vehicle_name\":\"" + name + "\",\"registration_number\":\"" + name
                + "\",\"vehicle_type_name\":\"Bus\",\"ownership\":\"Owned\",\"vehicle_model_id\":\"2019\"}", token(app))
                .getAsJsonObject("data").get("id").getAsString();
    }

    /** A driver added through the stand-in's API; returns its id. */
    private static String addDriver(Activity app, String firstName, String email) throws Exception {
        // The last name, password, mobile and licence number are the same for every driver added
        // here, so list rows show the given first name followed by the fixed last name.
        TestSupport.post("add-driver", "{\"first_name\":\"" + firstName + "\",\"last_name\":\"Kumar\",\"email\":\"" + email
                + "\",\"password\":\"drive123\",\"mobile\":\"9820012345\",\"licence_no\":\"MH12 1\"}", token(app));
        JsonArray drivers = TestSupport.post("get-driver", "{}", token(app)).getAsJsonObject("data").getAsJsonArray("rows");
        // The id is taken from the last row of get-driver, so this relies on the backend listing
        // the driver just added last.
        return drivers.get(drivers.size() - 1).getAsJsonObject().get("id").getAsString();
    }

    /** Adds a shift through the shift list's dialog, its times set with the time pickers. */
    private static void saveShift(MainActivity main, String name, int startHour, int endHour) {
        // The add button of the shift list opens the shift dialog, which becomes the latest
        // dialog.
        click(main, R.id.add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edTxtShiftNameValue)).setText(name);
        // The first picker button sets the start time and the second the end time, each confirmed
        // through pickTime.
        dialog.findViewById(R.id.datePicker1).performClick();
        pickTime(startHour);
        dialog.findViewById(R.id.datePicker2).performClick();
        pickTime(endHour);
        dialog.findViewById(R.id.tvsubmit).performClick();
        // Idling lets the save and the list reload posted by submit run before the caller checks
        // the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickTime(int hour) {
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Minutes are always set to 0, so only whole hours can be given.
        picker.updateTime(hour, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The token is read from shared preferences on each call, so after a second log-in it yields
     * the new user's token.
     */
    private static String token(Activity app) {
        return AppSharePrefs.getInstance().readStringInSPrefs(app, Constant.PREFS_KEY_ACCESS_TOKEN);
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F fragment(MainActivity main) {
        // The cast is unchecked: the caller's target type decides F, and a fragment of another
        // type fails with a ClassCastException at the caller's assignment.
        return (F) main.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }

    /** Opens the screen the app asked for (for a result), as the system would. */
    private <A extends Activity> A started(Activity from, Class<A> type) {
        // getNextStartedActivityForResult takes the request off the queue, so each call reads the
        // next screen started for a result, and the class check fails if another screen was
        // started.
        request = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), request.intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume and makes it visible, as
        // opening it would.
        return Robolectric.buildActivity(type, request.intent).setup().get();
    }

    /** Waits till the opened screen closes, then hands its result back to the one that opened it. */
    private void returnResult(Activity from, Activity opened) throws Exception {
        // Waits until the opened screen has called finish, which happens after its save has been
        // answered.
        waitFor(opened::isFinishing);
        // The kept request's intent identifies the request, so the opener receives the closed
        // screen's code and data as if the system had delivered them.
        shadowOf(from).receiveResult(request.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String roleId(Activity app, String name) throws Exception {
        // Roles are listed under data.data of the get-user-role answer; the first role whose name
        // matches exactly wins.
        for (JsonElement role : TestSupport.post("get-user-role", "{}", token(app)).getAsJsonObject("data").getAsJsonArray("data")) {
            if (role.getAsJsonObject().get("name").getAsString().equals(name)) {
                return role.getAsJsonObject().get("id").getAsString();
            }
        }
        // An unknown role name fails the test instead of sending a missing id.
        throw new AssertionError("no role " + name);
    }

    /** Types a search and presses the keyboard's search key. */
    private static void search(TextView box, String text) {
        box.setText(text);
        // onEditorAction runs the box's editor action listener as if the keyboard's search key had
        // been pressed.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the app's start, logged out, through log-in as this user to the main screen. */
    private static MainActivity logIn(String email, String password) throws Exception {
        LoginActivity login = TestSupport.openLogin();
        TestSupport.logIn(login, email, password);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // reads the main screen's intent once log-in has started it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The main screen is built from the intent log-in started, then held until its dashboard
        // has loaded.
        return atHome(Robolectric.buildActivity(MainActivity.class, next).setup().get());
    }

    /** The PermissionEnum ids of every drawer item, groups and their children. */
    private static List<Integer> drawerItems(MainActivity main) {
        // Groups come first, each followed by its children, so a module id is found whether it is
        // a top item or nested.
        ExpandableListAdapter adapter = ((ExpandableListView) main.findViewById(R.id.drawerExpandableList)).getExpandableListAdapter();
        List<Integer> ids = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            ids.add(((DrawerItemModel) adapter.getGroup(g)).getId());
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                ids.add(((DrawerItemModel.ChildItemModel) adapter.getChild(g, c)).getId());
            }
        }
        return ids;
    }

    /** Taps a module's row in a role's access rights, switching it on or off. */
    private static void toggleModule(ListView modules, PermissionEnum module) {
        for (int i = 0; i < modules.getAdapter().getCount(); i++) {
            // The adapter's item id is the module's PermissionEnum id, so comparing ids finds the
            // module's row.
            if (modules.getAdapter().getItemId(i) == module.getId()) {
                // performItemClick passes the laid-out row, its position and the module id to the
                // list's click listener, as a tap would.
                modules.performItemClick(row(modules, i), i, module.getId());
                return;
            }
        }
        // A module missing from the list fails the test instead of leaving the role unchanged.
        throw new AssertionError("no module " + module);
    }

    /** Sets the date of the date picker that shows and confirms it. */
    private static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // The positive button confirms the date, running the form's listener that fills the date
        // field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses Gallery in the screen's picture dialog and picks a picture there. */
    private static void pickPicture(Activity form, int button) throws Exception {
        click(form, button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // The form must ask the system to pick content, shown here by the intent's action.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A PNG written to the cache folder is handed back as the picked picture through its file
        // URI.
        File picture = new File(form.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(TestSupport.png());
        }
        // RESULT_OK with the file's URI is delivered to the form as if the gallery had returned
        // the picture.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the employee's vehicle choice, toggles the vehicle at this position and confirms. */
    private static void selectVehicles(Activity form, int position) throws Exception {
        click(form, R.id.tvEditSelectVehicle);
        // The vehicle choice is started for a result; its intent is used to build the choice
        // screen and to return its answer.
        ShadowActivity.IntentForResult open = shadowOf(form).getNextStartedActivityForResult();
        SelectMultipleVehicleActivity choice = Robolectric.buildActivity(SelectMultipleVehicleActivity.class, open.intent)
                .setup().get();
        ListView vehicles = choice.findViewById(R.id.listView);
        waitFor(() -> vehicles.getAdapter() != null);
        // Clicking a row's title toggles that vehicle, so the same position clicked twice would
        // leave it unchosen.
        row(vehicles, position).findViewById(R.id.tvTitle).performClick();
        // The done menu item makes the choice screen set its result with the chosen vehicles.
        shadowOf(choice).clickMenuItem(R.id.action_done);
        // The choice's result goes back to the form under the intent of the request that opened
        // it.
        shadowOf(form).receiveResult(open.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an item of the dropdown that shows. */
    private static void choose(int position) {
        // Fails at once when no dropdown is showing, instead of tapping a popup left from an
        // earlier step.
        assertTrue(ShadowListPopupWindow.getLatestListPopupWindow().isShowing());
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at this position of a list, laid out as on the screen. */
    private static View row(ListView list, int position) {
        // Measuring and laying out the list at a fixed large size makes it build child views for
        // the rows the tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        // Child views exist only for visible rows, so the adapter position is shifted by the first
        // visible position to get the child index.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View root, int id) {
        // Fails with a ClassCastException when the view is not a TextView, and with a
        // NullPointerException when no view has this id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
