package app.network;

import java.util.concurrent.TimeUnit;

import q9.z_2;

public class HttpClientHolder {
    public static volatile HttpClientHolder instance;
    public z_2 client;

    public HttpClientHolder() {
        buildClient();
        setTimeouts(10000);
    }
    
    public static HttpClientHolder getInstance() {
        if (instance == null) {
            synchronized (HttpClientHolder.class) {
                if (instance == null) {
                    instance = new HttpClientHolder();
                }
            }
        }
        return instance;
    }

    public final HttpClientHolder setTimeouts(long timeoutMillis) {
        z_2.a_2 builder = client.x();
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        builder.J(timeoutMillis, timeUnit).K(timeoutMillis, timeUnit).d(timeoutMillis, timeUnit);
        return this;
    }

    public z_2 getClient() {
        if (client == null) {
            buildClient();
            setTimeouts(10000);
        }
        return client;
    }

    public final void buildClient() {
        client = new z_2.a_2().a(new NetworkInterceptor()).b();
    }
}
