/*
 * Inflates every layout file in the app's layout source folder with the app's theme and collects
 * each failure instead of stopping at the first one. Each failure is reduced to its deepest cause
 * and the first stack frame outside the android and java packages, so the single assertion at the
 * end can list every broken layout with the app class that threw.
 */
package resources;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.ajido.ajidohealth.R;

/** Every layout of the app inflates with the app's theme; the failure names each layout that doesn't. */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {

    @Test
    public void everyLayoutInflatesWithTheAppTheme() throws Exception {
        // Wrapping the application in the app's theme lets theme attributes referenced by layouts
        // resolve; the bare application context may not carry this theme.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_FitdaysPro);
        List<String> failed = new ArrayList<>();
        // The path is relative to the working directory, so the test expects to run from the
        // module folder where the layout sources live.
        String[] names = new File("src/main/res/layout").list();
        for (String file : names) {
            // A file such as "main.xml" becomes the field name "main" on R.layout, which is read
            // by reflection below.
            String name = file.replace(".xml", "");
            try {
                // A file with no matching R.layout field throws NoSuchFieldException here, which
                // is caught and reported like an inflation failure.
                int id = R.layout.class.getField(name).getInt(null);
                // a <merge> layout goes into the view that inflates it, as its code does
                boolean merge = new String(Files.readAllBytes(new File("src/main/res/layout", file).toPath())).contains("<merge");
                // attachToRoot is true only for merge layouts, because a merge root can only be
                // inflated into a parent it attaches to; other layouts just use the FrameLayout
                // for their layout parameters.
                LayoutInflater.from(context).inflate(id, new FrameLayout(context), merge);
            } catch (Throwable t) {
                // Follows getCause down to the innermost exception, since inflation errors usually
                // wrap the real one; the self-cause check keeps the loop from spinning on an
                // exception that names itself.
                Throwable root = t;
                while (root.getCause() != null && root.getCause() != root) {
                    root = root.getCause();
                }
                // Falls back to the top frame, or null if there is none, when every frame belongs
                // to the android or java packages.
                StackTraceElement at = root.getStackTrace().length > 0 ? root.getStackTrace()[0] : null;
                for (StackTraceElement e : root.getStackTrace()) {
                    // The prefix "java" also matches "javax." frames, so only frames from other
                    // packages count as the point of failure.
                    if (!e.getClassName().startsWith("android.") && !e.getClassName().startsWith("java")) {
                        at = e;
                        break;
                    }
                }
                failed.add(name + ": " + root + " at " + at);
            }
        }
        // The message gives the total number of layouts tried and one line per failure.
        assertTrue(names.length + " layouts, failed:\n" + String.join("\n", failed), failed.isEmpty());
    }
}
