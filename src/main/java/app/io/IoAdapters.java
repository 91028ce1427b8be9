package app.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * Static forwards to Buffering and JvmStreams. No arguments are checked or changed here.
 */
public final class IoAdapters {
    public static final BufferedDataSink sinkBuffer(DataSink sink) {
        return Buffering.sinkBuffer(sink);
    }

    public static final BufferedDataSource sourceBuffer(DataSource source) {
        return Buffering.sourceBuffer(source);
    }

    public static final boolean checkAssertionError(AssertionError assertionError) {
        return JvmStreams.checkAssertionError(assertionError);
    }

    /**
     * Declares IOException, so every caller must handle it even though the socket work happens in
     * JvmStreams.
     */
    public static final DataSink socketSink(Socket socket) throws IOException {
        return JvmStreams.socketSink(socket);
    }

    public static final DataSource fileSource(File file) throws FileNotFoundException {
        return JvmStreams.fileSource(file);
    }

    public static final DataSource inputStreamSource(InputStream inputStream) {
        return JvmStreams.inputStreamSource(inputStream);
    }

    public static final DataSource socketSource(Socket socket) throws IOException {
        return JvmStreams.socketSource(socket);
    }
}
