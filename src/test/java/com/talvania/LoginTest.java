/*
 * Drives LoginActivity through Robolectric against a local backend that setUp starts before each
 * test, using TestSupport helpers to type, click, sign up, log in and wait. Each test builds the
 * login screen, acts on its views or dialogs, then checks what Robolectric recorded: the next
 * started activity, the latest dialog or toast, and the values AppSharePrefs stored. The sign-up
 * test also carries the session into MainActivity and back, showing that log out keeps a
 * remembered email and password.
 */
package com.talvania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The login screen's jobs against the backend stand-in: sign up, log in, refusals, forgot
 * password and the help links.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        // Runs before every test, so each sign-up and log-in below has a backend to answer it.
        TestSupport.startBackend();
    }

    @Test
    public void companySignsUpAndItsUserLogsIn() throws Exception {
        LoginActivity login = TestSupport.openLogin();
        TestSupport.signUp(login, "asha@rao.example", "secret1");
        // Ticking remember-me before logging in is what makes the login screen opened after log
        // out come back filled in and ticked, as the end of this test checks.
        TestSupport.click(login, R.id.rememberMe);
        TestSupport.logIn(login, "asha@rao.example", "secret1");
        // Log-in answers asynchronously; peek leaves the recorded intent in place so the next line
        // can still take it.
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(AppSharePrefs.getInstance().isLoggedIn(login));
        assertFalse(AppSharePrefs.getInstance().readStringInSPrefs(login, Constant.PREFS_KEY_ACCESS_TOKEN).isEmpty());
        // The permission list is kept as text, so the check looks for the dashboard id as a
        // substring of it.
        assertTrue(AppSharePrefs.getInstance().readStringInSPrefs(login, Constant.PREFS_PERMISSION_LIST)
                .contains(String.valueOf(PermissionEnum.DASHBOARD.getId())));

        // Log out keeps the remembered log-in for the login screen it opens.
        MainActivity mainScreen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        TestSupport.openDrawerItem(mainScreen, PermissionEnum.LOGOUT.getId());
        // Log out asks first; confirming it starts a new LoginActivity, which is built next from
        // the intent the main screen recorded.
        TestSupport.confirm();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(mainScreen).getNextStartedActivity()).setup().get();
        assertEquals("asha@rao.example", ((EditText) again.findViewById(R.id.edtxtEmail)).getText().toString());
        assertEquals("secret1", ((EditText) again.findViewById(R.id.edtxtLoginPass)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.rememberMe)).isChecked());
    }

    @Test
    public void emptyFieldAndWrongPasswordAreRefused() throws Exception {
        LoginActivity login = TestSupport.openLogin();
        // An empty email is refused on the screen with the common enter-email message.
        TestSupport.logIn(login, "", "secret1");
        assertEquals(login.getString(R.string.CommonEnterEmailId), TestSupport.latestDialogMessage());
        // Opening the sign-up form and filling only the names leaves the company name empty, and
        // that is the field the refusal below names.
        TestSupport.click(login, R.id.signUpBtn);
        TestSupport.type(login, R.id.edtxtFirstName, "Ravi");
        TestSupport.type(login, R.id.edtxtLastName, "Kumar");
        TestSupport.click(login, R.id.signUp_submit);
        assertEquals("Please enter your company name.", TestSupport.latestDialogMessage());

        TestSupport.signUp(login, "ravi@rao.example", "secret1");
        // Clears the recorded dialogs so the wait below can only be met by the dialog the
        // wrong-password answer opens, not by the earlier refusals.
        ShadowDialog.reset();
        TestSupport.logIn(login, "ravi@rao.example", "wrong-password");
        TestSupport.waitFor(() -> TestSupport.latestDialogMessage() != null);
        assertEquals("Invalid email or password.", TestSupport.latestDialogMessage());
        // A refused log-in leaves the logged-in flag unset.
        assertFalse(AppSharePrefs.getInstance().isLoggedIn(login));
    }

    @Test
    public void forgotPasswordAnswers() throws Exception {
        LoginActivity login = TestSupport.openLogin();
        TestSupport.signUp(login, "meena@rao.example", "secret1");
        TestSupport.click(login, R.id.forgotTv);
        // The forgot-password form is a dialog, so its field and send button are found on the
        // latest dialog rather than on the activity.
        EditText email = ShadowDialog.getLatestDialog().findViewById(R.id.edTxtEmail);
        email.setText("meena@rao.example");
        ShadowDialog.getLatestDialog().findViewById(R.id.send_email).performClick();
        // The answer arrives as a toast naming the address, so the wait checks the toast's text
        // and not just that one exists.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("meena@rao.example"));
    }

    @Test
    public void helpLinksOpenVideoManualAndWebSite() throws Exception {
        LoginActivity login = TestSupport.openLogin();
        // The video button opens an in-app screen, while the manual and web site buttons start
        // ACTION_VIEW intents whose data are the link constants.
        TestSupport.click(login, R.id.ivVideo);
        assertEquals(PlayVideoActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        TestSupport.click(login, R.id.ivUserManual);
        Intent manual = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, manual.getAction());
        assertEquals(Constant.FLEET_MANAGER_USER_MANUAL_LINK, manual.getDataString());
        TestSupport.click(login, R.id.ivWebSite);
        assertEquals(Constant.FLEET_MANAGER_WEB_SITE_LINK, shadowOf(login).getNextStartedActivity().getDataString());
    }
}
