/*
 * Tests the admin's notification sending from end to end. Each test logs in as admin once, then
 * taps the send tile, picks a channel and an audience in two dialogs, fills the screen they open
 * and sends. It then compares the push and SMS records the test server kept for each message text.
 * Helpers share the cached admin home and read the server's pushes() and sms() lists. Several
 * tests end by logging in as a student on a cleared phone and checking which messages that
 * student's notification list shows.
 */
package com.weldazo.mountdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.weldazo.mountdev.AdminPanel.AdminHomeActivity;
import com.weldazo.mountdev.AdminPanel.SendNotificationActivity.*;
import com.weldazo.mountdev.AdminPanel.Show_notificationAdmin.ShowNotiAdminActivity;
import com.weldazo.mountdev.StudentPanel.SNotification.SNotificationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MessagingTest extends AppTest {
    /**
     * Item positions in the channel dialog: 0 sends both push and SMS, 1 SMS only, 2 push only.
     */
    static final int BOTH = 0, SMS = 1, PUSH = 2;
    /**
     * Null until the first open() in a test. After that it is reused, so each later send starts
     * from the same home activity.
     */
    AdminHomeActivity home;

    /** Taps the send tile, the channel, then the audience, and starts the screen they open. */
    <T extends Activity> T open(int channel, int audience, Class<T> screen) {
        if (home == null) home = loginAdmin("admin", "admin123", "9900000011");
        home.findViewById(R.id.send_notification).performClick();
        // The channel tap opens the audience list, so the latest alert dialog is fetched again for
        // the second click and is not kept in a variable.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(channel);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(audience);
        // Passing the expected class ties each channel and audience pair to the screen it must
        // open.
        return next(home, screen);
    }

    /** Picks item i of the spinner once its list has loaded. */
    static void pick(Activity a, int id, int i) {
        Spinner s = (Spinner) a.findViewById(id);
        // Spinner lists are filled after a server reply, so this waits until position i exists; a
        // selection made earlier would be out of range.
        waitFor(() -> s.getAdapter() != null && s.getAdapter().getCount() > i);
        s.setSelection(i);
        // Idling the main looper runs the spinner's selection callbacks before the caller types
        // and sends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the message, taps send and waits for the given number of replies (toasts). */
    static String send(Activity a, String msg, int replies) {
        // The count is taken before typing, so replies means new toasts only. For example, with 3
        // toasts already shown and replies 2 for a both-channel send, it waits for 5 and returns
        // the newest text.
        int before = ShadowToast.shownToastCount();
        type(a, R.id.message, msg);
        a.findViewById(R.id.send_msg).performClick();
        waitFor(() -> ShadowToast.shownToastCount() >= before + replies);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Asserts the devices and mobiles that the stand-in recorded for this message. */
    void sent(String msg, String devices, String mobiles) {
        List<String> d = new ArrayList<>(), m = new ArrayList<>();
        // Push records hold the device at [0] and the message at [2]; SMS records hold the mobile
        // at [0] and the message at [1]. Matching on message text keeps other sends in the same
        // test out.
        for (String[] s : server.pushes()) if (s[2].equals(msg)) d.add(s[0]);
        for (String[] s : server.sms()) if (s[1].equals(msg)) m.add(s[0]);
        // Sorting makes the joined string independent of send order; an empty string means nothing
        // went out on that channel.
        Collections.sort(d);
        Collections.sort(m);
        assertEquals(devices, String.join(",", d));
        assertEquals(mobiles, String.join(",", m));
    }

    /** Rows of a list screen (text of view id in each row), once loaded. */
    static List<String> rows(Activity a, int id) {
        // The list view id is fixed; the id parameter picks the text view inside each row.
        ListView lv = (ListView) a.findViewById(R.id.listview);
        waitFor(() -> lv.getAdapter().getCount() > 0);
        List<String> r = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            r.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString().trim());
        return r;
    }

    /** The messages a student's notification screen lists, on a phone of its own. */
    List<String> studentSees(String regId, String mobile) {
        // Clearing default preferences drops the admin's session, so the student login starts as
        // on a separate phone.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        return rows(click(loginStudent(regId, mobile), R.id.notification, SNotificationActivity.class), R.id.notification_desc);
    }

    /** Checks the given staff entries (0 = All Staff) in the staff picker once it has loaded. */
    static void staff(Activity a, int... items) {
        // The staff list loads behind a dialog; the picker is opened only after that dialog has
        // closed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        a.findViewById(R.id.staff_spinner).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Positions are multi-choice items: staff(a, 0) ticks All Staff, and staff(a, 1, 3) ticks
        // two single entries.
        for (int i : items) shadowOf(d).clickOnItem(i);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void singleStudentByPushSmsAndBoth() {
        String p = "Aarav: fees & forms due", s = "Kabir: 100% attendance", b = "Diya: bring the art file";
        // Audience 0 is the single-student screen, addressed by folio number. Both push and
        // both-channel sends use Selection_Both.
        Activity a = open(PUSH, 0, Selection_Both.class);
        type(a, R.id.folio_no, "1001");
        // For push, the toast reports how many were sent, here one device.
        assertEquals("Notification: 1 sent", send(a, p, 1));
        a = open(SMS, 0, send_notification_sms.class);
        type(a, R.id.folio_no, "1003");
        assertEquals("SMS: 1 sent", send(a, s, 1));
        a = open(BOTH, 0, Selection_Both.class);
        type(a, R.id.folio_no, "1002");
        // A both-channel send produces two toasts, one per channel.
        send(a, b, 2);
        sent(p, "fcm-1001", "");
        sent(s, "", "9800000003");
        sent(b, "fcm-1002", "9800000002");
        // Student 1001 sees its own push but not the message addressed to 1002.
        List<String> seen = studentSees("1001", "9800000001");
        assertTrue(seen.contains(p));
        assertFalse(seen.contains(b));
    }

    @Test
    public void classSectionByPushSmsAndBoth() {
        String p = "V-A: picnic on Friday", s = "V-B: test moved", b = "VI-A: science fair";
        // Audience 1 is class and section; class item 0 reaches two devices.
        Activity a = open(PUSH, 1, Selct_not_class_Sec.class);
        pick(a, R.id.class_spinner, 0);
        assertEquals("Notification: 2 sent", send(a, p, 1));
        a = open(SMS, 1, send_not_to_class_section_sms.class);
        pick(a, R.id.class_spinner, 1);
        send(a, s, 1);
        // The both-channel class-section send opens the SMS screen class.
        a = open(BOTH, 1, send_not_to_class_section_sms.class);
        pick(a, R.id.class_spinner, 2);
        send(a, b, 2);
        sent(p, "fcm-1001,fcm-1002", "");
        sent(s, "", "9800000003");
        sent(b, "fcm-1004", "9800000004");
        List<String> seen = studentSees("1002", "9800000002");
        assertTrue(seen.contains(p));
        assertFalse(seen.contains(b));
    }

    @Test
    public void classByPushSmsOnlyToParentsWithoutAppAndBoth() {
        String p = "VI: results out", s = "V: parents meeting", b = "V: sports day";
        // Audience 2 is a whole class; class item 2 holds one device.
        Activity a = open(PUSH, 2, Select_not_class.class);
        pick(a, R.id.class_spinner, 2);
        // This toast text is trimmed before the comparison.
        assertEquals("Notification: 1 sent", send(a, p, 1).trim());
        a = open(SMS, 2, send_not_to_class_sms.class);
        pick(a, R.id.class_spinner, 0);
        ((CheckBox) a.findViewById(R.id.chk)).setChecked(true);
        send(a, s, 1);
        a = open(BOTH, 2, send_not_to_class_sms.class);
        pick(a, R.id.class_spinner, 0);
        send(a, b, 2);
        sent(p, "fcm-1004", "");
        sent(s, "", "9800000003");
        sent(b, "fcm-1001,fcm-1002", "9800000001,9800000002,9800000003");
        List<String> seen = studentSees("1004", "9800000004");
        assertTrue(seen.contains(p));
        assertFalse(seen.contains(b));
    }

    @Test
    public void busByPushSmsAndBoth() {
        String p = "Bus 1: late", s = "Bus 2: new stop", b = "Bus 1: new driver";
        // All three bus sends use the same screen class.
        Activity a = open(PUSH, 3, Select_Both_Bus.class);
        pick(a, R.id.bus_spinner, 0);
        assertEquals("Notification: 1 sent", send(a, p, 1));
        a = open(SMS, 3, Select_Both_Bus.class);
        pick(a, R.id.bus_spinner, 1);
        send(a, s, 1);
        a = open(BOTH, 3, Select_Both_Bus.class);
        pick(a, R.id.bus_spinner, 0);
        send(a, b, 2);
        sent(p, "fcm-1001", "");
        sent(s, "", "9800000002");
        // The both-channel send to bus item 0 reaches one device but two mobiles.
        sent(b, "fcm-1001", "9800000001,9800000003");
        List<String> seen = studentSees("1001", "9800000001");
        assertTrue(seen.contains(p));
        // The item 1 bus message is not in this student's list.
        assertFalse(seen.contains(s));
    }

    @Test
    public void schoolByPushSmsAndBoth() {
        String p = "School: holiday", s = "School: fees", b = "School: annual day";
        // Audience 4 is the whole school: three devices and four mobiles.
        assertEquals("Notification: 3 sent", send(open(PUSH, 4, send_not_school.class), p, 1));
        send(open(SMS, 4, send_not_school_sms.class), s, 1);
        send(open(BOTH, 4, send_not_school_sms.class), b, 2);
        sent(p, "fcm-1001,fcm-1002,fcm-1004", "");
        sent(s, "", "9800000001,9800000002,9800000003,9800000004");
        sent(b, "fcm-1001,fcm-1002,fcm-1004", "9800000001,9800000002,9800000003,9800000004");
        // Besides being delivered, the push is stored as a notifications row, checked here through
        // its t_id column.
        assertEquals("11", server.query("SELECT t_id FROM notifications WHERE message=?", p).get(0).get("t_id"));
        assertTrue(studentSees("1004", "9800000004").containsAll(Arrays.asList(p, b)));
    }

    @Test
    public void guestsByPushSmsAndBothNotShownToStudents() {
        String p = "Guests: open day", s = "Guests: admissions", b = "Guests: fair";
        // Audience 5 is guests, whose tokens and mobiles are separate from the students'.
        assertEquals("Notification: 2 sent", send(open(PUSH, 5, send_not_to_guest.class), p, 1));
        send(open(SMS, 5, send_not_to_guest_sms.class), s, 1);
        send(open(BOTH, 5, send_not_to_guest_sms.class), b, 2);
        sent(p, "fcm-g1,fcm-g2", "");
        sent(s, "", "9700000001,9700000002");
        sent(b, "fcm-g1,fcm-g2", "9700000001,9700000002");
        List<String> seen = studentSees("1001", "9800000001");
        assertFalse(seen.contains(p) || seen.contains(b));
    }

    @Test
    public void staffByPushSmsAndBothShownToAdminOnly() {
        String p = "Rohit: see the principal", s = "Anita, Vikram: duty", b = "All staff: meeting";
        Activity a = open(PUSH, 6, Selection_staff.class);
        // Staff item 2 alone receives the push.
        staff(a, 2);
        assertEquals("Notification: 1 sent", send(a, p, 1));
        a = open(SMS, 6, Staff_select_SMS.class);
        staff(a, 1, 3);
        // The SMS send to two picked staff waits for two toasts, and the All Staff both-channel
        // send waits for four.
        send(a, s, 2);
        a = open(BOTH, 6, Select_Staff_Both.class);
        staff(a, 0);
        send(a, b, 4);
        sent(p, "fcm-t12", "");
        sent(s, "", "9900000011,9900000013");
        // All Staff reaches the test-device token as well as the two teacher tokens.
        sent(b, "fcm-t11,fcm-t12,test-device", "9900000011,9900000012,9900000013");
        // Staff messages appear in the admin's own notification list, while the student list below
        // leaves them out.
        assertTrue(rows(click(home, R.id.show_notification, ShowNotiAdminActivity.class), R.id.cname).containsAll(Arrays.asList(p, b)));
        List<String> seen = studentSees("1001", "9800000001");
        assertFalse(seen.contains(p) || seen.contains(b));
    }

    @Test
    public void emptyMessageMissingFolioNoStaffAndNoBusAreRefused() {
        Activity a = open(SMS, 0, send_notification_sms.class);
        // An empty message is checked first. Only once a message is typed does the folio number
        // check give its toast.
        assertEquals("Please Write  Message", send(a, "", 1));
        assertEquals("Please Write  Folio Number", send(a, "Hello", 1));
        assertEquals("Please Write  Message", send(open(BOTH, 1, send_not_to_class_section_sms.class), "", 1));
        assertEquals("Please Write  Message", send(open(PUSH, 2, Select_not_class.class), "", 1));
        a = open(BOTH, 6, Select_Staff_Both.class);
        assertEquals("Please Write  Message", send(a, "", 1));
        assertEquals("Please Select Staff", send(a, "Hello", 1));
        // Emptying buses leaves the bus spinner with nothing to select.
        server.query("DELETE FROM buses");
        assertEquals("Please Select Bus", send(open(PUSH, 3, Select_Both_Bus.class), "Hello", 1));
        // These totals are absolute, so any refused send that still reached the server would raise
        // them.
        assertEquals(1, server.sms().size());
        assertTrue(server.pushes().isEmpty());
        assertEquals(4, server.query("SELECT id FROM notifications").size());
    }
}
