package mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.api.ApiConfig;
import app.core.FileUtils;
import app.event.EventBus;
import cn.galvilio.ajidohealth.MainActivity;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.request.ICAFNetworkLoginRequest;
import cn.galvilio.ui.home.mine.ICAFMineFragment;
import server.BackendServer;

/** What a signed-in user does around the Mine tab: screens the app starts are opened in turn. */
final class MineFlow {
    static final String PASSWORD = "Mine1234";
    static String url;
    static String token;
    static String email;
    static int accounts;

    private MineFlow() {
    }

    /** An account with the member Alex, signed in through the app's login request. */
    static void signedIn() throws Exception {
        url = BackendServer.start(0);
        ApiConfig.getInstance().setCustomBaseUrl(url);
        ApiConfig.openUrl = url + "/";
        email = "mine" + (++accounts) + "-" + System.nanoTime() + "@example.com";
        call("/api/account/send_code", null, "{\"account\":\"" + email + "\",\"is_reg\":1,\"type\":1}");
        token = call("/api/account/register", null, "{\"account\":\"" + email + "\",\"type\":1,\"vcode\":\""
                + BackendServer.lastCode(email) + "\",\"access_code\":\"" + accessCode() + "\"}")
                .getJSONObject("account").getString("token");
        call("/api/user/create", token, "{\"nickname\":\"Alex\",\"sex\":1,\"birthday\":\"1990-01-01\","
                + "\"height\":175,\"weight\":\"70\",\"target_weight\":\"68\"}");
        ICAFNetworkLoginRequest request = new ICAFNetworkLoginRequest().setType(1).setAccount(email).setVcode("")
                .setAccess_code(accessCode()).setAccess_sign(accessCode());
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkLoginRequest.class.getName(), request);
        await("the sign-in", () -> ICAFCommonlyCenter.getInstance().getAccount() != null
                && ICAFCommonlyCenter.getInstance().getAccount().getMuid() > 0
                && !TextUtils.isEmpty(ICAFCommonlyCenter.getInstance().getToken())
                && ICAFCommonlyCenter.getInstance().getUserMain() != null);
        started.clear();
        drain();
        started.clear();
    }

    static String accessCode() {
        return FileUtils.md5(FileUtils.md5(PASSWORD + "fitdayspro"));
    }

    /** The main screen with the Mine tab chosen. */
    static org.robolectric.android.controller.ActivityController<MainActivity> mainScreen;

    static ICAFMineFragment mineTab() {
        mainScreen = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        idle();
        MainActivity main = mainScreen.get();
        main.bottomNav.setSelectedItemId(main.bottomNav.getMenu().getItem(2).getItemId());
        idle();
        ICAFMineFragment mine = (ICAFMineFragment) main.fragments.get(2);
        await("the Mine tab", () -> mine.getView() != null && mine.adapter != null);
        layout(main);
        return mine;
    }

    /** Leaves a screen opened over the main screen, which comes back to the front. */
    static void backToMain(Activity over) {
        mainScreen.pause().stop();
        over.finish();
        idle();
        mainScreen.restart().start().resume();
        idle();
        layout(mainScreen.get());
    }

    /** Taps the Mine menu row with that title. */
    static void tapRow(ICAFMineFragment mine, String title) {
        layout(mine.requireActivity());
        RecyclerView list = mine.recyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(title)) {
                row.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + title + " in " + texts(list));
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }

    static final List<Intent> started = new ArrayList<>();

    static void drain() {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(i);
        }
    }

    static Intent find(Class<?> cls) {
        drain();
        for (int k = started.size() - 1; k >= 0; k--) {
            Intent s = started.get(k);
            if (s.getComponent() != null && cls.getName().equals(s.getComponent().getClassName())) {
                return s;
            }
        }
        return null;
    }

    /** Opens the screen of that class the app started last. */
    static <T extends Activity> T next(Class<T> cls) {
        await(cls.getSimpleName() + " to start", () -> find(cls) != null);
        Intent intent = find(cls);
        started.subList(0, started.indexOf(intent) + 1).clear();
        T activity = open(cls, intent);
        layout(activity);
        return activity;
    }

    /** A finger's tap on the middle of a view (some of the app's buttons only answer touches). */
    static void tap(View view) {
        if (view.getWidth() == 0) {
            layout((Activity) unwrap(view.getContext()));
        }
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        idle();
    }

    static android.content.Context unwrap(android.content.Context context) {
        while (!(context instanceof Activity) && context instanceof android.content.ContextWrapper) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    static Dialog lastDialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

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

    /** The texts shown on a screen, in view order. */
    static String texts(Activity activity) {
        idle();
        String all = texts(activity.getWindow().getDecorView());
        System.out.println("SCREEN " + activity.getClass().getSimpleName() + ": " + all);
        return all;
    }

    static String texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return String.join(" | ", texts);
    }

    static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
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

    /** Lays a screen out at a phone's size, so that list rows are bound. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
        idle();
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
