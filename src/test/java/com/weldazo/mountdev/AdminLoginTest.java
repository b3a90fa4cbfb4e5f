/*
 * Robolectric tests of the admin login flow against the test backend inherited from AppTest: user
 * id and password, then the SMS pin, then the admin home. The inherited server field lets a test
 * query the database, read sent SMS and stop the backend. The inherited helpers such as
 * loginAdmin, type, click, next, pinSentTo and waitFor drive screens and wait for asynchronous
 * replies. The tests cover the full path through every tile and drawer entry, a teacher type that
 * hides the ledger tiles, refusals for empty fields, a wrong password and a wrong pin, and the
 * error message when the server fails or is gone.
 */
package com.weldazo.mountdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.weldazo.mountdev.AdminPanel.AdminHomeActivity;
import com.weldazo.mountdev.AdminPanel.AdminPinActivity.AdminPinActivity;
import com.weldazo.mountdev.LoginActivity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class AdminLoginTest extends AppTest {

    @Test
    public void adminLogsInWithPasswordAndSmsPinAndSeesTheHome() {
        AdminHomeActivity home = loginAdmin("admin", "admin123", "9900000011");
        NavigationView nav = (NavigationView) home.findViewById(R.id.nv);
        assertEquals("Anita Verma", ((TextView) nav.getHeaderView(0).findViewById(R.id.txt_username)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_ledger).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_outstading).getVisibility());
        // Logging in also registers the device, so the gcm_users row for "test-device" must point
        // at t_id 11.
        List<Map<String, Object>> device = server.query("SELECT t_id FROM gcm_users WHERE gcm_regid = ?", "test-device");
        assertEquals("11", String.valueOf(device.get(0).get("t_id")));

        int[] tiles = {R.id.check_student, R.id.show_homework, R.id.assign_homework, R.id.show_notification, R.id.exam_syllbus,
                R.id.admin_calednar, R.id.view_suggestion, R.id.view_timetable, R.id.admin_attendance, R.id.view_ledger, R.id.view_outstading};
        // Every home tile must start some activity, and the assertion message names the tile that
        // did not.
        for (int tile : tiles) {
            home.findViewById(tile).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertTrue(home.getResources().getResourceEntryName(tile), started != null && started.getComponent() != null);
        }
        // Every navigation drawer entry is checked the same way, with its menu title as the
        // failure message.
        for (int i = 0; i < nav.getMenu().size(); i++) {
            home.onNavigationItemSelected(nav.getMenu().getItem(i));
            assertTrue(nav.getMenu().getItem(i).getTitle().toString(), shadowOf(home).getNextStartedActivity() != null);
        }
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        home.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_logout));
        // Logout must lead back to LoginActivity showing its form, which means the stored login no
        // longer forwards past it.
        LoginActivity login = next(home, LoginActivity.class);
        assertEquals(View.VISIBLE, login.findViewById(R.id.txt_userid).getVisibility());
    }

    @Test
    public void teacherOfAnotherTypeDoesNotSeeLedgerTiles() {
        AdminHomeActivity home = loginAdmin("teacher", "teach123", "9900000012");
        assertEquals(View.GONE, home.findViewById(R.id.view_ledger).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.view_outstading).getVisibility());
    }

    @Test
    public void emptyFieldsWrongPasswordAndWrongPinAreRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.txt_userid, "admin");
        login.findViewById(R.id.btn_admin).performClick();
        assertEquals("Please enter User Id and Password", ShadowToast.getTextOfLatestToast());

        type(login, R.id.txt_password, "wrong");
        login.findViewById(R.id.btn_admin).performClick();
        // The empty-field toast appears synchronously, so a different latest toast means the
        // server's refusal has arrived.
        waitFor(() -> !"Please enter User Id and Password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused password must not cause any pin SMS to be sent.
        assertTrue(server.sms().isEmpty());

        type(login, R.id.txt_password, "admin123");
        AdminPinActivity pin = click(login, R.id.btn_admin, AdminPinActivity.class);
        // Types whichever of 1111 and 2222 differs from the pin actually sent, so the entered pin
        // is always wrong.
        type(pin, R.id.txtotp, pinSentTo("9900000011").equals("1111") ? "2222" : "1111");
        pin.findViewById(R.id.vrfy).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("You have enter wrong otp"));
        assertNull(shadowOf(pin).getNextStartedActivity());
    }

    @Test
    public void pinCheckServerErrorAndNoConnectionCloseTheDialogWithAMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.txt_userid, "admin");
        type(login, R.id.txt_password, "admin123");
        AdminPinActivity pin = click(login, R.id.btn_admin, AdminPinActivity.class);
        type(pin, R.id.txtotp, pinSentTo("9900000011"));
        // The table is renamed only after the pin SMS went out, so only the verify request meets
        // the broken database.
        server.query("ALTER TABLE staff RENAME TO staff_away"); // the server answers with an error status
        pin.findViewById(R.id.vrfy).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(APIS_CLASS.MESSAGE_ERROR, ShadowToast.getTextOfLatestToast());
        server.stop();
        int shown = ShadowToast.shownToastCount();
        pin.findViewById(R.id.vrfy).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Joining the count and the text into one string checks both at once: exactly one new
        // toast, and it carries the error message.
        assertEquals(shown + 1 + " " + APIS_CLASS.MESSAGE_ERROR, ShadowToast.shownToastCount() + " " + ShadowToast.getTextOfLatestToast());
    }
}
