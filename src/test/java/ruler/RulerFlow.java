package ruler;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.api.ApiConfig;
import app.core.FileUtils;
import app.event.EventBus;
import app.network.HttpClientHolder;
import cn.galvilio.ajidohealth.MainActivity;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothInitSDKRequest;
import cn.galvilio.ui.account.login.ICAFLoginActivity;
import cn.galvilio.ui.account.login.ICAFRegisterLoginEntranceActivity;
import cn.galvilio.ui.home.ICAFHealthFragment;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.uikit.ruler_view.ICMRulerSelectView;
import device.sim.DeviceSimulator;
import router.RouterManager;
import server.BackendServer;

/** What a user of the rulers does before and around the screens: an account, a bound ruler, Bluetooth on. */
final class RulerFlow {
    static final String PASSWORD = "Ruler1234";
    static String url;
    static int accounts;

    private RulerFlow() {
    }

    static void startServer() throws Exception {
        url = BackendServer.start(0);
        ApiConfig.getInstance().setCustomBaseUrl(url);
        ApiConfig.openUrl = url + "/";
    }

    /**
     * What the user did before, on the service: an account whose member is a boy born ten years
     * (and a few days) ago, and a bound ruler (device type 2; sub-type 2 the height ruler, 1 the
     * girth tape). Returns the e-mail.
     */
    static String accountWithRuler(String mac, int subType) throws Exception {
        String email = "ruler" + (++accounts) + "@example.com";
        call("/api/account/send_code", null, "{\"account\":\"" + email + "\",\"is_reg\":1,\"type\":1}");
        String token = call("/api/account/register", null, "{\"account\":\"" + email + "\",\"type\":1,\"vcode\":\""
                + BackendServer.lastCode(email) + "\",\"access_code\":\"" + accessCode() + "\"}")
                .getJSONObject("account").getString("token");
        String birthday = LocalDate.now().minusYears(10).minusDays(5).toString();
        call("/api/user/create", token, "{\"nickname\":\"Sam\",\"sex\":1,\"birthday\":\"" + birthday
                + "\",\"height\":140,\"weight\":\"32\",\"target_weight\":\"32\"}");
        call("/api/device/bind", token, "{\"mac\":\"" + mac + "\",\"name\":\"Ruler\",\"device_type\":2,\"device_sub_type\":"
                + subType + ",\"communication\":1}");
        return email;
    }

    /**
     * Starts the app from its launcher and signs in on its sign-in screen; the app syncs the
     * account's data and opens the main screen.
     */
    static MainActivity startAndSignIn(String email, String mac, int subType) {
        // A test before this one may have left its sign-in and its loading popup in the app's memory.
        ICAFCommonlyCenter.getInstance().clearAccount();
        LoadingToast.popupWindow = null;
        forgetFileRoots();
        Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ICAFRegisterLoginEntranceActivity entrance = next(ICAFRegisterLoginEntranceActivity.class);
        // Signed out, the splash and the entrance point the app at the built-in service; once their
        // requests are over, it is pointed at the replacement again.
        await("the entrance's requests", () -> HttpClientHolder.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        ApiConfig.getInstance().setCustomBaseUrl(url);
        tap(entrance.loginButton);
        ICAFLoginActivity login = next(ICAFLoginActivity.class);
        tap(login.agreeCheckBox);
        login.emailInput.getEditText().setText(email);
        login.passwordInput.getEditText().setText(PASSWORD);
        idle();
        tap(login.loginButton);
        MainActivity main = next(MainActivity.class);
        await("the bound ruler", () -> (subType == 2 ? ICAFCommonlyCenter.getInstance().getListMacBindRulerHeight()
                : ICAFCommonlyCenter.getInstance().getListMacBindRulerGirth()).contains(mac));
        return main;
    }

    /** Each test has new app folders; the file provider must not keep the folders of an earlier test. */
    static void forgetFileRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the Health tab's card of that type (4 height ruler, 2 girth tape) and opens the screen it starts. */
    static <T extends Activity> T tapHealthCard(MainActivity main, int cardType, Class<T> cls) {
        ICAFHealthFragment health = (ICAFHealthFragment) main.fragments.get(0);
        await("the device cards", () -> health.adapter != null && position(health, cardType) >= 0);
        layout(health.recyclerView);
        health.recyclerView.findViewHolderForAdapterPosition(position(health, cardType)).itemView.performClick();
        idle();
        return next(cls);
    }

    static int position(ICAFHealthFragment health, int cardType) {
        for (int i = 0; i < health.adapter.getItemCount(); i++) {
            if (health.adapter.getItem(i).getId() == cardType) {
                return i;
            }
        }
        return -1;
    }

    static String accessCode() {
        return FileUtils.md5(FileUtils.md5(PASSWORD + "fitdayspro"));
    }

    /** Permissions granted, location and Bluetooth on, the SDK started. */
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

    /** The user switches the ruler on: it comes into reach, and the page that measures with it connects. */
    static void switchOn(String mac, int subType) {
        DeviceSimulator.getInstance().addDevice(mac, 2, subType);
        await("the ruler to connect", () -> DeviceSimulator.getInstance().getDevice(mac).connected);
    }

    /** Goes to a route the way the app's screens do and opens the screen it starts. */
    static <T extends Activity> T go(String route, Class<T> cls) {
        RouterManager.getInstance().build(route).navigation();
        return next(cls);
    }

    /** Opens the screen of that class the app started last. */
    static <T extends Activity> T next(Class<T> cls) {
        Intent[] found = new Intent[1];
        List<String> others = new ArrayList<>();
        try {
            await(cls.getSimpleName() + " to start", () -> {
                Intent i;
                while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                        found[0] = i;
                    } else {
                        others.add(String.valueOf(i.getComponent() != null ? i.getComponent().getShortClassName() : i.getAction()));
                    }
                }
                return found[0] != null;
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; started instead: " + others);
        }
        return cls.cast(open(found[0]));
    }

    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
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

    /** A finger's tap: down and up in the middle of the view (some buttons only answer touches). */
    static void tap(View view) {
        if (!view.isEnabled()) {
            throw new AssertionError("tapped a disabled " + view.getClass().getSimpleName());
        }
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static void tapText(Activity activity, String text) {
        tapText(activity.getWindow().getDecorView(), text);
    }

    /** Taps what shows that text: the nearest clickable view that holds it. */
    static void tapText(View root, String text) {
        idle();
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on screen");
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
            view = (View) view.getParent();
        }
        tap(view);
    }

    static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Drags the ruler slowly (no fling) until the value under its centre line is the given one. */
    static void drag(ICMRulerSelectView ruler, float value) {
        float dx = (Math.round(value * 10) - Math.round(ruler.getCurrentValue() * 10)) * ruler.stepWidth;
        float x = ruler.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, x - dx, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, x - dx, 10, 0));
        idle();
    }

    /** Robolectric leaves a dialog's window hidden; a phone shows it (animations in it then run). */
    static void windowShown(Dialog dialog) {
        Object root = dialog.getWindow().getDecorView().getParent();
        ReflectionHelpers.callInstanceMethod(root, "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        idle();
    }

    /** The dialog on top. */
    static Dialog dialog() {
        await("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the app to start an intent with that action (a share chooser, for example). */
    static Intent started(String action) {
        Intent[] found = new Intent[1];
        await(action + " to start", () -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (action.equals(i.getAction())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Lays a list out at a phone's size, so that its rows are bound. */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread and its clock run until the condition holds (network, database and device answers arrive there). */
    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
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
