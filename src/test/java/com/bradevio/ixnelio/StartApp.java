/*
 * Boots the app inside Robolectric's simulated Android the way a device launch would. The startup
 * provider comes first, then the activity picked by the launch intent or a system property, driven
 * through create, start and resume. After the main looper drains, it walks the window's view tree
 * to print the visible texts and hints, and reports any activity the first one started. It then
 * renders the same tree into a PNG file. Every step runs on the main looper in one method, so the
 * output follows the order of the steps.
 */
package com.bradevio.ixnelio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.startup.InitializationProvider;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not a test (Surefire runs it only when named: -Dtest=StartApp).
 * Starts the manifest's launcher activity as Android would, or the activity named by -Dactivity=,
 * drives it to resumed, prints the texts on screen and writes a screenshot (-Dscreenshot=, default
 * target/start/screenshot.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Android creates the app's startup provider before any activity; it initialises WorkManager.
        Robolectric.setupContentProvider(InitializationProvider.class, context.getPackageName() + ".androidx-startup");
        // An absent or empty -Dactivity falls back to the manifest's launcher. Otherwise the value
        // must be a fully qualified class name, or Class.forName below throws.
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name);
        // The controller needs a class, so the intent's component name is turned back into one;
        // asSubclass throws ClassCastException if that class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // Idling runs whatever onCreate and onResume posted to the main thread, so text set that
        // way is in place before printing.
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = controller.get();
        System.out.println("== started " + type.getName() + (activity.isFinishing() ? " (finishing)" : " (resumed)"));
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Only the first started activity is reported; later ones stay in the shadow's queue.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) System.out.println("== it started " + next.getComponent());

        File out = new File(System.getProperty("screenshot", "target/start/screenshot.png"));
        out.getParentFile().mkdirs();
        // A decor view that was never laid out has zero width, and createBitmap rejects a zero
        // size, so the fallback lays it out at 1080 by 1920 pixels.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Quality 100 makes no difference for PNG, which is lossless.
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("== screenshot " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden or gone view prunes its whole subtree, since the children of an invisible
        // parent are not on screen either.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text wins over hint: an empty field whose hint is Phone prints [Phone], while a
            // filled one prints only its text.
            if (text != null && text.length() > 0) System.out.println(text);
            else if (hint != null && hint.length() > 0) System.out.println("[" + hint + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
