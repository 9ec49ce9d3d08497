/*
 * Drives the trip and checklist screens under Robolectric. Each test first seeds data by posting
 * JSON to the API as the logged-in user, then opens a screen from MainActivity's drawer or
 * directly. It plays taps, typing, date and time pickers and list popups, and checks what lists,
 * dialogs and toasts show. A screen started for a result is built by hand from the intent its
 * launcher recorded, and its result is handed back with receiveResult. Slow loading is awaited
 * with waitFor, and the main looper is idled after taps whose effects are posted. The two
 * trip-sheet tests share runTripSheet, which uses sheetOf and assignDialog to reopen the sheet of
 * the single listed trip each time.
 */
package com.talvania;

import static com.talvania.TestSupport.click;
import static com.talvania.TestSupport.type;
import static com.talvania.TestSupport.waitFor;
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
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;


/**
 * Trips and checklists against the backend stand-in: add a trip and find it by tab, search and
 * filter; the trip sheet (checklist, work orders, cancel) from the drawer's list and from the live
 * screen's trips; checklists added, edited and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class TripTest {

    /**
     * Seeds two vehicles, three places, one work order, one checklist and two trips. It adds a
     * third trip through the form, then narrows the list by search and by the filter screen.
     */
    @Test
    public void addedTripAppearsAndIsFoundBySearchAndFilter() throws Exception {
        MainActivity main = TestSupport.mainScreen("trips-add@rao.example");
        String ace = vehicle("Tata Ace", "MH01AB1234");
        String eicher = vehicle("Eicher Pro", "MH02CD5678");
        place("Lonavala Stop", "Lonavala"); // the place list shows the newest first
        String pune = place("Pune Warehouse", "Hinjewadi, Pune");
        // With the newest place first, the pickers list Andheri Depot at 0, Pune Warehouse at 1
        // and Lonavala Stop at 2; the indexes chosen below rely on this.
        String depot = place("Andheri Depot", "Andheri East, Mumbai");
        add("add-order", "{\"order_name\":\"Tyre change\",\"vehicle_id\":\"" + ace + "\",\"status\":\"Pending\"}");
        add("add-checklist", "{\"checklist_title\":\"Pre-trip check\",\"checklist_item\":[\"Brakes\"]}");
        // These two trips make the Assigned tab's starting count of 2. The first differs from the
        // trip added later by vehicle, the second by date, so the closing filter has one of each
        // to exclude. The empty string sends no checklist.
        trip("Return load", eicher, "2030-01-15 07:00:00", pune, depot, "");
        trip("Airport run", ace, "2030-02-01 07:00:00", depot, depot, "");

        TestSupport.openDrawerItem(main, PermissionEnum.TRIPLIST.getId());
        View screen = fragmentView(main);
        RecyclerView list = screen.findViewById(R.id.listView);
        // The tab shown first holds none of the seeded trips, so its empty-state view must appear
        // before the Assigned tab is chosen.
        waitFor(() -> screen.findViewById(R.id.noDataFound).getVisibility() == View.VISIBLE);
        click(main, R.id.tvAssigned);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 2);

        click(main, R.id.add);
        // The tap only records the launch intent; the form is built from that intent by hand.
        ShadowActivity.IntentForResult adding = shadowOf(main).getNextStartedActivityForResult();
        AddTripActivity form = Robolectric.buildActivity(AddTripActivity.class, adding.intent).setup().get();
        // The form loads its pickers' lists first; fields chosen before the loading view is gone
        // would find empty popups.
        waitFor(() -> form.findViewById(R.id.loading).getVisibility() == View.GONE);
        click(form, R.id.tvSubmit);
        // Submitting the blank form is refused with the title message, so the title is the first
        // field checked.
        assertEquals("Please enter trip title.", message());
        type(form, R.id.editTxtTripTitleValue, "Mumbai to Pune");
        // Index 0 is the Tata Ace, as the row check after saving confirms.
        choose(form, R.id.editTxtVehicleValue, 0);
        click(form, R.id.editTxtRequiredAtValue);
        // The date field opens a DatePickerDialog; Java months count from 0, so month 0 is
        // January.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the time dialog, opened after the date is accepted, become the latest dialog
        // before it is cast.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Date and time join as "yyyy-MM-dd HH:mm"; the list row later shows the same value with
        // ":00" seconds.
        assertEquals("2030-01-15 09:30", text(form, R.id.editTxtRequiredAtValue));
        // Pickup 0 is Andheri Depot and drop 1 is Pune Warehouse, whose addresses the saved row
        // shows.
        choose(form, R.id.editTxtPickupPointValue, 0);
        choose(form, R.id.editTxtDropPointValue, 1);
        // Index 0 is the only checklist, "Pre-trip check".
        choose(form, R.id.editTxtCheckListValue, 0);

        click(form, R.id.editTxtWayPointsValue);
        // The way-point screen lists all three places; position 2 is Lonavala Stop, the oldest.
        assertEquals("Lonavala Stop", pickInSelectionScreen(form, AddTripPlaceSelectionActivity.class, 2, 3));
        click(form, R.id.editTxtWorkOrdersValue);
        // The work-order screen lists one row, the Ace's "Tyre change".
        assertEquals("Tyre change", pickInSelectionScreen(form, AddTripWorkOrderSelectionActivity.class, 0, 1));
        assertEquals("Lonavala Stop", text(form, R.id.editTxtWayPointsValue));
        assertEquals("Tyre change", text(form, R.id.editTxtWorkOrdersValue));
        type(form, R.id.editTxtDistanceValue, "150");
        type(form, R.id.editTxtTripFareValue, "1000");
        type(form, R.id.editTxtTAXValue, "180");
        type(form, R.id.editTxtDiscountValue, "80");
        // Total is fare plus tax minus discount: 1000 + 180 − 80 = 1100; distance does not count.
        assertEquals("1100", text(form, R.id.editTxtTotalValue));
        click(form, R.id.tvSubmit);
        // Saving goes through the API, so the form finishes only once the answer arrives.
        waitFor(form::isFinishing);
        assertEquals("Trip added successfully.", ShadowToast.getTextOfLatestToast());
        // Passing the form's result back to the list screen makes it reload, which brings the
        // count to 3.
        shadowOf(main).receiveResult(adding.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The new trip is expected at the top of the list.
        View row = TestSupport.row(list, 0);
        assertEquals("Mumbai to Pune", text(row, R.id.tvAssignInspectionName));
        assertEquals("Tata Ace", text(row, R.id.tvAssignVehicleName));
        assertEquals("2030-01-15 09:30:00", text(row, R.id.tvCreatedDate));
        assertEquals("Andheri East, Mumbai", text(row, R.id.tvPickUp));
        assertEquals("Hinjewadi, Pune", text(row, R.id.tvDropPoint));
        // Distance is shown with a " KM" suffix.
        assertEquals("150 KM", text(row, R.id.tvDistanc));

        EditText search = screen.findViewById(R.id.etSearchView);
        search.setText("mumbai");
        // Only "Mumbai to Pune" of the three is expected to remain for "mumbai".
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Emptying the field alone, with no search action, is expected to bring back all three
        // rows.
        search.setText("");
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        // Filter: the Ace's trips of 15 January leave out the Eicher's trip and the Ace's later one.
        menu(main, R.id.action_filter);
        ShadowActivity.IntentForResult filtering = shadowOf(main).getNextStartedActivityForResult();
        TripFilterActivityNew filter = Robolectric.buildActivity(TripFilterActivityNew.class, filtering.intent).setup().get();
        ExpandableListView choices = filter.findViewById(R.id.expandableListView);
        // Group 0 holds the two vehicles; waiting for two children means both have loaded.
        waitFor(() -> choices.getExpandableListAdapter() != null && choices.getExpandableListAdapter().getChildrenCount(0) == 2);
        // Child 0 of group 0 is the Tata Ace; performItemClick takes the flat position, so the
        // packed child position is converted first.
        choices.performItemClick(null, choices.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        click(filter, R.id.rlStartDate);
        // Start and end on the same day, 15 January 2030, so the filter covers that single day.
        pickDate(2030, 0, 15);
        click(filter, R.id.rlEndDate);
        pickDate(2030, 0, 15);
        assertEquals("2030-01-15", text(filter, R.id.tvStartDate));
        menu(filter, R.id.action_done);
        // The filter screen's Done closes it; its result intent is handed back with RESULT_OK so
        // the list reloads.
        shadowOf(main).receiveResult(filtering.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Mumbai to Pune", text(TestSupport.row(list, 0), R.id.tvAssignInspectionName));
    }

    /**
     * Seeds one trip with a two-item checklist and two pending orders for its vehicle. It runs the
     * trip sheet through to cancelling, then checks the reloaded sheet.
     */
    @Test
    public void tripSheetShowsChecklistAssignsWorkOrdersAndCancels() throws Exception {
        MainActivity main = TestSupport.mainScreen("trips-sheet@rao.example");
        String ace = vehicle("Tata Ace", "MH01AB1234");
        String depot = place("Andheri Depot", "Andheri East, Mumbai");
        add("add-order", "{\"order_name\":\"Tyre change\",\"vehicle_id\":\"" + ace + "\",\"status\":\"Pending\"}");
        add("add-order", "{\"order_name\":\"Oil service\",\"vehicle_id\":\"" + ace + "\",\"status\":\"Pending\"}");
        String check = add("add-checklist", "{\"checklist_title\":\"Pre-trip check\",\"checklist_item\":[\"Brakes\",\"Lights\"]}");
        // The checklist id makes the sheet's checklist entry open this two-item checklist.
        trip("Mumbai to Pune", ace, "2030-01-15 09:30:00", depot, depot, check);
        TestSupport.openDrawerItem(main, PermissionEnum.TRIPLIST.getId());
        View screen = fragmentView(main);
        click(main, R.id.tvAssigned);
        RecyclerView list = screen.findViewById(R.id.listView);
        // The adapter is set only after loading, so it is checked for null before counting.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        runTripSheet(main, list);

        // Cancelled: reloaded, its sheet no longer offers assigning work orders or cancelling.
        click(main, R.id.tvAssigned);
        // Choosing the tab again reloads the trips; the sheet is tapped only after loading ends,
        // so it reflects the cancel.
        waitFor(() -> screen.findViewById(R.id.loading).getVisibility() == View.GONE);
        Dialog sheet = sheetOf(list);
        // The assign entry is expected to be disabled and the cancel entry not clickable; each
        // view is checked by the property the screen changes.
        assertFalse(sheet.findViewById(R.id.tvAssignOrder).isEnabled());
        assertFalse(sheet.findViewById(R.id.tvCancelTrip).isClickable());
    }

    /**
     * Opens TripsActivity the way the live screen does, with a vehicle id, and expects only that
     * vehicle's trips. The Eicher's trip on the same day must stay out.
     */
    @Test
    public void liveScreenTripsOfOneVehicleAndTheirSheetActions() throws Exception {
        MainActivity main = TestSupport.mainScreen("trips-live@rao.example");
        String ace = vehicle("Tata Ace", "MH01AB1234");
        String eicher = vehicle("Eicher Pro", "MH02CD5678");
        String depot = place("Andheri Depot", "Andheri East, Mumbai");
        add("add-order", "{\"order_name\":\"Tyre change\",\"vehicle_id\":\"" + ace + "\",\"status\":\"Pending\"}");
        add("add-order", "{\"order_name\":\"Oil service\",\"vehicle_id\":\"" + ace + "\",\"status\":\"Pending\"}");
        String check = add("add-checklist", "{\"checklist_title\":\"Pre-trip check\",\"checklist_item\":[\"Brakes\",\"Lights\"]}");
        trip("Mumbai to Pune", ace, "2030-01-15 09:30:00", depot, depot, check);
        trip("Return load", eicher, "2030-01-15 10:30:00", depot, depot, check);

        // The live screen's Trips button opens TripsActivity for its vehicle.
        Intent tripsIntent = new Intent(main, TripsActivity.class).putExtra("vehicle_id", ace);
        // The vehicle id extra is the only input that limits the list to the Ace.
        TripsActivity trips = Robolectric.buildActivity(TripsActivity.class, tripsIntent).setup().get();
        click(trips, R.id.tvAssigned);
        RecyclerView list = trips.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("Tata Ace", text(TestSupport.row(list, 0), R.id.tvAssignVehicleName));

        // Its filter screen comes with the vehicle chosen.
        menu(trips, R.id.action_filter);
        // The filter screen is built from the intent TripsActivity recorded, so it carries that
        // screen's vehicle.
        TripFilterActivityNew filter = Robolectric.buildActivity(TripFilterActivityNew.class,
                shadowOf(trips).getNextStartedActivityForResult().intent).setup().get();
        ExpandableListView choices = filter.findViewById(R.id.expandableListView);
        waitFor(() -> choices.getExpandableListAdapter() != null && choices.getExpandableListAdapter().getChildrenCount(0) == 2);
        // getChildView with no convertView builds a fresh row, whose radio button shows whether
        // the Ace comes preselected.
        View aceChoice = choices.getExpandableListAdapter().getChildView(0, 0, false, null, choices);
        assertTrue(((android.widget.RadioButton) aceChoice.findViewById(R.id.btnChildRadio)).isChecked());

        // The list holds exactly one trip here, which is what runTripSheet needs.
        runTripSheet(trips, list);
    }

    /**
     * Adds a checklist through the form, finds the seeded one by an item name, renames the new one
     * while removing an item, and deletes it.
     */
    @Test
    public void checklistsAreAddedSearchedEditedAndDeleted() throws Exception {
        MainActivity main = TestSupport.mainScreen("checklists@rao.example");
        // "Pressure" appears only in this checklist, which the search below relies on.
        add("add-checklist", "{\"checklist_title\":\"Tyre check\",\"checklist_item\":[\"Pressure\"]}");
        TestSupport.openDrawerItem(main, PermissionEnum.CHECKLIST.getId());
        View screen = fragmentView(main);
        ListView list = screen.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        click(main, R.id.addChecklist);
        ShadowActivity.IntentForResult adding = shadowOf(main).getNextStartedActivityForResult();
        AddCheckListActivity form = Robolectric.buildActivity(AddCheckListActivity.class, adding.intent).setup().get();
        click(form, R.id.submit);
        // The name is checked before the items: the blank form shows the name message, and once a
        // name is typed the item message follows.
        assertEquals("Please enter checklist name.", message());
        type(form, R.id.edTitle, "Pre-trip check");
        click(form, R.id.submit);
        assertEquals("Please enter item name.", message());
        LinearLayout items = form.findViewById(R.id.container);
        // The form starts with one empty item row, at index 0.
        type(items.getChildAt(0), R.id.edTextView, "Brakes");
        itemButton(items, 0, "+").performClick();
        // Idling lets the row added by "+" attach before it is typed into.
        shadowOf(Looper.getMainLooper()).idle();
        type(items.getChildAt(1), R.id.edTextView, "Lights");
        click(form, R.id.submit);
        waitFor(form::isFinishing);
        assertEquals("Checklist added successfully.", ShadowToast.getTextOfLatestToast());
        shadowOf(main).receiveResult(adding.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // The new checklist takes position 0 once the result is handed back.
        waitFor(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Pre-trip check", text(row, R.id.txtTitle));
        // Item names are joined with ", ".
        assertEquals("Brakes, Lights", text(row, R.id.txtItemName));
        assertEquals("Created By: Asha Rao", text(row, R.id.txtCreatedBy));

        EditText search = screen.findViewById(R.id.etSearchView);
        // The match is on an item name, in lowercase, yet it is expected to find the "Tyre check"
        // checklist.
        search.setText("pressure");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Tyre check", text(list.getAdapter().getView(0, null, list), R.id.txtTitle));
        search.setText("");
        // Unlike the trip list, this screen is sent the search action again after the field is
        // emptied.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getCount() == 2);

        // Edit: rename and drop the first item.
        list.getAdapter().getView(0, null, list).findViewById(R.id.EditThread).performClick();
        ShadowActivity.IntentForResult editing = shadowOf(main).getNextStartedActivityForResult();
        // The edit form is started for a result from the row's edit view, with the checklist in
        // its intent.
        AddCheckListActivity edit = Robolectric.buildActivity(AddCheckListActivity.class, editing.intent).setup().get();
        // Idling lets the form fill its fields from the intent before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pre-trip check", text(edit, R.id.edTitle));
        // In edit mode the submit button reads "Update".
        assertEquals("Update", text(edit, R.id.submit));
        LinearLayout editItems = edit.findViewById(R.id.container);
        assertEquals(2, editItems.getChildCount());
        type(edit, R.id.edTitle, "Daily check");
        // The minus sign on row 0 removes "Brakes", leaving one row.
        itemButton(editItems, 0, "\u2212").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, editItems.getChildCount());
        click(edit, R.id.submit);
        waitFor(edit::isFinishing);
        assertEquals("Checklist updated successfully.", ShadowToast.getTextOfLatestToast());
        shadowOf(main).receiveResult(editing.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The edited checklist is expected to stay at position 0, so the wait watches that row's
        // title.
        waitFor(() -> "Daily check".equals(text(list.getAdapter().getView(0, null, list), R.id.txtTitle)));
        assertEquals("Lights", text(list.getAdapter().getView(0, null, list), R.id.txtItemName));

        list.getAdapter().getView(0, null, list).findViewById(R.id.deleteThread).performClick();
        // android.R.id.button1 is the alert dialog's positive button, which confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(() -> "Checklist deleted successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // Only the seeded checklist is left.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Tyre check", text(list.getAdapter().getView(0, null, list), R.id.txtTitle));
    }

    /**
     * The sheet of the only trip in the list (one with a checklist and two work orders of its
     * vehicle, none assigned yet): view the checklist, assign the orders, cancel the trip.
     */
    private static void runTripSheet(AppCompatActivity screen, RecyclerView list) throws Exception {
        // Empties Robolectric's queue of started activities, so the peek below can see only the
        // checklist screen, not screens started earlier.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // screens started earlier
        }
        // The checklist entry starts its screen without asking for a result, so that screen is
        // taken with getNextStartedActivity.
        sheetOf(list).findViewById(R.id.tvCheckList).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        AddCheckListActivity checkList = Robolectric.buildActivity(AddCheckListActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pre-trip check", text(checkList, R.id.edTitle));
        // Opened from a trip, the checklist is read-only: the title is disabled and submit is
        // hidden.
        assertFalse(checkList.findViewById(R.id.edTitle).isEnabled());
        LinearLayout items = checkList.findViewById(R.id.container);
        // Row 1 holds the second item, "Lights".
        assertEquals("Lights", text(items.getChildAt(1), R.id.edTextView));
        assertEquals(View.GONE, checkList.findViewById(R.id.submit).getVisibility());

        // Submit with no order chosen is refused.
        Dialog assign = assignDialog(list);
        // With no order ticked, submit must show the refusal message in a dialog.
        assign.findViewById(R.id.tvsubmit).performClick();
        waitFor(() -> "Please select a work order.".equals(message()));

        // A fresh assign dialog is opened from the sheet for the real choice.
        assign = assignDialog(list);
        assign.findViewById(R.id.editTxtDriverNameValue).performClick();
        ListPopupWindow orders = ShadowListPopupWindow.getLatestListPopupWindow();
        // Ticks both orders; each click toggles a row of the popup.
        orders.performItemClick(0);
        orders.performItemClick(1);
        // The popup's row 2, after the two orders, carries the Done view that writes the choice
        // into the field.
        View done = orders.getListView().getAdapter().getView(2, null, orders.getListView());
        done.findViewById(R.id.tvDone).performClick();
        // Chosen order names are joined with ", " in the field.
        assertEquals("Tyre change, Oil service", ((TextView) assign.findViewById(R.id.editTxtDriverNameValue)).getText().toString());
        assign.findViewById(R.id.tvsubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout assigned = assignDialog(list).findViewById(R.id.llayout);
        // Reopened, the dialog lists assigned orders as two children each, name second, so two
        // orders make 4 children with names at 1 and 3.
        waitFor(() -> assigned.getChildCount() == 4);
        assertEquals("\u25CF Tyre change", ((TextView) assigned.getChildAt(1)).getText().toString());
        assertEquals("\u25CF Oil service", ((TextView) assigned.getChildAt(3)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // Unticking an order and submitting without Done sends the orders ticked now.
        assign = assignDialog(list);
        assign.findViewById(R.id.editTxtDriverNameValue).performClick();
        // The popup keeps both orders ticked, so clicking row 1 unticks "Oil service".
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        assign.findViewById(R.id.tvsubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout left = assignDialog(list).findViewById(R.id.llayout);
        // Two children mean one order is left.
        waitFor(() -> left.getChildCount() == 2);
        assertEquals("\u25CF Tyre change", ((TextView) left.getChildAt(1)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        sheetOf(list).findViewById(R.id.tvCancelTrip).performClick();
        // Confirms the cancel with the alert's positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(() -> "Trip cancelled successfully.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the sheet of the first trip and chooses "Assign Work Orders"; returns its dialog. */
    private static Dialog assignDialog(RecyclerView list) throws Exception {
        // Each call taps the row again, so the sheet is fresh.
        Dialog sheet = sheetOf(list);
        sheet.findViewById(R.id.tvAssignOrder).performClick();
        // The assign dialog opens after the tap; it is told apart from the sheet by identity and
        // by its submit view.
        waitFor(() -> ShadowDialog.getLatestDialog() != sheet && ShadowDialog.getLatestDialog().findViewById(R.id.tvsubmit) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the first trip of the list; returns the sheet it opens. */
    private static Dialog sheetOf(RecyclerView list) {
        // Tapping row 0 is expected to show the trip sheet at once, with no waiting.
        TestSupport.tapRow(list, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // A sheet is recognised by its cancel entry, so a stray dialog fails here rather than
        // later.
        assertTrue(sheet.isShowing() && sheet.findViewById(R.id.tvCancelTrip) != null);
        return sheet;
    }

    /**
     * In a selection screen started for a result, ticks the row at position once the list shows
     * rows, chooses Done and hands the result back; returns the text of the ticked row.
     */
    private static String pickInSelectionScreen(AddTripActivity form, Class<? extends AppCompatActivity> type,
                                                int position, int rows) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        // Checks that the form started the expected selection screen before building it.
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        AppCompatActivity selection = Robolectric.buildActivity(type, started.intent).setup().get();
        ListView list = selection.findViewById(R.id.listView);
        // Rows load asynchronously; rows is the count expected once loading ends.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        // The row view is built fresh by getView, then ticked through its title view.
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(R.id.tvTitle).performClick();
        menu(selection, R.id.action_done);
        // Done must finish the screen at once, before its result is handed to the form.
        assertTrue(selection.isFinishing());
        shadowOf(form).receiveResult(started.intent, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
        // The title is read from the same row view that was ticked.
        return text(row, R.id.tvTitle);
    }

    /** Taps a picker field and the item at position of the list it drops down. */
    private static void choose(Activity activity, int field, int position) {
        click(activity, field);
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        // Checks that the latest popup hangs from this field, not from one chosen before.
        assertTrue(popup.isShowing() && popup.getAnchorView() == activity.findViewById(field));
        popup.performItemClick(position);
        // Idling lets the field show the chosen item before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The "+" or "\u2212" of an item row of the checklist screen, found by its text: the screen
     * renumbers those views' ids to their row's index.
     */
    private static View itemButton(LinearLayout items, int row, String label) {
        // Looks only at the row's direct children and returns the first TextView whose text equals
        // the label.
        android.view.ViewGroup item = (android.view.ViewGroup) items.getChildAt(row);
        for (int i = 0; i < item.getChildCount(); i++) {
            if (item.getChildAt(i) instanceof TextView && label.equals(((TextView) item.getChildAt(i)).getText().toString())) {
                return item.getChildAt(i);
            }
        }
        // A row without that button fails the test here with a clear message.
        throw new AssertionError("no " + label + " in item row " + row);
    }

    private static void pickDate(int year, int month, int day) {
        // Expects the date dialog to be the latest one; the month is zero-based, as in Calendar.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses an item of the screen's toolbar menu, as a tap on it would. */
    private static void menu(AppCompatActivity activity, int id) {
        // Idling first lets the toolbar menu be built; a missing item fails at findItem or at the
        // visibility check.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(id).isVisible());
        // performIdentifierAction runs the item as a tap would, reaching the screen's menu
        // handling.
        toolbar.getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View fragmentView(MainActivity main) {
        // The trip and checklist screens live in frameContainer; the view is taken after the
        // drawer item has opened them.
        return main.getSupportFragmentManager().findFragmentById(R.id.frameContainer).getView();
    }

    private static String text(Object activityOrView, int id) {
        // A View is searched as given; an Activity is searched from its window's decor view.
        View root = activityOrView instanceof View ? (View) activityOrView : ((Activity) activityOrView).getWindow().getDecorView();
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The message of the latest dialog, or null when it shows none. */
    private static String message() {
        // Only android.R.id.message counts, so dialogs built on a custom layout give null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** A place (places list newest first); returns its id. */
    private static String place(String name, String address) throws Exception {
        // Every place gets the same coordinates and a 100 geo-fence radius; the names and
        // addresses tell them apart.
        add("add-place", "{\"place_name\":\"" + name + "\",\"address\":\"" + address + "\",\"lat\":\"19.1\",\"lng\":\"72.9\","
                + "\"geo_fence_radius\":\"100\"}");
        // The id is read back by searching the place name and taking the first row of data.rows,
        // with the token saved at login.
        return TestSupport.post("get-place", "{\"search_by\":\"" + name + "\"}", AppSharePrefs.getInstance()
                .readStringInSPrefs(RuntimeEnvironment.getApplication(), Constant.PREFS_KEY_ACCESS_TOKEN))
                .getAsJsonObject("data").getAsJsonArray("rows").get(0).getAsJsonObject().get("id").getAsString();
    }

    private static String vehicle(String name, String registration) throws Exception {
        // Returns the id the API gives for the new vehicle, as read by add.
        return add("add-vehicle", "{\"vehicle_name\":\"" + name + "\",\"registration_number\":\"" + registration
                + "\",\"vehicle_type_name\":\"Truck\",\"ownership\":\"Owned\",\"vehicle_model_id\":\"2019\"}");
    }

    private static void trip(String title, String vehicle, String at, String pickup, String drop, String checkList)
            throws Exception {
        // Arguments go into the JSON unescaped, so they must not contain quotes or backslashes. An
        // empty checkList sends checklist_id as "".
        add("add-trip", "{\"trip_title\":\"" + title + "\",\"vehicle_id\":\"" + vehicle + "\",\"required_at\":\"" + at
                + "\",\"pickup_point\":\"" + pickup + "\",\"drop_point\":\"" + drop + "\",\"checklist_id\":\"" + checkList + "\"}");
    }

    /**
     * Posts to the stand-in's API as the logged-in user; returns the id of what it added (the
     * answer's data.id), or null.
     */
    private static String add(String path, String json) throws Exception {
        JsonObject answer = TestSupport.post(path, json, TestSupport.token());
        // A failed post stops the test; the full answer is the assertion message.
        assertEquals(answer.toString(), "true", answer.get("success").getAsString());
        // Returns null when the answer has no data or data is not an object.
        return answer.has("data") && answer.get("data").isJsonObject() ? answer.getAsJsonObject("data").get("id").getAsString() : null;
    }
}
