package weight;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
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
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.api.ApiConfig;
import app.core.FileUtils;
import app.event.EventBus;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothInitSDKRequest;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.user.request.ICAFNetworkAccountDataSyncRequest;
import cn.galvilio.center.user.request.ICAFNetworkLoginRequest;
import device.sim.DeviceSimulator;
import router.RouterManager;
import server.BackendServer;

/** What a user of the body scale does around its screens: an account, a bound scale in reach, Bluetooth on. */
final class ScaleFlow {
    static final String PASSWORD = "Scale1234";
    static final String MAC = "C8:00:00:00:01:02";
    static final double[] IMPEDANCE = {500};
    static final double[] IMPEDANCE_8 = {395, 400, 260, 250, 21, 380, 385, 240, 230, 19};
    static String url;
    static String token;
    static int accounts;

    private ScaleFlow() {
    }

    /**
     * An account whose member Alex (male, 175 cm, born 1990, 70 kg) has a bound body-fat scale
     * (type 1, sub-type 2), signed in through the app's login request; the scale is in reach and
     * Bluetooth is on.
     */
    static void signedInWithScale() throws Exception {
        url = BackendServer.start(0);
        ApiConfig.getInstance().setCustomBaseUrl(url);
        ApiConfig.openUrl = url + "/";
        String email = "scale" + (++accounts) + "-" + System.nanoTime() + "@example.com";
        call("/api/account/send_code", null, "{\"account\":\"" + email + "\",\"is_reg\":1,\"type\":1}");
        token = call("/api/account/register", null, "{\"account\":\"" + email + "\",\"type\":1,\"vcode\":\""
                + BackendServer.lastCode(email) + "\",\"access_code\":\"" + accessCode() + "\"}")
                .getJSONObject("account").getString("token");
        call("/api/user/create", token, "{\"nickname\":\"Alex\",\"sex\":1,\"birthday\":\"1990-01-01\","
                + "\"height\":175,\"weight\":\"70\",\"target_weight\":\"68\"}");
        call("/api/device/bind", token, "{\"mac\":\"" + MAC + "\",\"name\":\"Body Scale\",\"device_type\":1,"
                + "\"device_sub_type\":2,\"communication\":1}");
        ICAFNetworkLoginRequest request = new ICAFNetworkLoginRequest().setType(1).setAccount(email).setVcode("")
                .setAccess_code(accessCode()).setAccess_sign(accessCode());
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkLoginRequest.class.getName(), request);
        await("the sign-in", () -> ICAFCommonlyCenter.getInstance().getAccount() != null
                && ICAFCommonlyCenter.getInstance().getAccount().getMuid() > 0
                && !TextUtils.isEmpty(ICAFCommonlyCenter.getInstance().getToken()));
        // After signing in, the login screen syncs the account's data (devices, binds, records).
        ICAFNetworkAccountDataSyncRequest sync = new ICAFNetworkAccountDataSyncRequest();
        sync.setStart_time(0L);
        sync.setEnd_time(System.currentTimeMillis() / 1000L);
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountDataSyncRequest.class.getName(), sync);
        await("the bound scale", () -> ICAFCommonlyCenter.getInstance().getListMacBindScale().contains(MAC));

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        screens.clear();
        started.clear();
        DeviceSimulator.getInstance().reset();
        DeviceSimulator.getInstance().addDevice(MAC, 1, 2);
        EventBus.getInstance().post(ICAFBluetoothInitSDKRequest.class.getName(), new ICAFBluetoothInitSDKRequest());
        idle();
    }

    /**
     * Closes every screen the test opened and drops the bus subscriptions of this run, so the next
     * run's app (a new Application on the same singletons) starts clean.
     */
    static void tearDown() {
        while (!screens.isEmpty()) {
            ActivityController<? extends Activity> top = screens.pop();
            try {
                top.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already destroyed
            }
        }
        EventBus.getInstance().clearListeners();
        BackendServer.stop();
        // The signed-in account's records live in the data center; the next run signs in afresh.
        ICAFCommonlyCenter.getInstance().setAllWeightList(null);
        app.scale.cards.ScaleHistoryManager.getInstance().recentHistoryTimes.clear();
    }

    static String accessCode() {
        return FileUtils.md5(FileUtils.md5(PASSWORD + "fitdayspro"));
    }

    static ICAFDevice device() {
        return (ICAFDevice) ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyMac().get(MAC);
    }

    static ICAFBindInfo bind() {
        return ICAFCommonlyCenter.getInstance().findBindByDeviceId(device().getDevice_id());
    }

    /** Goes to a route the way the app's screens do and opens the screen it starts. */
    static <T extends Activity> T go(String route, Class<T> cls) {
        RouterManager.getInstance().build(route).navigation();
        return next(cls);
    }

    static final List<Intent> started = new ArrayList<>();
    /** The open screens, the top one first, as the task keeps them. */
    static final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    /**
     * Opens the screen of that class the app started last (the screens started before it go); the
     * screen below goes to the background, as on a phone.
     */
    static <T extends Activity> T next(Class<T> cls) {
        await(cls.getSimpleName() + " to start", () -> find(cls) != null);
        Intent intent = find(cls);
        started.subList(0, started.indexOf(intent) + 1).clear();
        if (!screens.isEmpty() && !screens.peek().get().isFinishing()) {
            screens.peek().pause().stop();
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        screens.push(controller);
        idle();
        return controller.get();
    }

    /** The top screen has finished (or the user leaves it): the screen below comes back. */
    static void back() {
        ActivityController<? extends Activity> top = screens.pop();
        if (!top.get().isFinishing()) {
            top.get().finish();
        }
        top.pause().stop().destroy();
        if (!screens.isEmpty()) {
            screens.peek().restart().resume();
        }
        idle();
    }

    static Intent find(Class<?> cls) {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(i);
        }
        for (int k = started.size() - 1; k >= 0; k--) {
            Intent s = started.get(k);
            if (s.getComponent() != null && cls.getName().equals(s.getComponent().getClassName())) {
                return s;
            }
        }
        return null;
    }

    /** What the share sheet (a chooser) the app opened last shares; waits for it. */
    static Intent shared() {
        Intent[] found = new Intent[1];
        await("the share sheet", () -> {
            find(Object.class);
            for (int k = started.size() - 1; k >= 0; k--) {
                if (Intent.ACTION_CHOOSER.equals(started.get(k).getAction())) {
                    found[0] = started.remove(k).getParcelableExtra(Intent.EXTRA_INTENT);
                    return true;
                }
            }
            for (ActivityController<? extends Activity> screen : screens) {
                org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(screen.get()).getNextStartedActivityForResult();
                if (r != null && Intent.ACTION_CHOOSER.equals(r.intent.getAction())) {
                    found[0] = r.intent.getParcelableExtra(Intent.EXTRA_INTENT);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The account's weight records as the backend holds them. */
    static com.alibaba.fastjson.JSONArray serverWeights() {
        try {
            com.alibaba.fastjson.JSONArray weights = call("/api/sync/sync_data", token, "{\"start_time\":0}").getJSONArray("weights");
            return weights == null ? new com.alibaba.fastjson.JSONArray() : weights;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The first view of that class inside root (root included), or null. */
    static <V extends View> V first(View root, Class<V> cls) {
        if (cls.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = first(((ViewGroup) root).getChildAt(i), cls);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Taps the text shown inside root: the nearest clickable view holding it gets the click. */
    static void clickText(View root, String text) {
        View v = withText(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + shown(root));
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        click(v);
    }

    static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = withText(((ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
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

    /** The texts shown on the screen, in view order. */
    static String texts(Activity activity) {
        idle();
        return texts(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
    }

    static String texts(View view, String name) {
        String all = shown(view);
        System.out.println("SCREEN " + name + ": " + all);
        return all;
    }

    /** The text a view shows, in view order, without printing it. */
    static String shown(View view) {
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
        layout(activity.getWindow().getDecorView());
    }

    /** A tap on the view; the app's text buttons only react to the touch itself. */
    static void click(View v) {
        if (v instanceof cn.galvilio.uikit.ICMTextButton) {
            if (v.getWidth() == 0) {
                layout(v.getRootView());
            }
            float x = v.getWidth() / 2f;
            float y = v.getHeight() / 2f;
            long t = android.os.SystemClock.uptimeMillis();
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        } else {
            v.performClick();
        }
        idle();
    }

    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the main thread run until the condition holds (network, database and device answers arrive there). */
    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
