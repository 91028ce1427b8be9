/*
 * Issues asynchronous HTTP calls through OkHttp and turns each outcome into one callback carrying
 * either a result or an ICAFError. Form, JSON, GET and multipart upload requests follow one
 * pattern: they build the request with headers from one map, rebuild its URL with entries of a
 * second map added as query parameters by addHeaders, and enqueue it on the shared client from
 * HttpClientHolder, so they pass through NetworkInterceptor. Downloads use a fresh client instead
 * and stream the body to a file while reporting progress. Callbacks run on OkHttp's callback
 * threads, and a null callback is ignored.
 */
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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.logging.HttpLoggingInterceptor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetworkClient {
    public static final Integer LOCK = 1;
    public static NetworkClient instance;

    /**
     * onProgress gets a percentage, bytes so far and the content length; onResult gets the file
     * path on success, or a null path with an error.
     */
    public interface DownloadCallback {
        void onProgress(double progress, int current, int total);

        void onResult(String path, ICAFError error);
    }

    /**
     * result is the Response object for postForm and the body string for get and postJson; error
     * is non-null only on failure.
     */
    public interface ResultCallback {
        void onResult(Object result, ICAFError error);
    }

    /**
     * Progress counts bytes written into the request body; onResult gets the response body as a
     * string.
     */
    public interface UploadCallback {
        void onProgress(double progress, int current, int total);

        void onResult(Object result, ICAFError error);
    }

    /**
     * Locks on the shared LOCK on every call, so concurrent first callers still create only one
     * instance.
     */
    public static NetworkClient getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new NetworkClient();
            }
        }
        return instance;
    }

    /**
     * headers must hold no null values, since requireNonNull throws before any request is sent.
     */
    public void download(String url, final String path, Map<String, String> headers, final DownloadCallback callback) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        for (String key : headers.keySet()) {
            String value = headers.get(key);
            Objects.requireNonNull(value);
            requestBuilder.addHeader(key, value);
        }
        requestBuilder.get();
        // A new client for each download, so it skips NetworkInterceptor and HttpClientHolder's
        // settings; logging at HEADERS level leaves the body stream untouched for writing to the
        // file.
        new OkHttpClient.Builder().addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogManager.debug("Common", "ICAFNetworking", message);
            }
        }).setLevel(HttpLoggingInterceptor.Level.HEADERS)).build().newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException iOException) {
                if (callback != null) {
                    callback.onResult(null, ICAFError.createWithError(iOException));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                FileOutputStream fileOutputStream;

                try {
                    // A non-2xx status closes the response and reports an IOException carrying the
                    // code, e.g. "HTTP 404"; no file is opened.
                    if (!response.isSuccessful()) {
                        response.close();
                        if (callback != null) {
                            callback.onResult(null, ICAFError.createWithError(new IOException("HTTP " + response.code())));
                        }
                        return;
                    }
                    // contentLength is -1 when the server sends no length, and that value decides
                    // which branch below reports completion.
                    long contentLength = response.body().contentLength();
                    InputStream inputStream = response.body().byteStream();
                    // If the path cannot be opened for writing, FileNotFoundException reaches the
                    // outer handler, which closes the response and reports the error.
                    fileOutputStream = new FileOutputStream(path);
                    try {
                        byte[] buffer = new byte[102400];
                        int bytesRead = 0;
                        while (true) {
                            int read = inputStream.read(buffer);
                            // End of stream reports success here only for an unknown or zero
                            // length; a known length was reported inside the loop once bytesRead
                            // reached it.
                            if (read == -1) {
                                if (contentLength <= 0 && callback != null) {
                                    fileOutputStream.close();
                                    callback.onResult(path, null);
                                }
                                return;
                            }
                            bytesRead += read;
                            fileOutputStream.write(buffer, 0, read);
                            if (callback != null) {
                                // Percentage is bytesRead / contentLength * 100, e.g. 51200 of
                                // 204800 bytes gives 25.0, reported after each chunk is written.
                                callback.onProgress(((bytesRead * 1.0d) / contentLength) * 100.0d, bytesRead, (int) contentLength);
                                // Reaching the declared length reports success and closes the
                                // file; the loop then reads once more to hit end of stream, and
                                // the finally block closes both streams again.
                                if (contentLength > 0 && bytesRead >= contentLength) {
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
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }
                        try {
                            inputStream.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }
                    }
                } catch (FileNotFoundException notFound) {
                    notFound.printStackTrace();
                    response.close();
                    if (callback != null) {
                        callback.onResult(null, ICAFError.createWithError(notFound));
                    }
                }
            }
        });
    }

    /**
     * Each param value becomes a form field through String.valueOf, so null is sent as the text
     * "null"; headers with null values are skipped here, while the other methods throw on them.
     */
    public void postForm(String url, Map<String, Object> params, Map<String, String> headers, HashMap<String, String> httpHeaders, final ResultCallback callback) {
        FormBody.Builder formBuilder = new FormBody.Builder();

        for (Map.Entry<String, Object> entry : params.entrySet()) {
            formBuilder.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        FormBody formBody = formBuilder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);

        for (String key : headers.keySet()) {
            String value = headers.get(key);
            if (value != null) {
                requestBuilder.addHeader(key, value);
            }
        }
        requestBuilder.post(formBody);
        Request build = requestBuilder.build();
        // Rebuilding the URL after the request lets addHeaders append httpHeaders as query
        // parameters, e.g. "/path" with {k: v} becomes "/path?k=v".
        HttpUrl.Builder urlBuilder = build.url().newBuilder();
        addHeaders(urlBuilder, httpHeaders);
        HttpUrl httpUrl = urlBuilder.build();
        Request request = build.newBuilder().url(httpUrl).build();
        HttpClientHolder.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    // The Response is passed on unread; the receiver owns it and must read or
                    // close its body.
                    callback.onResult(response, null);
                }
            }

            @Override
            public void onFailure(Call call, IOException iOException) {
                final ResultCallback resultCallback = callback;
                if (resultCallback != null) {
                    LogUtils.logEntry("onFailure ", iOException.getMessage());
                    final ICAFError error = ICAFError.createWithError(iOException);
                    callback.onResult(null, error);
                }
            }
        });
    }

    /**
     * Builds the query string by hand before OkHttp sees the URL: each key and value is UTF-8
     * form-encoded and followed by '&', e.g. "/a" with {q: "x y"} gives "/a?q=x+y&". A '?' is
     * added only when the url has none, and '&' only when it does not already end in '?' or '&';
     * null header values throw.
     */
    public void get(String url, Map<String, Object> params, Map<String, String> headers, HashMap<String, String> httpHeaders, final ResultCallback callback) {
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        if (params != null && params.size() > 0) {
            if (url.indexOf('?') == -1) {
                sb.append("?");
            } else if (!url.endsWith("?") && !url.endsWith("&")) {
                sb.append("&");
            }
            for (String key : params.keySet()) {
                Object value = params.get(key);
                sb.append(encodeQuery(key));
                sb.append("=");
                sb.append(encodeQuery(String.valueOf(value)));
                sb.append("&");
            }
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(sb.toString());
        for (String key : headers.keySet()) {
            String value = headers.get(key);
            Objects.requireNonNull(value);
            requestBuilder.addHeader(key, value);
        }
        requestBuilder.get();

        Request build = requestBuilder.build();
        HttpUrl.Builder urlBuilder = build.url().newBuilder();
        // httpHeaders entries are appended as query parameters after the hand-built ones.
        addHeaders(urlBuilder, httpHeaders);
        HttpUrl httpUrl = urlBuilder.build();
        Request request = build.newBuilder().url(httpUrl).build();

        HttpClientHolder.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it; text that JSON.parse rejects is
                // reported as an error with a null result, while valid JSON is passed on as the
                // unparsed string.
                String jsonString = response.body().string();
                try {
                    JSON.parse(jsonString);
                } catch (RuntimeException e) {
                    if (callback != null) {
                        callback.onResult(null, ICAFError.createWithError(e));
                    }
                    return;
                }
                if (callback != null) {
                    callback.onResult(jsonString, null);
                }
            }

            @Override
            public void onFailure(Call call, IOException iOException) {
                if (callback != null) {
                    callback.onResult(null, ICAFError.createWithError(iOException));
                }
            }
        });
    }

    /**
     * Adds each entry as a URL query parameter, which addQueryParameter percent-encodes; params
     * must be non-null, and callers ignore the returned HttpUrl and build the builder again
     * themselves.
     */
    public final HttpUrl addHeaders(HttpUrl.Builder builder, Map<String, String> params) {
        for (Map.Entry<String, String> entryHeader : params.entrySet()) {
            builder.addQueryParameter(entryHeader.getKey(), entryHeader.getValue());
        }
        return builder.build();
    }

    /**
     * URLEncoder uses form encoding, so spaces become '+'; every JVM supports UTF-8, so the
     * IllegalStateException is not expected.
     */
    private static String encodeQuery(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * params are serialized with fastjson into a UTF-8 JSON body; null header values throw, and
     * the body string is passed on whatever the HTTP status.
     */
    public void postJson(String url, Map<String, Object> params, Map<String, String> headers, HashMap<String, String> httpHeaders, final ResultCallback callback) {
        RequestBody body = RequestBody.create(JSON.toJSONString(params), MediaType.get("application/json;charset=utf-8"));
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        for (String key : headers.keySet()) {
            String value = headers.get(key);
            Objects.requireNonNull(value);
            builder.addHeader(key, value);
        }
        builder.post(body);
        Request build = builder.build();
        HttpUrl.Builder urlBuilder = build.url().newBuilder();
        addHeaders(urlBuilder, httpHeaders);
        HttpUrl httpUrl = urlBuilder.build();
        Request request = build.newBuilder().url(httpUrl).build();
        HttpClientHolder.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                if (callback != null) {
                    callback.onResult(json, null);
                }
            }

            @Override
            public void onFailure(Call call, IOException iOException) {
                if (callback != null) {
                    LogUtils.logEntry("onFailure ", iOException.getMessage());
                    ICAFError cError = ICAFError.createWithError(iOException);
                    callback.onResult(null, cError);
                }
            }
        });
    }

    /**
     * Sends the file as a single multipart part named "files" under its own file name; here params
     * supplies request headers, whose null values throw, and httpHeaders supplies query
     * parameters.
     */
    public void uploadFile(String url, String filePath, Map<String, String> params, HashMap<String, String> httpHeaders, final UploadCallback callback) {
        File file = new File(filePath);
        // Progress is reported while OkHttp writes the part, so the callback fires from the
        // network thread before the response arrives.
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(file, "multipart/form-data", new ProgressRequestBody.ProgressListener() {
            @Override
            public void onProgress(double progress, int current, int total) {
                if (callback != null) {
                    callback.onProgress(progress, current, total);
                }
            }
        });

        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("files", file.getName(), progressRequestBody).build();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        for (String key : params.keySet()) {
            String value = params.get(key);
            Objects.requireNonNull(value);
            builder.addHeader(key, value);
        }
        builder.post(requestBody);
        Request build = builder.build();
        HttpUrl.Builder urlBuilder = build.url().newBuilder();
        addHeaders(urlBuilder, httpHeaders);
        HttpUrl httpUrl = urlBuilder.build();
        Request request = build.newBuilder().url(httpUrl).build();
        HttpClientHolder.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                if (callback != null) {
                    callback.onResult(result, null);
                }
            }

            @Override
            public void onFailure(Call call, IOException iOException) {
                final UploadCallback resultCallback = callback;
                if (resultCallback != null) {
                    LogUtils.logEntry("onFailure ", iOException.getMessage());
                    callback.onResult(null, ICAFError.createWithError(iOException));
                }
            }
        });
    }
}
