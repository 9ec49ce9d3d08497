/*
 * Drives the maintenance screens end to end under Robolectric. Each test logs in through
 * TestSupport.mainScreen and seeds vehicles and records by posting JSON, either to the API with
 * the user's token or as driver records under /standin/. It then opens a drawer item and checks
 * what the list rows show. Forms are started by capturing the intent MainActivity starts for a
 * result, building that activity from the intent, and handing its result back through returnTo, so
 * the list reloads as it would on a device. Loads finish asynchronously, so checks that follow one
 * are gated by waitFor or by idling the main looper. Rows are read through row, which forces a
 * layout first.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * Inspections, service and PUC, part requests, fuel and expenses, from the app's start against
 * the backend stand-in; records of the drivers' app are posted to its /standin/ endpoints.
 */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest {

    @Test
    public void inspectionTemplatesAreAddedEditedAndDeleted() throws Exception {
        MainActivity main = TestSupport.mainScreen("templates@maint.example");
        TestSupport.openDrawerItem(main, PermissionEnum.INSPECTIONLIST.getId());
        ListView list = main.findViewById(R.id.list);
        // Waiting for the empty-state view makes sure the first load has finished before the add
        // button is used, so a late empty response cannot overwrite the new row.
        waitFor(() -> main.findViewById(R.id.noDataFound).getVisibility() == View.VISIBLE);

        click(main, R.id.add);
        ShadowActivity.IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
        AddInspectionActivity form = Robolectric.buildActivity(AddInspectionActivity.class, add.intent).setup().get();
        ViewGroup items = form.findViewById(R.id.container);
        assertEquals("Odometer Reading", item(items, 0).getText().toString());
        type(form, R.id.edInspectionName, "Daily check");
        ((ViewGroup) items.getChildAt(0)).getChildAt(2).performClick();
        click(form, R.id.submit);
        assertEquals("Please enter inspection item.", TestSupport.latestDialogMessage());
        item(items, 1).setText("Brakes");
        click(form, R.id.submit);
        // Both the form and MainActivity were built by hand, so the form's result has to be
        // delivered explicitly before the list refreshes.
        returnTo(main, add, form);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getCount() == 1);
        assertEquals("Daily check", text(row(list, 0), R.id.tvInspectionName));
        // The description joins the item labels in order with a comma and a space, so the two
        // items read "Odometer Reading, Brakes".
        assertEquals("Odometer Reading, Brakes", text(row(list, 0), R.id.tvInspectionDescription));

        row(list, 0).findViewById(R.id.tvEditInspection).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        form = Robolectric.buildActivity(AddInspectionActivity.class, edit.intent).setup().get();
        items = form.findViewById(R.id.container);
        assertEquals("Daily check", ((EditText) form.findViewById(R.id.edInspectionName)).getText().toString());
        assertEquals("Update", ((TextView) form.findViewById(R.id.submit)).getText().toString());
        ((ViewGroup) items.getChildAt(0)).getChildAt(1).performClick();
        type(form, R.id.edInspectionName, "Walk-around");
        click(form, R.id.submit);
        returnTo(main, edit, form);
        waitFor(() -> "Walk-around".equals(text(row(list, 0), R.id.tvInspectionName)));
        assertEquals("Brakes", text(row(list, 0), R.id.tvInspectionDescription));

        row(list, 0).findViewById(R.id.tvDeleteInspection).performClick();
        TestSupport.confirm();
        waitFor(() -> "Inspection deleted successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.noDataFound).getVisibility());
        // Comparing against the string resource checks that the empty state shows the app's own
        // no-data text once the last template is gone.
        assertEquals(main.getString(R.string.nodatafound), text(main.getWindow().getDecorView(), R.id.noDataFound));
    }

    @Test
    public void inspectionIsAssignedToVehiclesEditedAndDeleted() throws Exception {
        MainActivity main = TestSupport.mainScreen("assign@maint.example");
        vehicle(main, "Truck 7");
        vehicle(main, "Van 3");
        // The inspection template is created through the API, so this test covers only the
        // assignment screens.
        api(main, "add-inspection", "{\"inspection_title\":\"Daily check\",\"inspection_item\":[{\"label\":\"Brakes\"},{\"label\":\"Lights\"}]}");
        TestSupport.openDrawerItem(main, PermissionEnum.INSPECTIONASSIGN.getId());
        ListView list = main.findViewById(R.id.list);
        waitFor(() -> main.findViewById(R.id.noDataFound).getVisibility() == View.VISIBLE);

        click(main, R.id.add);
        ShadowActivity.IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
        AddEditAssignedInspectionActivity form = Robolectric.buildActivity(AddEditAssignedInspectionActivity.class, add.intent).setup().get();
        // The form builds its drop-down popups after its data arrives; until the reminder popup
        // exists, picking or validating would act on a form that is still loading.
        waitFor(() -> form.popupWindowReminder != null);
        click(form, R.id.tvSubmit);
        assertEquals("Please select an inspection.", TestSupport.latestDialogMessage());
        // Position 0 is the only template, and positions 0 and 1 are the two vehicles in the order
        // they were added, which gives the joined text checked next.
        pick(form, R.id.editTxtAssignInspectionValue, form.popupWindowInspectionName, 0);
        pickVehicles(form, R.id.editTxtAssignVehiclesValue, form.popupWindowVehicleName, 0, 1);
        assertEquals("Truck 7, Van 3", text(form.getWindow().getDecorView(), R.id.editTxtAssignVehiclesValue));
        // Reminder position 1 is the choice the edit form later shows as "Weekly".
        pick(form, R.id.editTxtSetFrequencyValue, form.popupWindowReminder, 1);
        // The date field is prefilled and left untouched, so its text is captured here and
        // compared with the row's date after saving.
        String today = text(form.getWindow().getDecorView(), R.id.editTxtDateValue);
        click(form, R.id.tvSubmit);
        returnTo(main, add, form);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getCount() == 1);
        View row = row(list, 0);
        assertEquals("Daily check", text(row, R.id.tvAssignInspectionName));
        assertEquals("Truck 7, Van 3", text(row, R.id.tvAssignVehicleName));
        assertEquals("Asha Rao", text(row, R.id.tvAssignedBy));
        assertEquals(today, text(row, R.id.tvDate));

        row.findViewById(R.id.tvEditAssignInspection).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        AddEditAssignedInspectionActivity editForm = Robolectric.buildActivity(AddEditAssignedInspectionActivity.class, edit.intent).setup().get();
        // The edit form fills its fields asynchronously; seeing the saved frequency shows that the
        // whole record has been loaded.
        waitFor(() -> "Weekly".equals(text(editForm.getWindow().getDecorView(), R.id.editTxtSetFrequencyValue)));
        assertEquals("Daily check", text(editForm.getWindow().getDecorView(), R.id.editTxtAssignInspectionValue));
        // pickVehicles toggles, so tapping position 0 again deselects the first vehicle and leaves
        // only "Van 3".
        pickVehicles(editForm, R.id.editTxtAssignVehiclesValue, editForm.popupWindowVehicleName, 0);
        click(editForm, R.id.tvSubmit);
        returnTo(main, edit, editForm);
        waitFor(() -> "Van 3".equals(text(row(list, 0), R.id.tvAssignVehicleName)));

        row(list, 0).findViewById(R.id.tvDeleteAssignInspection).performClick();
        TestSupport.confirm();
        waitFor(() -> "Assignment deleted successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // Once the last assignment is deleted, the list itself is hidden rather than left empty.
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void anAssignmentShowsTheResultsTheDriversSubmitted() throws Exception {
        MainActivity main = TestSupport.mainScreen("results@maint.example");
        String truck = vehicle(main, "Truck 7"), van = vehicle(main, "Van 3");
        assignInspection(main, truck, van);
        // A driver result is posted for the second vehicle only, so the results screen can show
        // one completed vehicle and one pending vehicle.
        TestSupport.post("/standin/inspection-result", "{\"company_id\":\"" + company(main) + "\",\"assignment_id\":\"" + assignmentId(main)
                + "\",\"vehicle_id\":\"" + van + "\",\"driver\":\"Ravi Kumar\",\"completed_date\":\"2024-05-02 09:30:00\","
                + "\"inspection_result\":[{\"label\":\"Brakes\",\"is_pass\":1},{\"label\":\"Lights\",\"is_pass\":0,\"note\":\"Left lamp out\"}]}");
        TestSupport.openDrawerItem(main, PermissionEnum.INSPECTIONASSIGN.getId());
        ListView list = main.findViewById(R.id.list);
        waitFor(() -> list.getCount() == 1);
        // The assertion expects editing to be hidden for an assignment that already has a
        // submitted result.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tvEditAssignInspection).getVisibility());

        // The row is a swipe layout; tapping its visible surface, not the hidden action buttons,
        // opens the results screen.
        surface(row(list, 0)).performClick();
        Intent results = shadowOf(main).getNextStartedActivityForResult().intent;
        ViewInspectionResultActivity screen = Robolectric.buildActivity(ViewInspectionResultActivity.class, results).setup().get();
        ListView vehicles = screen.findViewById(R.id.listview);
        waitFor(() -> vehicles.getAdapter() != null);
        assertEquals("Daily check", text(screen.getWindow().getDecorView(), R.id.tvInspectionName));
        assertEquals("Truck 7", text(row(vehicles, 0), R.id.tvVehicleNameValue));
        assertEquals(View.VISIBLE, row(vehicles, 0).findViewById(R.id.inspectionResult).getVisibility());
        // The first vehicle has no submitted result, so its result area shows while its status
        // text stays hidden.
        assertEquals(View.GONE, row(vehicles, 0).findViewById(R.id.tvInspectionStatusValue).getVisibility());
        assertEquals("Van 3", text(row(vehicles, 1), R.id.tvVehicleNameValue));
        assertEquals("Ravi Kumar", text(row(vehicles, 1), R.id.tvDriverNameValue));
        assertEquals("Completed", text(row(vehicles, 1), R.id.tvInspectionStatusValue));
        assertEquals("2024-05-02 09:30:00", text(row(vehicles, 1), R.id.tvCompletedDateValue));
        row(vehicles, 1).findViewById(R.id.viewInspectionResult).performClick();
        ListView answers = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals(2, answers.getAdapter().getCount());
        // The item view is taken straight from the dialog's adapter, because the dialog's list may
        // never be laid out and so may have no child views.
        View lights = answers.getAdapter().getView(1, null, answers);
        assertEquals("Lights", text(lights, R.id.tvTitle));
        assertEquals("Fail", text(lights, R.id.viewInspectionResult));
        assertEquals("Left lamp out", text(lights, R.id.tvStatus));

        TestSupport.openDrawerItem(main, PermissionEnum.INSPECTIONLIST.getId());
        ListView templates = main.findViewById(R.id.list);
        waitFor(() -> templates.getCount() == 1);
        row(templates, 0).findViewById(R.id.tvDeleteInspection).performClick();
        TestSupport.confirm();
        // A template that is still assigned is refused with a dialog, and the count check confirms
        // that no row was removed.
        waitFor(() -> "This inspection is assigned to vehicles and cannot be deleted.".equals(TestSupport.latestDialogMessage()));
        assertEquals(1, templates.getCount());
    }

    @Test
    public void serviceIsPlannedEditedCompletedByTheDriverAndDeleted() throws Exception {
        MainActivity main = TestSupport.mainScreen("service@maint.example");
        String truck = vehicle(main, "Truck 7");
        vehicle(main, "Van 3");
        TestSupport.openDrawerItem(main, PermissionEnum.SERVICELIST.getId());
        ListView list = main.findViewById(R.id.list);
        waitFor(() -> main.findViewById(R.id.noDataFound).getVisibility() == View.VISIBLE);

        click(main, R.id.add);
        ShadowActivity.IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
        AddEditServiceAndPucActivity form = Robolectric.buildActivity(AddEditServiceAndPucActivity.class, add.intent).setup().get();
        // The PUC reminder popup is checked as the last sign that the form has finished setting up
        // its drop-downs.
        waitFor(() -> form.popupWindowReminderPuc != null);
        click(form, R.id.tvSubmit);
        assertEquals("Please enter the title.", TestSupport.latestDialogMessage());
        type(form, R.id.editTxtTitleValue, "Engine service");
        pickVehicles(form, R.id.editTxtVehicleValue, form.popupWindowVehicleName, 0);
        type(form, R.id.editTxtEstimatedServiceCostValue, "2500");
        click(form, R.id.tvSubmit);
        // With a title, a vehicle and a cost but no reminder or date, submitting gives the
        // combined service-or-PUC message.
        assertEquals("Please fill in the estimated cost, reminder and date of the service or of the PUC.", TestSupport.latestDialogMessage());
        // Reminder position 3 is what the edit form later shows as "Quarterly".
        pick(form, R.id.editTxtServiceReminderValue, form.popupWindowReminder, 3);
        // The year is computed rather than fixed, and the expected row date is built from the same
        // value.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        click(form, R.id.serviceDatePicker);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, Calendar.MARCH, 10);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work that the dialog's button posted, so the date field is set before
        // submitting.
        shadowOf(Looper.getMainLooper()).idle();
        click(form, R.id.tvSubmit);
        returnTo(main, add, form);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getCount() == 1);
        View row = row(list, 0);
        assertEquals("Engine service", text(row, R.id.tvServiceTitle));
        assertEquals("Truck 7", text(row, R.id.tvAssignedVehicle));
        assertEquals("Asha Rao", text(row, R.id.tvAddedByName));
        assertEquals(year + "-03-10", text(row, R.id.tvServiceDate));
        // Only the service part was filled in, so the PUC date column stays empty.
        assertEquals("", text(row, R.id.tvPucDate));

        row.findViewById(R.id.tvEditService).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        AddEditServiceAndPucActivity editForm = Robolectric.buildActivity(AddEditServiceAndPucActivity.class, edit.intent).setup().get();
        waitFor(() -> "Quarterly".equals(text(editForm.getWindow().getDecorView(), R.id.editTxtServiceReminderValue)));
        assertEquals("Truck 7", text(editForm.getWindow().getDecorView(), R.id.editTxtVehicleValue));
        assertEquals("2500", text(editForm.getWindow().getDecorView(), R.id.editTxtEstimatedServiceCostValue));
        type(editForm, R.id.editTxtTitleValue, "Engine and brakes service");
        click(editForm, R.id.tvSubmit);
        returnTo(main, edit, editForm);
        waitFor(() -> "Engine and brakes service".equals(text(row(list, 0), R.id.tvServiceTitle)));

        // Driver results are keyed by the service's parent_id, which is read from the only row the
        // API returns.
        String service = api(main, "get-service", "{}").getAsJsonObject("data").getAsJsonArray("rows").get(0).getAsJsonObject()
                .get("parent_id").getAsString();
        TestSupport.post("/standin/service-result", "{\"company_id\":\"" + company(main) + "\",\"service_id\":\"" + service
                + "\",\"vehicle_id\":\"" + truck + "\",\"driver\":\"Ravi Kumar\",\"type\":\"service\",\"cost\":\"2300\","
                + "\"complete_date\":\"" + year + "-03-12 17:00:00\",\"image\":\"" + base64(TestSupport.png()) + "\"}");
        // The drawer item is opened again to force a fresh load, and the list is looked up again
        // instead of reusing the earlier reference.
        TestSupport.openDrawerItem(main, PermissionEnum.SERVICELIST.getId());
        ListView reloaded = main.findViewById(R.id.list);
        waitFor(() -> reloaded.getCount() == 1);
        assertEquals(year + "-03-12", text(row(reloaded, 0), R.id.tvServiceDate));
        // The assertion expects a service that the driver has completed to no longer offer
        // editing.
        assertEquals(View.GONE, row(reloaded, 0).findViewById(R.id.tvEditService).getVisibility());

        surface(row(reloaded, 0)).performClick();
        ViewServiceResultActivity results = Robolectric.buildActivity(ViewServiceResultActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        ListView vehicles = results.findViewById(R.id.listview);
        waitFor(() -> vehicles.getAdapter() != null);
        View truckRow = row(vehicles, 0);
        assertEquals("Engine and brakes service", text(results.getWindow().getDecorView(), R.id.tvInspectionName));
        assertEquals("Ravi Kumar", text(truckRow, R.id.tvDriverNameValue));
        assertEquals("Completed", text(truckRow, R.id.tvServiceStatusValue));
        // The estimated cost typed on the form and the actual cost from the driver's record appear
        // side by side, showing 2500 against 2300.
        assertEquals("2500", text(truckRow, R.id.tvEstimatedServiceCostValue));
        assertEquals("2300", text(truckRow, R.id.tvActualServiceCostValue));
        // The driver's record has type "service", so the PUC section of that vehicle row is
        // hidden.
        assertEquals(View.GONE, truckRow.findViewById(R.id.pucLayout).getVisibility());

        row(reloaded, 0).findViewById(R.id.tvDeleteService).performClick();
        TestSupport.confirm();
        waitFor(() -> "Service deleted successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, reloaded.getVisibility());
    }

    @Test
    public void partRequestsOfTheDriversAreApprovedRejectedSearchedAndFiltered() throws Exception {
        MainActivity main = TestSupport.mainScreen("parts@maint.example");
        String truck = vehicle(main, "Truck 7");
        partRequest(main, truck, "Brake pads", "2024-04-01");
        partRequest(main, truck, "Wiper blades", "2024-05-20");
        TestSupport.openDrawerItem(main, PermissionEnum.PARTSLIST.getId());
        ListView list = main.findViewById(R.id.listView);
        waitFor(() -> list.getCount() == 2);
        // Rows come newest first, so the request with the later date is at position 0 even though
        // it was posted second.
        assertEquals("Part name: Wiper blades", text(row(list, 0), R.id.tvPartName));
        assertEquals("Truck 7", text(row(list, 0), R.id.tvVehicleName));
        assertEquals("Status: Pending", text(row(list, 0), R.id.tvStatus));

        row(list, 0).findViewById(R.id.tvApproved).performClick();
        TestSupport.confirm();
        waitFor(() -> "Part request approved.".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> "Status: Approved".equals(text(row(list, 0), R.id.tvStatus)));
        // Rejecting opens a dialog for a comment rather than a plain confirmation, and its own
        // reject button sends the request.
        row(list, 1).findViewById(R.id.tvReject).performClick();
        Dialog reject = ShadowDialog.getLatestDialog();
        ((EditText) reject.findViewById(R.id.tvEditComment)).setText("Replaced last month");
        reject.findViewById(R.id.tvReject).performClick();
        waitFor(() -> "Part request rejected.".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> "Status: Rejected".equals(text(row(list, 1), R.id.tvStatus)));

        // Searching for "brake" matches "Brake pads", so the search does not depend on letter
        // case.
        search(main, "brake");
        waitFor(() -> list.getCount() == 1);
        assertEquals("Part name: Brake pads", text(row(list, 0), R.id.tvPartName));
        // An empty search is not submitted with the search key; clearing the box reloads the full
        // list of two.
        search(main, "");
        waitFor(() -> list.getCount() == 2);
        // Only the second request falls inside the month picked by the filter.
        filter(main, 2024, Calendar.MAY, 1, 2024, Calendar.MAY, 31);
        waitFor(() -> list.getCount() == 1);
        assertEquals("Part name: Wiper blades", text(row(list, 0), R.id.tvPartName));
    }

    @Test
    public void fuelLogIsPagedSearchedAndFiltered() throws Exception {
        MainActivity main = TestSupport.mainScreen("fuel@maint.example");
        String truck = vehicle(main, "Truck 7"), van = vehicle(main, "Van 3");
        for (int day = 1; day <= 26; day++) {
            // The %02d format pads single-digit days, so every date has the same fixed width.
            fuel(main, truck, "Ravi Kumar", String.format("2024-05-%02d", day), "");
        }
        fuel(main, van, "Meena Shah", "2024-06-10", base64(TestSupport.png()));
        TestSupport.openDrawerItem(main, PermissionEnum.FUEL.getId());
        ListView list = main.findViewById(R.id.listView);
        // 27 records exist (26 for the truck plus 1 for the van), but the first load stops at 25,
        // which shows the page size.
        waitFor(() -> list.getCount() == 25);
        View newest = row(list, 0);
        assertEquals("Van 3", text(newest, R.id.tvVehicleName));
        assertEquals("Meena Shah", text(newest, R.id.tvDriverName));
        assertEquals("Reading:\n12000", text(newest, R.id.tvReading));
        assertEquals("Amount:\n1500", text(newest, R.id.tvAmount));
        assertEquals("Date:\n2024-06-10", text(newest, R.id.tvDate));
        // The attachment icon is enabled only for an entry that carries an image, and here only
        // the van's entry has one.
        assertTrue(newest.findViewById(R.id.imgAttachment).isEnabled());
        newest.findViewById(R.id.imgAttachment).performClick();
        assertEquals("View Attachment", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvTitle));

        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // First visible 20 plus 5 visible rows reaches the 25 loaded rows, which is the
        // end-of-list condition that loads the next page and brings the count to 27.
        scroll.onScroll(list, 20, 5, 25);
        waitFor(() -> list.getCount() == 27);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Position 26 is the last of the 27 rows, so with newest first it holds the truck's
        // earliest day.
        assertEquals("Date:\n2024-05-01", text(row(list, 26), R.id.tvDate));

        // "meena" matches the driver's name rather than a vehicle name, so the search covers the
        // driver column too.
        search(main, "meena");
        waitFor(() -> list.getCount() == 1);
        search(main, "");
        filter(main, 2024, Calendar.MAY, 10, 2024, Calendar.MAY, 11);
        // The two filtered days give two truck entries, and with newest first the later day leads.
        waitFor(() -> list.getCount() == 2);
        assertEquals("Date:\n2024-05-11", text(row(list, 0), R.id.tvDate));
    }

    @Test
    public void expensesAddUpEachVehiclesCostsWithTheirReceipts() throws Exception {
        MainActivity main = TestSupport.mainScreen("expense@maint.example");
        String truck = vehicle(main, "Truck 7"), van = vehicle(main, "Van 3");
        byte[] receipt = TestSupport.png();
        fuel(main, truck, "Ravi Kumar", "2024-05-02", "");
        String part = partRequest(main, truck, "Brake pads", "2024-05-03");
        // The part request is approved through the API before the driver's purchase is posted
        // against it.
        api(main, "set-part-request", "{\"part_id\":\"" + part + "\",\"status\":\"1\",\"comment\":\"\"}");
        driverPost(main, "/standin/part-purchase", "\"part_id\":\"" + part + "\",\"cost\":\"750\",\"date\":\"2024-05-04\"");
        driverPost(main, "/standin/expense", "\"vehicle_id\":\"" + truck + "\",\"driver\":\"Ravi Kumar\",\"amount\":\"450\",\"detail\":\"Toll\","
                + "\"date\":\"2024-05-05\",\"images\":[\"" + base64(receipt) + "\",\"" + base64(receipt) + "\"]");
        driverPost(main, "/standin/expense", "\"vehicle_id\":\"" + van + "\",\"driver\":\"Meena Shah\",\"amount\":\"200\",\"detail\":\"Parking\","
                + "\"date\":\"2024-06-01\"");
        TestSupport.openDrawerItem(main, PermissionEnum.EXPANCEMANAGE.getId());
        ListView list = main.findViewById(R.id.listView);
        waitFor(() -> list.getCount() == 2);
        View truckRow = row(list, 0);
        assertEquals("Truck 7", text(truckRow, R.id.tvVehicleName));
        assertEquals("Fuel cost: 1500", text(truckRow, R.id.tvFuelCost));
        assertEquals("Parts cost: 750", text(truckRow, R.id.tvPartsCost));
        assertEquals("Other expense: 450", text(truckRow, R.id.tvOtherExpense));
        // The total is the sum of the three categories for the truck: 1500 fuel + 750 parts + 450
        // other = 2700.
        assertEquals("Total amount: 2700", text(truckRow, R.id.tvTotalAmount));
        truckRow.findViewById(R.id.imgAttachment).performClick();
        // The receipt dialog pages through one view for each posted image, and two were sent.
        ViewPager receipts = ShadowDialog.getLatestDialog().findViewById(R.id.pager);
        assertEquals(2, receipts.getAdapter().getCount());
        // The bytes served for the second stored image must match the PNG that was posted, which
        // shows the escaped Base64 survived the trip.
        assertArrayEquals(receipt, TestSupport.served(api(main, "get-expense", "{}").getAsJsonObject("data").getAsJsonArray("rows")
                .get(0).getAsJsonObject().getAsJsonArray("images").get(1).getAsString()));
        assertFalse(row(list, 1).findViewById(R.id.imgAttachment).isEnabled());

        search(main, "van");
        waitFor(() -> list.getCount() == 1);
        assertEquals("Total amount: 200", text(row(list, 0), R.id.tvTotalAmount));
        search(main, "");
        filter(main, 2024, Calendar.MAY, 3, 2024, Calendar.MAY, 4);
        // The filter window holds only the part purchase, so the total is 750. Both conditions are
        // waited on together because the row may briefly show the old totals.
        waitFor(() -> list.getCount() == 1 && "Total amount: 750".equals(text(row(list, 0), R.id.tvTotalAmount)));
        assertEquals("", text(row(list, 0), R.id.tvFuelCost));
    }

    // ---- steps ---------------------------------------------------------------------------------

    /** Posts a record of the drivers' app for the logged-in user's company. */
    private static JsonObject driverPost(Activity app, String path, String fields) throws Exception {
        // The fields are spliced into a JSON object after company_id, so they must already be
        // valid JSON members without braces.
        JsonObject answer = TestSupport.post(path, "{\"company_id\":\"" + company(app) + "\"," + fields + "}");
        // getAsString on the boolean success flag gives "true". The whole answer is used as the
        // failure message so a refusal shows the server's reply.
        assertEquals(answer.toString(), "true", answer.get("success").getAsString());
        return answer;
    }

    private static String partRequest(Activity app, String vehicle, String name, String date) throws Exception {
        // The request is filed for the first driver with fixed description, quantity, cost and
        // vendor; the id returned in the answer is what approvals and purchases refer to.
        return driverPost(app, "/standin/part-request", "\"vehicle_id\":\"" + vehicle + "\",\"driver\":\"Ravi Kumar\",\"name\":\"" + name
                + "\",\"description\":\"Worn out\",\"quantity\":\"2\",\"estimate_cost\":\"800\",\"vendor_name\":\"Auto Hub\",\"date\":\"" + date + "\"")
                .get("id").getAsString();
    }

    /** Bytes as the drivers' app sends a picture: Base64 text with its line breaks, escaped for JSON. */
    private static String base64(byte[] bytes) {
        // Base64.DEFAULT breaks lines, and a raw line break is not allowed inside a JSON string,
        // so each one becomes the two-character escape.
        return Base64.encodeToString(bytes, Base64.DEFAULT).replace("\n", "\\n");
    }

    private static void fuel(Activity app, String vehicle, String driver, String date, String image) throws Exception {
        // Every fuel entry has the same reading and amount, 12000 and 1500, which the fuel and
        // expense assertions rely on. An empty image string means no attachment.
        driverPost(app, "/standin/fuel", "\"vehicle_id\":\"" + vehicle + "\",\"driver\":\"" + driver + "\",\"odometer_reading\":\"12000\","
                + "\"amount\":\"1500\",\"date\":\"" + date + "\",\"image\":\"" + image + "\"");
    }

    /** Types in a list's search box and presses the keyboard's search key (an empty box reloads by itself). */
    private static void search(MainActivity main, String text) {
        EditText box = main.findViewById(R.id.etSearchView);
        box.setText(text);
        if (!text.isEmpty()) {
            // The search key is what submits a non-empty query, so without it the list would keep
            // its old rows.
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the date filter from the toolbar menu and picks its start and end dates. */
    private static void filter(MainActivity main, int fromYear, int fromMonth, int fromDay, int toYear, int toMonth, int toDay) {
        // The filter is opened from the toolbar menu, and its start and end fields each open their
        // own date picker.
        shadowOf(main).clickMenuItem(R.id.action_filter);
        pickDate(main, R.id.rlStartDate, fromYear, fromMonth, fromDay);
        pickDate(main, R.id.rlEndDate, toYear, toMonth, toDay);
    }

    private static void pickDate(Activity screen, int field, int year, int month, int day) {
        // The picker is taken as the latest dialog, so the tap must be what opened it.
        click(screen, field);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        // Confirming through the positive button goes through the dialog's date-set path; idling
        // then runs the reload it posts.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String company(Activity app) {
        // The company id is read from the app's shared preferences, so it belongs to the user
        // logged in by mainScreen.
        return AppSharePrefs.getInstance().readStringInSPrefs(app, "company_id");
    }

    /** Adds a vehicle through the API (the vehicles screens are another area's) and returns its id. */
    private static String vehicle(Activity app, String name) throws Exception {
        // The registration number is built from the name's hash code, so it changes with the name;
        // a negative hash gives text with a double dash.
        return api(app, "add-vehicle", "{\"vehicle_name\":\"" + name + "\",\"registration_number\":\"MH-" + name.hashCode()
                + "\",\"vehicle_type_name\":\"Truck\",\"ownership\":\"Owned\",\"vehicle_model_id\":\"2019\"}")
                .getAsJsonObject("data").get("id").getAsString();
    }

    /** An inspection "Daily check" (Brakes, Lights), assigned through the API to the vehicles. */
    private static void assignInspection(Activity app, String... vehicles) throws Exception {
        api(app, "add-inspection", "{\"inspection_title\":\"Daily check\",\"inspection_item\":[{\"label\":\"Brakes\"},{\"label\":\"Lights\"}]}");
        String id = api(app, "get-inspection", "{}").getAsJsonObject("data").getAsJsonArray("rows").get(0).getAsJsonObject().get("id").getAsString();
        // The vehicles are spliced into a JSON array with String.join, so ids t and v give
        // [{"id":"t"},{"id":"v"}]. With no ids, the array holds a single empty id.
        api(app, "add-assign-check-list", "{\"inspection_id\":\"" + id + "\",\"inspection_reminder\":\"1\",\"date\":\"2024-05-01\",\"vehicles\":[{\"id\":\""
                + String.join("\"},{\"id\":\"", vehicles) + "\"}]}");
    }

    private static String assignmentId(Activity app) throws Exception {
        // Only one assignment exists in these tests, so the first row's parent_id is the one
        // driver results refer to.
        return api(app, "get-assign-check-list", "{}").getAsJsonObject("data").getAsJsonArray("rows").get(0)
                .getAsJsonObject().get("parent_id").getAsString();
    }

    /** Taps a choice field and the entry at a position of the list it drops down. */
    private static void pick(Activity screen, int field, ListPopupWindow popup, int position) {
        click(screen, field);
        // performItemClick selects by position in the popup's adapter, so positions follow the
        // order the popup lists its entries.
        popup.performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a vehicle field, toggles the vehicles at the positions, and taps Done, the list's last row. */
    private static void pickVehicles(Activity screen, int field, ListPopupWindow popup, int... positions) {
        click(screen, field);
        for (int position : positions) {
            // Each click toggles a vehicle, so passing a position that is already selected
            // deselects it.
            popup.performItemClick(position);
        }
        ListView choices = popup.getListView();
        // The Done control lives in the adapter's last row, so that row's view is created directly
        // and its button clicked, even though the popup was never laid out.
        choices.getAdapter().getView(choices.getCount() - 1, null, choices).findViewById(R.id.tvDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The part of a swipe row that shows while the row is closed. */
    private static View surface(View row) {
        ViewGroup swipe = row.findViewById(R.id.swipeLayout);
        // The surface is the last child of the swipe layout, drawn above the hidden action views.
        return swipe.getChildAt(swipe.getChildCount() - 1);
    }

    /** Waits until the started screen finishes and hands its result back, as Android would. */
    private static void returnTo(MainActivity main, ShadowActivity.IntentForResult started, Activity screen) throws Exception {
        // setResult is read only after the form finishes, so waiting on isFinishing keeps a
        // not-yet-set result from being delivered.
        waitFor(screen::isFinishing);
        // receiveResult calls MainActivity's result callback with the form's code and data, keyed
        // by the intent it started.
        shadowOf(main).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The row view at a position of a list, laid out as on a screen. */
    private static View row(ListView list, int position) {
        // Selecting the position scrolls it into the window before layout, so positions past the
        // first screen still get a child view.
        list.setSelection(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // A ListView that has never been measured and laid out has no child views; this fixed 1000
        // by 4000 pixel layout makes it create them.
        list.layout(0, 0, 1000, 4000);
        // Children are indexed from the first visible row, so position 26 with first visible 20 is
        // child 6.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static EditText item(ViewGroup items, int position) {
        // Each item row holds its text field under the same id, so the position picks the row and
        // the id picks the field.
        return items.getChildAt(position).findViewById(R.id.edTextView);
    }

    /** Posts to the API as the logged-in user of the app. */
    private static JsonObject api(Activity app, String path, String json) throws Exception {
        // Unlike the driver posts, API calls carry the access token saved in preferences, so they
        // act as the logged-in user.
        return TestSupport.post(path, json, AppSharePrefs.getInstance().readStringInSPrefs(app, Constant.PREFS_KEY_ACCESS_TOKEN));
    }
}
