/*
 * Covers the main screen and the screens it opens, with most tests starting from a logged-in
 * MainActivity given by TestSupport.mainScreen. Private helpers log in an existing user, answer
 * alert dialogs, flatten the drawer into PermissionEnum ids, read text fields, post vehicle
 * positions and driver messages to the test backend, collect the notification screen's rows and
 * wait for a message screen's socket. Screens opened from the main screen are built from the
 * intent Robolectric recorded, and results are fed back with receiveResult. Asynchronous answers
 * are awaited with TestSupport.waitFor on a visible state, such as a loading view going away or an
 * adapter being set.
 */
package com.talvania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.talvania.model.DrawerItemModel;
import com.talvania.utility.AppSharePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The main screen's jobs from the app's start against the stand-in: the drawer by the role's
 * modules, log out, language, profile, company settings, password, about, notifications, alert
 * settings, deep links and messages.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** From the app's start through log-in of an existing user to the main screen. */
    private static MainActivity logInAs(String email, String password) throws Exception {
        // No sign-up happens here, so the user must already exist with this password.
        LoginActivity login = TestSupport.openLogin();
        TestSupport.logIn(login, email, password);
        // Waits for the intent the log-in answer starts, then builds MainActivity from it, so the
        // caller gets a screen set up as after a real log-in.
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private static void answerDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling the main looper runs the work the click posted, such as the log-out steps, before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The PermissionEnum ids of the drawer's rows, groups and their children. */
    private static List<Integer> drawerIds(MainActivity main) {
        ExpandableListAdapter adapter = ((ExpandableListView) main.findViewById(R.id.drawerExpandableList)).getExpandableListAdapter();
        List<Integer> ids = new ArrayList<>();
        // Groups and their children go into one flat list, each group followed by its children in
        // order, so callers can test membership without caring where a module sits.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            ids.add(((DrawerItemModel) adapter.getGroup(g)).getId());
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                ids.add(((DrawerItemModel.ChildItemModel) adapter.getChild(g, c)).getId());
            }
        }
        return ids;
    }

    private static String text(android.app.Activity activity, int id) {
        // The cast is unchecked, so the id must belong to a TextView or a subclass such as
        // EditText.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void track(String companyId, String vehicle, int speed, int ignition) throws Exception {
        // Every position uses the same coordinates, so only speed and ignition differ between
        // calls; the JSON is built by concatenation, so the values must not contain quotes.
        TestSupport.post("/standin/tracker", "{\"device_id\":\"" + vehicle + "\",\"lat\":19.07,\"lng\":72.87,\"speed\":" + speed
                + ",\"ignition\":" + ignition + ",\"company_id\":\"" + companyId + "\"}");
    }

    /** The rows the notification screen shows, as "title: message". */
    private static List<String> notificationRows(MainActivity main) throws Exception {
        // Opens the list through the bell icon as a user would; the badge test shows that this
        // viewing clears the unread count.
        TestSupport.click(main, R.id.ivNotification);
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = screen.findViewById(R.id.lvNotifications);
        // Without this wait the adapter could still be null when the loop below reads it.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is inflated fresh with a null convertView, so no recycled view can carry an
            // earlier row's text.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.tvTitle)).getText() + ": " + ((TextView) row.findViewById(R.id.tvSubTitle)).getText());
        }
        return rows;
    }

    /** Taps an alert switch and waits until the stand-in's stored settings are back on the screen. */
    private static void tapAlertSwitch(MainActivity main, int id) throws Exception {
        SwitchCompat alert = main.findViewById(id);
        // The expected state is taken before the click, because the click flips the switch and the
        // reloaded settings then overwrite it.
        boolean wanted = !alert.isChecked();
        alert.performClick();
        View loading = main.findViewById(R.id.loading);
        // The loading view going away marks the backend's answer; the assert then checks that the
        // screen shows the stored value, not just the tapped one.
        TestSupport.waitFor(() -> loading.getVisibility() == View.GONE);
        assertEquals(wanted, alert.isChecked());
    }

    private static int socketReadyLogs() {
        // Counts log entries under the MessageActivity tag; socketReady compares against a count
        // taken before a message screen opens.
        return ShadowLog.getLogsForTag("MessageActivity").size();
    }

    /**
     * Waits until a message screen opened after socketReadyLogs() was read reports its socket
     * ready (it has asked for its company's messages), and the stand-in counts that socket alone
     * in the company's room.
     */
    private static void socketReady(int logsBefore) throws Exception {
        TestSupport.waitFor(() -> socketReadyLogs() > logsBefore);
        TestSupport.listening(null);
    }

    private static void driverSays(String companyId, String userId, String text) throws Exception {
        // The sender id is fixed, so repeated calls add to the same conversation, as the badge
        // going from 1 to 2 in the message test shows.
        TestSupport.post("/standin/message", "{\"company_id\":\"" + companyId + "\",\"from_user_id\":\"501\",\"to_user_id\":\""
                + userId + "\",\"message\":\"" + text + "\",\"name\":\"Ravi Kumar\"}");
    }

    @Test
    public void logOutThenARestrictedRoleSeesOnlyItsModules() throws Exception {
        MainActivity main = TestSupport.mainScreen("drawer@main.example");
        // The signed-up user sees vehicle list, reports and messages, which the restricted role
        // below will not all see.
        List<Integer> all = drawerIds(main);
        assertTrue(all.contains(PermissionEnum.VEHICLELIST.getId()));
        assertTrue(all.contains(PermissionEnum.REPORTSDASH.getId()));
        assertTrue(all.contains(PermissionEnum.MESSAGE.getId()));
        String token = AppSharePrefs.getInstance().readStringInSPrefs(main, "access_token");
        // The role is created through the API with the logged-in user's token and is granted three
        // module ids; the assertions further down show which drawer entries those yield.
        TestSupport.post("create-role", "{\"name\":\"Dispatcher\",\"access_modules\":[{\"id\":1,\"is_checked\":true},"
                + "{\"id\":13,\"is_checked\":true},{\"id\":33,\"is_checked\":true}]}", token);
        // The role's id is looked up by name, taking the first match in data.data, and is used to
        // add the second user.
        String roleId = TestSupport.post("get-user-role", "{\"search_by\":\"Dispatcher\"}", token).getAsJsonObject("data")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        TestSupport.post("add-user", "{\"role_id\":\"" + roleId + "\",\"first_name\":\"Dev\",\"last_name\":\"Shah\","
                + "\"email\":\"dev@main.example\",\"password\":\"secret2\"}", token);

        TestSupport.openDrawerItem(main, PermissionEnum.LOGOUT.getId());
        assertEquals(main.getString(R.string.logoutConfirmationDialogMsg), TestSupport.latestDialogMessage());
        // Declining the log-out dialog must leave the session intact.
        answerDialog(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(AppSharePrefs.getInstance().isLoggedIn(main));
        TestSupport.openDrawerItem(main, PermissionEnum.LOGOUT.getId());
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        assertFalse(AppSharePrefs.getInstance().isLoggedIn(main));
        // A confirmed log out clears the token to an empty string, starts the login screen and
        // finishes the main screen.
        assertEquals("", AppSharePrefs.getInstance().readStringInSPrefs(main, "access_token"));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        MainActivity restricted = logInAs("dev@main.example", "secret2");
        List<Integer> allowed = drawerIds(restricted);
        assertTrue(allowed.contains(PermissionEnum.ORDERLIST.getId()));
        assertTrue(allowed.contains(PermissionEnum.MESSAGE.getId()));
        assertFalse(allowed.contains(PermissionEnum.VEHICLELIST.getId()));
        assertFalse(allowed.contains(PermissionEnum.REPORTSDASH.getId()));
        assertFalse(allowed.contains(PermissionEnum.SETTINGS.getId()));
        assertFalse(allowed.contains(PermissionEnum.TRIPLIST.getId()));

        // Manage alerts shows inside the main screen rather than starting an activity, so its
        // title is read from the main screen's own title view.
        TestSupport.openDrawerItem(restricted, PermissionEnum.MANAGEALERTS.getId());
        assertEquals(restricted.getString(R.string.ManageAlert), ((TextView) restricted.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void languageSwitchRestartsTheMainScreenAndIsKeptForTheNextStart() throws Exception {
        MainActivity main = TestSupport.mainScreen("language@main.example");
        TestSupport.click(main, R.id.ivLocale);
        // Picking a language restarts MainActivity with a languageChange extra; the rebuilt screen
        // shows the dashboard title and the first drawer group in that language.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvHindi).performClick();
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertTrue(restart.getBooleanExtra("languageChange", false));
        MainActivity hindi = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("डैशबोर्ड", ((TextView) hindi.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("डैशबोर्ड", ((DrawerItemModel) ((ExpandableListView) hindi.findViewById(R.id.drawerExpandableList))
                .getExpandableListAdapter().getGroup(0)).getModule_name());

        TestSupport.click(hindi, R.id.ivLocale);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvGujrati).performClick();
        MainActivity gujarati = Robolectric.buildActivity(MainActivity.class, shadowOf(hindi).getNextStartedActivity()).setup().get();
        assertEquals("ડેશબોર્ડ", ((TextView) gujarati.findViewById(R.id.tvTitle)).getText().toString());

        // Starting the app again leads straight to MainActivity with Gujarati still applied, so
        // the choice outlives the restarted screens.
        Intent next = StartTest.launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity nextStart = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("ડેશબોર્ડ", ((TextView) nextStart.findViewById(R.id.tvTitle)).getText().toString());

        // Switching back shows English again, so the choice can be reversed from a fresh start
        // too.
        TestSupport.click(nextStart, R.id.ivLocale);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvEnglish).performClick();
        MainActivity english = Robolectric.buildActivity(MainActivity.class, shadowOf(nextStart).getNextStartedActivity()).setup().get();
        assertEquals("Dashboard", ((TextView) english.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void editMyProfileFromTheDrawerHeader() throws Exception {
        MainActivity main = TestSupport.mainScreen("profile@main.example");
        TestSupport.click(main, R.id.ivUserPicture);
        Intent edit = shadowOf(main).getNextStartedActivity();
        EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class, edit).setup().get();
        // Profile fields load asynchronously, so the wait on the first name guards every read
        // after it.
        TestSupport.waitFor(() -> "Asha".equals(text(profile, R.id.editTxtFirstNameValue)));
        assertEquals("Admin", text(profile, R.id.editTxtRoleValue));
        assertEquals("9876543210", text(profile, R.id.editTxtMobileValue));
        TestSupport.click(profile, R.id.tvSubmit);
        // Submitting the loaded profile unchanged is refused because it has no date of birth yet.
        assertEquals("Please select your date of birth.", TestSupport.latestDialogMessage());

        // A gallery photo taken sideways (its EXIF says turn 90 degrees) is turned upright.
        TestSupport.click(profile, R.id.imgEmployeeImageEdit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Item 1 of the picture dialog asks for a gallery pick, recorded as a started-for-result
        // intent; the result is fed back below with the photo's uri.
        Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The hint makes the decoded photo report 400 by 200, and the byte array below is what the
        // content resolver returns when the screen reads the uri.
        ShadowBitmapFactory.provideWidthAndHeightHints(photo, 400, 200);
        byte[] exif = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
                0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0, (byte) 0xFF, (byte) 0xD9};
        shadowOf(profile.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(exif));
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        // The stored bitmap ends up 100 wide and 200 tall, so the screen changed the decoded 400
        // by 200 image in both size and orientation.
        assertEquals(100, profile.myBitmap.getWidth());
        assertEquals(200, profile.myBitmap.getHeight());

        TestSupport.type(profile, R.id.editTxtFirstNameValue, "Anita");
        TestSupport.click(profile, R.id.dateOfBirthPicker);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 3 is April and the date reads back after
        // reload as 1990-04-12.
        picker.updateDate(1990, 3, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.type(profile, R.id.editTxtCityValue, "Pune");
        TestSupport.click(profile, R.id.editTxtCountryValue);
        // Country and time zone come from popup lists; item 0 of each gives the India and
        // Asia/Kolkata values checked after reload.
        profile.popupWindowCountry.performItemClick(0);
        TestSupport.click(profile, R.id.editTxtTimeZoneValue);
        profile.popupWindowTimeZone.performItemClick(0);
        TestSupport.click(profile, R.id.tvSubmit);
        // A successful save finishes the screen and shows a toast.
        TestSupport.waitFor(profile::isFinishing);
        assertEquals("Profile updated successfully.", ShadowToast.getTextOfLatestToast());
        // Result code 2 fed back to the main screen makes it refresh the drawer header, which now
        // shows the new first name with the stored last name.
        shadowOf(main).receiveResult(edit, 2, null);
        assertEquals("Anita Rao", text(main, R.id.tvName));

        // Building the screen again from the same intent reloads from the backend, so the edits
        // were stored and not just shown.
        EditProfileActivity again = Robolectric.buildActivity(EditProfileActivity.class, edit).setup().get();
        TestSupport.waitFor(() -> "Anita".equals(text(again, R.id.editTxtFirstNameValue)));
        assertEquals("1990-04-12", text(again, R.id.editTxtDateOfBirthValue));
        assertEquals("Pune", text(again, R.id.editTxtCityValue));
        assertEquals("India", text(again, R.id.editTxtCountryValue));
        assertEquals("(GMT+05:30) Asia/Kolkata", text(again, R.id.editTxtTimeZoneValue));
    }

    @Test
    public void companySettingsAreStoredAndShownAgain() throws Exception {
        MainActivity main = TestSupport.mainScreen("company@main.example");
        TestSupport.openDrawerItem(main, PermissionEnum.SETTINGS.getId());
        Intent settings = shadowOf(main).getNextStartedActivity();
        EditCompanyProfileActivity company = Robolectric.buildActivity(EditCompanyProfileActivity.class, settings).setup().get();
        TestSupport.waitFor(() -> "Rao Logistics".equals(text(company, R.id.editTxtCompanyNameValue)));
        // A name of one space counts as empty and is refused.
        TestSupport.type(company, R.id.editTxtCompanyNameValue, " ");
        TestSupport.click(company, R.id.tvSubmit);
        assertEquals("Please enter your company name.", TestSupport.latestDialogMessage());

        TestSupport.type(company, R.id.editTxtCompanyNameValue, "Rao Freight");
        TestSupport.type(company, R.id.editTxtPhoneNoValue, "02212345678");
        TestSupport.type(company, R.id.editTxtWorkingHourValue, "9 to 6");
        TestSupport.click(company, R.id.editTxtIndustryValue);
        // Industry item 1 is the Construction entry read back after reload.
        company.popupWindowIndustry.performItemClick(1);
        TestSupport.click(company, R.id.tvSubmit);
        TestSupport.waitFor(company::isFinishing);
        assertEquals("Company settings updated successfully.", ShadowToast.getTextOfLatestToast());

        EditCompanyProfileActivity again = Robolectric.buildActivity(EditCompanyProfileActivity.class, settings).setup().get();
        TestSupport.waitFor(() -> "Rao Freight".equals(text(again, R.id.editTxtCompanyNameValue)));
        assertEquals("Construction", text(again, R.id.editTxtIndustryValue));
        assertEquals("02212345678", text(again, R.id.editTxtPhoneNoValue));
        assertEquals("9 to 6", text(again, R.id.editTxtWorkingHourValue));
        // The address was not edited, so it keeps its earlier value through the save.
        assertEquals("Mumbai", text(again, R.id.editTxtAddressValue));
    }

    @Test
    public void changedPasswordLogsOutAndOnlyTheNewOneWorks() throws Exception {
        MainActivity main = TestSupport.mainScreen("password@main.example");
        TestSupport.openDrawerItem(main, PermissionEnum.CHANGEPASSWORD.getId());
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // With the new entries matching, the wrong current password is the only cause of the first
        // refusal; the second attempt fixes it but breaks the match.
        TestSupport.type(change, R.id.edTxtCurrentPassword, "wrong1");
        TestSupport.type(change, R.id.edTxtNewPassword, "secret9");
        TestSupport.type(change, R.id.edTxtConfirmNewPassword, "secret9");
        TestSupport.click(change, R.id.tvChangePasswordBtn);
        assertEquals("The current password is not correct.", TestSupport.latestDialogMessage());
        TestSupport.type(change, R.id.edTxtCurrentPassword, "secret1");
        TestSupport.type(change, R.id.edTxtConfirmNewPassword, "secret8");
        TestSupport.click(change, R.id.tvChangePasswordBtn);
        assertEquals("The passwords do not match.", TestSupport.latestDialogMessage());

        TestSupport.type(change, R.id.edTxtConfirmNewPassword, "secret9");
        TestSupport.click(change, R.id.tvChangePasswordBtn);
        // A successful change finishes the screen, opens the login screen and ends the session.
        TestSupport.waitFor(change::isFinishing);
        assertEquals("Password changed successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppSharePrefs.getInstance().isLoggedIn(change));

        LoginActivity login = TestSupport.openLogin();
        // Clearing dialogs makes the wait below see only the old password's refusal.
        ShadowDialog.reset();
        TestSupport.logIn(login, "password@main.example", "secret1");
        TestSupport.waitFor(() -> TestSupport.latestDialogMessage() != null);
        assertEquals("Invalid email or password.", TestSupport.latestDialogMessage());
        // The new password leads through to a main screen with its drawer.
        assertTrue(logInAs("password@main.example", "secret9").findViewById(R.id.drawerExpandableList) != null);
    }

    @Test
    public void aboutUsTellsWhatTheAppDoes() throws Exception {
        MainActivity main = TestSupport.mainScreen("about@main.example");
        TestSupport.openDrawerItem(main, PermissionEnum.ABOUTUS.getId());
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("About Us", about.getSupportActionBar().getTitle().toString());
        assertEquals("Introduction", text(about, R.id.introductionTitle));
        // The version text is fixed in the assertion, so changing the shown version means changing
        // this line too.
        assertEquals("Version 1.0.14", text(about, R.id.aboutUsVerionId));
    }

    @Test
    public void alertSettingsAreStoredAndDecideWhichPositionsRaiseNotifications() throws Exception {
        MainActivity main = TestSupport.mainScreen("alerts@main.example");
        // The company id ties the posted positions to this user's company.
        String companyId = AppSharePrefs.getInstance().readStringInSPrefs(main, "company_id");
        TestSupport.openDrawerItem(main, PermissionEnum.MANAGEALERTS.getId());
        // The settings load asynchronously; a speed limit of 60 marks them loaded, with over-speed
        // off and its limit row hidden.
        TestSupport.waitFor(() -> "60".equals(text(main, R.id.txtSpeedLimitValue)));
        assertFalse(((SwitchCompat) main.findViewById(R.id.switchOverSpeedAlert)).isChecked());
        assertEquals(View.GONE, main.findViewById(R.id.speedLimitLayout).getVisibility());
        // Sent while over-speed alerts are off, this 90 km/h position raises nothing: the final
        // list holds one row only.
        track(companyId, "MH-01-AB-1", 90, 1);

        tapAlertSwitch(main, R.id.switchOverSpeedAlert);
        assertEquals(View.VISIBLE, main.findViewById(R.id.speedLimitLayout).getVisibility());
        TestSupport.click(main, R.id.setSpeedLimitLayout);
        ListView speeds = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Item 2 of the speed popup sets the limit to 50, and the loading wait shows it being
        // stored.
        speeds.performItemClick(null, 2, 2);
        TestSupport.waitFor(() -> main.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals("50", text(main, R.id.txtSpeedLimitValue));

        // With the limit at 50, 45 is under it, 55 starts an over-speed and raises the one
        // notification, 58 continues it without a new one, and 0 ends it.
        track(companyId, "MH-01-AB-2", 45, 1);
        track(companyId, "MH-01-AB-2", 55, 1);
        track(companyId, "MH-01-AB-2", 58, 1);
        track(companyId, "MH-01-AB-2", 0, 1);

        // Reopening manage alerts reloads from the backend: over-speed on at 50 is kept, and idle,
        // never tapped, stays off.
        TestSupport.openDrawerItem(main, PermissionEnum.MANAGEALERTS.getId());
        TestSupport.waitFor(() -> "50".equals(text(main, R.id.txtSpeedLimitValue)));
        assertTrue(((SwitchCompat) main.findViewById(R.id.switchOverSpeedAlert)).isChecked());
        assertFalse(((SwitchCompat) main.findViewById(R.id.switchVehicleIdleAlert)).isChecked());
        List<String> rows = notificationRows(main);
        assertEquals(1, rows.size());
        assertEquals("MH-01-AB-2: Over speed: 55 km/h, over the limit of 50 km/h.", rows.get(0));
    }

    @Test
    public void geofenceAndAcAlertsRaiseANotificationWhenTheyStart() throws Exception {
        MainActivity main = TestSupport.mainScreen("geoac@main.example");
        String companyId = AppSharePrefs.getInstance().readStringInSPrefs(main, "company_id");
        // The depot is a circle of radius 500 around 19.07, 72.87, created with the user's token.
        TestSupport.post("add-vehicle-geofence", "{\"geofence_title\":\"Depot\",\"geofence_type\":\"1\",\"circle_radius\":\"500\","
                + "\"geofence_boundries\":[{\"lat\":\"19.07\",\"lng\":\"72.87\"}]}",
                AppSharePrefs.getInstance().readStringInSPrefs(main, "access_token"));
        TestSupport.openDrawerItem(main, PermissionEnum.MANAGEALERTS.getId());
        TestSupport.waitFor(() -> "60".equals(text(main, R.id.txtSpeedLimitValue)));
        tapAlertSwitch(main, R.id.switchGeofenceAlert);
        tapAlertSwitch(main, R.id.switchACAlert);
        // Each fix is latitude, speed and ac_status. 19.10 lies about 3 km north, outside; 19.07
        // is inside, so the vehicle enters; 19.071 is about 110 m off, still inside, and standing
        // with the AC on starts AC misuse; the next standing fix only continues it; 19.10 again
        // leaves. The expected rows run newest first, and the first outside fix and the continued
        // misuse add none.
        for (String fix : new String[]{"19.10,30,0", "19.07,20,0", "19.071,0,1", "19.07,0,1", "19.10,40,1"}) {
            String[] at = fix.split(",");
            TestSupport.post("/standin/tracker", "{\"device_id\":\"KA-03-GF-1\",\"lat\":" + at[0] + ",\"lng\":72.87,\"speed\":"
                    + at[1] + ",\"ignition\":1,\"ac_status\":" + at[2] + ",\"company_id\":\"" + companyId + "\"}");
        }
        assertEquals(Arrays.asList("KA-03-GF-1: Left geofence Depot.", "KA-03-GF-1: AC misuse: the AC is on and the vehicle is standing still.",
                "KA-03-GF-1: Entered geofence Depot."), notificationRows(main));
    }

    @Test
    public void bellBadgeCountsUnreadNotificationsUntilTheyAreSeen() throws Exception {
        MainActivity main = TestSupport.mainScreen("bell@main.example");
        String companyId = AppSharePrefs.getInstance().readStringInSPrefs(main, "company_id");
        TestSupport.openDrawerItem(main, PermissionEnum.MANAGEALERTS.getId());
        TestSupport.waitFor(() -> "60".equals(text(main, R.id.txtSpeedLimitValue)));
        // Only the idle alert is turned on here.
        tapAlertSwitch(main, R.id.switchVehicleIdleAlert);
        // Idle starts at speed 0 with ignition on, ends when the vehicle moves and starts again,
        // giving two notifications; the second vehicle stands with ignition off, which is not idle
        // and adds none.
        track(companyId, "GJ-05-CD-7", 0, 1);
        track(companyId, "GJ-05-CD-7", 30, 1);
        track(companyId, "GJ-05-CD-7", 0, 1);
        track(companyId, "GJ-05-CD-8", 0, 0);

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        TextView badge = main.findViewById(R.id.tvNotificationCount);
        // Opening the drawer without animation shows the badge with the unread count of 2.
        drawer.openDrawer(GravityCompat.START, false);
        TestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());

        List<String> rows = notificationRows(main);
        assertEquals(2, rows.size());
        assertEquals("GJ-05-CD-7: Idle: the engine is on and the vehicle is standing still.", rows.get(0));
        // After the notification screen has been viewed, reopening the drawer hides the badge.
        drawer.closeDrawer(GravityCompat.START, false);
        drawer.openDrawer(GravityCompat.START, false);
        TestSupport.waitFor(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void notificationDeepLinksOpenTheirScreen() throws Exception {
        MainActivity running = TestSupport.mainScreen("links@main.example");
        // A push-style start passes type 25 to the splash screen, which forwards it to
        // MainActivity with the Notification flag; that screen then opens company settings.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("type", "25");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, push).setup().get();
        // Advancing the main looper by 1.5 s lets the splash screen's delayed start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertTrue(main.getBooleanExtra("Notification", false));
        MainActivity linked = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(EditCompanyProfileActivity.class.getName(), shadowOf(linked).getNextStartedActivity().getComponent().getClassName());

        // A notification arriving while the main screen runs comes in through onNewIntent, and
        // type 28 opens live tracking.
        running.onNewIntent(new Intent(running, MainActivity.class).putExtra("Notification", true).putExtra("type", "28"));
        assertEquals(LiveTrackingActivity.class.getName(), shadowOf(running).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messagesWithADriverGoBothWays() throws Exception {
        MainActivity main = TestSupport.mainScreen("chat@main.example");
        String companyId = AppSharePrefs.getInstance().readStringInSPrefs(main, "company_id");
        String userId = AppSharePrefs.getInstance().readStringInSPrefs(main, "user_id");
        // Sent before the message list opens, so the thread list loads it with an unread count of
        // 1.
        driverSays(companyId, userId, "Tyre puncture near Thane");
        // The log count is taken before opening messages, so socketReady waits for the socket this
        // screen opens.
        int logs = socketReadyLogs();
        TestSupport.openDrawerItem(main, PermissionEnum.MESSAGE.getId());
        assertEquals("Messages", text(main, R.id.tvTitle));
        ListView threads = main.findViewById(R.id.listView);
        TestSupport.waitFor(() -> threads.getAdapter() != null);
        View thread = threads.getAdapter().getView(0, null, threads);
        assertEquals("Ravi Kumar", ((TextView) thread.findViewById(R.id.txtUserName)).getText().toString());
        assertEquals("Tyre puncture near Thane", ((TextView) thread.findViewById(R.id.txtLastMessage)).getText().toString());
        assertEquals("1", ((TextView) thread.findViewById(R.id.txtBadgeCount)).getText().toString());

        // Only once the socket is ready and alone in the room can the next message arrive live; it
        // updates the last message and raises the badge to 2.
        socketReady(logs);
        driverSays(companyId, userId, "Are you there?");
        TestSupport.waitFor(() -> "Are you there?".equals(((TextView) threads.getAdapter().getView(0, null, threads)
                .findViewById(R.id.txtLastMessage)).getText().toString()));
        thread = threads.getAdapter().getView(0, null, threads);
        assertEquals("2", ((TextView) thread.findViewById(R.id.txtBadgeCount)).getText().toString());

        thread.findViewById(R.id.subLayout).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // Taken again before building the chat screen, so the next socketReady waits on the chat's
        // own socket.
        logs = socketReadyLogs();
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        assertEquals("Ravi Kumar", chat.getSupportActionBar().getTitle().toString());
        ListView messages = chat.findViewById(R.id.message_list);
        // The chat loads both earlier messages; sending adds a third, shown on the sender side.
        TestSupport.waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 2);
        TestSupport.type(chat, R.id.message_composeBar, "Help is on its way");
        TestSupport.click(chat, R.id.image_sendMessage);
        TestSupport.waitFor(() -> messages.getAdapter().getCount() == 3);
        View mine = messages.getAdapter().getView(2, null, messages);
        assertEquals("Help is on its way", ((TextView) mine.findViewById(R.id.tvReceiver_sender)).getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.senderLayout).getVisibility());

        socketReady(logs);
        driverSays(companyId, userId, "Thanks");
        TestSupport.waitFor(() -> messages.getAdapter().getCount() == 4);
        View theirs = messages.getAdapter().getView(3, null, messages);
        assertEquals("Thanks", ((TextView) theirs.findViewById(R.id.tvReceiver)).getText().toString());
        // A message from the driver shows on the receiving side, with the sender layout gone.
        assertEquals(View.GONE, theirs.findViewById(R.id.senderLayout).getVisibility());

        // Returning from the chat makes the thread list reload: the last message is now the
        // driver's reply, and, having been read in the chat, it leaves no badge shown.
        shadowOf(main).receiveResult(open, android.app.Activity.RESULT_CANCELED, null);
        TestSupport.waitFor(() -> "Thanks".equals(((TextView) threads.getAdapter().getView(0, null, threads)
                .findViewById(R.id.txtLastMessage)).getText().toString()));
        assertEquals(View.INVISIBLE, threads.getAdapter().getView(0, null, threads).findViewById(R.id.txtBadgeCount).getVisibility());
    }
}
