/*
 * Runs one launch test under JUnit from the command line and reports the result through the exit
 * code. It also holds the helpers that test uses to show the screen. main picks the test class
 * from its first argument, prints each failure's trace and exits with 0 or 1. show builds a text
 * tree through dump, which lists only visible views with their id, text and bounds. It then draws
 * the root into a bitmap and writes that as a PNG under target.
 */
package com.mellelia.teacher;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts one of the two programs under Robolectric: {@code mvn -q test-compile exec:exec@teacher}
 * (or {@code @magnesium}) runs this main(), which runs that program's launch test: it builds the real
 * Application and the start screen, prints the visible view tree and writes target/&lt;name&gt;-screenshot.png.
 */
public final class Launch {
    private Launch() {
    }

    public static void main(String[] args) throws ClassNotFoundException {
        // With no argument the teacher test runs; any value other than "magnesium" also picks it.
        String program = args.length > 0 ? args[0] : "teacher";
        Class<?> test = Class.forName("magnesium".equals(program)
                ? "com.torrenor.element.mg.MagnesiumLaunchTest" : "com.mellelia.teacher.TeacherLaunchTest");
        Result result = new JUnitCore().run(test);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "launch OK" : "launch FAILED");
        // The exit code is 0 only when every test passed, so the calling build can see a failed
        // launch.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Prints the visible view tree of {@code root} and saves a PNG of it as target/{@code name}-screenshot.png. */
    public static File show(View root, String name) throws IOException {
        StringBuilder tree = new StringBuilder();
        dump(root, 0, tree);
        System.out.println("=== visible view tree ===");
        System.out.print(tree);
        // The bitmap takes the root's laid-out size, so the root must already be measured and laid
        // out. A zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/" + name + "-screenshot.png");
        // The parent is taken from the absolute file, because a relative path's parent could be
        // null.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x"
                + bitmap.getHeight() + ")");
        return png;
    }

    private static void dump(View v, int depth, StringBuilder out) {
        // An invisible or gone view is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        out.append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            // An id with no resource entry, such as one made at runtime, makes the lookup throw,
            // and the id is then printed in hex.
            try {
                Resources res = v.getResources();
                out.append(" #").append(res.getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                out.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView) {
            out.append(" text=\"").append(((TextView) v).getText()).append('"');
        }
        out.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append("]\n");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1, out);
            }
        }
    }
}
