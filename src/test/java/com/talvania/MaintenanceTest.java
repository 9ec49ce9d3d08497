package com.talvania;

import static com.talvania.TestSupport.click;
import static com.talvania.TestSupport.type;
import static com.talvania.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
        returnTo(main, add, form);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getCount() == 1);
        assertEquals("Daily check", text(row(list, 0), R.id.tvInspectionName));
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
        confirm();
        waitFor(() -> "Inspection deleted successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.noDataFound).getVisibility());
        assertEquals("No data found.", text(main.getWindow().getDecorView(), R.id.noDataFound));
    }

    // ---- steps ---------------------------------------------------------------------------------

    /** Waits until the started screen finishes and hands its result back, as Android would. */
    private static void returnTo(MainActivity main, ShadowActivity.IntentForResult started, Activity screen) throws Exception {
        waitFor(screen::isFinishing);
        shadowOf(main).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The row view at a position of a list, laid out as on a screen. */
    private static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static EditText item(ViewGroup items, int position) {
        return items.getChildAt(position).findViewById(R.id.edTextView);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Posts to the API as the logged-in user of the app. */
    private static JsonObject api(Activity app, String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + System.getProperty("standin.host", "127.0.0.1")
                + "/live/api/v1/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("x-access-token", AppSharePrefs.getInstance().readStringInSPrefs(app, Constant.PREFS_KEY_ACCESS_TOKEN));
        connection.setDoOutput(true);
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
