/*
 * Runs end-to-end scenarios for the fleet screens. Each test logs in as its own user through
 * TestSupport.mainScreen, seeds data directly through the backend API with api, opens a drawer
 * item and drives the real activities by taps, typing, swipes and toolbar menu items. Robolectric
 * only records activities started by a tap, so each test pulls the started intent off the shadow,
 * builds that activity itself and, once it finishes, hands a result back to the launching screen
 * with receiveResult. Assertions check both what the lists show and what the API reports
 * afterwards. The helpers share this pattern: laidOut and row make list children exist before they
 * are read, swipeOpen reveals row options, and chooseFor, pickFromList and pickImage answer
 * drop-downs, selection screens and the gallery.
 */
package com.talvania;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.razorpay.PaymentResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Vehicles, vehicle groups, geofences, places and routes, from the app's start against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FleetTest {

    @Test
    public void vehiclesAreListedPageByPageAndSearched() throws Exception {
        MainActivity main = TestSupport.mainScreen("fleet.list@rao.example");
        // Seeds 26 vehicles so the list needs a second page. The assertions expect a first page of
        // 25 rows with the newest first, so row 0 is Truck 26.
        for (int i = 1; i <= 26; i++) {
            addVehicle(String.format("Truck %02d", i), "MH01AB" + (1000 + i), "TRK-L" + i);
        }
        TestSupport.openDrawerItem(main, PermissionEnum.VEHICLELIST.getId());
        RecyclerView list = main.findViewById(R.id.listView);
        // The adapter is attached only after the first load, so the wait checks it exists before
        // counting its rows.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 25);
        assertEquals("Truck 26", vehicleName(list, 0));

        // Scrolling the fully laid-out list by ten pixels is what is expected to fetch the next
        // page, taking the count from 25 to 26.
        laidOut(list).scrollBy(0, 10);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 26);

        EditText search = main.findViewById(R.id.etSearchView);
        // The query is lower case yet is expected to match Truck 10 to Truck 19, which is ten
        // names, again newest first. Truck 01 to 09 and Truck 20 to 26 drop out.
        search.setText("truck 1");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("Truck 19", vehicleName(list, 0));
        // Clearing the text alone, with no search action, is expected to bring back the unfiltered
        // first page of 25.
        search.setText("");
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 25);
    }

    @Test
    public void vehicleIsAddedWithItsChoicesThenViewedAndEdited() throws Exception {
        MainActivity main = TestSupport.mainScreen("fleet.add@rao.example");
        // One geofence is put in a group and a second stays loose, so the form's group and
        // geofence drop-downs both have something to offer.
        String geofence = addCircleGeofence("Depot yard");
        addCircleGeofence("Port gate");
        api("add-geofence-group", "{\"group_title\":\"North depot\",\"geofence_ids\":[\"" + geofence + "\"]}");
        TestSupport.openDrawerItem(main, PermissionEnum.VEHICLELIST.getId());
        // An empty vehicle list shows noDataFound, which marks the first load as finished before
        // the add button is tapped.
        TestSupport.waitFor(() -> main.findViewById(R.id.noDataFound).getVisibility() == View.VISIBLE);

        TestSupport.click(main, R.id.addVehicle);
        Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
        VehicleDetailActivity form = Robolectric.buildActivity(VehicleDetailActivity.class, add).setup().get();
        // Waits until the form has created all four drop-down popups, since the choose calls below
        // tap these fields.
        TestSupport.waitFor(() -> form.popupWindowCategory != null && form.popupWindowOwnership != null
                && form.popupWindowGroupName != null && form.popupGroupGeoFence != null);
        // Each refused call submits and checks one message. The ladder therefore pins the order in
        // which the form validates: name, registration, category, ownership, model, GPS id, SIM,
        // geofence, and finally the registration image.
        refused(form, "Please enter the vehicle name.");
        TestSupport.type(form, R.id.tvEditVehicle, "Tata Ace");
        refused(form, "Please enter the registration number.");
        TestSupport.type(form, R.id.tvEditRegistrationNumber, "MH01CD2345");
        refused(form, "Please select the category.");
        choose(form, R.id.tvEditCategory, 2);
        refused(form, "Please select the ownership.");
        choose(form, R.id.tvEditOwnership, 1);
        refused(form, "Please enter the vehicle model.");
        TestSupport.type(form, R.id.tvEditModel, "Ace Gold");
        refused(form, "Please enter the gps id.");
        TestSupport.type(form, R.id.tvEditGpsId, "TRK-ACE");
        refused(form, "Please enter the sim number.");
        TestSupport.type(form, R.id.tvEditSimNumber, "9000000002");
        refused(form, "Please select at least one geofence.");
        choose(form, R.id.tvEditSelectType, 0);
        choose(form, R.id.tvEditGroupName, 0);
        refused(form, "Please upload the registration image.");
        pickImage(form, R.id.btnRegistration);
        // Reads the Base64 the form made from the picked file, so the bytes can later be compared
        // with what the server serves at registration_image_url.
        byte[] picture = Base64.decode(form.imgRegistrationEncoded, Base64.DEFAULT);
        TestSupport.click(form, R.id.tvsubmit);
        TestSupport.waitFor(form::isFinishing);
        // The form's own result is not forwarded. A cancelled result is handed back instead, and
        // the list is then awaited with the new vehicle as its only row.
        shadowOf(main).receiveResult(add, Activity.RESULT_CANCELED, null);

        RecyclerView list = main.findViewById(R.id.listView);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertArrayEquals(picture, TestSupport.served(api("get-vehicle", "{}").getAsJsonObject("data").getAsJsonArray("rows")
                .get(0).getAsJsonObject().get("registration_image_url").getAsString()));
        assertEquals("Tata Ace", vehicleName(list, 0));
        // Category position 2 and ownership position 1 are expected to show here as Truck and
        // Leased.
        assertEquals("Truck", text(list.getChildAt(0), R.id.txtVehicleType));
        assertEquals("Leased", text(list.getChildAt(0), R.id.tvOwnershipe));

        list.getChildAt(0).findViewById(R.id.viewThread).performClick();
        VehicleDetailActivity view = Robolectric.buildActivity(VehicleDetailActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("MH01CD2345", text(view, R.id.tvEditRegistrationNumber));
        assertEquals("TRK-ACE", text(view, R.id.tvEditGpsId));
        assertEquals("North depot", text(view, R.id.tvEditGroupName));
        assertEquals("Depot yard", text(view, R.id.tvEditSelectType));
        // The view row action opens the same activity without its submit button.
        assertEquals(View.GONE, view.findViewById(R.id.tvsubmit).getVisibility());

        list.getChildAt(0).findViewById(R.id.EditThread).performClick();
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        VehicleDetailActivity editForm = Robolectric.buildActivity(VehicleDetailActivity.class, edit).setup().get();
        assertEquals("North depot", text(editForm, R.id.tvEditSelectType));
        TestSupport.type(editForm, R.id.tvEditVehicle, "Tata Ace Gold");
        TestSupport.type(editForm, R.id.tvEditGpsId, "TRK-ACE-2");
        // After switching to by-vehicle, the form again refuses to submit without a geofence. One
        // is then picked on the multiple-selection screen.
        TestSupport.click(editForm, R.id.radioByVehicle);
        refused(editForm, "Please select at least one geofence.");
        pickFromList(editForm, R.id.tvEditSelectType, MultipleGeofenceSelectionActivity.class, "Port gate");
        assertEquals("Port gate", text(editForm, R.id.tvEditSelectType));
        TestSupport.click(editForm, R.id.tvsubmit);
        TestSupport.waitFor(editForm::isFinishing);
        shadowOf(main).receiveResult(edit, Activity.RESULT_CANCELED, null);
        TestSupport.waitFor(() -> "Tata Ace Gold".equals(vehicleName(list, 0)));
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.viewThread).performClick();
        VehicleDetailActivity viewEdited = Robolectric.buildActivity(VehicleDetailActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("Port gate", text(viewEdited, R.id.tvEditSelectType));
        assertEquals("TRK-ACE-2", text(viewEdited, R.id.tvEditGpsId));
        assertEquals(View.VISIBLE, viewEdited.findViewById(R.id.radioByVehicle).getVisibility());
    }

    @Test
    public void driverIsAssignedChangedAndRemovedOnTheAssignmentScreen() throws Exception {
        MainActivity main = TestSupport.mainScreen("fleet.assign@rao.example");
        addVehicle("Tata Ace", "MH01CD9999", "TRK-AS");
        api("add-driver", "{\"first_name\":\"Ravi\",\"last_name\":\"Kumar\",\"email\":\"ravi@assign.example\","
                + "\"password\":\"drive123\",\"mobile\":\"9820012345\",\"licence_no\":\"MH12 1\"}");
        api("add-driver", "{\"first_name\":\"Sunil\",\"last_name\":\"Patil\",\"email\":\"sunil@assign.example\","
                + "\"password\":\"drive123\",\"mobile\":\"9820012346\",\"licence_no\":\"MH12 2\"}");
        TestSupport.openDrawerItem(main, PermissionEnum.VEHICLELIST.getId());
        RecyclerView vehicles = main.findViewById(R.id.listView);
        TestSupport.waitFor(() -> vehicles.getAdapter() != null && vehicles.getAdapter().getItemCount() == 1);

        // Offline the drivers never load, and the add dialog still opens, with no driver to pick.
        online(false);
        VehicleAssignListActivity offline = openAssignments(main, vehicles, null);
        TestSupport.click(offline, R.id.addAssign);
        // The add dialog names the vehicle whose assignments are open, even though no drivers were
        // loaded.
        assertEquals("Tata Ace", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvVehicleNameValue));
        online(true);

        // Passing the offline screen lets openAssignments hand its result back first and wait for
        // the vehicle list to finish loading before the row is tapped again.
        VehicleAssignListActivity screen = openAssignments(main, vehicles, offline);
        TestSupport.waitFor(() -> screen.findViewById(R.id.noDataFound).getVisibility() == View.VISIBLE);
        TestSupport.click(screen, R.id.addAssign);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Tata Ace", text(dialog.getWindow().getDecorView(), R.id.tvVehicleNameValue));
        dialog.findViewById(R.id.tvsubmit).performClick();
        // Submitting with no driver chosen is refused in a dialog. Position 0 is then the first
        // driver added above, the one the reopened list shows.
        assertEquals("Please select a driver.", TestSupport.latestDialogMessage());
        chooseFor(dialog.findViewById(R.id.editTxtDriverNameValue), 0);
        dialog.findViewById(R.id.tvsubmit).performClick();
        TestSupport.waitFor(() -> "Driver assigned to the vehicle successfully.".equals(ShadowToast.getTextOfLatestToast()));

        VehicleAssignListActivity assigned = openAssignments(main, vehicles, screen);
        ListView rows = assigned.findViewById(R.id.listview);
        TestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertEquals("Ravi Kumar", text(row(rows, 0), R.id.txtDriverName));
        swipeOpen(row(rows, 0)).findViewById(R.id.tvEditThread).performClick();
        Dialog change = ShadowDialog.getLatestDialog();
        // Position 1 picks the second driver added, which the next reopened list shows in the row.
        chooseFor(change.findViewById(R.id.editTxtDriverNameValue), 1);
        change.findViewById(R.id.tvsubmit).performClick();
        TestSupport.waitFor(() -> "Assignment updated successfully.".equals(ShadowToast.getTextOfLatestToast()));

        VehicleAssignListActivity changed = openAssignments(main, vehicles, assigned);
        ListView changedRows = changed.findViewById(R.id.listview);
        TestSupport.waitFor(() -> changedRows.getAdapter() != null && changedRows.getAdapter().getCount() == 1);
        assertEquals("Sunil Patil", text(row(changedRows, 0), R.id.txtDriverName));
        swipeOpen(row(changedRows, 0)).findViewById(R.id.tvdeleteThread).performClick();
        TestSupport.confirm();
        TestSupport.waitFor(() -> changed.findViewById(R.id.noDataFound).getVisibility() == View.VISIBLE);
        // Checks the server side too: the only vehicle's assigned_drivers array is empty after the
        // delete.
        assertEquals(0, api("get-vehicle", "{}").getAsJsonObject("data").getAsJsonArray("rows").get(0)
                .getAsJsonObject().getAsJsonArray("assigned_drivers").size());
    }

    @Test
    public void vehicleIsDeletedFromItsSwipedRow() throws Exception {
        MainActivity main = TestSupport.mainScreen("fleet.delete@rao.example");
        addVehicle("Old Tempo", "MH02XY0001", "TRK-D1");
        addVehicle("New Tempo", "MH02XY0002", "TRK-D2");
        TestSupport.openDrawerItem(main, PermissionEnum.VEHICLELIST.getId());
        RecyclerView list = main.findViewById(R.id.listView);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Called only to lay the list out so getChildAt(1) below has a row to swipe; the returned
        // name is ignored.
        vehicleName(list, 0);

        swipeOpen(list.getChildAt(1)).findViewById(R.id.deleteThread).performClick();
        assertEquals(main.getString(R.string.DeleteVehicleMsg), TestSupport.latestDialogMessage());
        // button2 is the dialog's negative button. After half a second of looper time the count
        // must still be two, proving a cancel deletes nothing.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 holds Old Tempo because the later-added New Tempo is listed first, which is why
        // New Tempo is what remains.
        swipeOpen(list.getChildAt(1)).findViewById(R.id.deleteThread).performClick();
        TestSupport.confirm();
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("New Tempo", vehicleName(list, 0));
        assertEquals(1, api("get-vehicle", "{}").getAsJsonObject("data").get("count").getAsInt());
    }

    @Test
    public void subscriptionPaymentFromAVehicleRowIsAnsweredUnpaid() throws Exception {
        MainActivity main = TestSupport.mainScreen("fleet.pay@rao.example");
        addVehicle("Tata Ace", "MH03PQ0001", "TRK-P1");
        TestSupport.openDrawerItem(main, PermissionEnum.VEHICLELIST.getId());
        RecyclerView list = main.findViewById(R.id.listView);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        vehicleName(list, 0);

        list.getChildAt(0).findViewById(R.id.tvSubscribe).performClick();
        // The toast read right after idling is the error one, so the tap alone never reaches a
        // successful payment.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Payment error please try again", ShadowToast.getTextOfLatestToast());
        // Nothing here pays: the test itself answers paid, as the billing service would.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PaymentResultListener) {
                ((PaymentResultListener) fragment).onPaymentSuccess("pay_T1");
            }
        }
        // The success toast carries the payment id passed in above.
        assertEquals("Payment successfully done! pay_T1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vehicleGroupIsAddedWithGeofencesAndVehiclesThenEditedAndDeleted() throws Exception {
        MainActivity main = TestSupport.mainScreen("fleet.group@rao.example");
        // Two geofences and two vehicles are seeded. The group is created with one of each, edited
        // to add the other two, and then deleted.
        addCircleGeofence("Depot yard");
        addCircleGeofence("Port gate");
        addVehicle("Tata Ace", "MH04GR0001", "TRK-G1");
        addVehicle("Eicher Pro", "MH04GR0002", "TRK-G2");
        TestSupport.openDrawerItem(main, PermissionEnum.GROUPMANAGEMENT.getId());
        TestSupport.waitFor(() -> main.findViewById(R.id.noDataFound).getVisibility() == View.VISIBLE);

        TestSupport.click(main, R.id.addPlace);
        Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
        AddGroupActivity form = Robolectric.buildActivity(AddGroupActivity.class, add).setup().get();
        TestSupport.click(form, R.id.tvSubmit);
        // The group form checks its title before its geofences.
        assertEquals("Please enter the group title.", TestSupport.latestDialogMessage());
        TestSupport.type(form, R.id.edGroupTitle, "North depot");
        TestSupport.click(form, R.id.tvSubmit);
        assertEquals("Select at least one geofence", TestSupport.latestDialogMessage());
        pickFromList(form, R.id.tvSelectGeofence, MultipleGeofenceSelectionActivity.class, "Depot yard");
        pickFromList(form, R.id.tvSelectVehicle, AddGeofenceVehicleSelectionActivity.class, "Tata Ace");
        assertEquals("Depot yard", text(row(form.findViewById(R.id.lvGeofences), 0), R.id.tvTitle));
        TestSupport.click(form, R.id.tvSubmit);
        TestSupport.waitFor(form::isFinishing);
        // This form's real result code and data are forwarded to the main screen's pending
        // request.
        shadowOf(main).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());

        ListView groups = main.findViewById(R.id.listView);
        TestSupport.waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 1);
        assertEquals("Name: North depot", text(row(groups, 0), R.id.txtItemName));
        assertEquals("Geofences: Depot yard", text(row(groups, 0), R.id.txtTitle));
        assertEquals("Vehicles: Tata Ace", text(row(groups, 0), R.id.txtVehicleName));

        swipeOpen(row(groups, 0)).findViewById(R.id.EditThread).performClick();
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        AddGroupActivity editForm = Robolectric.buildActivity(AddGroupActivity.class, edit).setup().get();
        assertEquals("North depot", text(editForm, R.id.edGroupTitle));
        TestSupport.type(editForm, R.id.edGroupTitle, "North and port");
        // Picking on the edit form adds to the existing choices, as the row afterwards lists both
        // geofences and both vehicles.
        pickFromList(editForm, R.id.tvSelectGeofence, MultipleGeofenceSelectionActivity.class, "Port gate");
        pickFromList(editForm, R.id.tvSelectVehicle, AddGeofenceVehicleSelectionActivity.class, "Eicher Pro");
        TestSupport.click(editForm, R.id.tvSubmit);
        TestSupport.waitFor(editForm::isFinishing);
        shadowOf(main).receiveResult(edit, shadowOf(editForm).getResultCode(), shadowOf(editForm).getResultIntent());
        TestSupport.waitFor(() -> "Name: North and port".equals(text(row(groups, 0), R.id.txtItemName)));
        // The two lines join names differently, comma-space for geofences and a bare comma for
        // vehicles, and the assertions pin both formats.
        assertEquals("Geofences: Depot yard, Port gate", text(row(groups, 0), R.id.txtTitle));
        assertEquals("Vehicles: Tata Ace,Eicher Pro", text(row(groups, 0), R.id.txtVehicleName));

        swipeOpen(row(groups, 0)).findViewById(R.id.deleteThread).performClick();
        TestSupport.confirm();
        TestSupport.waitFor(() -> main.findViewById(R.id.noDataFound).getVisibility() == View.VISIBLE);
        // Counts groups on the server to confirm the delete reached it, not just the list.
        assertEquals(0, api("get-geofence-group-list", "{}").getAsJsonObject("data").get("count").getAsInt());
    }

    @Test
    public void geofencesAreDrawnAsPolygonOrCircleThenEditedAndDeleted() throws Exception {
        MainActivity main = TestSupport.mainScreen("fleet.geofence@rao.example");
        TestSupport.openDrawerItem(main, PermissionEnum.GEOFENCEMANAGEMENT.getId());
        TestSupport.waitFor(() -> main.findViewById(R.id.noDataFound).getVisibility() == View.VISIBLE);

        TestSupport.click(main, R.id.addPlace);
        Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
        AddEditGeofenceActivity polygon = Robolectric.buildActivity(AddEditGeofenceActivity.class, add).setup().get();
        GoogleMap map = mapOf(polygon);
        // The order of these refusals shows the title is checked before the type, and the type
        // before the marker count.
        done(polygon, "Please enter the geofence title.");
        searchPlace(polygon, "Mumbai");
        assertEquals("Mumbai", text(polygon, R.id.edLocationNameValue));
        done(polygon, "Please select the geofence type.");
        // Type position 1 is the polygon, built from map clicks. Two clicks are refused, and the
        // third reaches the minimum of three markers.
        choose(polygon, R.id.filterGeoFenceTypeParent, 1);
        map.clickMap(new LatLng(19.07, 72.87));
        map.clickMap(new LatLng(19.08, 72.88));
        done(polygon, "Minimum 3 marker(s) required for polygon");
        map.clickMap(new LatLng(19.06, 72.89));
        saved(main, add, polygon);

        TestSupport.click(main, R.id.addPlace);
        Intent addCircle = shadowOf(main).getNextStartedActivityForResult().intent;
        AddEditGeofenceActivity circle = Robolectric.buildActivity(AddEditGeofenceActivity.class, addCircle).setup().get();
        // Type position 0 is the circle, whose radius field starts at 1000.
        choose(circle, R.id.filterGeoFenceTypeParent, 0);
        assertEquals("1000", text(circle, R.id.tvFilterDropdown));
        mapOf(circle).clickMap(new LatLng(19.1, 72.9));
        // Pressing tvSubmit after the map click draws the circle, and its radius on the map itself
        // is checked at 1000 metres.
        TestSupport.click(circle, R.id.tvSubmit);
        assertEquals(1000, mapOf(circle).getCircles().get(0).getRadius(), 0);
        TestSupport.type(circle, R.id.edLocationNameValue, "Depot yard");
        saved(main, addCircle, circle);

        ListView geofences = main.findViewById(R.id.listView);
        TestSupport.waitFor(() -> geofences.getAdapter() != null && geofences.getAdapter().getCount() == 2);
        // Row 0 is the circle added second and row 1 the polygon, matching the newest-first order
        // seen elsewhere.
        assertEquals("Name : Depot yard", text(row(geofences, 0), R.id.tvPlaceName));
        assertEquals("Radius : 1000", text(row(geofences, 0), R.id.tvAddress));
        assertEquals("Geofence Type : Polygon", text(row(geofences, 1), R.id.tvRadius));

        swipeOpen(row(geofences, 0)).findViewById(R.id.tvEdit).performClick();
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        // Without a location permission the map still shows the geofence to edit.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        AddEditGeofenceActivity editForm = Robolectric.buildActivity(AddEditGeofenceActivity.class, edit).setup().get();
        assertEquals(1, mapOf(editForm).getCircles().size());
        assertEquals("Depot yard", text(editForm, R.id.edLocationNameValue));
        TestSupport.type(editForm, R.id.edLocationNameValue, "Depot yard east");
        // Radius position 2 is expected to show in the list as 3000.
        choose(editForm, R.id.filterDropDownParent, 2);
        saved(main, edit, editForm);
        TestSupport.waitFor(() -> "Name : Depot yard east".equals(text(row(geofences, 0), R.id.tvPlaceName)));
        assertEquals("Radius : 3000", text(row(geofences, 0), R.id.tvAddress));

        swipeOpen(row(geofences, 1)).findViewById(R.id.tvDelete).performClick();
        TestSupport.confirm();
        TestSupport.waitFor(() -> geofences.getAdapter().getCount() == 1);
        // One geofence, the edited circle, remains on the server.
        assertEquals(1, api("vehicle-geofence-list", "{}").getAsJsonObject("data").get("count").getAsInt());
    }

    @Test
    public void placeIsAddedFromASearchThenEditedAndDeleted() throws Exception {
        MainActivity main = TestSupport.mainScreen("fleet.place@rao.example");
        TestSupport.openDrawerItem(main, PermissionEnum.PLACELIST.getId());
        TestSupport.waitFor(() -> main.findViewById(R.id.noDataFound).getVisibility() == View.VISIBLE);

        TestSupport.click(main, R.id.addPlace);
        Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
        AddEditPlaceActivity form = Robolectric.buildActivity(AddEditPlaceActivity.class, add).setup().get();
        // With nothing searched, Done is refused with the app's own string for a missing search
        // location.
        done(form, main.getString(R.string.MsgEnterSearchLocation));
        searchPlace(form, "Bengaluru");
        assertEquals("Bengaluru", text(form, R.id.edLocationNameValue));
        done(form, "Please select the radius.");
        // Radius position 1 appears in the row as 100, while the address column keeps the full
        // suggestion text.
        choose(form, R.id.filterDropDownParent, 1);
        saved(main, add, form);

        ListView places = main.findViewById(R.id.listView);
        TestSupport.waitFor(() -> places.getAdapter() != null && places.getAdapter().getCount() == 1);
        assertEquals("Bengaluru", text(row(places, 0), R.id.tvPlaceName));
        assertEquals("Bengaluru, Karnataka, India", text(row(places, 0), R.id.tvAddress));
        assertEquals("100", text(row(places, 0), R.id.tvRadius));

        swipeOpen(row(places, 0)).findViewById(R.id.tvEdit).performClick();
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        AddEditPlaceActivity editForm = Robolectric.buildActivity(AddEditPlaceActivity.class, edit).setup().get();
        // The edit form fills in its name only after loading, so the test waits for it and then
        // checks the saved place is drawn as a single circle.
        TestSupport.waitFor(() -> "Bengaluru".equals(text(editForm, R.id.edLocationNameValue)));
        assertEquals(1, mapOf(editForm).getCircles().size());
        TestSupport.type(editForm, R.id.edLocationNameValue, "South hub");
        saved(main, edit, editForm);
        TestSupport.waitFor(() -> "South hub".equals(text(row(places, 0), R.id.tvPlaceName)));

        swipeOpen(row(places, 0)).findViewById(R.id.tvDelete).performClick();
        TestSupport.confirm();
        TestSupport.waitFor(() -> places.getAdapter().getCount() == 0);
        assertEquals(0, api("get-place", "{}").getAsJsonObject("data").get("count").getAsInt());
    }

    @Test
    public void routeIsAddedFromPlacesThroughItsNewDrawerItemAndDeleted() throws Exception {
        MainActivity main = TestSupport.mainScreen("fleet.route@rao.example");
        // Seeds three places through add-place, so the selection screen has rows to pick from.
        for (String place : new String[]{"Mumbai", "Pune", "Nashik"}) {
            api("add-place", "{\"place_name\":\"" + place + "\",\"address\":\"" + place + ", Maharashtra, India\","
                    + "\"geo_fence_radius\":\"100\"}");
        }
        TestSupport.openDrawerItem(main, PermissionEnum.ROUTES.getId());
        TestSupport.waitFor(() -> main.findViewById(R.id.noDataFound).getVisibility() == View.VISIBLE);

        TestSupport.click(main, R.id.add);
        Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
        AddRouteActivity form = Robolectric.buildActivity(AddRouteActivity.class, add).setup().get();
        TestSupport.click(form, R.id.tvSubmit);
        assertEquals("Please enter the route name.", TestSupport.latestDialogMessage());
        TestSupport.type(form, R.id.edRouteName, "Coastal run");
        // With only one place picked the form still refuses. The order of picking, Pune then
        // Mumbai, is the order the row shows with an arrow between them.
        pickFromList(form, R.id.tvSelectPlaces, AddTripPlaceSelectionActivity.class, "Pune");
        TestSupport.click(form, R.id.tvSubmit);
        assertEquals("Please select at least two places.", TestSupport.latestDialogMessage());
        pickFromList(form, R.id.tvSelectPlaces, AddTripPlaceSelectionActivity.class, "Mumbai");
        TestSupport.click(form, R.id.tvSubmit);
        TestSupport.waitFor(form::isFinishing);
        shadowOf(main).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());

        ListView routes = main.findViewById(R.id.list);
        TestSupport.waitFor(() -> routes.getAdapter() != null && routes.getAdapter().getCount() == 1);
        assertEquals("Coastal run", text(row(routes, 0), R.id.txtRouteName));
        assertEquals("Places Pune \u2192 Mumbai", text(row(routes, 0), R.id.txtPlaces));

        swipeOpen(row(routes, 0)).findViewById(R.id.deleteThread).performClick();
        TestSupport.confirm();
        TestSupport.waitFor(() -> main.findViewById(R.id.noDataFound).getVisibility() == View.VISIBLE);
        // The server's route rows are empty after the delete.
        assertEquals(0, api("get-route", null).getAsJsonObject("data").getAsJsonArray("rows").size());
    }

    private static String vehicleName(RecyclerView list, int position) {
        // Lays the list out first so the child at the position exists, then reads its vehicle
        // name. The child index equals the adapter position only while the list sits at its top.
        return text(laidOut(list).getChildAt(position), R.id.txtVehicleName);
    }

    /** Lays a list out tall enough for all its rows, at the width it has on screen. */
    private static <T extends ViewGroup> T laidOut(T list) {
        // A list not laid out yet reports width 0, so 320 pixels is used instead. The 20000-pixel
        // height gives room to bind every row of the small data sets used here at once, so
        // getChildAt(n) is row n.
        int width = list.getWidth() > 0 ? list.getWidth() : 320;
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, 20000);
        return list;
    }

    /**
     * Comes back from the previous assignment screen, if any (the vehicle list reloads), and opens
     * the first vehicle's driver assignments.
     */
    private static VehicleAssignListActivity openAssignments(MainActivity main, RecyclerView vehicles, Activity previous)
            throws Exception {
        if (previous != null) {
            // Handing a cancelled result to the request that opened the previous screen makes the
            // main screen reload its vehicles. Waiting for the loading view to go away keeps the
            // tap below off a list that is still being rebuilt.
            shadowOf(main).receiveResult(previous.getIntent(), Activity.RESULT_CANCELED, null);
            TestSupport.waitFor(() -> main.findViewById(R.id.loading).getVisibility() == View.GONE);
        }
        vehicleName(vehicles, 0);
        // The assign icon of row 0 starts the assignment screen for result, which is built here
        // from the recorded intent.
        vehicles.getChildAt(0).findViewById(R.id.imgAssignList).performClick();
        return Robolectric.buildActivity(VehicleAssignListActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
    }

    private static View row(ListView list, int position) {
        return laidOut(list).getChildAt(position);
    }

    /** Swipes a row to the left with a finger until its options show; returns the row. */
    private static View swipeOpen(View row) {
        View options = row.findViewById(R.id.options);
        // The gesture runs from 10 px inside the right edge to 10 px from the left. With a width
        // of 320, the finger goes down at 310, moves through 290, 270 and on to 30 in 20-pixel
        // steps 16 milliseconds apart, and lifts at 10.
        long now = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        int width = row.getWidth();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, width - 10, y, 0));
        for (int x = width - 30; x > 10; x -= 20) {
            // Advancing the event time on each move gives the gesture a speed, while every event
            // shares the same downTime.
            row.dispatchTouchEvent(MotionEvent.obtain(now, now += 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 16, MotionEvent.ACTION_UP, 10, y, 0));
        // Half a second of looper time lets the row settle. The options view's right edge then
        // matching the row width shows the options are fully revealed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(row.getWidth(), options.getRight());
        return row;
    }

    /** Presses the positive button of the latest dialog. */
    /** Taps a field that opens a drop-down list and chooses the row at the position. */
    private static void chooseFor(View field, int position) {
        field.performClick();
        // The tap opens a ListPopupWindow, and Robolectric records the latest one on the
        // application shadow. assertTrue fails the test when the popup does not take the click at
        // that position.
        ListPopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        assertTrue(popup.performItemClick(position));
        // Idling runs whatever the selection posted before the next step reads the field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps a field that opens a selection screen, ticks the row with this name there, chooses Done
     * and brings the answer back.
     */
    private static void pickFromList(Activity form, int field, Class<? extends Activity> screen, String name)
            throws Exception {
        TestSupport.click(form, field);
        Intent open = shadowOf(form).getNextStartedActivityForResult().intent;
        // Fails early if the field opened a different screen than the one expected.
        assertEquals(screen.getName(), open.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(screen, open).setup().get();
        ListView list = picker.findViewById(R.id.listView);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        // Every row whose title matches is tapped, so two rows with the same name would both be
        // ticked. A name with no row ticks nothing, and Done still runs.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(text(row(list, i), R.id.tvTitle))) {
                row(list, i).findViewById(R.id.tvTitle).performClick();
            }
        }
        shadowOf(picker).clickMenuItem(R.id.action_done);
        // The picker's real result goes to the form's pending request, and idling lets the form
        // update its field before it is read.
        shadowOf(form).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The map of a screen's map fragment, once the screen has set it up. */
    private static GoogleMap mapOf(AppCompatActivity activity) {
        // A one-slot array holds the map because the lambda can only capture effectively final
        // locals. Idling gives the callback the chance to run; if it has not, null is returned.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** Types into the search field and takes the first suggestion. */
    private static void searchPlace(Activity activity, String text) throws Exception {
        TestSupport.type(activity, R.id.etSearchLocationValue, text);
        RecyclerView suggestions = activity.findViewById(R.id.rvPlace);
        // Suggestions load asynchronously. Tapping the first fills the field with the full place
        // text, which the wait detects by its comma, for example Bengaluru, Karnataka, India.
        TestSupport.waitFor(() -> suggestions.getAdapter().getItemCount() > 0);
        TestSupport.tapRow(suggestions, 0);
        TestSupport.waitFor(() -> ((TextView) activity.findViewById(R.id.etSearchLocationValue)).getText().toString().contains(","));
    }

    /** Chooses Done in the toolbar and reads the refusal. */
    private static void done(Activity activity, String message) {
        // Resetting first means the message read below can only come from a dialog opened by this
        // Done.
        ShadowDialog.reset();
        shadowOf(activity).clickMenuItem(R.id.action_done);
        assertEquals(message, TestSupport.latestDialogMessage());
    }

    /** Chooses Done in the toolbar, waits until the screen has saved and hands its answer back. */
    private static void saved(MainActivity main, Intent request, Activity form) throws Exception {
        shadowOf(form).clickMenuItem(R.id.action_done);
        // Saving goes through the server, so the wait polls until the activity has called finish.
        TestSupport.waitFor(form::isFinishing);
        shadowOf(main).receiveResult(request, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Object activityOrView, int id) {
        // Accepts an Activity, searched from its decor view, or any View. Anything else fails the
        // cast, as does an id that is not a TextView.
        View root = activityOrView instanceof View ? (View) activityOrView
                : ((Activity) activityOrView).getWindow().getDecorView();
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Submits the vehicle form and reads the refusal. */
    private static void refused(VehicleDetailActivity form, String message) {
        // Same reset-then-read pattern as done, using the form's submit button instead of the
        // toolbar.
        ShadowDialog.reset();
        TestSupport.click(form, R.id.tvsubmit);
        assertEquals(message, TestSupport.latestDialogMessage());
    }

    /** Taps a field that opens a drop-down list and chooses the row at the position. */
    private static void choose(Activity activity, int field, int position) {
        chooseFor(activity.findViewById(field), position);
    }

    /** Taps an upload button, chooses the gallery and picks a picture there. */
    private static void pickImage(Activity activity, int button) throws Exception {
        TestSupport.click(activity, button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A real PNG file in the cache dir is returned as a file Uri with RESULT_OK, so the form
        // reads and encodes actual bytes.
        File picture = new File(activity.getCacheDir(), "registration.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(TestSupport.png());
        }
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Switches every network of the phone off, or on again. */
    private static void online(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network network : manager.getAllNetworks()) {
            // Each network's NetworkInfo state is flipped through its shadow, and the networks
            // themselves stay listed.
            shadowOf(manager.getNetworkInfo(network)).setConnectionStatus(connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        }
    }

    /** Adds a circle geofence through the stand-in's API; returns its id. */
    private static String addCircleGeofence(String title) throws Exception {
        // Sent as type 1 with radius 1000 and one centre point. The id is then found by searching
        // the title and taking the first row, so titles within one test are kept distinct.
        api("add-vehicle-geofence", "{\"geofence_title\":\"" + title + "\",\"geofence_type\":\"1\",\"circle_radius\":\"1000\","
                + "\"geofence_boundries\":[{\"lat\":\"19.07\",\"lng\":\"72.87\"}]}");
        return api("vehicle-geofence-list", "{\"search_by\":\"" + title + "\"}").getAsJsonObject("data")
                .getAsJsonArray("rows").get(0).getAsJsonObject().get("id").getAsString();
    }

    private static JsonObject addVehicle(String name, String registration, String gpsId) throws Exception {
        // Every vehicle seeded this way is an owned Truck with the same model and SIM. Only the
        // name, registration and GPS id vary, so searches and rows can tell them apart.
        return api("add-vehicle", "{\"vehicle_name\":\"" + name + "\",\"registration_number\":\"" + registration
                + "\",\"vehicle_type_name\":\"Truck\",\"ownership\":\"Owned\",\"vehicle_model_id\":\"Tata 407\","
                + "\"gps_id\":\"" + gpsId + "\",\"sim_number\":\"9000000001\",\"geofence_category\":\"Vehicle\"}");
    }

    /** Posts (or with no JSON, gets) the stand-in's API as the logged-in user, as the app does. */
    private static JsonObject api(String path, String json) throws Exception {
        // The token comes from TestSupport for the logged-in user. A reply without success true
        // fails with the whole reply as the assertion message.
        JsonObject answer = TestSupport.post(path, json, TestSupport.token());
        assertEquals(answer.toString(), "true", answer.get("success").getAsString());
        return answer;
    }
}
