/*
 * Resolves the app's launcher activity through the package manager, starts it under native
 * graphics, saves the laid-out window as a PNG under target/, and prints and checks the texts it
 * shows. The resolved class name is used for the intent, for the activity build and for the final
 * check, so the test follows whatever launcher the manifest declares. The recursive texts helper
 * turns the visible view tree into lines in depth-first order, and the assertions read those
 * lines.
 */
package com.weldazo.mountdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: opens the manifest's launcher activity against the stand-in, leaves a
 * screenshot in target/launcher.png and prints what the screen shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest extends AppTest {

    @Test
    public void launcherShowsTheLoginForm() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app's own MAIN/LAUNCHER entry, so resolveActivity
        // picks no other installed launcher; if none matches it returns null and the next line
        // throws.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
        // The explicit class name goes on the same intent that buildActivity receives as the
        // launch intent.
        main.setClassName(context, launcher.activityInfo.name);
        // setup() runs create, start, resume and visible, so the decor view has a measured width
        // and height before it is drawn.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        View root = activity.getWindow().getDecorView();
        // With the class-level NATIVE graphics mode, draw paints real pixels into this ARGB_8888
        // bitmap, sized to the laid-out window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must already exist there, or
        // the stream constructor throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> shown = new ArrayList<>();
        texts(root, shown);
        System.out.println("Launcher " + launcher.activityInfo.name + " shows (screenshot target/launcher.png):");
        for (String line : shown) System.out.println("  " + line);

        assertEquals("com.weldazo.mountdev.LoginActivity.LoginActivity", launcher.activityInfo.name);
        assertTrue(shown.toString(), shown.contains("field: Student Id") && shown.contains("field: Password"));
    }

    private static void texts(View view, List<String> shown) {
        // Views that are not VISIBLE are skipped together with their whole subtree, so hidden form
        // parts never reach the list.
        if (view.getVisibility() != View.VISIBLE) return;
        // EditText is tested first because it is also a TextView; in the other order its typed
        // text would be recorded in place of its hint, and "field: Student Id" would never appear.
        if (view instanceof EditText) {
            shown.add("field: " + ((EditText) view).getHint());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), shown);
        }
    }
}
