package device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.api.ApiConfig;
import app.core.FileUtils;
import app.core.PrefsHelper;
import app.event.EventBus;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.center.user.request.ICAFNetworkLoginRequest;
import app.devicelist.DeviceViews;
import cn.galvilio.ui.device.ICAFDeviceAddDetailActivity;
import cn.galvilio.ui.device.ICAFDeviceDetailActivity;
import cn.galvilio.ui.device.ICAFDeviceScanActivity;
import device.sim.DeviceSimulator;
import renleto.RenleToUserManager;
import server.BackendServer;

/**
 * Drives the device screens the way a user does: an account made earlier signs in, the screens
 * the app starts are opened in turn, and the devices in reach are simulated ones.
 */
final class DeviceFlow {
    static final String PASSWORD = "Device123";
    static String url;
    static int accounts;
    static int macs;

    private DeviceFlow() {
    }

    /** Starts the backend replacement once and points the app at it, in a new start of the app. */
    static void startServer() throws Exception {
        newProcess();
        if (url == null) {
            url = BackendServer.start(0);
        }
        ApiConfig.getInstance().setCustomBaseUrl(url);
        ApiConfig.openUrl = url + "/";
        DeviceSimulator.getInstance().reset();
        ShadowLog.stream = System.out;
        started.clear();
        controllers.clear();
    }

    /**
     * Each test is a new start of the app, as in a new process: the app's singletons that keep
     * the signed-in account, its devices and users, and the preferences they were read from,
     * begin again from this run's (empty) storage.
     */
    static void newProcess() throws Exception {
        Field center = ICAFCommonlyCenter.class.getDeclaredField("instance");
        center.setAccessible(true);
        center.set(null, null);
        PrefsHelper.instance = null;
        RenleToUserManager.instance = null;
    }

    /** A MAC no device in this run has had yet (the replacement keeps its devices for the run). */
    static String newMac() {
        return String.format("C8:47:80:%02X:%02X:01", ++macs / 256, macs % 256);
    }

    /** A new account with one member, made on the replacement, signed in through the app. */
    static String signIn() throws Exception {
        startServer();
        String email = "device" + (++accounts) + "-" + System.nanoTime() + "@example.com";
        register(email, "Alex");
        signIn(email);
        return email;
    }

    /** Registers an account with one member on the replacement; returns its token. */
    static String register(String email, String nickname) throws Exception {
        call("/api/account/send_code", null, "{\"account\":\"" + email + "\",\"is_reg\":1,\"type\":1}");
        JSONObject account = call("/api/account/register", null, "{\"account\":\"" + email + "\",\"type\":1,\"vcode\":\""
                + BackendServer.lastCode(email) + "\",\"access_code\":\"" + accessCode() + "\"}").getJSONObject("account");
        call("/api/user/create", account.getString("token"), "{\"nickname\":\"" + nickname
                + "\",\"sex\":1,\"birthday\":\"1990-01-01\",\"height\":175,\"weight\":\"70\",\"target_weight\":\"68\"}");
        return account.getString("token");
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
        await("the sign-in of " + email, () -> ICAFCommonlyCenter.getInstance().getAccount() != null
                && ICAFCommonlyCenter.getInstance().getAccount().getMuid() > 0
                && !TextUtils.isEmpty(ICAFCommonlyCenter.getInstance().getToken()));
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

    /** The user lets the app use Bluetooth: the permissions granted and the radio on. */
    static void allowBluetooth() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** The maker publishes firmware for a model (the replacement's debug "firmware"). */
    static void publishFirmware(String model, String version, byte[] file) throws Exception {
        String boundary = "----fw" + System.nanoTime();
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        for (String[] field : new String[][]{{"model", model}, {"firmware_ver", version}, {"hardware_ver", "1.0"}, {"name", model}}) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field[0] + "\"\r\n\r\n" + field[1] + "\r\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"files\"; filename=\"fw.zip\"\r\n"
                + "Content-Type: application/zip\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(file);
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL(url + "/debug/firmware").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toByteArray());
        }
        JSONObject answer = JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        if (!"0".equals(answer.getString("code"))) {
            throw new AssertionError("firmware: " + answer);
        }
    }

    /** Another account's phone binds a scale, as its owner; returns the replacement's answer. */
    static JSONObject bindElsewhere(String token, String mac) throws Exception {
        JSONObject bound = call("/api/device/bind", token, "{\"mac\":\"" + mac + "\",\"name\":\"Body Scale\",\"device_type\":1,"
                + "\"device_sub_type\":2,\"communication\":1}");
        call("/api/device/v3/scanBind", token, "{\"device_id\":\"" + bound.getJSONObject("devices").getString("device_id")
                + "\",\"type\":0,\"is_reset\":1}");
        return bound;
    }

    /**
     * Puts a simulated device in reach and binds it from the scan page of its category, as the
     * add-device guide leads there; returns the detail page the bind opens.
     */
    static ICAFDeviceDetailActivity bindByScan(String mac, int type, int subType) {
        DeviceSimulator.getInstance().addDevice(mac, type, subType);
        ICAFDeviceScanActivity scan = openScan(type, subType);
        await(mac + " in the scan list", () -> scan.items.stream().anyMatch(i -> i instanceof ICAFDevice && mac.equals(((ICAFDevice) i).getMac())));
        for (int i = 0; i < scan.items.size(); i++) {
            if (scan.items.get(i) instanceof ICAFDevice && mac.equals(((ICAFDevice) scan.items.get(i)).getMac())) {
                clickRow(scan.recyclerView, i);
                break;
            }
        }
        return next(ICAFDeviceDetailActivity.class);
    }

    /** The add-device guide of the category, then its scan page, with a device in the list. */
    static ICAFDeviceScanActivity openScan(int type, int subType) {
        ICAFDeviceAddDetailActivity guide = open(ICAFDeviceAddDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ICAFDeviceAddDetailActivity.class)
                        .putExtra("PAGE_TRANSPORT_DEVICE_CATEGORY_DATA", DeviceViews.getCategoryForType(type, subType)));
        click(guide.nextButton);
        ICAFDeviceScanActivity scan = next(ICAFDeviceScanActivity.class);
        await("a device in the scan list", () -> !scan.devices.isEmpty());
        return scan;
    }

    /** The latest dialog on screen, of that class. */
    static <T extends Dialog> T dialog(Class<T> cls) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (!cls.isInstance(d) || !d.isShowing()) {
            throw new AssertionError("no " + cls.getSimpleName() + " on screen, but " + d);
        }
        return cls.cast(d);
    }

    // ---- screens ----

    static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    static final java.util.Map<Activity, ActivityController<?>> controllers = new java.util.HashMap<>();

    /** The user leaves the screen with Back; a screen that finishes is then destroyed, as Android does. */
    static void back(Activity a) {
        a.onBackPressed();
        idle();
    }

    /** Every screen the app asked to start, in order, not yet opened by the test. */
    static final List<Intent> started = new ArrayList<>();

    static void drain() {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(i);
        }
    }

    static Intent find(Class<? extends Activity> cls) {
        drain();
        for (int k = started.size() - 1; k >= 0; k--) {
            if (started.get(k).getComponent() != null && cls.getName().equals(started.get(k).getComponent().getClassName())) {
                return started.get(k);
            }
        }
        return null;
    }

    /** Opens the screen of that class the app started last (waiting for it); the ones before go. */
    static <T extends Activity> T next(Class<T> cls) {
        await(cls.getSimpleName() + " to start", () -> find(cls) != null);
        Intent intent = find(cls);
        started.subList(0, started.indexOf(intent) + 1).clear();
        return open(cls, intent);
    }

    /** The screen a page started for a result, and the page's own record of the request code. */
    static Intent startedForResult(Activity from, Class<? extends Activity> cls) {
        await(cls.getSimpleName() + " to start for a result", () -> {
            Intent i = shadowOf(from).peekNextStartedActivityForResult() == null ? null
                    : shadowOf(from).peekNextStartedActivityForResult().intent;
            return i != null && i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName());
        });
        return shadowOf(from).getNextStartedActivityForResult().intent;
    }

    /** Runs what the main thread has to do; screens that finished are then destroyed, as Android does. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> c : new ArrayList<>(controllers.values())) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** As await, and on a time-out also tells what the state was. */
    static void await(String what, BooleanSupplier condition, java.util.function.Supplier<Object> state) {
        try {
            await(what, condition);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " [" + state.get() + "]");
        }
    }

    /** Lets the main thread run until the condition holds (network answers arrive there). */
    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        drain();
        StringBuilder seen = new StringBuilder();
        for (Intent i : started) {
            seen.append(' ').append(i.getComponent() == null ? i.getAction() : i.getComponent().getShortClassName());
        }
        throw new AssertionError("timed out waiting for " + what + " (last toast: " + toast()
                + "; screens started:" + seen + ")");
    }

    /** The text of the app's latest toast (a custom view with the text in tv_content). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) {
            return null;
        }
        TextView tv = t.getView().findViewById(R.id.tv_content);
        return tv == null ? null : tv.getText().toString();
    }

    static void awaitToast(String text) {
        await("toast \"" + text + "\"", () -> text.equals(toast()));
    }

    /** A tap: pressed and released in the middle of the view, once it is laid out. */
    static void click(View v) {
        if (v.getWidth() == 0) {
            layout(v);
        }
        if (v instanceof ICMTextButton) {
            long t = SystemClock.uptimeMillis();
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        } else {
            v.performClick();
        }
        idle();
    }

    /** Lays the list out on a phone-sized screen and taps the row at position. */
    static void clickRow(RecyclerView list, int position) {
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position);
        }
        click(holder.itemView);
    }

    static void layout(View v) {
        View root = v.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        idle();
    }

    /** The text shown inside a view (a row, a list, a screen), in order. */
    static String texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return String.join(" | ", out);
    }

    static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
