package com.talvania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvania.model.DrawerItemModel;
import com.talvania.socket.SocketConnection;
import com.talvania.utility.AppSharePrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.socket.client.Socket;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * Shared steps of the tests: the backend stand-in, waiting for answers, the app's screens.
 */
final class TestSupport {

    private TestSupport() {
    }

    /** Starts the backend stand-in once per JVM (a second sandbox finds the port taken). */
    static void startBackend() {
        try {
            standin.BackendServer.start();
        } catch (RuntimeException alreadyRunning) {
            // started by the tests of another Robolectric sandbox
        }
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps the positive button of the latest dialog and runs what it posts. */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the app's start, with the tour visited, to the login screen. */
    static LoginActivity openLogin() throws Exception {
        AppSharePrefs.getInstance().saveTourVisited(RuntimeEnvironment.getApplication(), true);
        Intent next = StartTest.launch();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    static void type(Object activityOrView, int id, String text) {
        View root = activityOrView instanceof View ? (View) activityOrView
                : ((android.app.Activity) activityOrView).getWindow().getDecorView();
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at position of a list as the list lays it out. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Taps the row at the position of a RecyclerView, as a finger would. */
    static void tapRow(RecyclerView recyclerView, int position) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        recyclerView.layout(0, 0, 1000, recyclerView.getMeasuredHeight());
        View row = recyclerView.getChildAt(position);
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        long now = SystemClock.uptimeMillis();
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs a company up through the login screen's sign-up tab, its location from suggestions. */
    static void signUp(LoginActivity login, String email, String password) throws Exception {
        click(login, R.id.signUpBtn);
        type(login, R.id.edtxtFirstName, "Asha");
        type(login, R.id.edtxtLastName, "Rao");
        type(login, R.id.edtxtCompanyName, "Rao Logistics " + email);
        type(login, R.id.edTxSignUpNoOfUser, "5");
        type(login, R.id.edtxtSignUpMobile, "9876543210");
        type(login, R.id.edtxtSignUpEmail, email);
        type(login, R.id.edtxtSignUpPass, password);
        type(login, R.id.edtxtLocation, "Mumbai");
        final RecyclerView places = login.findViewById(R.id.rvPlace);
        waitFor(() -> places.getAdapter().getItemCount() > 0);
        tapRow(places, 0);
        final EditText location = login.findViewById(R.id.edtxtLocation);
        waitFor(() -> location.getText().toString().startsWith("Mumbai,"));
        click(login, R.id.signUp_submit);
        final View loginForm = login.findViewById(R.id.login_main_container);
        waitFor(() -> loginForm.getVisibility() == View.VISIBLE);
    }

    /** Posts JSON to the stand-in (the API path, or /standin/... as a tracker or the drivers' app). */
    static JsonObject post(String path, String json) throws Exception {
        return post(path, json, null);
    }

    /**
     * Posts JSON to the stand-in in a session: the logged-in app's token (x-access-token); with no
     * JSON it gets the path instead.
     */
    static JsonObject post(String path, String json, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + System.getProperty("standin.host", "127.0.0.1")
                + (path.startsWith("/") ? path : "/live/api/v1/" + path)).openConnection();
        if (token != null) {
            connection.setRequestProperty("x-access-token", token);
        }
        if (json != null) {
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** A small picture's PNG bytes, as a phone's gallery or camera would give one. */
    static byte[] png() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** The bytes the stand-in serves where the app loads a picture: image_base_url + "/" + path. */
    static byte[] served(String path) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new URL(AppSharePrefs.getInstance().readStringInSPrefs(RuntimeEnvironment.getApplication(),
                "image_base_url") + "/" + path).openStream()) {
            for (int b; (b = in.read()) != -1; ) {
                bytes.write(b);
            }
        }
        return bytes.toByteArray();
    }

    /**
     * From the app's start through log-in to the main screen, as the primary user of a new company
     * registered with the stand-in.
     */
    static MainActivity mainScreen(String email) throws Exception {
        startBackend();
        post("register", "{\"first_name\":\"Asha\",\"last_name\":\"Rao\",\"company_name\":\"Rao Logistics\","
                + "\"user_count\":\"5\",\"email\":\"" + email + "\",\"mobile\":\"9876543210\",\"password\":\"secret1\","
                + "\"gps\":\"true\",\"lat\":\"19.076\",\"lng\":\"72.8777\",\"address\":\"Mumbai\"}");
        LoginActivity login = openLogin();
        logIn(login, email, "secret1");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /**
     * Chooses the drawer item with this PermissionEnum id, a group or a child of one, as a tap
     * would; fails when the drawer does not show it.
     */
    static void openDrawerItem(MainActivity main, int id) {
        ExpandableListView list = main.findViewById(R.id.drawerExpandableList);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            DrawerItemModel group = (DrawerItemModel) adapter.getGroup(g);
            if (group.getId() == id) {
                list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (((DrawerItemModel.ChildItemModel) adapter.getChild(g, c)).getId() == id) {
                    list.expandGroup(g);
                    list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        fail("no drawer item " + id);
    }

    /**
     * Waits until the app's socket, other than before, is connected and is the only connection
     * that the stand-in counts in the company's room, so that no update goes to a socket that a
     * screen has already closed; returns that socket.
     */
    static Socket listening(Socket before) throws Exception {
        Socket[] socket = new Socket[1];
        String companyId = AppSharePrefs.getInstance().readStringInSPrefs(RuntimeEnvironment.getApplication(),
                com.talvania.utility.Constant.PREFS_KEY_COMPANY_ID);
        waitFor(() -> {
            socket[0] = SocketConnection.getInstance().isConnected() ? SocketConnection.getInstance().getSocket() : null;
            return socket[0] != null && socket[0] != before && socket[0].connected()
                    && standin.BackendServer.start().listeners(companyId).equals(Collections.singletonList(socket[0].id()));
        });
        return socket[0];
    }

    /** The session token the app stored at log-in. */
    static String token() {
        return AppSharePrefs.getInstance().readStringInSPrefs(RuntimeEnvironment.getApplication(),
                com.talvania.utility.Constant.PREFS_KEY_ACCESS_TOKEN);
    }

    static void logIn(LoginActivity login, String email, String password) {
        type(login, R.id.edtxtEmail, email);
        type(login, R.id.edtxtLoginPass, password);
        click(login, R.id.login_submit);
    }
}
