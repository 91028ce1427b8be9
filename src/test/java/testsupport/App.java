package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import app.core.FileUtils;
import app.event.EventBus;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothInitSDKRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountDataSyncRequest;
import cn.galvilio.center.user.request.ICAFNetworkLoginRequest;
import device.sim.DeviceSimulator;
import router.RouterManager;
import server.BackendServer;

/**
 * Shared by the job tests: an account on the backend replacement signed in through the app's own
 * login request, Bluetooth on with the device simulator, and the screens opened the way the app
 * starts them (a task stack: the screen below pauses, comes back when the top one goes).
 */
public final class App {
    public static final String PASSWORD = "Test12345";
    public static String token;
    static int accounts;

    private App() {
    }

    /** The replacement on this machine, the app pointed at it. */
    public static String startBackend() throws Exception {
        screens.clear();
        started.clear();
        return Backend.start();
    }

    /** Registers a new account on the replacement with one member (Alex, male, 175 cm, 70 kg); returns its e-mail. */
    public static String register(String name) throws Exception {
        String email = name + (++accounts) + "-" + System.nanoTime() + "@example.com";
        call("/api/account/send_code", null, "{\"account\":\"" + email + "\",\"is_reg\":1,\"type\":1}");
        token = call("/api/account/register", null, "{\"account\":\"" + email + "\",\"type\":1,\"vcode\":\""
                + BackendServer.lastCode(email) + "\",\"access_code\":\"" + accessCode() + "\"}")
                .getJSONObject("account").getString("token");
        call("/api/user/create", token, "{\"nickname\":\"Alex\",\"sex\":1,\"birthday\":\"1990-01-01\","
                + "\"height\":175,\"weight\":\"70\",\"target_weight\":\"68\"}");
        return email;
    }

    /** Binds a device to the registered account, as another phone of the user did. */
    public static void bindDevice(String mac, String name, int type, int subType) throws Exception {
        call("/api/device/bind", token, "{\"mac\":\"" + mac + "\",\"name\":\"" + name + "\",\"device_type\":" + type
                + ",\"device_sub_type\":" + subType + ",\"communication\":1}");
    }

    public static String accessCode() {
        return FileUtils.md5(FileUtils.md5(PASSWORD + "fitdayspro"));
    }

    /** Lets the app's requests out and their follow-ups finish (a late answer would undo what the test does next). */
    public static void awaitRequests() {
        okhttp3.Dispatcher calls = app.network.HttpClientHolder.getInstance().getClient().dispatcher();
        await("the app's requests", () -> {
            if (calls.runningCallsCount() > 0) {
                return false;
            }
            idle(); // the last answer's follow-ups go out
            return calls.runningCallsCount() == 0;
        });
    }

    /** Signs in through the app's login request, then syncs the account's data as the login screen does. */
    public static void signIn(String email) {
        // a follow-up of a request still out, sent once signed out, would be refused after this
        // sign-in and sign the app out again
        awaitRequests();
        // the account of the test before (the preferences outlive a test) would pass the sign-in's wait
        ICAFCommonlyCenter.getInstance().clearAccount();
        ICAFNetworkLoginRequest request = new ICAFNetworkLoginRequest().setType(1).setAccount(email).setVcode("")
                .setAccess_code(accessCode()).setAccess_sign(accessCode());
        Backend.request(request);
        await("the sign-in", () -> ICAFCommonlyCenter.getInstance().getAccount() != null
                && ICAFCommonlyCenter.getInstance().getAccount().getMuid() > 0
                && !TextUtils.isEmpty(ICAFCommonlyCenter.getInstance().getToken()));
        ICAFNetworkAccountDataSyncRequest sync = new ICAFNetworkAccountDataSyncRequest();
        sync.setStart_time(0L);
        sync.setEnd_time(System.currentTimeMillis() / 1000L);
        Backend.request(sync);
        awaitRequests(); // the sync's follow-ups (bind list, settings) land before the test acts
    }

    /** Bluetooth, location and notifications allowed and on; the simulator holds the given device in reach. */
    public static void bluetoothOn(String mac, int type, int subType) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        DeviceSimulator.getInstance().reset();
        if (mac != null) {
            DeviceSimulator.getInstance().addDevice(mac, type, subType);
        }
        EventBus.getInstance().post(ICAFBluetoothInitSDKRequest.class.getName(), new ICAFBluetoothInitSDKRequest());
        idle();
    }

    /** Closes the screens the test opened, drops this run's bus subscriptions and stops the replacement. */
    public static void tearDown() {
        while (!screens.isEmpty()) {
            ActivityController<? extends Activity> top = screens.pop();
            try {
                top.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already destroyed
            }
        }
        started.clear();
        EventBus.getInstance().clearListeners();
        BackendServer.stop();
        try {
            forgetFileRoots();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The intents the app started that no screen was opened for yet. */
    public static final List<Intent> started = new ArrayList<>();
    /** The open screens, the top one first. */
    public static final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    /** Goes to a route the way the app's screens do and opens the screen it starts. */
    public static <T extends Activity> T go(String route, Class<T> cls) {
        RouterManager.getInstance().build(route).navigation();
        return next(cls);
    }

    /** Opens a screen as Android would for that intent; the screen below goes to the background. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        if (!screens.isEmpty() && !screens.peek().get().isFinishing()) {
            screens.peek().pause().stop();
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        screens.push(controller);
        idle();
        return controller.get();
    }

    /** Opens the screen of that class the app started last; the intents started before it go. */
    public static <T extends Activity> T next(Class<T> cls) {
        try {
            await(cls.getSimpleName() + " to start", () -> find(cls) != null);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; started: " + started, e);
        }
        Intent intent = find(cls);
        started.subList(0, started.indexOf(intent) + 1).clear();
        return open(cls, intent);
    }

    /** The top screen has finished (or the user leaves it): the screen below comes back. */
    public static void back() {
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

    /** The last intent the app started for that class (Object: none, the list is only refreshed). */
    public static Intent find(Class<?> cls) {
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
    public static Intent shared() {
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

    /** The first shown view of that class inside root (root included), or null. */
    public static <V extends View> V first(View root, Class<V> cls) {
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
    public static void clickText(View root, String text) {
        View v = withText(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + shown(root));
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        click(v);
    }

    public static View withText(View view, String text) {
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

    /** A tap on the view; the app's text buttons only react to the touch itself. */
    public static void click(View v) {
        if (v instanceof cn.galvilio.uikit.ICMTextButton) {
            if (v.getWidth() == 0) {
                layout(v.getRootView());
            }
            float x = v.getWidth() / 2f;
            float y = v.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        } else {
            v.performClick();
        }
        idle();
    }

    /** Lays a screen out at a phone's width, tall enough that list rows are bound. */
    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        idle();
    }

    /** The texts shown on the screen, in view order; printed for the log. */
    public static String texts(Activity activity) {
        idle();
        String all = shown(activity.getWindow().getDecorView());
        System.out.println("SCREEN " + activity.getClass().getSimpleName() + ": " + all);
        return all;
    }

    /** The text a view shows, in view order. */
    public static String shown(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return String.join(" | ", texts);
    }

    /** The text a view shows once its screen is laid out again (rows that arrived since are bound). */
    public static String shownNow(View view) {
        layout(view.getRootView());
        return shown(view);
    }

    public static void collect(View view, List<String> texts) {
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

    /** One call to the replacement from outside the app; returns the envelope's data. */
    public static JSONObject call(String path, String token, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.url + path).openConnection();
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

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the main thread run until the condition holds (network, database and device answers arrive there). */
    public static void await(String what, BooleanSupplier condition) {
        Backend.until(what, condition);
    }

    /** As await, with the main thread's clock running meanwhile (delayed posts and debounces fire). */
    public static void awaitTicking(String what, BooleanSupplier condition) {
        await(what, () -> {
            idleFor(100);
            return condition.getAsBoolean();
        });
    }

    /** Screens that finished themselves (a choice made closes the pages on its way) go; the open one below comes back. */
    public static void closeFinished() {
        while (screens.size() > 1 && screens.peek().get().isFinishing()) {
            back();
        }
    }

    /** Opens a screen the way a launcher intent for its class would. */
    public static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The text of the app's latest toast (its own view holds it in tv_content), or null. */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) {
            return null;
        }
        TextView tv = t.getView().findViewById(cn.ajido.ajidohealth.R.id.tv_content);
        return tv == null ? null : tv.getText().toString();
    }

    public static void awaitToast(String text) {
        await("toast \"" + text + "\"", () -> text.equals(toast()));
    }

    /** The dialog on top, once it shows. */
    public static android.app.Dialog dialog() {
        await("a dialog", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** Lays the list's screen out and taps the row at position. */
    public static void clickRow(androidx.recyclerview.widget.RecyclerView list, int position) {
        layout(list.getRootView());
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position);
        }
        click(holder.itemView);
    }

    /** The dialog on top, of that class; waits for it. */
    public static <T extends android.app.Dialog> T dialog(Class<T> cls) {
        await("a " + cls.getSimpleName(), () -> cls.isInstance(org.robolectric.shadows.ShadowDialog.getLatestDialog())
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        return cls.cast(org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    /** Taps the row of a ListView (or other AdapterView) that shows the text. */
    public static void clickRow(android.widget.AdapterView<?> list, String text) {
        View v = withText(list, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + shown(list));
        }
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** Taps the text shown on the screen. */
    public static void clickText(Activity screen, String text) {
        clickText(screen.getWindow().getDecorView(), text);
    }

    /**
     * A new start of the app, as in a new process: the center that keeps the signed-in account, its
     * settings and records, and the settings store begin again from this test's (empty) storage.
     */
    public static void newProcess() throws ReflectiveOperationException {
        java.lang.reflect.Field center = ICAFCommonlyCenter.class.getDeclaredField("instance");
        center.setAccessible(true);
        center.set(null, null);
        app.core.PrefsHelper.instance = null;
    }

    /** A fresh install: newProcess, and the app's database (it stays open for the whole run) emptied. */
    public static void freshInstall() throws ReflectiveOperationException {
        newProcess();
        android.database.sqlite.SQLiteDatabase db = dao.DbManager.getInstance().fitdaysDb;
        try (android.database.Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'", null)) {
            while (tables.moveToNext()) {
                db.delete(tables.getString(0), null, null);
            }
        }
    }

    /** Each test has new app folders; the file provider must not keep the folders of an earlier test. */
    public static void forgetFileRoots() throws ReflectiveOperationException {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }
}
