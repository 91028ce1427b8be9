package skip;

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
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.api.ApiConfig;
import app.core.FileUtils;
import app.event.EventBus;
import app.model.SkipData;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothInitSDKRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountDataSyncRequest;
import cn.galvilio.center.user.request.ICAFNetworkLoginRequest;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.uikit.ICMTextButton;
import device.callback.DeviceManager;
import device.sim.DeviceSimulator;
import router.RouterManager;
import server.BackendServer;

/** What a rope user does around the screens: an account with a bound rope, Bluetooth on, the rope in reach. */
final class SkipFlow {
    static final String PASSWORD = "Skip12345";
    static final String MAC = "C8:00:00:00:03:01";
    static String url;
    static String token;
    static int accounts;

    private SkipFlow() {
    }

    static void startServer() throws Exception {
        if (url == null) {
            url = BackendServer.start(0);
        }
        ApiConfig.getInstance().setCustomBaseUrl(url);
        ApiConfig.openUrl = url + "/";
    }

    /** A new account with one member and a bound skip rope (device type 3), signed in through the app. */
    static void signedInWithRope() throws Exception {
        startServer();
        String email = "rope" + (++accounts) + "-" + System.nanoTime() + "@example.com";
        call("/api/account/send_code", null, "{\"account\":\"" + email + "\",\"is_reg\":1,\"type\":1}");
        token = call("/api/account/register", null, "{\"account\":\"" + email + "\",\"type\":1,\"vcode\":\""
                + BackendServer.lastCode(email) + "\",\"access_code\":\"" + accessCode() + "\"}")
                .getJSONObject("account").getString("token");
        call("/api/user/create", token, "{\"nickname\":\"Robin\",\"sex\":1,\"birthday\":\"1990-01-01\",\"height\":175,"
                + "\"weight\":\"70\",\"target_weight\":\"68\"}");
        call("/api/device/bind", token, "{\"mac\":\"" + MAC + "\",\"name\":\"Skip Rope\",\"device_type\":3,"
                + "\"device_sub_type\":1,\"communication\":1}");
        ICAFNetworkLoginRequest request = new ICAFNetworkLoginRequest().setType(1).setAccount(email).setVcode("")
                .setAccess_code(accessCode()).setAccess_sign(accessCode());
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkLoginRequest.class.getName(), request);
        await("the sign-in", () -> ICAFCommonlyCenter.getInstance().getAccount() != null
                && ICAFCommonlyCenter.getInstance().getAccount().getMuid() > 0
                && !TextUtils.isEmpty(ICAFCommonlyCenter.getInstance().getToken()));
        // what the login screen does next: the account's data (binds, records) comes down
        ICAFNetworkAccountDataSyncRequest sync = new ICAFNetworkAccountDataSyncRequest();
        sync.setStart_time(0L);
        sync.setEnd_time(System.currentTimeMillis() / 1000L);
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountDataSyncRequest.class.getName(), sync);
        await("the bound rope", () -> ICAFCommonlyCenter.getInstance().getListMacBindSkip().contains(MAC));
    }

    static String accessCode() {
        return FileUtils.md5(FileUtils.md5(PASSWORD + "fitdayspro"));
    }

    /** Permissions granted, location and Bluetooth on, the SDK started; the rope is still off. */
    static void bluetoothOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        DeviceSimulator.getInstance().reset();
        EventBus.getInstance().post(ICAFBluetoothInitSDKRequest.class.getName(), new ICAFBluetoothInitSDKRequest());
        idle();
    }

    /** The user switches the rope on: it comes in reach and connects to the page that asked for it. */
    static void ropeOn() {
        DeviceSimulator.getInstance().addDevice(MAC, 3, 1);
        await("the rope to connect", () -> DeviceSimulator.getInstance().getDevice(MAC).connected);
    }

    /**
     * The rope's final report of a session whose jumps came in runs (a break between two runs):
     * counts and seconds per run. The simulator's feedSkip reports one run only, so this report is
     * made here and handed to the SDK's delegate the way the simulator hands its reports.
     */
    static void finishWithRuns(int seconds, int[][] runs) {
        DeviceSimulator.Device device = DeviceSimulator.getInstance().getDevice(MAC);
        SkipData data = new SkipData();
        data.stabilized = true;
        data.time = System.currentTimeMillis() / 1000 - seconds;
        data.mode = device.skipMode;
        data.setting = device.skipSetting;
        int count = 0;
        int most = 0;
        for (int[] run : runs) {
            data.freqs.add(new SkipData.Freq(run[1], run[0]));
            count += run[0];
            most = Math.max(most, run[0]);
        }
        data.skipCount = count;
        data.elapsedTime = seconds;
        data.actualTime = seconds;
        data.avgFreq = count * 60 / seconds;
        data.fastestFreq = data.avgFreq + 10;
        data.freqCount = runs.length;
        data.mostJump = most;
        data.caloriesBurned = Math.round(11.8 * 70 * seconds / 360.0) / 10.0;
        DeviceManager.getInstance().notifyDelegate(d -> d.onSnapshotReceived(device.handle, data));
        idle();
    }

    static <T extends Activity> T go(String route, Class<T> cls) {
        RouterManager.getInstance().build(route).navigation();
        return next(cls);
    }

    /** Opens the screen of that class the app started last. */
    static <T extends Activity> T next(Class<T> cls) {
        Intent intent = started(cls);
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Closes the screens a test opened, so that they stop listening on the app's bus. */
    static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that finished itself is already gone
            }
        }
        opened.clear();
        idle();
    }

    static Intent started(Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        await(cls.getSimpleName() + " to start", () -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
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
    static List<String> texts(Activity activity) {
        idle();
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("SCREEN " + activity.getClass().getSimpleName() + ": " + String.join(" | ", texts));
        return texts;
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

    /** Lays a list out at a phone's size, so that its rows are bound. */
    static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        idle();
    }

    /** A tap: the view's click listener (the app's text buttons ignore performClick). */
    static void click(View v) {
        if (v instanceof ICMTextButton) {
            v.callOnClick();
        } else {
            v.performClick();
        }
        idle();
    }

    /** The first view of that class on the screen, or null. */
    static <V extends View> V find(View root, Class<V> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the clock of the main thread run on (the countdown, delayed resets). */
    static void seconds(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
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

    static ICConstant.ICSkipMode skipMode() {
        return DeviceSimulator.getInstance().getDevice(MAC).skipMode;
    }
}
