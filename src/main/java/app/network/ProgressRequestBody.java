package app.network;

import app.io.f_2;
import app.io.n_2;
import app.io.z_2;

import java.io.File;
import java.io.IOException;

import q9.b0;
import q9.x_2;

import r9.b;

public class ProgressRequestBody extends b0 {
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

    @Override // q9.b0
    public long a() {
        return this.file.length();
    }

    @Override // q9.b0
    public x_2 b() {
        return x_2.g(this.mediaType);
    }

    @Override // q9.b0
    public void g(f_2 sink) throws IOException {
        z_2 source = null;
        try {
            source = n_2.e(this.file);
            long uploaded = 0;
            while (true) {
                long read = source.z(sink.getBuffer(), 4096);
                if (read == -1) {
                    return;
                }
                uploaded += read;
                sink.flush();
                long contentLength = a();
                this.listener.onProgress(((uploaded * 1.0d) / contentLength) * 100.0d, (int) uploaded, (int) contentLength);
            }
        } finally {
            if (source != null) {
                b.j(source);
            }
        }
    }
}
