package com.weldazo.mountdev;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.weldazo.mountdev.AdminPanel.AdminHomeActivity;
import com.weldazo.mountdev.AdminPanel.SendHomeworkActivity.SendHomeworkActivity;
import com.weldazo.mountdev.AdminPanel.ShowHomeworkActivity.ShowHomeworkActivity;
import com.weldazo.mountdev.LoginActivity.LoginActivity;
import com.weldazo.mountdev.StudentPanel.Homework_Pdf.Pdf_Homework;
import com.weldazo.mountdev.StudentPanel.SHomeworkActivity.Audio_Downloader;
import com.weldazo.mountdev.StudentPanel.SHomeworkActivity.Homework_image;
import com.weldazo.mountdev.StudentPanel.SHomeworkActivity.SHomeworkActivity;
import com.weldazo.mountdev.StudentPanel.SHomeworkActivity.TouchImageView;
import com.weldazo.mountdev.StudentPanel.SHomeworkActivity.homework_menu;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import stubserver.SchoolServer;

public class HomeworkTest extends AppTest {

    SHomeworkActivity homework(String regId, String mobile) {
        // The server decides the student's class from the registration id, so 1001 and 1004 see
        // different lists.
        return click(loginStudent(regId, mobile), R.id.homework, SHomeworkActivity.class);
    }

    /** Rows of a homework list as "SUBJECT/teacher/remarks", waiting for n of them. */
    static List<String> rows(ListView lv, int n) {
        // This waits on the adapter count because rows arrive on the main looper after the answer;
        // calling rows(lv, 0) therefore also waits for a list to empty.
        waitFor(() -> lv.getAdapter().getCount() == n);
        List<String> r = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Passing a null convertView builds a fresh row each time, so rows can be read without
            // the list being laid out.
            View v = lv.getAdapter().getView(i, null, lv);
            // A row with empty remarks ends in a slash, for example "MATHS/Rohit Gupta/".
            r.add(text(v, R.id.subject_text) + "/" + text(v, R.id.teachet_text) + "/" + text(v, R.id.remarks));
        }
        return r;
    }

    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    /**
     * The decor view is used so that the lookup searches the activity's whole window.
     */
    static String text(Activity a, int id) { return text(a.getWindow().getDecorView(), id); }

    static homework_menu open(Activity list, int row) {
        ListView lv = list.findViewById(R.id.list);
        // Position and id are both the row index; next then asserts that homework_menu was the
        // activity started.
        lv.performItemClick(null, row, row);
        return next(list, homework_menu.class);
    }

    static void pick(Activity a, int daysFromToday) {
        // Calendar.add rolls the month and year when needed, so -1 on the first of a month gives
        // the last day of the previous month.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        a.findViewById(R.id.date_box).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Setting the date and then pressing the positive button runs the app's date listener as a
        // user's choice would.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static byte[] served(String name) throws Exception {
        try (InputStream in = SchoolServer.class.getResourceAsStream(name)) { return in.readAllBytes(); }
    }

    /** The viewer intent that the activity handed on, once it is there, and the file it names. */
    static File handedOn(Activity a, String type, String name) {
        // The download runs off the main thread, so the intent appears only after some polling.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(type, i.getType());
        File f = new File(Environment.getExternalStorageDirectory(), name);
        // The file must sit directly under external storage under the given name.
        assertEquals(f.getAbsolutePath(), i.getData().getPath());
        return f;
    }

    @Test
    public void studentSeesTodaysHomeworkOfHisClass() {
        ListView lv = homework("1001", "9800000001").findViewById(R.id.list);
        assertEquals(Arrays.asList("ENGLISH/Anita Verma/Submit tomorrow", "MATHS/Rohit Gupta/Use the notebook",
                "SCIENCE/Anita Verma/Test on Friday"), rows(lv, 3));
    }

    @Test
    public void pickedDateShowsThatDaysHomework() {
        SHomeworkActivity a = homework("1001", "9800000001");
        ListView lv = a.findViewById(R.id.list);
        rows(lv, 3);
        pick(a, -1);
        assertEquals(Arrays.asList("MATHS/Rohit Gupta/"), rows(lv, 1));
        assertEquals("Table of 12, written twice.", text(open(a, 0), R.id.assignment));
    }

    @Test
    public void dateWithoutHomeworkShowsNoRecordAndAnEmptyList() {
        SHomeworkActivity a = homework("1001", "9800000001");
        ListView lv = a.findViewById(R.id.list);
        rows(lv, 3);
        pick(a, 1);
        rows(lv, 0);
        assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailShowsTheAssignmentAndOnlyTheButtonsOfWhatIsAttached() {
        SHomeworkActivity a = homework("1001", "9800000001");
        rows(a.findViewById(R.id.list), 3);
        // These are the expected visibilities of the image and audio buttons per row: English has
        // an image only, Maths has audio only, and Science has neither, with both buttons GONE.
        int[][] shown = {{View.VISIBLE, View.INVISIBLE}, {View.INVISIBLE, View.VISIBLE}, {View.GONE, View.GONE}};
        String[] subject = {"English", "Maths", "Science"};
        for (int i = 0; i < 3; i++) {
            homework_menu m = open(a, i);
            assertEquals(subject[i], text(m, R.id.choose_button));
            // The expected text is read from the database, keyed by the mixed-case subject, while
            // the list shows it in upper case.
            assertEquals(server.query("SELECT assignment FROM homework WHERE class_id=1 AND subject=? AND hwdate=CURRENT_DATE",
                    subject[i]).get(0).get("assignment"), text(m, R.id.assignment));
            assertArrayEquals(shown[i], new int[]{m.findViewById(R.id.homework_image).getVisibility(),
                    m.findViewById(R.id.homework_audio).getVisibility()});
        }
    }

    @Test
    public void imageOpensZoomableWithTheServedPicture() {
        SHomeworkActivity a = homework("1001", "9800000001");
        rows(a.findViewById(R.id.list), 3);
        Homework_image img = click(open(a, 0), R.id.homework_image, Homework_image.class);
        waitFor(() -> view(img).getDrawable() != null);
        Drawable d = view(img).getDrawable();
        // Only the aspect ratio (120/80 = 1.5) is compared, within 0.05, because density scaling
        // can change the intrinsic size but keeps the proportions.
        assertEquals(120f / 80f, (float) d.getIntrinsicWidth() / d.getIntrinsicHeight(), 0.05f);
    }

    static TouchImageView view(Activity a) {
        // The test takes the TouchImageView to be the first child of the content frame.
        return (TouchImageView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void audioIsDownloadedAndHandedToAPlayer() throws Exception {
        SHomeworkActivity a = homework("1001", "9800000001");
        rows(a.findViewById(R.id.list), 3);
        Audio_Downloader d = click(open(a, 1), R.id.homework_audio, Audio_Downloader.class);
        File f = handedOn(d, "audio/*", "homework.wav");
        assertArrayEquals(served("homework.wav"), Files.readAllBytes(f.toPath()));
        // After handing the file to a player, the downloader activity finishes itself.
        assertTrue(d.isFinishing());
    }

    @Test
    public void pdfListShowsTheClassPdfsAndATapOpensTheDownloadedFile() throws Exception {
        Pdf_Homework p = pdfScreen();
        RecyclerView rv = p.findViewById(R.id.recycle);
        assertEquals(Arrays.asList("Maths Worksheet.pdf", "English Reading.pdf"), pdfs(rv));
        rv.getChildAt(0).performClick();
        // The title "Maths Worksheet.pdf" is saved with an underscore in place of the space, and
        // its bytes come from worksheet.pdf.
        File f = handedOn(p, "application/pdf", "Maths_Worksheet.pdf");
        assertArrayEquals(served("worksheet.pdf"), Files.readAllBytes(f.toPath()));
    }

    static List<String> pdfs(RecyclerView rv) {
        waitFor(() -> rv.getAdapter() != null);
        // RecyclerView creates child views only on layout; 1000 by 5000 gives room for every row
        // in these lists.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        List<String> r = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) r.add(text(rv.getChildAt(i), R.id.cname));
        return r;
    }

    @Test
    public void otherClassSeesOnlyItsOwnHomeworkAndPdfs() {
        SHomeworkActivity a = homework("1004", "9800000004");
        assertEquals(Arrays.asList("HINDI/Vikram Rao/"), rows(a.findViewById(R.id.list), 1));
        // The menu item is fed straight into the handler, with no menu inflated.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.pdf));
        assertEquals(Arrays.asList("Science Notes.pdf"), pdfs(next(a, Pdf_Homework.class).findViewById(R.id.recycle)));
    }

    SendHomeworkActivity assign(AdminHomeActivity home) {
        SendHomeworkActivity s = click(home, R.id.assign_homework, SendHomeworkActivity.class);
        // The test waits until both spinners are filled from the server: 4 classes, and more than
        // 4 subjects so that index 4 exists.
        waitFor(() -> ((Spinner) s.findViewById(R.id.class_spinner)).getCount() == 4
                && ((Spinner) s.findViewById(R.id.subject_spinner)).getCount() > 4);
        return s;
    }

    @Test
    public void assignedHomeworkIsStoredAndSeenByTheClass() {
        AdminHomeActivity home = loginAdmin("admin", "admin123", "9900000011");
        SendHomeworkActivity s = assign(home);
        ((Spinner) s.findViewById(R.id.subject_spinner)).setSelection(4);
        type(s, R.id.assignment, "Draw a keyboard.");
        type(s, R.id.remarks, "Colour it");
        s.findViewById(R.id.send_homework).performClick();
        waitFor(() -> "Homework assigned".equals(ShadowToast.getTextOfLatestToast()));
        // The staff name is read back so that the stored staffname and the student's row can be
        // compared without writing it into the test.
        Object name = server.query("SELECT name FROM staff WHERE teacherid=11").get(0).get("name");
        assertEquals("[{class_id=1, subject=Computer, staffname=" + name + ", teacherid=11, remarks=Colour it}]",
                server.query("SELECT class_id, subject, staffname, teacherid, remarks FROM homework"
                        + " WHERE assignment='Draw a keyboard.' AND hwdate=CURRENT_DATE").toString());
        // Logging out returns to LoginActivity so the student can log in within the same test; the
        // new entry is the fourth row of class 1.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_logout));
        next(home, LoginActivity.class);
        assertEquals("COMPUTER/" + name + "/Colour it", rows(homework("1001", "9800000001").findViewById(R.id.list), 4).get(3));
    }

    @Test
    public void emptyAssignmentIsRefused() {
        SendHomeworkActivity s = assign(loginAdmin("admin", "admin123", "9900000011"));
        // Whitespace alone counts as empty, and the refusal toast appears at once, so no waitFor
        // is needed.
        type(s, R.id.assignment, "  ");
        s.findViewById(R.id.send_homework).performClick();
        assertEquals("Please Write Assignment", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adminShowsHomeworkByClassAndDate() {
        ShowHomeworkActivity s = click(loginAdmin("admin", "admin123", "9900000011"), R.id.show_homework, ShowHomeworkActivity.class);
        ListView lv = s.findViewById(R.id.list);
        assertEquals(3, rows(lv, 3).size());
        ((Spinner) s.findViewById(R.id.class_spinner)).setSelection(2);
        // The class at spinner index 2 shows only the Hindi homework.
        assertEquals(Arrays.asList("HINDI/Vikram Rao/"), rows(lv, 1));
        // The picked date is kept when the class changes, so index 0 then shows the Maths homework
        // from the day before.
        pick(s, -1);
        rows(lv, 0);
        ((Spinner) s.findViewById(R.id.class_spinner)).setSelection(0);
        assertEquals(Arrays.asList("MATHS/Rohit Gupta/"), rows(lv, 1));
        assertEquals("Table of 12, written twice.", text(open(s, 0), R.id.assignment));
    }

    @Test
    public void pdfListAnsweredWithAnErrorStatusIsReported() {
        server.query("DROP TABLE pdfs");
        pdfScreen();
        waitFor(() -> APIS_CLASS.MESSAGE_ERROR.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pdfThatCannotBeSavedIsNotOpened() throws Exception {
        Pdf_Homework p = pdfScreen();
        RecyclerView rv = p.findViewById(R.id.recycle);
        pdfs(rv);
        // A directory at the target path makes saving the PDF fail.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Maths_Worksheet.pdf").mkdirs());
        rv.getChildAt(0).performClick();
        // Nothing observable marks the failure, so the test sleeps for a fixed time before
        // checking that no viewer started.
        Thread.sleep(2000);
        assertNull(shadowOf(p).getNextStartedActivity());
        assertFalse(p.isFinishing());
    }

    @Test(expected = IOException.class)
    public void copyPassesOnAReadThatFails() throws Exception {
        // The read that throws must reach the caller as an IOException, which the expected
        // attribute checks.
        Utils.CopyStream(new InputStream() {
            @Override public int read() throws IOException { throw new IOException("connection reset"); }
        }, new ByteArrayOutputStream());
    }

    Pdf_Homework pdfScreen() {
        // The PDF screen is always reached as student 1001, via the options menu of the homework
        // list.
        SHomeworkActivity a = homework("1001", "9800000001");
        a.onOptionsItemSelected(new RoboMenuItem(R.id.pdf));
        return next(a, Pdf_Homework.class);
    }
}
