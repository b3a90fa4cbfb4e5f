/*
 * Covers the student sign-in path. The login form passes a student id to the mobile check screen,
 * which asks the server to text a PIN, and the OTP screen checks that PIN before home opens. Tests
 * check what a successful login stores in default shared preferences and registers in gcm_users,
 * and how an empty id, an unknown id, a wrong PIN or an unreachable server is reported. Others
 * check that every home card and drawer item starts an activity, that a stored session sends a new
 * login screen straight to home, and that the calendar lists holidays month by month.
 */
package com.weldazo.mountdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.content.SharedPreferences;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weldazo.mountdev.AdminPanel.AdminCalendarActivity.AdminCalendarActivity;
import com.weldazo.mountdev.AdminPanel.AdminCalendarActivity.calendar_db_helper;
import com.weldazo.mountdev.LoginActivity.LoginActivity;
import com.weldazo.mountdev.StudentPanel.CheckStudentMobile.php.CheckMobileActivity;
import com.weldazo.mountdev.StudentPanel.ConfirmOtp.ConfirmOtp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StudentLoginTest extends AppTest {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Reads a text view in the first header of the drawer; after a student login, txt_username
     * holds the name and txt_classname the mobile.
     */
    private static String header(Activity home, int id) {
        NavigationView nav = (NavigationView) home.findViewById(R.id.nav_view);
        return ((TextView) nav.getHeaderView(0).findViewById(id)).getText().toString();
    }

    @Test
    public void studentLogsInWithThePinSentBySmsAndReachesHome() {
        HomeActivity home = loginStudent("1001", "9800000001");
        assertEquals("Aarav Sharma", header(home, R.id.txt_username));
        assertEquals("9800000001", header(home, R.id.txt_classname));
        // sessionid is written after the home screen appears, so the test polls for it. Other
        // values use the reg id as a key prefix, as in "1001class_id".
        waitFor(() -> "5".equals(prefs().getString("sessionid", null)));
        assertEquals("1", prefs().getString("1001class_id", null));
        // Logging in registers this phone's token, test-device, with the student's reg id, class
        // and bus.
        List<Map<String, Object>> device = server.query("SELECT reg_id, class_id, busid FROM gcm_users WHERE gcm_regid = ?", "test-device");
        assertEquals(1, device.size());
        // The three columns are joined into one string, so one assertion checks them all.
        assertEquals("1001 1 1", device.get(0).get("reg_id") + " " + device.get(0).get("class_id") + " " + device.get(0).get("busid"));
    }

    @Test
    public void wrongPinEmptyIdAndUnknownIdAreRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_student).performClick();
        // The empty-id check gives its toast at once, with no wait.
        assertEquals("Please enter Student Id", ShadowToast.getTextOfLatestToast());
        type(login, R.id.txt_sid, "9999");
        login.findViewById(R.id.btn_student).performClick();
        // For an unknown id, the test waits until some other toast replaces the empty-id one, then
        // checks that no screen was started and no PIN was texted.
        waitFor(() -> !"Please enter Student Id".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(server.sms().isEmpty());

        type(login, R.id.txt_sid, "1002");
        CheckMobileActivity check = click(login, R.id.btn_student, CheckMobileActivity.class);
        ConfirmOtp otp = click(check, R.id.vrfy, ConfirmOtp.class);
        String pin = pinSentTo("9800000002");
        // Picks a PIN that cannot match the one texted: 2222 if that was 1111, otherwise 1111.
        type(otp, R.id.txtotp, pin.equals("1111") ? "2222" : "1111");
        otp.findViewById(R.id.vrfy).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("You have enter wrong otp"));
        assertNull(shadowOf(otp).getNextStartedActivity());
    }

    @Test
    public void homeOpensEveryScreenAndLogoutShowsTheFormAgain() {
        HomeActivity home = loginStudent("1001", "9800000001");
        int[] cards = {R.id.card_contactus, R.id.img_atten, R.id.img_fees, R.id.examsyllbus, R.id.notification, R.id.homework,
                R.id.suggestion, R.id.card_about, R.id.card_timeable, R.id.cardResult, R.id.cardprofile, R.id.calendar};
        for (int card : cards) {
            home.findViewById(card).performClick();
            // getNextStartedActivity removes the intent it returns, so each card's check sees only
            // its own start.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertTrue(home.getResources().getResourceEntryName(card), started != null && started.getComponent() != null);
        }
        NavigationView nav = (NavigationView) home.findViewById(R.id.nav_view);
        for (int i = 0; i < nav.getMenu().size(); i++) {
            // Drawer items are passed straight to the listener; each one must start an activity.
            home.onNavigationItemSelected(nav.getMenu().getItem(i));
            assertTrue(nav.getMenu().getItem(i).getTitle().toString(), shadowOf(home).getNextStartedActivity() != null);
        }

        // A new login screen, with the session from above still in preferences, starts
        // HomeActivity at once. The intent is read from the application's shadow.
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(HomeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        home.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_logout));
        LoginActivity login = next(home, LoginActivity.class);
        // Logout finishes home and shows a login screen whose student id field is visible again.
        assertTrue(home.isFinishing());
        assertFalse(login.isFinishing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.txt_sid).getVisibility());
    }

    @Test
    public void calendarShowsTheStoredHolidaysMonthByMonth() {
        HomeActivity home = loginStudent("1001", "9800000001");
        final Calendar month = Calendar.getInstance();
        final String ym = new SimpleDateFormat("yyyy-MM", Locale.US).format(month.getTime());
        // Home fills a local calendar database in the background. Waiting for this month's rows
        // means the calendar screen does not open empty.
        waitFor(() -> new calendar_db_helper(home).get_month(ym).getCount() > 0);
        home.findViewById(R.id.calendar).performClick();
        AdminCalendarActivity cal = next(home, AdminCalendarActivity.class);

        // Three months are checked, starting with the current one. month moves forward with each
        // cal_next tap, so the expected label and the query follow the screen.
        for (int step = 0; step < 3; step++) {
            String from = new SimpleDateFormat("yyyy-MM-01", Locale.US).format(month.getTime());
            List<Map<String, Object>> expected = server.query(
                    "SELECT eventname FROM holidays WHERE class_id IN (0, 1) AND datefrom >= ? AND datefrom < DATEADD('MONTH', 1, CAST(? AS DATE)) ORDER BY datefrom", from, from);
            // The header uses the default locale's full month name and year.
            assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()),
                    ((TextView) cal.findViewById(R.id.cal_month)).getText().toString());
            ListView list = (ListView) cal.findViewById(R.id.cal_list);
            assertEquals(expected.size(), list.getAdapter().getCount());
            for (int i = 0; i < expected.size(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                assertEquals(expected.get(i).get("eventname"), ((TextView) row.findViewById(R.id.holiday_text)).getText().toString());
            }
            cal.findViewById(R.id.cal_next).performClick();
            month.add(Calendar.MONTH, 1);
        }
        // Three steps forward then one back leaves the screen on the third month checked, two
        // after the current one.
        cal.findViewById(R.id.cal_prev).performClick();
        month.add(Calendar.MONTH, -1);
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()),
                ((TextView) cal.findViewById(R.id.cal_month)).getText().toString());
    }

    @Test
    public void pinRequestThatCannotReachTheServerIsReported() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.txt_sid, "1001");
        CheckMobileActivity check = click(login, R.id.btn_student, CheckMobileActivity.class);
        // Stopping the server after the mobile screen opens makes the PIN request fail. The shared
        // error message is expected, and no progress dialog may be left showing.
        server.stop();
        check.findViewById(R.id.vrfy).performClick();
        waitFor(() -> APIS_CLASS.MESSAGE_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void otpCheckThatCannotReachTheServerIsReported() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.txt_sid, "1001");
        ConfirmOtp otp = click(click(login, R.id.btn_student, CheckMobileActivity.class), R.id.vrfy, ConfirmOtp.class);
        type(otp, R.id.txtotp, pinSentTo("9800000001"));
        // The right PIN is typed first, so the only failure left is the unreachable server.
        server.stop();
        otp.findViewById(R.id.vrfy).performClick();
        waitFor(() -> APIS_CLASS.MESSAGE_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(otp).getNextStartedActivity());
    }
}
