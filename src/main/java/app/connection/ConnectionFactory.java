package app.connection;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Supplies {@link HttpURLConnection} instances for given URIs.
 */
public interface ConnectionFactory {

    /**
     * Returns a new {@link HttpURLConnection} to the given URL.
     */
    @NonNull
    HttpURLConnection openConnection(@NonNull Uri uri) throws IOException;
}
