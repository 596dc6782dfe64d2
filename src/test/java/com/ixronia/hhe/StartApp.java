/*
 * Launches one activity under Robolectric through a launcher intent, drains the main looper, then
 * prints the visible view tree to standard output and renders the decor view into a PNG. start
 * drives the run, and print walks the hierarchy depth first, two spaces deeper per level.
 */
package com.ixronia.hhe;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app the way the launcher does (README): MainActivity, or the activity named by
 * -Dactivity. Prints each view on the screen and writes a PNG of the window under target/. Not
 * part of the test run: its name matches none of surefire's test patterns.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "com.ixronia.hhe.ui.MainActivity");
        // A bare simple name gets the ui package prepended, so -Dactivity=MainActivity and the
        // full name resolve to the same class; any name starting with com. is taken as already
        // complete.
        if (!name.startsWith("com.")) name = "com.ixronia.hhe.ui." + name;
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), name);
        // setup() takes the activity through create, start, post-create, resume and visible;
        // Class.forName throws if no class has that name, and asSubclass throws if the class is
        // not an Activity.
        Activity activity = Robolectric.buildActivity(
                Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        for (int i = 0; i < 20; i++) { // lets background loads post their results
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }

        View root = activity.getWindow().getDecorView();
        print(root, "");
        // The bitmap is sized from the laid-out decor view; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // A hidden view, or one with no on-screen area, is skipped together with its whole
        // subtree, because the recursion below is never reached.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID && view.getResources() != null) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made at run time has no name
            }
        }
        if (view instanceof TextView) line.append(" \"").append(((TextView) view).getText()).append('"');
        if (!view.isEnabled()) line.append(" disabled");
        if (view instanceof Checkable && ((Checkable) view).isChecked()) line.append(" checked");
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
