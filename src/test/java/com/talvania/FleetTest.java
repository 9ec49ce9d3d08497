package com.talvania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Vehicles, vehicle groups, geofences, places and routes, from the app's start against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FleetTest {

    @Test
    public void vehiclesAreListedPageByPageAndSearched() throws Exception {
        MainActivity main = TestSupport.mainScreen("fleet.list@rao.example");
        for (int i = 1; i <= 26; i++) {
            addVehicle(String.format("Truck %02d", i), "MH01AB" + (1000 + i), "TRK-L" + i);
        }
        TestSupport.openDrawerItem(main, PermissionEnum.VEHICLELIST.getId());
        RecyclerView list = main.findViewById(R.id.listView);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 25);
        assertEquals("Truck 26", vehicleName(list, 0));

        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 100000);
        list.scrollBy(0, 10);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 26);

        EditText search = main.findViewById(R.id.etSearchView);
        search.setText("truck 1");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("Truck 19", vehicleName(list, 0));
        search.setText("");
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 25);
    }

    private static String vehicleName(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 100000);
        return ((TextView) list.getChildAt(position).findViewById(R.id.txtVehicleName)).getText().toString();
    }

    private static JsonObject addVehicle(String name, String registration, String gpsId) throws Exception {
        return api("add-vehicle", "{\"vehicle_name\":\"" + name + "\",\"registration_number\":\"" + registration
                + "\",\"vehicle_type_name\":\"Truck\",\"ownership\":\"Owned\",\"vehicle_model_id\":\"Tata 407\","
                + "\"gps_id\":\"" + gpsId + "\",\"sim_number\":\"9000000001\",\"geofence_category\":\"Vehicle\"}");
    }

    /** Posts to the stand-in's API as the logged-in user, as the app does. */
    private static JsonObject api(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + System.getProperty("standin.host", "127.0.0.1")
                + "/live/api/v1/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("x-access-token", AppSharePrefs.getInstance()
                .readStringInSPrefs(RuntimeEnvironment.getApplication(), Constant.PREFS_KEY_ACCESS_TOKEN));
        connection.setDoOutput(true);
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            JsonObject answer = JsonParser.parseReader(reader).getAsJsonObject();
            assertEquals(answer.toString(), "true", answer.get("success").getAsString());
            return answer;
        }
    }
}
