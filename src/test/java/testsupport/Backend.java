package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.api.ApiConfig;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import server.BackendServer;

/**
 * Shared by the tests: the backend replacement on 127.0.0.1 with the app pointed at it through its
 * own setting, requests posted the way a screen posts them, and waiting for the event a screen
 * listens to (network answers arrive on the main looper).
 */
public final class Backend {
    public static String url;

    private Backend() {
    }

    public static String start() throws IOException {
        url = BackendServer.start(0);
        point();
        return url;
    }

    /** Some screens reset the base URL; the app is pointed at the replacement again. */
    public static void point() {
        ApiConfig.getInstance().setCustomBaseUrl(url);
        ApiConfig.openUrl = url + "/";
    }

    /** Lets the app's calls in flight finish before the replacement goes. */
    public static void stop() {
        App.awaitRequests();
        BackendServer.stop();
    }

    /** Posts a request the way a screen does. */
    public static void request(Object request) {
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + request.getClass().getName(), request);
    }

    /** Posts a request the way a screen does and waits for the event under key. */
    public static EventMessage send(Object request, String key) {
        return await(key, () -> request(request));
    }

    /** Listens on key, runs action and waits for the first event under key. */
    public static EventMessage await(String key, Runnable action) {
        AtomicReference<EventMessage> got = new AtomicReference<>();
        AtomicReference<Thread> on = new AtomicReference<>();
        EventListener listener = (name, message) -> {
            if (got.compareAndSet(null, message)) {
                on.set(Thread.currentThread());
            }
        };
        EventBus.getInstance().subscribe(key, listener);
        action.run();
        until(key, () -> got.get() != null);
        // the bus walks its list unguarded on the posting thread: a listener called from another
        // thread (downloads answer there) stays; it ignores later events
        if (on.get() == Thread.currentThread()) {
            EventBus.getInstance().unsubscribe(key, listener);
        }
        return got.get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds, for at most fifteen seconds. */
    public static void until(String what, BooleanSupplier condition) {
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
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * A call made outside the app (a maker's /debug seeding, or another client): JSON, or multipart
     * with one file when file is given. Returns the envelope.
     */
    public static JSONObject call(String path, String token, Map<String, ?> fields, byte[] file) throws IOException {
        RequestBody body;
        if (file == null) {
            body = RequestBody.create(JSON.toJSONString(fields), MediaType.get("application/json"));
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("files", "file.zip", RequestBody.create(file, MediaType.get("application/zip")));
            fields.forEach((k, v) -> multipart.addFormDataPart(k, String.valueOf(v)));
            body = multipart.build();
        }
        Request.Builder request = new Request.Builder().url(url + path).post(body);
        if (token != null) {
            request.header("token", token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }
}
