/*
 * Robolectric tests that open each admin screen from a logged-in admin home and compare what it
 * shows with rows read straight from the test database. Most tests log in through admin(), open a
 * screen with a tile or drawer item, wait for the asynchronous load with waitFor, then read
 * ListView rows with getView or bind RecyclerView rows by hand with bind. Several tests then log
 * out and log in as a student to check that an admin action, such as a suggestion reply or saved
 * attendance, reaches the student's screens. The static helpers at the end hide the waits and
 * Robolectric details these checks need.
 */
package com.weldazo.mountdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.weldazo.mountdev.AdminPanel.AdminExamActivity.AdminExamActivity;
import com.weldazo.mountdev.AdminPanel.AdminHomeActivity;
import com.weldazo.mountdev.AdminPanel.AdminTimeTableActivity.AdminTimeTableActivity;
import com.weldazo.mountdev.AdminPanel.CheckStudentActivity.CheckStudentActivity;
import com.weldazo.mountdev.AdminPanel.ClassAttendanceAdmin.Attendence_Adapter;
import com.weldazo.mountdev.AdminPanel.ClassAttendanceAdmin.ClassAttandenceActivity;
import com.weldazo.mountdev.AdminPanel.LedgerActivity.LedgerActivity;
import com.weldazo.mountdev.AdminPanel.OutstadingActivity.OutstandingActivity;
import com.weldazo.mountdev.AdminPanel.Show_notificationAdmin.ShowNotiAdminActivity;
import com.weldazo.mountdev.AdminPanel.ViewSuggestionActivity.ViewSuggestionActivity;
import com.weldazo.mountdev.LoginActivity.LoginActivity;
import com.weldazo.mountdev.StudentPanel.AttandanceActivity.AttendanceActivity;
import com.weldazo.mountdev.StudentPanel.ExamListActivity.ExamDetailActivity;
import com.weldazo.mountdev.StudentPanel.SFeesActivity;
import com.weldazo.mountdev.StudentPanel.SNotification.SNotificationActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The admin screens, each opened from the admin home as AdminHomeActivity wires it. */
public class AdminScreensTest extends AppTest {
    /**
     * Zero-padded day-month-year, the form the screens use when they first show a date.
     */
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    /**
     * Each call performs a fresh login with the account whose home shows the ledger and
     * outstanding tiles.
     */
    AdminHomeActivity admin() {
        return loginAdmin("admin", "admin123", "9900000011");
    }

    @Test
    public void checkStudentOpensThatStudentsHomeAndScreens() {
        CheckStudentActivity cs = checkStudent();
        // Class position 2 holds a single student, and choosing it reloads the student spinner
        // with that one name.
        select(cs.findViewById(R.id.class_spinner), 2);
        Spinner students = cs.findViewById(R.id.student_spinner);
        waitFor(() -> students.getCount() == 1);
        assertEquals("Meera Nair", students.getSelectedItem());
        HomeActivity home = click(cs, R.id.stu_btn, HomeActivity.class);
        waitFor(() -> "Meera Nair".equals(header(home)));
        // Opening a student home from this screen must leave stu_admin set to "1" in the shared
        // preferences.
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(home).getString("stu_admin", null));
        SFeesActivity fees = click(home, R.id.img_fees, SFeesActivity.class);
        // The expected balance is computed by the database as applied minus received fees for
        // student 504, then compared as text with the screen.
        Object due = server.query("SELECT SUM(appfee-feercvd) b FROM fees WHERE student_id=504").get(0).get("b");
        waitFor(() -> String.valueOf(due).equals(text(fees.findViewById(R.id.balance))));
    }

    @Test
    public void checkStudentWithoutStudentsRefusesAndTypedRegIdWins() {
        CheckStudentActivity cs = checkStudent();
        // Class position 3 has no students, so the student spinner empties and the button must
        // refuse with a toast.
        select(cs.findViewById(R.id.class_spinner), 3);
        waitFor(() -> ((Spinner) cs.findViewById(R.id.student_spinner)).getCount() == 0);
        cs.findViewById(R.id.stu_btn).performClick();
        assertEquals("Please Select Student", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cs).getNextStartedActivity());
        ((TextInputLayout) cs.findViewById(R.id.reg_idWrapper)).getEditText().setText("1002");
        HomeActivity home = click(cs, R.id.stu_btn, HomeActivity.class);
        waitFor(() -> "Diya Patel".equals(header(home)));
    }

    @Test
    public void sentNotificationsNewestFirstWithoutTeacherMarker() {
        ShowNotiAdminActivity a = click(admin(), R.id.show_notification, ShowNotiAdminActivity.class);
        ListView list = a.findViewById(R.id.listview);
        // Newest first by created, with ties broken by id, which is the order the list is expected
        // to follow.
        List<Map<String, Object>> sent = server.query("SELECT message, ndate, circ_name FROM notifications ORDER BY created DESC, id DESC");
        waitFor(() -> list.getAdapter().getCount() == sent.size());
        for (int i = 0; i < sent.size(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Each row shows the message with "for_tea" removed, so the expectation strips it the
            // same way.
            assertEquals(sent.get(i).get("message").toString().replace("for_tea", ""), text(row, R.id.cname));
            // Dates stored in ISO year-month-day form must appear reformatted as DMY.
            assertEquals(LocalDate.parse(sent.get(i).get("ndate").toString()).format(DMY), text(row, R.id.notidate));
            assertEquals(sent.get(i).get("circ_name"), text(row, R.id.notiname));
        }
    }

    @Test
    public void examScheduleByClassOpensExamDetail() {
        AdminExamActivity a = click(admin(), R.id.exam_syllbus, AdminExamActivity.class);
        // filter picks class position 2 in the dialog, a class with exactly one exam.
        RecyclerView rv = filter(a, 2).findViewById(R.id.recycle);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        View row = bind(rv, 0);
        assertEquals("Unit Test 1 First term", text(row, R.id.exam_name) + " " + text(row, R.id.period_text));
        // Tapping the exam row opens its detail screen, which must list two subjects in order.
        row.findViewById(R.id.ll).performClick();
        RecyclerView d = next(a, ExamDetailActivity.class).findViewById(R.id.recycle);
        waitFor(() -> d.getAdapter() != null && d.getAdapter().getItemCount() == 2);
        assertEquals("Hindi Maths", text(bind(d, 0), R.id.subject) + " " + text(bind(d, 1), R.id.subject));
    }

    @Test
    public void timetableByClass() {
        // Position 1 in the filter dialog must load class_id 2, whose timetable has six day rows.
        ListView list = filter(click(admin(), R.id.view_timetable, AdminTimeTableActivity.class), 1).findViewById(R.id.listview_timetable);
        waitFor(() -> list.getAdapter().getCount() == 6);
        List<Map<String, Object>> tt = server.query("SELECT * FROM timetable WHERE class_id=2 ORDER BY dayno");
        for (int i = 0; i < 6; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // For each of the six rows, the day name and periods p1 and p9 are compared with the
            // database.
            assertEquals(tt.get(i).get("dayname") + " " + tt.get(i).get("p1") + " " + tt.get(i).get("p9"),
                    text(row, R.id.table_day) + " " + text(row, R.id.p1) + " " + text(row, R.id.p9));
        }
    }

    @Test
    public void suggestionReplyPushedStatusUpdatedAndDial() {
        AdminHomeActivity home = admin();
        ViewSuggestionActivity a = click(home, R.id.view_suggestion, ViewSuggestionActivity.class);
        ListView list = a.findViewById(R.id.listview_timetable);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Please start the school bus five minutes later.", text(row, R.id.suggestion));
        assertEquals("From : Diya Patel", text(row, R.id.name));
        // Tapping the mobile field must open the dialer with the student's number, not place a
        // call.
        row.findViewById(R.id.mobile).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:9800000002", dial.getAction() + " " + dial.getDataString());
        row.findViewById(R.id.confirmsuggestion).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        String reply = "The bus time will change from Monday.";
        ((EditText) d.findViewById(R.id.remark)).setText(reply);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the reply is sent the screen starts a new copy of itself, and that copy is the one
        // checked below.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        ListView again = next(a, ViewSuggestionActivity.class).findViewById(R.id.listview_timetable);
        waitFor(() -> server.pushes().size() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        // The recorded push holds the target token at index 0 and the message at index 2; the
        // reply must go to the student's token.
        assertEquals("fcm-1002 " + reply, server.pushes().get(0)[0] + " " + server.pushes().get(0)[2]);
        // The suggestion's rstatus becomes "1", and the reloaded list comes back empty.
        assertEquals("1", server.query("SELECT rstatus FROM suggestions WHERE reg_id=1002").get(0).get("rstatus"));
        assertEquals(0, again.getAdapter().getCount());
        logout(home);
        // The student then finds the reply as the newest entry in their notifications.
        ListView nl = click(loginStudent("1002", "9800000002"), R.id.notification, SNotificationActivity.class).findViewById(R.id.listview);
        waitFor(() -> nl.getAdapter().getCount() > 0);
        assertEquals(reply, text(nl.getAdapter().getView(0, null, nl), R.id.notification_desc));
    }

    @Test
    public void classAttendanceSubmittedAndShownToTheStudent() {
        // Today's rows are removed first, so earlier runs can neither satisfy nor break the checks
        // below.
        server.query("DELETE FROM attendance WHERE adate=CURRENT_DATE");
        AdminHomeActivity home = admin();
        ClassAttandenceActivity a = click(home, R.id.admin_attendance, ClassAttandenceActivity.class);
        RecyclerView rv = a.findViewById(R.id.recycle);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        View diya = bind(rv, 1);
        assertEquals("Aarav Sharma Diya Patel", text(bind(rv, 0), R.id.stu_name) + " " + text(diya, R.id.stu_name));
        ((CheckBox) diya.findViewById(R.id.chk_att)).setChecked(true);
        ((CheckBox) diya.findViewById(R.id.chk_att)).setChecked(false);
        // The second student's box ends unticked after the tick and untick, so they are saved as
        // A; the first keeps the default tick and is saved as P, and both carry marked_by 11.
        a.findViewById(R.id.absent).performClick();
        waitFor(() -> "Attendance saved for 2 students".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[{reg_id=1001, status=P, marked_by=11}, {reg_id=1002, status=A, marked_by=11}]",
                server.query("SELECT reg_id, status, marked_by FROM attendance WHERE adate=CURRENT_DATE ORDER BY reg_id").toString());
        logout(home);
        RecyclerView arv = click(loginStudent("1002", "9800000002"), R.id.img_atten, AttendanceActivity.class).findViewById(R.id.list);
        waitFor(() -> arv.getAdapter() != null && arv.getAdapter().getItemCount() > 0);
        // The newest attendance row is last in the student's list and must show today with status
        // A.
        View last = bind(arv, arv.getAdapter().getItemCount() - 1);
        assertEquals(LocalDate.now() + " A", text(last, R.id.txtdate) + " " + text(last, R.id.txtstatus));
    }

    @Test
    public void teacherWithoutClassAndTypeTwoTilePaths() {
        AdminHomeActivity admin = admin();
        // Both visibilities are joined into one string, so a single assertion checks the two tiles
        // together.
        assertEquals(View.VISIBLE + " " + View.VISIBLE, tiles(admin));
        logout(admin);
        AdminHomeActivity teacher = loginAdmin("teacher", "teach123", "9900000012");
        assertEquals(View.GONE + " " + View.GONE, tiles(teacher));
        ClassAttandenceActivity a = click(teacher, R.id.admin_attendance, ClassAttandenceActivity.class);
        // For this teacher the screen still opens, but it shows the no-class toast and hides the
        // submit button.
        assertEquals("You are not class teacher for any class", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.absent).getVisibility());
    }

    @Test
    public void ledgerTodayNextPreviousAndPicker() {
        AdminHomeActivity home = admin();
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nv)).getMenu().findItem(R.id.nav_ledger));
        LedgerActivity a = next(home, LedgerActivity.class);
        RecyclerView rv = a.findViewById(R.id.recycle);
        TextView day = a.findViewById(R.id.dpicker);
        // y is yesterday; the ledger opens on today, and dec and inc each move the date by one
        // day.
        LocalDate today = LocalDate.now(), y = today.minusDays(1);
        assertEquals(today.format(DMY), text(day));
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        assertEquals(ledger(today), rows(rv));
        // dec moves to yesterday, which has two ledger rows; inc twice then reaches tomorrow,
        // which has none.
        a.findViewById(R.id.dec).performClick();
        assertEquals(y.format(DMY), text(day));
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(ledger(y), rows(rv));
        a.findViewById(R.id.inc).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        a.findViewById(R.id.inc).performClick();
        assertEquals(today.plusDays(1).format(DMY), text(day));
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
        day.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, hence getMonthValue() - 1.
        picker.updateDate(y.getYear(), y.getMonthValue() - 1, y.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // After a pick the field shows day-month-year without zero padding, unlike the DMY form it
        // shows on open.
        waitFor(() -> (y.getDayOfMonth() + "-" + y.getMonthValue() + "-" + y.getYear()).equals(text(day)));
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(ledger(y), rows(rv));
    }

    @Test
    public void outstandingListTotalSmsRemindersAndClassFilter() {
        OutstandingActivity a = click(admin(), R.id.view_outstading, OutstandingActivity.class);
        List<Map<String, Object>> due = outstanding();
        // loaded waits out the double load before any row is compared.
        RecyclerView rv = loaded(a);
        assertEquals("All Classes", ((Spinner) a.findViewById(R.id.cspinner)).getItemAtPosition(0));
        assertEquals(due.size(), rv.getAdapter().getItemCount());
        double total = 0;
        for (int i = 0; i < due.size(); i++) {
            View row = bind(rv, i);
            assertEquals(due.get(i).get("stu_name") + " " + due.get(i).get("bal"), text(row, R.id.stu_name) + " " + text(row, R.id.cautionbal));
            // Summing as double makes the expected text use Java's double form, for example 1500.0
            // rather than 1500.
            total += ((Number) due.get(i).get("bal")).doubleValue();
        }
        assertEquals("Balance " + total, text(a.findViewById(R.id.tobal)));
        a.findViewById(R.id.smsg).performClick();
        // The count expects one reminder per due student plus the one SMS already sent during
        // login.
        waitFor(() -> server.sms().size() == due.size() + 1);
        for (Map<String, Object> r : due) assertEquals(REMINDER, lastSms(r.get("mobile_no").toString()));
        // Position 1 of the class spinner, right after "All Classes", must narrow the list to a
        // single student.
        select(a.findViewById(R.id.cspinner), 1);
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && "Diya Patel".equals(text(bind(rv, 0), R.id.stu_name)));
    }

    /**
     * The exact reminder text every due student must receive, with its spacing as sent.
     */
    static final String REMINDER = "Dear Parent  your ward  class  Fee  is not deposited. Please deposit your ward fee. Thank You.";

    @Test
    public void outstandingSearchFiltersTotalAndReminders() {
        OutstandingActivity a = click(admin(), R.id.view_outstading, OutstandingActivity.class);
        RecyclerView rv = loaded(a);
        ((SearchView) ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView()).setQuery("PATEL", false);
        // Searching "PATEL" in capitals still finds the student, so the search ignores case.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("Diya Patel", text(bind(rv, 0), R.id.stu_name));
        Object bal = server.query("SELECT SUM(appfee-feercvd) b FROM fees WHERE student_id=502").get(0).get("b");
        // The total follows the search and shows only the matching student's balance.
        assertEquals("Balance " + ((Number) bal).doubleValue(), text(a.findViewById(R.id.tobal)));
        a.findViewById(R.id.smsg).performClick();
        waitFor(() -> server.sms().size() == 2);
        // Index 1 is the reminder, because the first recorded SMS was sent during login; only the
        // matching student receives one.
        assertEquals("9800000002 " + REMINDER, server.sms().get(1)[0] + " " + server.sms().get(1)[1]);
    }

    @Test
    public void outstandingAndLedgerTellServerErrorsAndSearchWaitsForTheList() throws Exception {
        AdminHomeActivity home = admin();
        // From here on the server answers with errors, so both screens must end by showing
        // MESSAGE_ERROR.
        serverErrors();
        OutstandingActivity a = click(home, R.id.view_outstading, OutstandingActivity.class);
        waitFor(() -> ShadowToast.showedToast(APIS_CLASS.MESSAGE_ERROR));
        ((SearchView) ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView()).setQuery("PATEL", false);
        // A search typed before any list arrived must not create an adapter.
        assertNull(((RecyclerView) a.findViewById(R.id.recycle)).getAdapter());
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nv)).getMenu().findItem(R.id.nav_ledger));
        next(home, LedgerActivity.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(APIS_CLASS.MESSAGE_ERROR, ShadowToast.getTextOfLatestToast());
    }

    CheckStudentActivity checkStudent() {
        CheckStudentActivity cs = click(admin(), R.id.check_student, CheckStudentActivity.class);
        Spinner classes = cs.findViewById(R.id.class_spinner), students = cs.findViewById(R.id.student_spinner);
        // The class spinner must hold four classes and the first class two students, with the
        // first of each selected.
        waitFor(() -> classes.getCount() == 4 && students.getCount() == 2);
        assertEquals("V-A Aarav Sharma", classes.getSelectedItem() + " " + students.getSelectedItem());
        return cs;
    }

    /** The filter menu item, then the class at pos in the dialog, then OK. */
    static <T extends Activity> T filter(T a, int pos) {
        // Calling onOptionsItemSelected directly opens the filter dialog without tapping the
        // toolbar.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_drawer));
        // The dialog can appear only after the class list has loaded, hence the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        select(d.findViewById(R.id.facgroup), pos);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return a;
    }

    /** Loaded twice (at start, and as the spinner selects "All Classes"): wait until it stays put. */
    static RecyclerView loaded(OutstandingActivity a) {
        RecyclerView rv = a.findViewById(R.id.recycle);
        Spinner classes = a.findViewById(R.id.cspinner);
        // One-element arrays let the lambda update these values, since captured locals must be
        // effectively final.
        Object[] last = {null};
        long[] since = {0};
        waitFor(() -> {
            if (rv.getAdapter() != last[0]) {
                last[0] = rv.getAdapter();
                since[0] = System.currentTimeMillis();
            }
            // Passes once five classes are loaded and the adapter has not been replaced for over a
            // second; for example, a second adapter set after 300 ms restarts the timer.
            return classes.getCount() == 5 && last[0] != null && System.currentTimeMillis() - since[0] > 1000;
        });
        return rv;
    }

    static String tiles(Activity home) {
        return home.findViewById(R.id.view_ledger).getVisibility() + " " + home.findViewById(R.id.view_outstading).getVisibility();
    }

    static void logout(Activity home) {
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_logout));
        // Only the started intent is checked, not the login screen itself.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    List<Map<String, Object>> outstanding() {
        // Students with a positive total balance, sorted by name, which is the order the
        // outstanding list is expected to use.
        return server.query("SELECT s.stu_name, s.mobile_no, SUM(f.appfee-f.feercvd) bal FROM students_master s JOIN fees f"
                + " ON f.student_id=s.student_id GROUP BY s.stu_name, s.mobile_no HAVING SUM(f.appfee-f.feercvd)>0 ORDER BY s.stu_name");
    }

    List<String> ledger(LocalDate day) {
        List<String> out = new ArrayList<>();
        // One day's ledger rows in id order, each as its remarks and amount text.
        for (Map<String, Object> r : server.query("SELECT remarks, amount FROM ledger WHERE tdate=? ORDER BY id", day))
            out.add(r.get("remarks") + " " + r.get("amount"));
        return out;
    }

    static List<String> rows(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.add(text(bind(rv, i), R.id.remarks) + " " + text(bind(rv, i), R.id.amount));
        return out;
    }

    @SuppressWarnings("unchecked")
    static View bind(RecyclerView rv, int pos) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = rv.getAdapter();
        // Creating and binding a holder by hand reads any row, even one the RecyclerView has not
        // laid out in the test.
        RecyclerView.ViewHolder h = ad.onCreateViewHolder(rv, ad.getItemViewType(pos));
        ad.onBindViewHolder(h, pos);
        return h.itemView;
    }

    /** As the dropdown does on a phone; the one-argument form's shadow fires the listener once more. */
    static void select(View spinner, int pos) {
        ((Spinner) spinner).setSelection(pos, false);
        // Idling the main looper runs the selection listener and anything it posts before the test
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String header(HomeActivity home) {
        return text(((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.txt_username));
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static String text(View v, int id) {
        return text(v.findViewById(id));
    }

    @Test
    public void classAttendanceUndoneUntickSentPresentAndReusedRowShowsItsOwnTick() {
        server.query("DELETE FROM attendance WHERE adate=CURRENT_DATE");
        ClassAttandenceActivity a = click(admin(), R.id.admin_attendance, ClassAttandenceActivity.class);
        RecyclerView rv = a.findViewById(R.id.recycle);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        Attendence_Adapter ad = (Attendence_Adapter) rv.getAdapter();
        // A single holder is bound to different positions in turn, the way rows are reused while
        // scrolling.
        Attendence_Adapter.ViewHolder row = ad.onCreateViewHolder(rv, 0);
        CheckBox box = row.itemView.findViewById(R.id.chk_att);
        ad.onBindViewHolder(row, 1);
        box.setChecked(false);
        ad.onBindViewHolder(row, 0); // the row is reused for Aarav, as when the grid scrolls
        // The first student's default tick must return when the holder is rebound, so each bind
        // restores its own row's tick instead of keeping the previous one.
        assertTrue(box.isChecked());
        ad.onBindViewHolder(row, 1);
        // The untick made while the holder showed the second student must survive the rebind.
        assertFalse(box.isChecked());
        box.setChecked(true); // Diya's untick was a slip
        a.findViewById(R.id.absent).performClick();
        waitFor(() -> "Attendance saved for 2 students".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[{reg_id=1001, status=P}, {reg_id=1002, status=P}]",
                server.query("SELECT reg_id, status FROM attendance WHERE adate=CURRENT_DATE ORDER BY reg_id").toString());
    }

    @Test
    public void filterTriesTheClassListAgainAfterItFailed() {
        AdminHomeActivity home = admin();
        AdminTimeTableActivity t = click(home, R.id.view_timetable, AdminTimeTableActivity.class);
        AdminExamActivity e = click(home, R.id.exam_syllbus, AdminExamActivity.class);
        server.stop();
        // Each screen is tried twice, so a failed class list must be requested again rather than
        // kept.
        for (Activity a : new Activity[]{t, t, e, e}) {
            int shown = ShadowToast.shownToastCount();
            a.onOptionsItemSelected(new RoboMenuItem(R.id.action_drawer));
            // The count taken before the tap proves a new toast appeared, even when its text
            // repeats.
            waitFor(() -> ShadowToast.shownToastCount() > shown);
        }
    }

    @Test
    public void checkStudentFailedStudentListClosesTheDialog() {
        CheckStudentActivity cs = checkStudent();
        server.stop();
        // With the server stopped, changing the class makes the student list request fail, and its
        // progress dialog must then close.
        select(cs.findViewById(R.id.class_spinner), 2);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
