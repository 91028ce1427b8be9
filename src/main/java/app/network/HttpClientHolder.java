/*
 * Keeps one lazily created, process-wide OkHttpClient that carries NetworkInterceptor and
 * 10-second read, write and connect timeouts.
 */
package app.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientHolder {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built holder to other
     * threads.
     */
    public static volatile HttpClientHolder instance;
    public OkHttpClient client;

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

    /**
     * Needs client already built, since it copies it through newBuilder, keeping its interceptor,
     * then replaces the field; 10000 sets 10 s per timeout.
     */
    public final HttpClientHolder setTimeouts(long timeoutMillis) {
        OkHttpClient.Builder builder = client.newBuilder();
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        builder.readTimeout(timeoutMillis, timeUnit).writeTimeout(timeoutMillis, timeUnit).connectTimeout(timeoutMillis, timeUnit);
        client = builder.build();
        return this;
    }

    public OkHttpClient getClient() {
        if (client == null) {
            buildClient();
            setTimeouts(10000);
        }
        return client;
    }

    public final void buildClient() {
        client = new OkHttpClient.Builder().addInterceptor(new NetworkInterceptor()).build();
    }
}
