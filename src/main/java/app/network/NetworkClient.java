package app.network;

import app.log.LogManager;

import cn.galvilio.libs.common.ICAFError;
import cn.galvilio.ui.utils.LogUtils;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.logging.HttpLoggingInterceptor;

import q9.a0_2;
import q9.b0;
import q9.c0_2;
import q9.f_2;
import q9.s_2;
import q9.v_2;
import q9.x_2;
import q9.y_2;
import q9.z_2;

public class NetworkClient {
    public static final Integer LOCK = 1;
    public static NetworkClient instance;

    public interface DownloadCallback {
        void onProgress(double progress, int current, int total);

        void onResult(String path, ICAFError error);
    }

    public interface ResultCallback {
        void onResult(Object result, ICAFError error);
    }

    public interface UploadCallback {
        void onProgress(double progress, int current, int total);

        void onResult(Object result, ICAFError error);
    }

    public static NetworkClient getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new NetworkClient();
            }
        }
        return instance;
    }

    public void download(String url, final String path, Map<String, String> headers, final DownloadCallback callback) {
        a0_2.a_2 requestBuilder = new a0_2.a_2();
        requestBuilder.i(url);
        for (String key : headers.keySet()) {
            String value = headers.get(key);
            Objects.requireNonNull(value);
            requestBuilder.a(key, value);
        }
        requestBuilder.c();
        new z_2.a_2().a(new HttpLoggingInterceptor(new HttpLoggingInterceptor.a_2() {
            @Override
            public void a(String message) {
                LogManager.debug("Common", "ICAFNetworking", message);
            }
        }).c(HttpLoggingInterceptor.Level.HEADERS)).b().y(requestBuilder.b()).a(new f_2() {
            @Override
            public void b(q9.e_2 call, IOException iOException) {
                if (callback != null) {
                    callback.onResult(null, ICAFError.createWithError(iOException));
                }
            }

            @Override
            public void a(q9.e_2 call, c0_2 response) {
                FileOutputStream fileOutputStream;

                try {
                    long l = response.a().l();
                    InputStream inputStream = response.a().a();
                    fileOutputStream = new FileOutputStream(path);
                    try {
                        byte[] buffer = new byte[102400];
                        int i = 0;
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read == -1) {
                                return;
                            }
                            i += read;
                            fileOutputStream.write(buffer, 0, read);
                            if (callback != null) {
                                callback.onProgress(((i * 1.0d) / l) * 100.0d, i, (int) l);
                                if (i >= l) {
                                    callback.onResult(path, null);
                                    fileOutputStream.close();
                                }
                            }
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onResult(null, ICAFError.createWithError(e));
                        }
                        return;
                    } finally {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                        try {
                            inputStream.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                } catch (FileNotFoundException e3) {
                    e3.printStackTrace();
                }
            }
        });
    }

    public void postForm(String url, Map<String, Object> params, Map<String, String> headers, HashMap<String, String> httpHeaders, final ResultCallback callback) {
        s_2.a_2 formBuilder = new s_2.a_2();

        for (Map.Entry<String, Object> entry : params.entrySet()) {
            formBuilder.a(entry.getKey(), (String) entry.getValue());
        }
        s_2 formBody = formBuilder.b();

        a0_2.a_2 requestBuilder = new a0_2.a_2();
        requestBuilder.i(url);

        for (String key : headers.keySet()) {
            String value = headers.get(key);
            if (value != null) {
                requestBuilder.a(key, value);
            }
        }
        requestBuilder.g(formBody);
        a0_2 build = requestBuilder.b();
        v_2.a_2 urlBuilder = build.i().j();
        addHeaders(urlBuilder, httpHeaders);
        v_2 httpUrl = urlBuilder.b();
        a0_2 request = build.h().j(httpUrl).b();
        HttpClientHolder.getInstance().getClient().y(request).a(new f_2() {
            @Override
            public void a(q9.e_2 call, c0_2 response) throws IOException {
                if (callback != null) {
                    callback.onResult(response, null);
                }
            }

            @Override
            public void b(q9.e_2 call, IOException iOException) {
                final ResultCallback resultCallback = callback;
                if (resultCallback != null) {
                    LogUtils.logEntry("onFailure ", iOException.getMessage());
                    final ICAFError error = ICAFError.createWithError(iOException);
                    callback.onResult(null, error);
                }
            }
        });
    }

    public void get(String url, Map<String, Object> params, Map<String, String> headers, HashMap<String, String> httpHeaders, final ResultCallback callback) {
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        if (params != null && params.size() > 0) {
            if (url.indexOf('?') == -1) {
                sb.append("?");
            }
            for (String key : params.keySet()) {
                Object value = params.get(key);
                sb.append(key);
                sb.append("=");
                sb.append(value);
                sb.append("&");
            }
        }

        a0_2.a_2 requestBuilder = new a0_2.a_2();
        requestBuilder.i(sb.toString());
        for (String key : headers.keySet()) {
            String value = headers.get(key);
            Objects.requireNonNull(value);
            requestBuilder.a(key, value);
        }
        requestBuilder.c();

        a0_2 build = requestBuilder.b();
        v_2.a_2 urlBuilder = build.i().j();
        addHeaders(urlBuilder, httpHeaders);
        v_2 httpUrl = urlBuilder.b();
        a0_2 request = build.h().j(httpUrl).b();

        HttpClientHolder.getInstance().getClient().y(request).a(new f_2() {
            @Override
            public void a(q9.e_2 call, c0_2 response) throws IOException {
                String jsonString = response.a().q();
                JSON.parseObject(jsonString);
                if (callback != null) {
                    callback.onResult(jsonString, null);
                }
            }

            @Override
            public void b(q9.e_2 call, IOException iOException) {
                if (callback != null) {
                    callback.onResult(null, ICAFError.createWithError(iOException));
                }
            }
        });
    }

    public final v_2 addHeaders(v_2.a_2 builder, Map<String, String> params) {
        for (Map.Entry<String, String> entryHeader : params.entrySet()) {
            builder.a(entryHeader.getKey(), entryHeader.getValue());
        }
        return builder.b();
    }

    public void postJson(String url, Map<String, Object> params, Map<String, String> headers, HashMap<String, String> httpHeaders, final ResultCallback callback) {
        b0 body = b0.c(JSON.toJSONString(params), x_2.g("application/json;charset=utf-8"));
        a0_2.a_2 builder = new a0_2.a_2();
        builder.i(url);
        for (String key : headers.keySet()) {
            String value = headers.get(key);
            Objects.requireNonNull(value);
            builder.a(key, value);
        }
        builder.g(body);
        a0_2 build = builder.b();
        v_2.a_2 urlBuilder = build.i().j();
        addHeaders(urlBuilder, httpHeaders);
        v_2 url2 = urlBuilder.b();
        a0_2 request = build.h().j(url2).b();
        HttpClientHolder.getInstance().getClient().y(request).a(new f_2() {
            @Override
            public void a(q9.e_2 call, c0_2 response) throws IOException {
                String json = response.a().q();
                if (callback != null) {
                    callback.onResult(json, null);
                }
            }

            @Override
            public void b(q9.e_2 call, IOException iOException) {
                if (callback != null) {
                    LogUtils.logEntry("onFailure ", iOException.getMessage());
                    ICAFError cError = ICAFError.createWithError(iOException);
                    callback.onResult(null, cError);
                }
            }
        });
    }

    public void uploadFile(String url, String filePath, Map<String, String> params, HashMap<String, String> httpHeaders, final UploadCallback callback) {
        File file = new File(filePath);
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(file, "multipart/form-data", new ProgressRequestBody.ProgressListener() {
            @Override
            public void onProgress(double progress, int current, int total) {
                if (callback != null) {
                    callback.onProgress(progress, current, total);
                }
            }
        });

        y_2 requestBody = new y_2.a_2().e(y_2.k).b("files", file.getName(), progressRequestBody).d();
        a0_2.a_2 builder = new a0_2.a_2();
        builder.i(url);
        for (String key : params.keySet()) {
            String value = params.get(key);
            Objects.requireNonNull(value);
            builder.a(key, value);
        }
        builder.g(requestBody);
        a0_2 build = builder.b();
        v_2.a_2 urlBuilder = build.i().j();
        addHeaders(urlBuilder, httpHeaders);
        v_2 url2 = urlBuilder.b();
        a0_2 request = build.h().j(url2).b();
        HttpClientHolder.getInstance().getClient().y(request).a(new f_2() {
            @Override
            public void a(q9.e_2 call, c0_2 response) throws IOException {
                String result = response.a().q();
                if (callback != null) {
                    callback.onResult(result, null);
                }
            }

            @Override // q9.f_2
            public void b(q9.e_2 call, IOException iOException) {
                final UploadCallback resultCallback = callback;
                if (resultCallback != null) {
                    LogUtils.logEntry("onFailure ", iOException.getMessage());
                    callback.onResult(null, ICAFError.createWithError(iOException));
                }
            }
        });
    }
}
