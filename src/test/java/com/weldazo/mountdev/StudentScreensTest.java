/*
 * Opens each student panel screen from a logged-in home and compares what it shows with rows
 * queried from the test server's database. A @Before login waits for the session id, and each test
 * opens one screen and then waits in settle() for its progress dialog to close. List rows are
 * built straight from the adapters, so rows off screen can be read as well. The helpers at the end
 * turn views into strings or lists of strings, so a whole row can be compared with a query row's
 * values in column order. checkMonth and count tie the attendance screen to the attendance table
 * for any month.
 */
package com.weldazo.mountdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.weldazo.mountdev.StudentPanel.AboutUSActivity.AboutusActivity;
import com.weldazo.mountdev.StudentPanel.AttandanceActivity.AttendanceActivity;
import com.weldazo.mountdev.StudentPanel.ContactActivity.ContactActivity;
import com.weldazo.mountdev.StudentPanel.ExamListActivity.ExamDetailActivity;
import com.weldazo.mountdev.StudentPanel.ExamListActivity.ExamListActivity;
import com.weldazo.mountdev.StudentPanel.ProfileActivity.ProfileActivity;
import com.weldazo.mountdev.StudentPanel.ResultActivity.SResultActivity;
import com.weldazo.mountdev.StudentPanel.SFeesActivity;
import com.weldazo.mountdev.StudentPanel.SNotification.SNotificationActivity;
import com.weldazo.mountdev.StudentPanel.SuggestionActivity.SuggestionActivity;
import com.weldazo.mountdev.StudentPanel.TimeTableActivity.TimeTableActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormatSymbols;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Student panel screens, each opened from the student home's card, against the stand-in's seed. */
public class StudentScreensTest extends AppTest {
    /**
     * Set anew before each test; click and next start screens from it.
     */
    HomeActivity home;

    @Before
    public void home() {
        home = loginStudent("1001", "9800000001");
        // Most screens send the session id in their requests, and login writes it after the home
        // screen is up.
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("sessionid", null) != null);
    }

    @Test
    public void attendanceShowsThisMonthWithCountsAndPreviousMonth() {
        AttendanceActivity a = click(home, R.id.img_atten, AttendanceActivity.class);
        int m = LocalDate.now().getMonthValue();
        checkMonth(a, m);
        a.findViewById(R.id.btn_previous).performClick();
        settle();
        // January steps back to 12, not to 0.
        checkMonth(a, m == 1 ? 12 : m - 1);
    }

    @Test
    public void attendanceStatusLabelsListOnlyThatStatus() {
        AttendanceActivity a = click(home, R.id.img_atten, AttendanceActivity.class);
        settle();
        int m = LocalDate.now().getMonthValue();
        String[] st = {"P", "A", "H"}, names = {"Present", "Absent", "Holiday"};
        int[] ids = {R.id.txt_present, R.id.txt_absent, R.id.txt_holiday};
        for (int k = 0; k < 3; k++) {
            int n = count(m, st[k]);
            // Statuses with no rows this month are skipped.
            if (n == 0) continue;
            a.findViewById(ids[k]).performClick();
            settle();
            RecyclerView rv = list(a);
            assertEquals(st[k], n, rv.getAdapter().getItemCount());
            for (int i = 0; i < n; i++) assertEquals(st[k], text(row(rv, i), R.id.txtstatus));
            // The label carries the count, for example "Absent - 2".
            assertEquals(label(names[k], n), text(a, ids[k]));
        }
    }

    @Test
    public void attendanceMonthWrapsAcrossTheYear() {
        AttendanceActivity a = click(home, R.id.img_atten, AttendanceActivity.class);
        settle();
        // Presses next once for each month from now through December, 13 - m presses in all, which
        // lands on January. For example, from October: November, December, January.
        for (int m = LocalDate.now().getMonthValue(); m <= 12; m++) {
            a.findViewById(R.id.btn_next).performClick();
            settle();
        }
        checkMonth(a, 1);
        a.findViewById(R.id.btn_previous).performClick();
        settle();
        checkMonth(a, 12);
    }

    @Test
    public void feesShowEveryMonthAndTheTotals() {
        // Lowers the amount received for the first fee month by 300. The test then expects the
        // total balance to be exactly 300, so every other month has to balance.
        server.query("UPDATE fees SET feercvd=feercvd-300 WHERE student_id=501 AND fmid=1");
        SFeesActivity f = click(home, R.id.img_fees, SFeesActivity.class);
        settle();
        // The columns are listed in the order of the row's mnt, apply, rec and bal views, so the
        // map's values print like the row's texts.
        List<Map<String, Object>> fees = server.query("SELECT months, appfee, feercvd, appfee-feercvd b FROM fees"
                + " WHERE student_id=501 AND sessionid=5 ORDER BY fmid");
        RecyclerView rv = f.findViewById(R.id.recycle);
        assertEquals(fees.size(), rv.getAdapter().getItemCount());
        int ap = 0, rc = 0, bal = 0;
        for (int i = 0; i < fees.size(); i++) {
            assertEquals(fees.get(i).values().toString(), texts(row(rv, i), R.id.mnt, R.id.apply, R.id.rec, R.id.bal).toString());
            ap += ((Number) fees.get(i).get("appfee")).intValue();
            rc += ((Number) fees.get(i).get("feercvd")).intValue();
            bal += ((Number) fees.get(i).get("b")).intValue();
        }
        assertEquals(300, bal);
        // The totals are read from the parent layout of the received view, where apply, received
        // and balance sit together.
        assertEquals(Arrays.asList("" + ap, "" + rc, "" + bal),
                texts((View) f.findViewById(R.id.received).getParent(), R.id.apply, R.id.received, R.id.balance));
    }

    @Test
    public void examListOpensTheExamSchedule() {
        ExamListActivity l = click(home, R.id.examsyllbus, ExamListActivity.class);
        settle();
        RecyclerView rv = l.findViewById(R.id.recycle);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("[Unit Test 1, First term][Half Yearly, Mid session]", texts(row(rv, 0), R.id.exam_name, R.id.period_text) + ""
                + texts(row(rv, 1), R.id.exam_name, R.id.period_text));
        // Tapping the second row's ll container opens the details for that exam; examid 2 below
        // matches that row.
        row(rv, 1).findViewById(R.id.ll).performClick();
        ExamDetailActivity d = next(l, ExamDetailActivity.class);
        settle();
        // The weekday comes from DAYNAME in SQL, to match the screen's day_name column.
        List<Map<String, Object>> ex = server.query("SELECT subject, examdate, DAYNAME(examdate) d, intime, outtime, syllabus"
                + " FROM exam_schedule WHERE examid=2 ORDER BY examdate");
        rv = d.findViewById(R.id.recycle);
        assertEquals(3, rv.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(ex.get(i).values().toString(), texts(row(rv, i), R.id.subject, R.id.date, R.id.day_name, R.id.intime,
                    R.id.outtime, R.id.syllabus).toString());
        }
    }

    @Test
    public void notificationsForThisStudentNewestFirstWithoutTeachersOnes() {
        SNotificationActivity n = click(home, R.id.notification, SNotificationActivity.class);
        settle();
        ListView lv = n.findViewById(R.id.listview);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View r = lv.getAdapter().getView(i, null, lv);
            shown.add(text(r, R.id.notification_title) + " | " + text(r, R.id.notification_desc) + " | " + text(r, R.id.notiname));
        }
        LocalDate t = LocalDate.now();
        // Newest first: one, two and three days ago. The title joins the date and the type, and
        // the teacher-only messages are left out.
        assertEquals(Arrays.asList(t.minusDays(1) + " - Bus | Bus 1 will be 10 minutes late today. | Transport Desk",
                t.minusDays(2) + " - Class | Class V-A: bring your art file tomorrow. | Anita Verma",
                t.minusDays(3) + " - School | School reopens after the break on Monday. | Anita Verma"), shown);
    }

    @Test
    public void resultsShowSubjectsTotalsAndAttendance() {
        SResultActivity s = click(home, R.id.cardResult, SResultActivity.class);
        // Remarks, attendance and subject rows arrive separately, so the test waits for all three.
        waitFor(() -> text(s, R.id.remarks_holder).length() > 0 && text(s, R.id.txtattandence).length() > 0
                && ((ListView) s.findViewById(R.id.listview_result)).getAdapter().getCount() > 0);
        ListView lv = s.findViewById(R.id.listview_result);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View r = lv.getAdapter().getView(i, null, lv);
            rows.add(text(r, R.id.result_subject) + " " + text(r, R.id.result_marks_obt_t) + "/" + text(r, R.id.result_max_marks_t)
                    + " " + text(r, R.id.total) + " " + text(r, R.id.grade));
        }
        assertEquals(Arrays.asList("English 86/100 86 A2", "Maths 92/100 92 A1", "Science 78/100 78 B1"), rows);
        assertEquals("Half Yearly", ((Spinner) s.findViewById(R.id.spinner_exam)).getAdapter().getItem(1));
        assertEquals("256/300 A2 1 Very good", text(s, R.id.grand_total) + " " + text(s, R.id.over_all_grade) + " "
                + text(s, R.id.rank) + " " + text(s, R.id.remarks_holder));
        // Present days over days that are not holidays since the current session's start date,
        // shown as, say, "40/45".
        Map<String, Object> att = one("SELECT SUM(CASE WHEN status='P' THEN 1 ELSE 0 END) p, SUM(CASE WHEN status<>'H' THEN 1 ELSE 0 END) w"
                + " FROM attendance WHERE reg_id=1001 AND adate>=(SELECT startdate FROM sessions WHERE cur=1)");
        assertEquals(att.get("p") + "/" + att.get("w"), text(s, R.id.txtattandence));
        assertEquals(one("SELECT session FROM sessions WHERE cur=1").get("session"), text(s, R.id.session_text));
    }

    @Test
    public void profileShowsDetailsAndPhoto() {
        ProfileActivity p = click(home, R.id.cardprofile, ProfileActivity.class);
        // The photo loads after the texts, so the drawable being set marks the screen as ready.
        waitFor(() -> ((ImageView) p.findViewById(R.id.himage)).getDrawable() != null);
        assertEquals(Arrays.asList("1001", "Aarav Sharma", "V A", "12-05-2014", " Rajesh Sharma", "9800000001", "  Sunita Sharma",
                        "9810000001", "9800000001", "12 Park Road, Springfield", "General", "1234-5678-9001"),
                texts(p, R.id.regid, R.id.stuname, R.id.stuclass, R.id.dob, R.id.fname, R.id.fmobile, R.id.mname, R.id.mmobile,
                        R.id.mobile, R.id.stuaddress, R.id.caste, R.id.aadhaar));
    }

    @Test
    public void timetableShowsTheClassWeek() {
        TimeTableActivity t = click(home, R.id.card_timeable, TimeTableActivity.class);
        settle();
        ListView lv = t.findViewById(R.id.listview_timetable);
        // Six days in dayno order; each row holds the day name and nine periods, in the query's
        // column order.
        List<Map<String, Object>> tt = server.query("SELECT dayname, p1, p2, p3, p4, p5, p6, p7, p8, p9 FROM timetable"
                + " WHERE class_id=1 ORDER BY dayno");
        assertEquals(6, lv.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            View r = lv.getAdapter().getView(i, null, lv);
            assertEquals(tt.get(i).values().toString(), texts(r, R.id.table_day, R.id.p1, R.id.p2, R.id.p3, R.id.p4, R.id.p5,
                    R.id.p6, R.id.p7, R.id.p8, R.id.p9).toString());
        }
    }

    @Test
    public void suggestionIsStoredAndStaffNotified() {
        SuggestionActivity s = click(home, R.id.suggestion, SuggestionActivity.class);
        // The name is filled in from the login. An empty submit is refused with a toast and sends
        // nothing.
        assertEquals("Aarav Sharma", text(s, R.id.name));
        s.findViewById(R.id.linear_submit).performClick();
        assertEquals("Please Fill the details!!", ShadowToast.getTextOfLatestToast());
        type(s, R.id.txt_suggestion, "More library hours, please.");
        s.findViewById(R.id.linear_submit).performClick();
        // One push goes to each of the two teacher tokens checked below; the set comparison
        // ignores their order.
        waitFor(() -> server.pushes().size() == 2);
        assertTrue(s.isFinishing());
        assertEquals("[More library hours, please., 1001, 501, Aarav Sharma, 9800000001, Class :  V-A]",
                one("SELECT suggestion, reg_id, stu_id, stu_name, mobile, class_name FROM suggestions WHERE reg_id=1001").values().toString());
        for (String[] p : server.pushes()) assertEquals("New suggestion : More library hours, please.", p[2]);
        assertEquals(new HashSet<>(Arrays.asList("fcm-t11", "fcm-t12")),
                new HashSet<>(Arrays.asList(server.pushes().get(0)[0], server.pushes().get(1)[0])));
    }

    @Test
    public void aboutAndContactShowTheirTexts() {
        AboutusActivity a = click(home, R.id.card_about, AboutusActivity.class);
        ArrayList<View> found = new ArrayList<>();
        // Both screens add their matches to the same list, so 2 counts the two searches together.
        a.getWindow().getDecorView().findViewsWithText(found, "This app connects the school", View.FIND_VIEWS_WITH_TEXT);
        ContactActivity c = click(home, R.id.card_contactus, ContactActivity.class);
        c.getWindow().getDecorView().findViewsWithText(found, c.getString(R.string.contact_details), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, found.size());
    }

    /** Waits until the screen's latest progress dialog is gone. */
    static void settle() {
        // The latest dialog is null when none has been shown yet.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Month label, rows and status counts of the attendance screen, from the seed (it spans under a year). */
    void checkMonth(AttendanceActivity a, int m) {
        settle();
        // Month names are indexed 0 to 11, hence m - 1.
        assertEquals(new DateFormatSymbols(Locale.ENGLISH).getMonths()[m - 1], text(a, R.id.txt_month));
        List<Map<String, Object>> days = server.query("SELECT adate, intime, outtime, status FROM attendance"
                + " WHERE reg_id=1001 AND MONTH(adate)=? ORDER BY adate", m);
        RecyclerView rv = list(a);
        assertEquals(days.size(), rv.getAdapter().getItemCount());
        for (int i = 0; i < days.size(); i++)
            assertEquals(days.get(i).values().toString().replace("false", "00:00:00"),
                    texts(row(rv, i), R.id.txtdate, R.id.txtintime, R.id.txtouttime, R.id.txtstatus).toString());
        // The count labels are checked only for months that have rows.
        if (!days.isEmpty()) assertEquals(Arrays.asList(label("Present", count(m, "P")), label("Absent", count(m, "A")),
                label("Holiday", count(m, "H"))), texts(a, R.id.txt_present, R.id.txt_absent, R.id.txt_holiday));
    }

    int count(int m, String s) {
        // (? IS NULL OR status=?) lets a null status count every row of the month; with a status
        // given, only that status is counted.
        return ((Number) one("SELECT COUNT(*) n FROM attendance WHERE reg_id=1001 AND MONTH(adate)=? AND (? IS NULL OR status=?)",
                m, s, s).get("n")).intValue();
    }

    /**
     * For example, label("Absent", 2) gives "Absent - 2", and a count of 0 gives just "Absent".
     */
    static String label(String name, int n) { return n == 0 ? name : name + " - " + n; }

    Map<String, Object> one(String sql, Object... p) { return server.query(sql, p).get(0); }

    static RecyclerView list(Activity a) { return a.findViewById(R.id.list); }

    @SuppressWarnings("unchecked")
    static View row(RecyclerView rv, int i) {
        RecyclerView.Adapter ad = rv.getAdapter();
        RecyclerView.ViewHolder h = ad.onCreateViewHolder(rv, ad.getItemViewType(i));
        ad.onBindViewHolder(h, i);
        return h.itemView;
    }

    static String text(Activity a, int id) { return text(a.getWindow().getDecorView(), id); }

    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    static List<String> texts(Activity a, int... ids) { return texts(a.getWindow().getDecorView(), ids); }

    static List<String> texts(View v, int... ids) {
        List<String> r = new ArrayList<>();
        for (int id : ids) r.add(text(v, id));
        return r;
    }

    @Test
    public void attendanceMonthWithoutRecordsClearsTheCounts() {
        // Two months back has no attendance rows, so the list is empty and the labels lose their
        // counts.
        AttendanceActivity a = click(home, R.id.img_atten, AttendanceActivity.class);
        settle();
        a.findViewById(R.id.btn_previous).performClick();
        settle();
        a.findViewById(R.id.btn_previous).performClick();
        settle();
        assertEquals(0, list(a).getAdapter().getItemCount());
        assertEquals(Arrays.asList("Present", "Absent", "Holiday"), texts(a, R.id.txt_present, R.id.txt_absent, R.id.txt_holiday));
    }

    @Test
    public void suggestionIsStoredWithoutAStoredMobile() {
        // With reg_mobile removed and the screen opened directly, the suggestion is still stored,
        // with an empty mobile.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("reg_mobile").commit();
        SuggestionActivity s = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        type(s, R.id.txt_suggestion, "More library hours, please.");
        s.findViewById(R.id.linear_submit).performClick();
        waitFor(() -> server.pushes().size() == 2);
        assertEquals("", one("SELECT mobile FROM suggestions WHERE reg_id=1001").get("mobile"));
    }

    @Test
    public void notificationsOpenWithoutAStoredBus() {
        // Without bus_id the list still opens, with two rows against three in the test above that
        // includes the bus message.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("bus_id").commit();
        SNotificationActivity n = Robolectric.buildActivity(SNotificationActivity.class).setup().get();
        settle();
        assertEquals(2, ((ListView) n.findViewById(R.id.listview)).getAdapter().getCount());
    }
}
