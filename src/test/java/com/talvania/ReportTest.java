/*
 * Robolectric tests that drive the reports hub in MainActivity from start to finish. Each test
 * logs a new company in, then seeds vehicles, tracker positions, trips, drivers, leave or users
 * through HTTP posts. It then taps through the hub tabs, a vehicle picker and the report screens,
 * and compares the texts each list row shows. openHub fills main, token and companyId, so every
 * test calls it before any helper that posts or reads the hub. A screen change is followed by
 * taking the next started intent and building that activity, and asynchronous results are awaited
 * with polling waits instead of fixed sleeps.
 */
package com.talvania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.talvania.model.CommonReportModel;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The reports hub, every report it offers with its filters and export, and the graphs, computed by
 * the stand-in from posted tracker positions and saved records.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * The main screen after login; helpers read shared preferences, the pager and the next started
     * activity from it.
     */
    private MainActivity main;
    /**
     * Both are read from shared preferences right after login: token authorises every API post,
     * and companyId goes into tracker device ids and into the raw tracker and leave posts.
     */
    private String token, companyId;

    /** Logs a new company in and opens the reports hub (drawer 24). */
    private void openHub(String email) throws Exception {
        main = TestSupport.mainScreen(email);
        token = AppSharePrefs.getInstance().readStringInSPrefs(main, Constant.PREFS_KEY_ACCESS_TOKEN);
        companyId = AppSharePrefs.getInstance().readStringInSPrefs(main, "company_id");
        // The drawer item is picked by the id of the reports permission, so the logged-in account
        // must hold that permission.
        TestSupport.openDrawerItem(main, PermissionEnum.REPORTSDASH.getId());
    }

    /**
     * Vehicle "Tata Ace" (tracker TRK-A-company) on 5 March: stands with the AC on 09:00-09:20, drives 2
     * km north until 09:40 (60 km/h flagged as excessive), stands with the engine off, drives 1 km
     * east 10:40-11:00; on 6 March it drives 1 km 08:00-08:30. "Eicher Pro" (TRK-B-company) drives with
     * nine flagged events on 5 March, 12:00-12:30.
     */
    private String[] fleet() throws Exception {
        // The tracker id ends in the company id, so each test's company has its own trackers, and
        // the position posts below must build the same id to land on this vehicle.
        String ace = api("add-vehicle", "{\"vehicle_name\":\"Tata Ace\",\"registration_number\":\"MH01AB1234\",\"city_id\":\"Mumbai\","
                + "\"vehicle_model_id\":\"2019\",\"vehicle_type_name\":\"Truck\",\"ownership\":\"Owned\",\"status\":\"Active\",\"gps_id\":\"TRK-A-" + companyId + "\"}");
        String eicher = api("add-vehicle", "{\"vehicle_name\":\"Eicher Pro\",\"registration_number\":\"MH02CD5678\",\"vehicle_model_id\":\"2020\","
                + "\"vehicle_type_name\":\"Truck\",\"ownership\":\"Owned\",\"gps_id\":\"TRK-B-" + companyId + "\"}");
        // Each row is time, lat, lng, speed, ignition, AC status. Each latitude step of 0.01
        // degree is about 1.11 km, so the first drive gives 2.22 km. The 0.01 degree longitude
        // step at latitude 19.1 is about 1.05 km, which is where the asserted 1.05 km comes from.
        String[][] ride = {
                {"2024-03-05 09:00:00", "19.076", "72.8777", "0", "1", "1"}, {"2024-03-05 09:10:00", "19.076", "72.8777", "0", "1", "1"},
                {"2024-03-05 09:20:00", "19.086", "72.8777", "40", "1", "0"}, {"2024-03-05 09:30:00", "19.096", "72.8777", "60", "1", "0"},
                {"2024-03-05 09:40:00", "19.096", "72.8777", "0", "0", "0"}, {"2024-03-05 10:40:00", "19.096", "72.8777", "0", "1", "0"},
                {"2024-03-05 10:50:00", "19.096", "72.8877", "30", "1", "0"}, {"2024-03-05 11:00:00", "19.096", "72.8877", "0", "0", "0"},
                {"2024-03-06 08:00:00", "19.076", "72.8777", "0", "1", "0"}, {"2024-03-06 08:15:00", "19.086", "72.8777", "50", "1", "0"},
                {"2024-03-06 08:30:00", "19.086", "72.8777", "0", "0", "0"}};
        for (String[] p : ride) {
            // Only the point whose speed string is "60" gets the excessive-speed flag, so the
            // first vehicle has exactly one flagged event.
            TestSupport.post("/standin/tracker", "{\"device_id\":\"TRK-A-" + companyId + "\",\"company_id\":\"" + companyId + "\",\"date_time\":\"" + p[0]
                    + "\",\"lat\":" + p[1] + ",\"lng\":" + p[2] + ",\"speed\":" + p[3] + ",\"ignition\":" + p[4] + ",\"ac_status\":" + p[5]
                    + (p[3].equals("60") ? ",\"is_excessive_speed\":1" : "") + "}");
        }
        for (String time : new String[]{"12:00", "12:10", "12:20", "12:30"}) {
            // The last post stops the vehicle with speed 0, ignition off and no flags, so the
            // three earlier posts carry three flags each, nine in all. Its position never changes,
            // which is why its distance later reads 0.00 km.
            boolean last = time.equals("12:30");
            TestSupport.post("/standin/tracker", "{\"device_id\":\"TRK-B-" + companyId + "\",\"company_id\":\"" + companyId + "\",\"date_time\":\"2024-03-05 "
                    + time + ":00\",\"lat\":19.2,\"lng\":72.9,\"speed\":" + (last ? 0 : 35) + ",\"ignition\":" + (last ? 0 : 1)
                    + (last ? "" : ",\"is_hard_braking\":1,\"is_phone_usage\":1,\"is_aggressive_acceleration\":1") + "}");
        }
        // Saved ids in a fixed order, first vehicle then second; the tests index into this array.
        return new String[]{ace, eicher};
    }

    @Test
    public void hubChoosesAVehicleForItsSummaryStoppagesAndIgnition() throws Exception {
        openHub("hub@reports.example");
        fleet();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // The second tab holds the trip reports and the first tab the vehicle reports; the pager
        // index must follow the tab click.
        TestSupport.click(main, R.id.rlTabTwo);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("Trips", ((TextView) main.findViewById(R.id.tvTabTwo)).getText().toString());
        // hubList finds the page whose list offers the title, then titles reads every report on
        // that page.
        assertEquals("[Trip list, Ignition summary]", titles(hubList("Trip list")).toString());
        TestSupport.click(main, R.id.rlTabOne);
        assertEquals("[Vehicle list, Vehicle details, Vehicle summary, Stoppages, AC misuse]", titles(hubList("Stoppages")).toString());

        ReportDetailsActivity summary = pickVehicle("Vehicle summary", "Tata Ace");
        // Three rows, one for each drive. The first starts at 09:10, the first moving point, and
        // runs 30 min to the 09:40 stop, with 2.22 km and the top speed of 60.
        ListView rows = waitForRows(summary, 3);
        assertEquals("[Tata Ace, MH01AB1234, 2024-03-05 09:10:00, 19.07600, 72.87770, 19.09600, 72.87770, 30 min, 2.22 km, 60 km/h]",
                row(rows, 0).toString());
        assertEquals("[Tata Ace, MH01AB1234, 2024-03-05 10:40:00, 19.09600, 72.87770, 19.09600, 72.88770, 20 min, 1.05 km, 30 km/h]",
                row(rows, 1).toString());
        // This report has no search bar, so only the date filter narrows it.
        assertEquals(View.GONE, summary.findViewById(R.id.searchMainLayout).getVisibility());
        // Limiting both dates to the second day leaves its single 08:00 drive.
        filterDates(summary, "2024-03-06", "2024-03-06");
        rows = waitForRows(summary, 1);
        assertEquals("2024-03-06 08:00:00", row(rows, 0).get(2));

        ReportDetailsActivity stoppages = pickVehicle("Stoppages", "Tata Ace");
        rows = waitForRows(stoppages, 4);
        assertEquals("[Tata Ace, 19.09600, 72.87770, 2024-03-05 09:40:00, 1 h 10 min]", row(rows, 1).toString());
        // Stop durations run from a stop to the next movement: 20 min standing from 09:00, 1 h 10
        // min from 09:40 to 10:50, 21 h 15 min from 11:00 to 08:15 next day, and 0 min for the
        // final stop with no later point.
        assertEquals("[20 min, 1 h 10 min, 21 h 15 min, 0 min]", column(rows, 3).toString());
        filterDates(stoppages, "2024-03-06", "2024-03-06");
        rows = waitForRows(stoppages, 1);
        assertEquals("[Tata Ace, 19.08600, 72.87770, 2024-03-06 08:30:00, 0 min]", row(rows, 0).toString());

        TestSupport.click(main, R.id.rlTabTwo);
        ReportDetailsActivity ignition = pickVehicle("Ignition summary", "Tata Ace");
        // Ignition summary measures ignition-on stretches, 09:00-09:40, 10:40-11:00 and
        // 08:00-08:30 the next day, so its first row begins at 09:00 while the vehicle summary
        // began at 09:10.
        rows = waitForRows(ignition, 3);
        assertEquals("[Tata Ace, 2024-03-05 09:00:00, 19.07600, 72.87770, 19.09600, 72.87770, 40 min, 2.22 km]", row(rows, 0).toString());
        assertEquals("[40 min, 20 min, 30 min]", column(rows, 4).toString());
    }

    @Test
    public void fleetReportsSearchFilterByDateAndPage() throws Exception {
        openHub("fleet@reports.example");
        String[] vehicles = fleet();
        // Trips need saved places as pickup and drop points; place() saves one and looks its id up
        // by name.
        api("add-trip", "{\"vehicle_id\":\"" + vehicles[0] + "\",\"trip_title\":\"Depot run\",\"required_at\":\"2024-03-05 10:00:00\","
                + "\"pickup_point\":\"" + place("Andheri depot") + "\",\"drop_point\":\"" + place("Bandra yard") + "\",\"added_by\":\"" + userId() + "\"}");
        api("add-trip", "{\"vehicle_id\":\"" + vehicles[1] + "\",\"trip_title\":\"Night run\",\"required_at\":\"2024-03-09 22:00:00\","
                + "\"pickup_point\":\"" + place("Thane") + "\",\"drop_point\":\"" + place("Vashi") + "\",\"added_by\":\"" + userId() + "\"}");

        ReportDetailsActivity list = openReport("Vehicle list");
        // Both seeded vehicles are listed, in the order they were added.
        ListView rows = waitForRows(list, 2);
        assertEquals("[Tata Ace, MH01AB1234, Mumbai, 2019, Truck, Owned, Active]", row(rows, 0).toString());
        // The lowercase text still matches the second vehicle's uppercase registration.
        search(list, "mh02");
        rows = waitForRows(list, 1);
        assertEquals("Eicher Pro", row(rows, 0).get(0));

        ReportDetailsActivity details = openReport("Vehicle details");
        rows = waitForRows(details, 3);
        // One row per vehicle per day, newest day first. For the first day, 3.27 km is 2.22 + 1.05
        // km, and 1 h 00 min is the 40 + 20 min of ignition-on time.
        assertEquals("[Tata Ace, MH01AB1234, 2024-03-06, 1.11 km, 50 km/h, 30 min, 15 min, 50.00 %]", row(rows, 0).toString());
        assertEquals("[Tata Ace, MH01AB1234, 2024-03-05, 3.27 km, 60 km/h, 1 h 00 min, 30 min, 50.00 %]", row(rows, 1).toString());
        assertEquals("[Eicher Pro, MH02CD5678, 2024-03-05, 0.00 km, 35 km/h, 30 min, 0 min, 0.00 %]", row(rows, 2).toString());

        ReportDetailsActivity misuse = openReport("AC misuse");
        rows = waitForRows(misuse, 1);
        // Only the first two points pair AC on with speed 0, so AC misuse is one 20 min row ending
        // at 09:20, the first point with the AC off.
        assertEquals("[Tata Ace, 2024-03-05 09:00:00, 2024-03-05 09:20:00, 20 min]", row(rows, 0).toString());
        filterDates(misuse, "2024-03-06", "2024-03-07");
        // No AC-on points fall in that range, so the screen shows its no-data view instead of
        // rows.
        TestSupport.waitFor(() -> misuse.findViewById(R.id.noDataFound).getVisibility() == View.VISIBLE);

        TestSupport.click(main, R.id.rlTabTwo);
        ReportDetailsActivity trips = openReport("Trip list");
        rows = waitForRows(trips, 6);
        // The trips the tracker drove (the Ace's three, the Eicher's), then those added, not yet begun.
        assertEquals("[Tata Ace trip at 2024-03-05 10:40, tracker, Complete, 19.096, 72.8777, 19.096, 72.8877, 2024-03-05 10:40:00, "
                + "2024-03-05 11:00:00, 1.05 km, 20 min]", row(rows, 1).toString());
        assertEquals("[Depot run, Asha Rao, Pending, Andheri depot, Bandra yard, , , 0.00 km, 0 min]", row(rows, 4).toString());
        assertEquals("[Night run, Asha Rao, Pending, Thane, Vashi, , , 0.00 km, 0 min]", row(rows, 5).toString());
        // A one-day range keeps only the trip required at 22:00 on that day.
        filterDates(trips, "2024-03-09", "2024-03-09");
        rows = waitForRows(trips, 1);
        assertEquals("Night run", row(rows, 0).get(0));

        // 25 vehicles more: the list shows the first page of 20 and the next one as it scrolls.
        for (int i = 0; i < 25; i++) {
            api("add-vehicle", "{\"vehicle_name\":\"Van " + i + "\",\"registration_number\":\"MH09X" + i + "\",\"vehicle_model_id\":\"2021\","
                    + "\"vehicle_type_name\":\"Van\",\"ownership\":\"Owned\"}");
        }
        ReportDetailsActivity all = openReport("Vehicle list");
        // The first page holds 20 of the 27 vehicles (2 seeded plus 25 added); scrolling to its
        // end loads the remaining 7.
        scrollToEnd(waitForRows(all, 20));
        waitForRows(all, 27);
    }

    @Test
    public void driverAndUserReports() throws Exception {
        openHub("people@reports.example");
        String[] vehicles = fleet();
        // Drivers are posted with the session token; the response id is not used, so the ids are
        // fetched by search below.
        TestSupport.post("add-driver", "{\"first_name\":\"Ravi\",\"last_name\":\"Kumar\",\"mobile\":\"9800000001\","
                + "\"email\":\"ravi@drivers.example\",\"licence_no\":\"DL-1\",\"city\":\"Mumbai\",\"password\":\"drive1\"}", token);
        TestSupport.post("add-driver", "{\"first_name\":\"Sunil\",\"last_name\":\"Das\",\"mobile\":\"9800000002\","
                + "\"email\":\"sunil@drivers.example\",\"licence_no\":\"DL-2\",\"city\":\"Pune\",\"password\":\"drive2\"}", token);
        String ravi = idOf("get-driver", "ravi@drivers.example", "rows"), sunil = idOf("get-driver", "sunil@drivers.example", "rows");
        // Assignments tie each driver to a vehicle over a date range, which is how the driver
        // reports reach tracker data; the second one covers only the day that vehicle drove.
        TestSupport.post("set-assign-vehicle", "{\"vehicle_id\":\"" + vehicles[0] + "\",\"driver_id\":\"" + ravi + "\",\"assignedAt\":\"2024-03-01\","
                + "\"unassignAt\":\"2024-03-31\"}", token);
        TestSupport.post("set-assign-vehicle", "{\"vehicle_id\":\"" + vehicles[1] + "\",\"driver_id\":\"" + sunil + "\",\"assignedAt\":\"2024-03-05\","
                + "\"unassignAt\":\"2024-03-05\"}", token);
        // Leave is posted directly for the company, so it shows up as Pending.
        TestSupport.post("/standin/leave", "{\"company_id\":\"" + companyId + "\",\"driver_id\":\"" + ravi + "\",\"type\":\"Sick\","
                + "\"from_date\":\"2024-03-04\",\"to_date\":\"2024-03-06\"}");
        TestSupport.post("/standin/leave", "{\"company_id\":\"" + companyId + "\",\"driver_id\":\"" + sunil + "\",\"type\":\"Casual\","
                + "\"from_date\":\"2024-04-10\",\"to_date\":\"2024-04-10\"}");
        api("add-user", "{\"first_name\":\"Kiran\",\"last_name\":\"Shah\",\"email\":\"kiran@reports.example\",\"mobile\":\"9700000000\","
                + "\"city\":\"Pune\",\"role_id\":\"" + idOf("get-user-role", "Admin", "data") + "\",\"password\":\"office1\"}");

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // The third tab lists the driver reports.
        TestSupport.click(main, R.id.rlTabThree);
        ReportDetailsActivity drivers = openReport("Driver list");
        ListView rows = waitForRows(drivers, 2);
        assertEquals("[Ravi Kumar, 9800000001, ravi@drivers.example, DL-1, Mumbai]", row(rows, 0).toString());
        search(drivers, "sunil");
        rows = waitForRows(drivers, 1);
        assertEquals("Sunil Das", row(rows, 0).get(0));

        ReportDetailsActivity performance = openReport("Driver performance");
        rows = waitForRows(performance, 1);
        // Before filtering, only the first driver shows. Its vehicle has one flagged event against
        // nine for the second driver's vehicle, and the second driver later scores 55 against this
        // 95.
        assertEquals("[Ravi Kumar, 95, 9800000001, DL-1]", row(rows, 0).toString());
        // The filter menu reveals a drop-down of drivers; picking entry 1 reloads the report for
        // the second driver.
        shadowOf(performance).clickMenuItem(R.id.action_filter);
        assertEquals(View.VISIBLE, performance.findViewById(R.id.filterDropDownParent).getVisibility());
        TestSupport.click(performance, R.id.rlFilterDropDown);
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        // The reload is asynchronous, so this polls until the first row's name changes.
        TestSupport.waitFor(() -> "Sunil Das".equals(row(performance.findViewById(R.id.lvReportDetails), 0).get(0)));
        assertEquals("[Sunil Das, 55, 9800000002, DL-2]", row(performance.findViewById(R.id.lvReportDetails), 0).toString());

        ReportDetailsActivity leave = openReport("Leave");
        rows = waitForRows(leave, 2);
        // Three days counted inclusively, from the 4th to the 6th.
        assertEquals("[Ravi Kumar, 2024-03-04, 2024-03-06, 3, Pending]", row(rows, 0).toString());
        filterDates(leave, "2024-04-01", "2024-04-30");
        rows = waitForRows(leave, 1);
        assertEquals("[Sunil Das, 2024-04-10, 2024-04-10, 1, Pending]", row(rows, 0).toString());

        ReportDetailsActivity attendance = openReport("Attendance");
        rows = waitForRows(attendance, 2);
        // With no date picked, attendance shows empty start and end times and 00:00 hours.
        assertEquals("[Ravi Kumar, , , 00:00]", row(rows, 0).toString());
        pickDate(attendance, R.id.rlStartDate, "2024-03-05");
        TestSupport.waitFor(() -> !row(attendance.findViewById(R.id.lvReportDetails), 0).get(1).isEmpty());
        rows = attendance.findViewById(R.id.lvReportDetails);
        // This row's layout mixes labels with values, so every text is read. 09:00 and 11:00 are
        // the first and last ignition-on times, while 01:00 is the 40 + 20 min of ignition-on
        // time, not the span between them.
        assertEquals("[Driver, Ravi Kumar, Start time : , 09:00, End time : , 11:00, Working hours, 01:00]", rowTexts(rows, 0).toString());
        assertEquals("[Sunil Das, 12:00, 12:30, 00:30]", row(rows, 1).toString());

        TestSupport.click(main, R.id.rlTabFour);
        ReportDetailsActivity users = openReport("User list");
        rows = waitForRows(users, 2);
        // The first user is the account created at login, which has no city.
        assertEquals("[Asha Rao, Admin, 9876543210, people@reports.example, ]", row(rows, 0).toString());
        assertEquals("[Kiran Shah, Admin, 9700000000, kiran@reports.example, Pune]", row(rows, 1).toString());
    }

    @Test
    public void exportDownloadsTheReportAsSpreadsheetOrPdf() throws Exception {
        openHub("export@reports.example");
        fleet();
        // Creates the downloads directory so the export has somewhere to write.
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS).mkdirs();
        ReportDetailsActivity stoppages = pickVehicle("Stoppages", "Tata Ace");
        // All four stoppages must have loaded, or the export would hold fewer rows.
        waitForRows(stoppages, 4);

        String pdf = export(stoppages, 1, "Stoppages.pdf");
        assertTrue(pdf.startsWith("%PDF-1.4"));
        // The PDF draws each line as fixed-width text columns in one Tj string.
        assertTrue(pdf.contains("(Vehicle name  Address             Stoppage time  Date time) Tj"));
        assertTrue(pdf.contains("(Tata Ace      19.09600, 72.87770  1 h 10 min     2024-03-05 09:40:00) Tj"));

        String sheet = export(stoppages, 0, "Stoppages.xls");
        assertTrue(sheet.contains("<Row><Cell><Data ss:Type=\"String\">Tata Ace</Data></Cell><Cell><Data ss:Type=\"String\">"
                + "19.07600, 72.87770</Data></Cell><Cell><Data ss:Type=\"String\">20 min</Data></Cell>"));
        // Splitting on "<Row>" gives one more piece than there are rows, so this counts 5 rows:
        // one header plus four stoppages.
        assertEquals(5, sheet.split("<Row>").length - 1);
    }

    @Test
    public void graphsShowADaysSpeedsAndFifteenDaysOfIgnitions() throws Exception {
        openHub("graphs@reports.example");
        fleet();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // The fifth tab holds the graphs.
        TestSupport.click(main, R.id.rlTabFive);
        GraphReportActivity speed = pickVehicle("Speed graph", "Tata Ace", GraphReportActivity.class);
        // The graph opens on the current day, which has no points, so the no-data view appears
        // first.
        TestSupport.waitFor(() -> speed.findViewById(R.id.noDataFound).getVisibility() == View.VISIBLE);
        pickDate(speed, R.id.rlStartDate, "2024-03-05");
        LineChart line = speed.findViewById(R.id.lineChart);
        TestSupport.waitFor(() -> line.getData() != null);
        List<String> points = new ArrayList<>();
        for (com.github.mikephil.charting.data.Entry entry : line.getData().getDataSetByIndex(0).getValues()) {
            points.add(entry.getX() + "=" + entry.getY());
        }
        // X is the hour of day as a decimal (9.5 is 09:30) and Y is speed.
        assertEquals("[9.0=0.0, 9.25=40.0, 9.5=30.0, 10.5=0.0, 10.75=30.0, 11.0=0.0]", points.toString());
        assertEquals(View.VISIBLE, line.getVisibility());

        GraphReportActivity ignition = pickVehicle("Ignition graph", "Tata Ace", GraphReportActivity.class);
        BarChart bars = ignition.findViewById(R.id.barChart);
        TestSupport.waitFor(() -> bars.getData() != null); // today's graph first, so it can't answer after the picked day's
        pickDate(ignition, R.id.rlStartDate, "2024-03-04");
        // Waits until bar 0 is labelled with the picked day, so the data checked is the picked
        // range and not the earlier one.
        TestSupport.waitFor(() -> bars.getData() != null
                && "04/03".equals(bars.getXAxis().getValueFormatter().getFormattedValue(0f, bars.getXAxis())));
        // Ignition starts per day: none on the picked day, two the next (09:00 and 10:40), one the
        // day after (08:00).
        assertEquals(0f, bars.getData().getDataSetByIndex(0).getValues().get(0).getY(), 0);
        assertEquals(2f, bars.getData().getDataSetByIndex(0).getValues().get(1).getY(), 0);
        assertEquals(1f, bars.getData().getDataSetByIndex(0).getValues().get(2).getY(), 0);
        assertEquals("05/03", bars.getXAxis().getValueFormatter().getFormattedValue(1f, bars.getXAxis()));
    }

    // ---- steps ---------------------------------------------------------------------------------

    /** Exports through the menu in the format chosen (0 spreadsheet, 1 PDF) and reads the file shared. */
    private String export(ReportDetailsActivity report, int format, String fileName) throws Exception {
        // The export menu item opens an AlertDialog listing the formats.
        shadowOf(report).clickMenuItem(R.id.action_export);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // performItemClick needs the row view; the position doubles as its id.
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(format), format, format);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The file is written asynchronously, so this polls until the share chooser has been
        // started.
        TestSupport.waitFor(() -> shadowOf(report).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose EXTRA_STREAM is the file's Uri.
        Uri file = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(fileName, new File(file.getPath()).getName());
        // ISO-8859-1 maps each byte to exactly one char, so the PDF's binary bytes survive the
        // conversion to a String for the contains checks.
        return new String(Files.readAllBytes(new File(file.getPath()).toPath()), StandardCharsets.ISO_8859_1);
    }

    /** Posts to the API as the logged-in user; returns the id of what was saved. */
    private String api(String path, String json) throws Exception {
        // Expects data.id in the response; any other shape throws, failing the test.
        return TestSupport.post(path, json, token).getAsJsonObject("data").get("id").getAsString();
    }

    private String userId() {
        // Saved at login; trips record it as added_by.
        return AppSharePrefs.getInstance().readStringInSPrefs(main, "user_id");
    }

    /** The list of the hub's current page that offers this report. */
    private ListView hubList(String title) {
        // ViewPager keeps neighbouring pages as children, so every attached page is searched.
        ViewPager pager = main.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = pager.getChildAt(i).findViewById(R.id.lvReports);
            if (titles(list).contains(title)) {
                return list;
            }
        }
        throw new AssertionError("no report " + title);
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The hub adapters hold CommonReportModel items, so this cast fails on any other
            // adapter.
            titles.add(((CommonReportModel) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    private ReportDetailsActivity openReport(String title) {
        // Taps the title's row, then takes the activity the tap started from the main screen.
        tapRow(hubList(title), titles(hubList(title)).indexOf(title));
        return follow(main, ReportDetailsActivity.class);
    }

    private ReportDetailsActivity pickVehicle(String title, String vehicle) throws Exception {
        return pickVehicle(title, vehicle, ReportDetailsActivity.class);
    }

    /** Taps the report in the hub, then the vehicle in the vehicle list it opens. */
    private <T extends Activity> T pickVehicle(String title, String vehicle, Class<T> screen) throws Exception {
        tapRow(hubList(title), titles(hubList(title)).indexOf(title));
        // Report screens that need a vehicle start the picker first; the report itself is started
        // from the picker.
        VehicleListReportActivity picker = follow(main, VehicleListReportActivity.class);
        ListView vehicles = picker.findViewById(R.id.listView);
        // The picker loads its vehicles asynchronously, and the adapter is set only once they
        // arrive.
        TestSupport.waitFor(() -> vehicles.getAdapter() != null);
        for (int i = 0; i < vehicles.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row so its name can be read.
            if (vehicle.equals(((TextView) vehicles.getAdapter().getView(i, null, vehicles).findViewById(R.id.tvVehicleName)).getText().toString())) {
                tapRow(vehicles, i);
                return follow(picker, screen);
            }
        }
        throw new AssertionError("no vehicle " + vehicle);
    }

    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // followed only once; with none queued, next is null and the call below throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // setup runs create, start and resume, so the screen begins loading its data at once.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Idling the main looper runs the work the click posted, such as starting the next
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView waitForRows(Activity report, int count) throws Exception {
        ListView list = report.findViewById(R.id.lvReportDetails);
        // Polls until the adapter holds exactly count rows and the list is visible; a different
        // count keeps waiting.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count
                && list.getVisibility() == View.VISIBLE);
        return list;
    }

    /** The values a report row shows: the texts of its views whose id ends in "Value". */
    private static List<String> row(ListView list, int position) {
        List<String> values = new ArrayList<>();
        collectValues(list.getAdapter().getView(position, null, list), values);
        return values;
    }

    private static void collectValues(View view, List<String> values) {
        // The NO_ID check comes first because getResourceEntryName throws for views without an id.
        if (view instanceof TextView && view.getId() != View.NO_ID
                && view.getResources().getResourceEntryName(view.getId()).endsWith("Value")) {
            values.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectValues(((android.view.ViewGroup) view).getChildAt(i), values);
            }
        }
    }

    /** Every text a row shows, labels included. */
    private static List<String> rowTexts(ListView list, int position) {
        List<String> texts = new ArrayList<>();
        collectTexts(list.getAdapter().getView(position, null, list), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectTexts(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static List<String> column(ListView list, int index) {
        List<String> column = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // row() builds a fresh view for each position, so rows scrolled off screen are read
            // too.
            column.add(row(list, i).get(index));
        }
        return column;
    }

    private static void search(ReportDetailsActivity report, String text) {
        TextView search = report.findViewById(R.id.etSearchView);
        search.setText(text);
        // The search runs on the IME search action, not on each text change.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the date filter from the menu and picks both dates. */
    private static void filterDates(Activity report, String start, String end) {
        // The filter menu item reveals the start and end date boxes.
        shadowOf(report).clickMenuItem(R.id.action_filter);
        pickDate(report, R.id.rlStartDate, start);
        pickDate(report, R.id.rlEndDate, end);
    }

    private static void pickDate(Activity screen, int box, String date) {
        TestSupport.click(screen, box);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] ymd = date.split("-");
        // DatePicker months are zero-based, so "03" becomes 2.
        picker.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger scroll to the list's last row, as the list reports it to its scroll listener. */
    private static void scrollToEnd(ListView list) {
        // ListView has no getter for its scroll listener, so it is read from the field by
        // reflection.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // First visible 12 plus 8 visible reaches 20, the whole first page, so the listener sees
        // the last row and asks for the next page.
        listener.onScroll(list, 12, 8, list.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String place(String address) throws Exception {
        // Every place gets the same coordinates and radius; only the name tells them apart.
        TestSupport.post("add-place", "{\"place_name\":\"" + address + "\",\"address\":\"" + address + "\",\"lat\":\"19.1\",\"lng\":\"72.85\","
                + "\"geo_fence_radius\":\"100\"}", token);
        return idOf("get-place", address, "rows");
    }

    /** The id of the first row of an API list (under data.rows or data.data) that the search finds. */
    private String idOf(String path, String search, String key) throws Exception {
        // Takes the first match, so the search text should be unique; an empty result throws.
        return TestSupport.post(path, "{\"search_by\":\"" + search + "\"}", token).getAsJsonObject("data").getAsJsonArray(key)
                .get(0).getAsJsonObject().get("id").getAsString();
    }
}
