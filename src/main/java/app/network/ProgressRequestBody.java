/*
 * Streams a file as an OkHttp request body and reports upload progress to a listener after each
 * chunk; its length is the file size and its media type comes from the string given at
 * construction.
 */
package app.network;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

public class ProgressRequestBody extends RequestBody {
    public File file;
    public ProgressListener listener;
    public String mediaType;

    public interface ProgressListener {
        void onProgress(double progress, int current, int total);
    }

    public ProgressRequestBody(File file, String mediaType, ProgressListener listener) {
        this.file = file;
        this.mediaType = mediaType;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        return this.file.length();
    }

    @Override
    public MediaType contentType() {
        return MediaType.get(this.mediaType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(this.file);
            long uploaded = 0;
            while (true) {
                // Moves at most 4096 bytes into the sink buffer and flushes, so progress follows
                // what was handed to the sink; a 10000-byte file reports 40.96, 81.92, then 100.
                long read = source.read(sink.getBuffer(), 4096);
                if (read == -1) {
                    return;
                }
                uploaded += read;
                sink.flush();
                long contentLength = contentLength();
                this.listener.onProgress(((uploaded * 1.0d) / contentLength) * 100.0d, (int) uploaded, (int) contentLength);
            }
        } finally {
            if (source != null) {
                Util.closeQuietly(source);
            }
        }
    }
}
