package com.talvania;

import static com.talvania.TestSupport.click;
import static com.talvania.TestSupport.type;
import static com.talvania.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.talvania.fragments.WorkOrderFragment;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.Constant;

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

    private ShadowActivity.IntentForResult request;

    @Test
    public void workOrderIsAddedEditedFilteredAndDeleted() throws Exception {
        MainActivity main = TestSupport.mainScreen("orders@people.example");
        String vehicleId = addVehicle(main, "Tata Ace MH01");
        TestSupport.openDrawerItem(main, PermissionEnum.ORDERLIST.getId());
        WorkOrderFragment orders = fragment(main);
        ListView list = orders.getView().findViewById(R.id.listView);

        orders.getView().findViewById(R.id.add_work_order).performClick();
        AddEditWorkOrderActivity form = started(main, AddEditWorkOrderActivity.class);
        waitFor(() -> form.popupWindowVehicle != null);
        type(form, R.id.editTxtTitleValue, "Brake pads");
        click(form, R.id.editTxtVehicleValue);
        choose(0);
        click(form, R.id.editTxtStatusValue);
        choose(1);
        type(form, R.id.editTxtWorkOrderCostValue, "500");
        type(form, R.id.editTxtLabourCostValue, "200");
        type(form, R.id.editTxtTAXValue, "50");
        type(form, R.id.editTxtDiscountValue, "30");
        assertEquals("720", text(form.getWindow().getDecorView(), R.id.editTxtTotalValue));
        click(form, R.id.tvSubmit);
        returnResult(main, form);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("Brake pads", text(row(list, 0), R.id.tvTitle));
        assertEquals("Tata Ace MH01", text(row(list, 0), R.id.tvVehicleName));
        assertEquals("In-progress", text(row(list, 0), R.id.tvStatus));

        row(list, 0).findViewById(R.id.tvEditWorkOrder).performClick();
        AddEditWorkOrderActivity edit = started(main, AddEditWorkOrderActivity.class);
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
        choose(1);
        TextView noData = orders.getView().findViewById(R.id.noDataFound);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        click(main, R.id.rlFilterDropDown);
        choose(3);
        waitFor(() -> list.getVisibility() == View.VISIBLE);

        row(list, 0).findViewById(R.id.tvDeleteWorkOrder).performClick();
        confirm();
        waitFor(() -> noData.getVisibility() == View.VISIBLE && list.getVisibility() == View.GONE);
        assertEquals(0, TestSupport.post("get-order", "{}", token(main)).getAsJsonObject("data")
                .getAsJsonArray("rows").size());
    }

    // ---- steps --------------------------------------------------------------------------------

    /** A vehicle of the logged-in company, added through the stand-in's API; returns its id. */
    private static String addVehicle(Activity app, String name) throws Exception {
        return TestSupport.post("add-vehicle", "{\"vehicle_name\":\"" + name + "\",\"registration_number\":\"" + name
                + "\"}", token(app)).getAsJsonObject("data").get("id").getAsString();
    }

    private static String token(Activity app) {
        return AppSharePrefs.getInstance().readStringInSPrefs(app, Constant.PREFS_KEY_ACCESS_TOKEN);
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F fragment(MainActivity main) {
        return (F) main.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }

    /** Opens the screen the app asked for (for a result), as the system would. */
    private <A extends Activity> A started(Activity from, Class<A> type) {
        request = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), request.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, request.intent).setup().get();
    }

    /** Waits till the opened screen closes, then hands its result back to the one that opened it. */
    private void returnResult(Activity from, Activity opened) throws Exception {
        waitFor(opened::isFinishing);
        shadowOf(from).receiveResult(request.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an item of the dropdown that shows. */
    private static void choose(int position) {
        assertTrue(ShadowListPopupWindow.getLatestListPopupWindow().isShowing());
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the positive button of the dialog that shows. */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at this position of a list, laid out as on the screen. */
    private static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
