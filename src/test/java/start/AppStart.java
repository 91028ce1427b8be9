package start;

import static testsupport.App.await;
import static testsupport.App.awaitRequests;
import static testsupport.App.find;
import static testsupport.App.idle;
import static testsupport.App.idleFor;
import static testsupport.App.register;
import static testsupport.App.signIn;
import static testsupport.App.startBackend;
import static testsupport.App.started;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.galvilio.ajidohealth.MainActivity;
import cn.galvilio.ui.home.ICAFHealthFragment;
import testsupport.App;
import testsupport.Backend;

/**
 * The start: `mvn -B test -Dtest=AppStart`. Starts the backend replacement on 127.0.0.1, points the
 * app at it through ApiConfig, runs the manifest's launcher as Android would and follows the
 * screens it starts, printing each screen and its text and saving target/start-N-Screen.png.
 * First run: splash, then the login entrance. Then an account is registered on the replacement,
 * signed in through the app's login request, and the app is started again: the main screen and
 * its three tabs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    static int shots;

    @Test
    public void start() throws Exception {
        startBackend();

        // Not signed in: the splash routes to the login entrance.
        Activity entrance = follow(show(launch()));
        show(entrance);

        // Signed out, the splash and the entrance reset the base URL to the built-in service, whose
        // requests fail here; once they are over, the app is pointed at the replacement again.
        awaitRequests();
        Backend.point();
        String email = register("start");
        signIn(email);
        System.out.println("signed in as " + email);

        // Signed in: the splash routes to the main screen.
        MainActivity main = (MainActivity) follow(show(launch()));
        await("the Health tab's cards", () -> ((ICAFHealthFragment) main.fragments.get(0)).adapter != null);
        show(main);
        for (int tab = 1; tab < 3; tab++) {
            main.bottomNav.setSelectedItemId(main.bottomNav.getMenu().getItem(tab).getItemId());
            show(main);
        }
    }

    /** Starts the manifest's launcher activity. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    static Activity open(Intent intent) throws Exception {
        return App.open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Lets the screen's timers run and opens the next screen the app starts. */
    static Activity follow(Activity from) throws Exception {
        await(from.getClass().getSimpleName() + " to start a screen", () -> {
            idleFor(100);
            find(Object.class);
            return !started.isEmpty();
        });
        return open(started.remove(0));
    }

    /** Prints the screen and its text and saves it as a PNG under target/. */
    static Activity show(Activity activity) throws Exception {
        idle();
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        onScreen(root, texts);
        String name = activity.getClass().getSimpleName();
        System.out.println("SCREEN " + name + ": " + String.join(" | ", texts));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = "target/start-" + (++shots) + "-" + name + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
        return activity;
    }

    /** The text of the views on the screen (pages the pager keeps aside are off it). */
    static void onScreen(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                onScreen(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
