package app.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

/**
 * Static forwards to Okio. No arguments are checked or changed here.
 */
public final class IoAdapters {
    public static final BufferedSink sinkBuffer(Sink sink) {
        return Okio.buffer(sink);
    }

    public static final BufferedSource sourceBuffer(Source source) {
        return Okio.buffer(source);
    }

    public static final boolean checkAssertionError(AssertionError assertionError) {
        return Okio.isAndroidGetsocknameError(assertionError);
    }

    /**
     * Declares IOException, so every caller must handle it even though the socket work happens in
     * Okio.
     */
    public static final Sink socketSink(Socket socket) throws IOException {
        return Okio.sink(socket);
    }

    public static final Source fileSource(File file) throws FileNotFoundException {
        return Okio.source(file);
    }

    public static final Source inputStreamSource(InputStream inputStream) {
        return Okio.source(inputStream);
    }

    public static final Source socketSource(Socket socket) throws IOException {
        return Okio.source(socket);
    }
}
