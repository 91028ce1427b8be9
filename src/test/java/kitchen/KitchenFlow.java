package kitchen;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.location.LocationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
import app.network.HttpClientHolder;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothInitSDKRequest;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.ajidohealth.MainActivity;
import cn.galvilio.ui.account.login.ICAFLoginActivity;
import cn.galvilio.ui.account.login.ICAFRegisterLoginEntranceActivity;
import cn.galvilio.ui.home.ICAFHealthFragment;
import cn.galvilio.ui.scale_kitchen.ICAFScaleKitchenHomeActivity;
import cn.galvilio.ui.utils.LoadingToast;
import dao.DaoManager;
import device.sim.DeviceSimulator;
import server.BackendServer;

/**
 * Drives the kitchen screens as a user does, on the backend replacement and a simulated kitchen
 * scale: the account and its bound scale exist on the service; the app is started from its launcher,
 * signed in on its sign-in screen, and the kitchen scale's Health card opens its home screen.
 */
final class KitchenFlow {
    static final String MAC = "C8:47:8C:00:0B:31";
    static final String PASSWORD = "Kitchen123";
    static int accounts;
    static String url;

    private KitchenFlow() {
    }

    static ICAFScaleKitchenHomeActivity start() throws Exception {
        if (url == null) {
            url = BackendServer.start(0);
        }
        ApiConfig.getInstance().setCustomBaseUrl(url);
        ApiConfig.openUrl = url + "/";
        String email = "kitchen" + (++accounts) + "@example.com";
        call("/api/account/send_code", null, "{\"account\":\"" + email + "\",\"is_reg\":1,\"type\":1}");
        String token = call("/api/account/register", null, "{\"account\":\"" + email + "\",\"type\":1,\"vcode\":\""
                + BackendServer.lastCode(email) + "\",\"access_code\":\"" + accessCode() + "\"}")
                .getJSONObject("account").getString("token");
        call("/api/user/create", token,
                "{\"nickname\":\"Sam\",\"sex\":1,\"birthday\":\"1990-01-01\",\"height\":175,\"weight\":\"70\",\"target_weight\":\"68\"}");
        call("/api/device/bind", token, "{\"mac\":\"" + MAC + "\",\"name\":\"Kitchen Scale\",\"device_type\":1,"
                + "\"device_sub_type\":3,\"communication\":1}");

        started.clear();
        // A test before this one may have left its sign-in and its loading popup in the app's memory.
        ICAFCommonlyCenter.getInstance().clearAccount();
        LoadingToast.popupWindow = null;
        Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ICAFRegisterLoginEntranceActivity entrance = next(ICAFRegisterLoginEntranceActivity.class);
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
        await("the bound kitchen scale", () -> ICAFCommonlyCenter.getInstance().getListMacBindScaleKitchen().contains(MAC));

        // Bluetooth allowed and on, the SDK started, the scale switched on.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        DeviceSimulator.getInstance().reset();
        DeviceSimulator.getInstance().addDevice(MAC, 1, 3);
        EventBus.getInstance().post(ICAFBluetoothInitSDKRequest.class.getName(), new ICAFBluetoothInitSDKRequest());
        idle();

        // The kitchen scale's card on the Health tab.
        ICAFHealthFragment health = (ICAFHealthFragment) main.fragments.get(0);
        await("the kitchen card", () -> health.adapter != null && card(health) >= 0);
        layout(health.recyclerView);
        click(health.recyclerView.findViewHolderForAdapterPosition(card(health)).itemView);
        ICAFScaleKitchenHomeActivity home = next(ICAFScaleKitchenHomeActivity.class);
        await("the scale to connect", () -> DeviceSimulator.getInstance().getDevice(MAC).connected);
        // The tests share one process: when an earlier test ended before the food database was set
        // up, its setup is started again, as a new start of the app would.
        if (!DaoManager.getInstance().foodDbReady) {
            DaoManager.getInstance().initFoodDatabase();
        }
        await("the food library", () -> DaoManager.getInstance().foodDbReady);
        return home;
    }

    static int card(ICAFHealthFragment health) {
        for (int i = 0; i < health.adapter.getItemCount(); i++) {
            if (health.adapter.getItem(i).getId() == 5) {
                return i;
            }
        }
        return -1;
    }

    static String accessCode() {
        return FileUtils.md5(FileUtils.md5(PASSWORD + "fitdayspro"));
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

    /** The scale shows a steady reading: grams, in the unit it is set to. */
    static void weigh(double grams, ICConstant.ICBrineFenUnit unit) {
        DeviceSimulator.getInstance().feedKitchen(MAC, grams, unit, true);
        idle();
    }

    static Activity open(Intent intent) {
        try {
            return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }

    static final List<Intent> started = new ArrayList<>();

    static Intent find(Class<? extends Activity> cls) {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(i);
        }
        for (int k = started.size() - 1; k >= 0; k--) {
            if (started.get(k).getComponent() != null && cls.getName().equals(started.get(k).getComponent().getClassName())) {
                return started.get(k);
            }
        }
        return null;
    }

    /** Opens the screen of that class the app started last (waiting for it). */
    static <T extends Activity> T next(Class<T> cls) {
        await(cls.getSimpleName() + " to start", () -> find(cls) != null);
        Intent intent = find(cls);
        started.subList(0, started.indexOf(intent) + 1).clear();
        return open(cls, intent);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread and its clock run until the condition holds (network and database answers arrive there). */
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

    static void click(View v) {
        v.performClick();
        idle();
    }

    /** A finger's tap: down and up in the middle of the view (some buttons only answer touches). */
    static void tap(View view) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Taps the row of a list that shows the text. */
    static void tapRow(RecyclerView list, String text) {
        await("a row \"" + text + "\"", () -> rowWith(list, text) != null);
        click(rowWith(list, text));
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    static View rowWith(RecyclerView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Every text shown in the view and its children. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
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

    static List<String> screen(Activity activity) {
        idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2340);
        return texts(root);
    }
}
