package com.weldazo.mountdev;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.weldazo.mountdev.AdminPanel.AdminHomeActivity;
import com.weldazo.mountdev.AdminPanel.AdminPinActivity.AdminPinActivity;
import com.weldazo.mountdev.LoginActivity.LoginActivity;
import com.weldazo.mountdev.StudentPanel.CheckStudentMobile.php.CheckMobileActivity;
import com.weldazo.mountdev.StudentPanel.ConfirmOtp.ConfirmOtp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.PushClient;
import stubserver.SchoolServer;

/** Shared by the tests: a fresh stand-in server per test, reached through the JVM's proxy setting. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
    protected SchoolServer server;
    HttpServer failing;

    @Before
    public void startServer() {
        server = SchoolServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        PushClient.storeToken(RuntimeEnvironment.getApplication(), "test-device");
    }

    @After
    public void stopServer() {
        server.stop();
        if (failing != null) failing.stop(0);
    }

    /** From now on every request is answered with an error status and no body. */
    public void serverErrors() throws IOException {
        int port = server.port();
        server.stop();
        failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        failing.createContext("/", ex -> {
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        failing.start();
    }

    /** Runs the main looper until the condition holds (answers arrive on it), for at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached in 10 s");
    }

    /** Starts the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Clicks the view and waits until the activity starts another, which is then started. */
    public static <T extends Activity> T click(final Activity from, int id, Class<T> expected) {
        from.findViewById(id).performClick();
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, expected);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The text of the last SMS that the stand-in's gateway recorded for this mobile. */
    public String lastSms(String mobile) {
        List<String[]> sms = server.sms();
        for (int i = sms.size() - 1; i >= 0; i--) if (sms.get(i)[0].equals(mobile)) return sms.get(i)[1];
        throw new AssertionError("no SMS to " + mobile + " in " + sms.size());
    }

    public String pinSentTo(String mobile) {
        Matcher m = Pattern.compile("\\d{4,}").matcher(lastSms(mobile));
        if (!m.find()) throw new AssertionError("no PIN in " + lastSms(mobile));
        return m.group();
    }

    /** Student login from the launcher: id, PIN sent by SMS, OTP check, home. */
    public HomeActivity loginStudent(String regId, String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.txt_sid, regId);
        CheckMobileActivity check = click(login, R.id.btn_student, CheckMobileActivity.class);
        ConfirmOtp otp = click(check, R.id.vrfy, ConfirmOtp.class);
        type(otp, R.id.txtotp, pinSentTo(mobile));
        return click(otp, R.id.vrfy, HomeActivity.class);
    }

    /** Admin login from the launcher: user id and password, PIN sent by SMS, home. */
    public AdminHomeActivity loginAdmin(String userId, String password, String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.txt_userid, userId);
        type(login, R.id.txt_password, password);
        AdminPinActivity pin = click(login, R.id.btn_admin, AdminPinActivity.class);
        type(pin, R.id.txtotp, pinSentTo(mobile));
        return click(pin, R.id.vrfy, AdminHomeActivity.class);
    }
}
