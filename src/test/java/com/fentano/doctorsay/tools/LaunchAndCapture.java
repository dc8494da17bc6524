package com.fentano.doctorsay.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

/**
 * Not a test of its own (its name matches no Surefire pattern): {@link Launcher#main} runs it
 * through JUnitCore. It opens the manifest's launcher activity as a phone would (or the one named
 * by -Dlauncher.activity), follows the activities each screen starts, prints each screen's view
 * tree (and a dialog's) and writes a PNG of each under -Dlauncher.out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchAndCapture {
    private static final int MAX_SCREENS = 5;

    @Test
    public void launch() throws Exception {
        String outDir = System.getProperty("launcher.out", "target/screenshots");
        new File(outDir).mkdirs();
        Application app = RuntimeEnvironment.getApplication();

        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        String requested = System.getProperty("launcher.activity", "");
        String className = !requested.isEmpty() ? requested : found.get(0).activityInfo.name;
        intent.setClassName(app, className);

        for (int screen = 0; screen < MAX_SCREENS && intent != null; screen++) {
            className = intent.getComponent().getClassName();
            System.out.println("== screen " + screen + ": " + className);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(className);
            int dialogs = ShadowDialog.getShownDialogs().size();
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle(5000);
            capture(activity.getWindow().getDecorView(), new File(outDir, screen + "-" + cls.getSimpleName() + ".png"));

            // A dialog the screen shows (e.g. the privacy consent) is captured too, and the person
            // taps its -Dlauncher.tap view (default tvAgree) when it has one.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (ShadowDialog.getShownDialogs().size() > dialogs && dialog.isShowing()) {
                capture(dialog.getWindow().getDecorView(), new File(outDir, screen + "-" + cls.getSimpleName() + "-dialog.png"));
                int tap = app.getResources().getIdentifier(System.getProperty("launcher.tap", "tvAgree"), "id", app.getPackageName());
                View button = tap == 0 ? null : dialog.findViewById(tap);
                if (button != null) {
                    System.out.println("tap " + System.getProperty("launcher.tap", "tvAgree"));
                    button.performClick();
                    idle(5000);
                }
            }

            intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                System.out.println("started outside the app: " + intent);
                intent = null;
            }
        }
    }

    /** Lets Rx results reach the main looper, and moves its clock on so that delayed posts run. */
    private static void idle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Prints the view tree and writes a PNG of it. */
    private static void capture(View root, File f) throws IOException {
        dump(root, 0);
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        write(bmp, f);
    }

    private static void write(Bitmap bmp, File f) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + f);
    }

    private static void dump(View v, int depth) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                sb.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v.getVisibility() != View.VISIBLE) sb.append(" visibility=").append(v.getVisibility());
        if (v instanceof TextView) sb.append(" text=\"").append(((TextView) v).getText()).append('"');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
