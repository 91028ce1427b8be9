/*
 * Opens HTTPS connections with fixed timeouts through one shared instance, refusing any other
 * scheme and turning off redirect following.
 */
package app.connection;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import net.openid.appauth.Preconditions;

/**
 * Default implementation of {@link ConnectionFactory}, which performs appropriate configuration of
 * the URL connections.
 */
public final class DefaultConnectionFactory implements ConnectionFactory {

    public static final DefaultConnectionFactory instance = new DefaultConnectionFactory();

    /**
     * 15 seconds to connect and 10 seconds per read, in milliseconds: 15000 and 10000.
     */
    public static final int connectTimeoutMs =
            (int) TimeUnit.SECONDS.toMillis(15);
    public static final int readTimeoutMs =
            (int) TimeUnit.SECONDS.toMillis(10);

    @Override
    @NonNull
    public HttpURLConnection openConnection(@NonNull Uri uri) throws IOException {

        Preconditions.checkNotNull(uri, "url must not be null");

        // The scheme check is an exact, case-sensitive match, so any other scheme throws before a
        // connection is opened.
        Preconditions.checkArgument(
                "https".equals(uri.getScheme()),
                "only https connections are permitted");

        URL url = new URL(uri.toString());
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(connectTimeoutMs);
        conn.setReadTimeout(readTimeoutMs);

        // With redirects off, a 3xx answer reaches the caller instead of being followed to another
        // URL.
        conn.setInstanceFollowRedirects(false);

        return conn;
    }
}
