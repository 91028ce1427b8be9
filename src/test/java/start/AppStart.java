package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.api.ApiConfig;
import app.core.FileUtils;
import app.event.EventBus;
import app.network.HttpClientHolder;
import cn.galvilio.ajidohealth.MainActivity;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.request.ICAFNetworkLoginRequest;
import cn.galvilio.ui.home.ICAFHealthFragment;
import server.BackendServer;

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
    static final String PASSWORD = "Start1234";
    static String url;
    static int shots;

    @Test
    public void start() throws Exception {
        startServer();

        // Not signed in: the splash routes to the login entrance.
        Activity entrance = follow(show(launch()));
        show(entrance);

        // Signed out, the splash and the entrance reset the base URL to the built-in service, whose
        // requests fail here; once they are over, the app is pointed at the replacement again.
        await("the splash's requests", () -> HttpClientHolder.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        pointAtServer();
        signIn(register("start@example.com"));

        // Signed in: the splash routes to the main screen.
        MainActivity main = (MainActivity) follow(show(launch()));
        await("the Health tab's cards", () -> ((ICAFHealthFragment) main.fragments.get(0)).adapter != null);
        show(main);
        for (int tab = 1; tab < 3; tab++) {
            main.bottomNav.setSelectedItemId(main.bottomNav.getMenu().getItem(tab).getItemId());
            show(main);
        }
    }

    static void startServer() throws Exception {
        url = BackendServer.start(0);
        pointAtServer();
    }

    static void pointAtServer() {
        ApiConfig.getInstance().setCustomBaseUrl(url);
        ApiConfig.openUrl = url + "/";
    }

    /** Starts the manifest's launcher activity. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Lets the screen's timers run and opens the next screen the app starts. */
    static Activity follow(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        await(from.getClass().getSimpleName() + " to start a screen", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        });
        return open(next[0]);
    }

    /** Registers an account with one member on the replacement, as a user did before. */
    static String register(String email) throws Exception {
        call("/api/account/send_code", null, "{\"account\":\"" + email + "\",\"is_reg\":1,\"type\":1}");
        JSONObject account = call("/api/account/register", null, "{\"account\":\"" + email + "\",\"type\":1,\"vcode\":\""
                + BackendServer.lastCode(email) + "\",\"access_code\":\"" + accessCode() + "\"}").getJSONObject("account");
        call("/api/user/create", account.getString("token"),
                "{\"nickname\":\"Alex\",\"sex\":1,\"birthday\":\"1990-01-01\",\"height\":175,\"weight\":\"70\",\"target_weight\":\"68\"}");
        return email;
    }

    static String accessCode() {
        return FileUtils.md5(FileUtils.md5(PASSWORD + "fitdayspro"));
    }

    /** Signs in the way the login screen does: the login request over the app's bus. */
    static void signIn(String email) {
        ICAFNetworkLoginRequest request = new ICAFNetworkLoginRequest()
                .setType(1)
                .setAccount(email)
                .setVcode("")
                .setAccess_code(accessCode())
                .setAccess_sign(accessCode());
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkLoginRequest.class.getName(), request);
        await("the sign-in", () -> ICAFCommonlyCenter.getInstance().getAccount().getMuid() > 0
                && !TextUtils.isEmpty(ICAFCommonlyCenter.getInstance().getToken()));
        System.out.println("signed in as " + email);
    }

    /** One call to the replacement, as the host; returns the envelope's data. */
    static JSONObject call(String path, String token, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        JSONObject answer = JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        if (!"0".equals(answer.getString("code"))) {
            throw new AssertionError(path + ": " + answer);
        }
        return answer.getJSONObject("data");
    }

    /** Prints the screen and its text and saves it as a PNG under target/. */
    static Activity show(Activity activity) throws Exception {
        idle();
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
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
    static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread run until the condition holds (network answers arrive there). */
    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
