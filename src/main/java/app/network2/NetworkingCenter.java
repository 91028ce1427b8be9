/*
 * Turns request objects dispatched on the event bus into HTTP calls, and dispatches typed response
 * events back. The center is subscribed through registerListeners. onEvent takes the request from
 * the event data, rebuilds the shared signed headers and common params, copies the request's
 * declared fields into a body map and resolves the URL. It then branches on apiMethod: downloads,
 * GETs, form posts and uploads go straight through NetworkClient, while JSON posts are handed to a
 * new NetworkingPostManager. Response events are named after the request class with "Request"
 * replaced by "Response", and most of them reach subscribers on the main thread through
 * postToMain.
 */
package app.network2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.common.response.ICAFNetFileProcessDownloadResponse;
import cn.galvilio.center.network.ICAFBaseNetworkRequest;
import cn.galvilio.center.network.ICAFCenterNetworkResponse;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.libs.common.ICAFError;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.ui.utils.TranslatedStrings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import app.api.ApiConfig;
import app.core.FileUtils;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import app.log.LogManager;
import app.network.NetworkClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NetworkingCenter implements EventListener {

    /**
     * Double-checked singleton: volatile ensures that a thread reading a non-null instance sees it
     * fully constructed. onEvent also ignores every event until this field is set.
     */
    private static volatile NetworkingCenter instance;
    private final String TAG = "ICAFNetworkingCenter";

    /**
     * headers and params are single maps reused by every request: each onEvent refills them and
     * passes these same instances on to NetworkClient or NetworkingPostManager.
     */
    private final HashMap<String, String> headers = new HashMap<>();
    private final HashMap<String, String> params = new HashMap<>();
    private final HashMap<String, ICAFBaseNetworkRequest> requests = new HashMap<>();

    /**
     * 主线程Handler
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public NetworkingCenter() {

    }

    public static NetworkingCenter getInstance() {
        if (instance == null) {
            synchronized (NetworkingCenter.class) {
                if (instance == null) {
                    instance = new NetworkingCenter();
                }
            }
        }
        return instance;
    }

    /**
     * Dispatches on whichever thread calls it; postToMain wraps this call so that it runs on the
     * main looper instead.
     */
    public static void postEvent(EventMessage eventMessage){
        EventBus.getInstance().dispatch(eventMessage);
    }

    /**
     * Maps a server error code to a localized message through TranslatedStrings. Several codes
     * share one message: 11000 and 11022, 12001 and 12003, and 10002 and 11023 (the incorrect
     * verification code text). Any unlisted code returns an empty string, never null.
     */
    public static String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case 10000:
                return TranslatedStrings.getStringById(R.string.net_error_token_invalid);

            case 11021:
                return TranslatedStrings.getStringById(R.string.net_error_account_delete_failed);

            case 11022:
            case 11000:
                return TranslatedStrings.getStringById(R.string.net_error_invalid_username_or_password);

            case 11001:
                return TranslatedStrings.getStringById(R.string.net_error_register_failed);

            case 11002:
                return TranslatedStrings.getStringById(R.string.net_error_user_add_failed);

            case 11003:
                return TranslatedStrings.getStringById(R.string.net_error_user_delete_failed);

            case 11004:
                return TranslatedStrings.getStringById(R.string.account_email_already_exists);

            case 11005:
                return TranslatedStrings.getStringById(R.string.net_error_user_update_failed);

            case 11007:
                return TranslatedStrings.getStringById(R.string.net_error_user_switch_failed);

            case 11008:
                return TranslatedStrings.getStringById(R.string.net_error_account_frozen);

            case 11010:
                return TranslatedStrings.getStringById(R.string.net_error_account_not_exist);

            case 11011:
                return TranslatedStrings.getStringById(R.string.net_error_email_send_failed);

            case 11012:
                return TranslatedStrings.getStringById(R.string.net_error_account_password_reset_failed);

            case 11013:
                return TranslatedStrings.getStringById(R.string.net_error_feedback_submit_failed);

            case 11014:
                return TranslatedStrings.getStringById(R.string.net_error_device_name_modify_failed);

            case 11015:
                return TranslatedStrings.getStringById(R.string.net_error_device_delete_failed);

            case 11026:
                return TranslatedStrings.getStringById(R.string.net_error_send_verification_code_failed);

            case 11023:
                return TranslatedStrings.getStringById(R.string.net_error_incorrect_verification_code);

            case 800:
                return TranslatedStrings.getStringById(R.string.net_error_refresh_token_fail);

            case 12001:
            case 12003:
                return TranslatedStrings.getStringById(R.string.net_error_data_delete_failed);

            case 11041:
                return TranslatedStrings.getStringById(R.string.device_user_user_count_full);

            case 10002:
                return TranslatedStrings.getStringById(R.string.net_error_incorrect_verification_code);

            default:
                return "";
        }
    }

    private String encodeUtf8(String  str) {
        return encodeUrl(str, "UTF-8");
    }

    /**
     * Returns "" for null or empty input. If the encoding name is unsupported, it returns the
     * input unencoded instead of throwing. Example: "a b&c" in UTF-8 becomes "a+b%26c".
     */
    private String encodeUrl(String str, String encoding){
        if (str == null || str.length() == 0) {
            return "";
        }
        try {
            return URLEncoder.encode(str, encoding);
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    /**
     * The keys are sorted in natural string order and joined as key=value pairs separated by '&'.
     * The constant suffix is appended, and the whole string is URL-encoded as UTF-8, hashed with
     * FileUtils.md5 and lowercased. Example: {token=x, app-ver=1} gives "app-ver=1&token=x" before
     * the suffix. A null value is appended as the text "null".
     */
    private String generateSign(Map<String, String> params) {
        List<String> arrayList = new ArrayList<>(params.keySet());
        Collections.sort(arrayList);
        StringBuffer paramsString = new StringBuffer();
        for (int i = 0; i < arrayList.size(); i++) {
            String key = arrayList.get(i);
            paramsString.append(key + "=" + params.get(key) + "&");
        }
        // The substring drops the trailing '&' that the loop adds after the last pair.
        String origin = this.encodeUtf8(paramsString.substring(0, paramsString.length() - 1) + "SIGN_SALT_PLACEHOLDER");
        String signString = FileUtils.md5(origin);
        // Throws NullPointerException here rather than returning null if the hash helper yields
        // null.
        Objects.requireNonNull(signString);
        return signString.toLowerCase();
    }

    /**
     * onEvent later resolves the notification name as a class, so the names subscribed here are
     * expected to be request class names.
     */
    public void registerListeners(List<String> list) {
        for (String notificationName : list){
            EventBus.getInstance().subscribe(notificationName, this);
        }
    }

    /**
     * The map is cleared first so that values from the previous request do not linger. The
     * timestamp is in whole seconds and request-id is the MD5 of a fresh random UUID, so each call
     * produces a different sign.
     */
    private void addCommonHeaders(HashMap<String,String> headers){
        headers.clear();
        headers.put("user-agent", "ScaleApp-1.0.2");
        headers.put("request-id", FileUtils.md5(UUID.randomUUID().toString()));
        headers.put("client-id", ICAFCommonlyCenter.getInstance().getClientID());
        headers.put("account-id", ICAFCommonlyCenter.getInstance().getAccountID());
        headers.put("app-ver", "1.0.2");
        headers.put("device-model", android.os.Build.BRAND + "-" + android.os.Build.MODEL + "-" + android.os.Build.VERSION.RELEASE);
        headers.put("package-name", "com.example.scaleapp");
        headers.put("timestamp",String.valueOf(System.currentTimeMillis()/1000));
        headers.put("token",ICAFCommonlyCenter.getInstance().getToken());
        // The signed set is copied at this point. It covers every header above plus country, which
        // is never sent as a header. timezone and type are added only to headers afterwards, so
        // they are not signed.
        HashMap<String,String> signHeaders = new HashMap<>(headers);
        signHeaders.put("country",ICAFCommonlyCenter.getInstance().getCountry());
        headers.put("timezone", String.valueOf(FileUtils.getTimeZoneRawOffset()));
        headers.put("sign", generateSign(signHeaders));
        // The type header is present only when an account type is set; otherwise any earlier value
        // is already gone because of the clear.
        if (!TextUtils.isEmpty(ICAFCommonlyCenter.getInstance().getAccountType())) {
            headers.put("type", ICAFCommonlyCenter.getInstance().getAccountType());
        }
    }

    /**
     * The params map is not cleared between requests, so these five keys simply overwrite their
     * previous values. The request argument is not read.
     */
    private void addCommonParams(HashMap<String,String> params,ICAFBaseNetworkRequest request){
        params.put("os_type","2");
        params.put("bapp_ver","1.0.0");
        params.put("country",ICAFCommonlyCenter.getInstance().getCountry());
        params.put("language",ICAFCommonlyCenter.getInstance().getLanguage());
        params.put("source", "2205");
    }

    @Override
    public void onEvent(String notification, EventMessage eventMessage) {
        LogUtils.logMessage(TAG,"onReceiveNotification " + notification);
        LogManager.debug(TAG,TAG,"onReceiveNotification " + notification);
        if(instance == null) {
            return;
        }
        // The event data must be an ICAFBaseNetworkRequest; any other type throws
        // ClassCastException here, before anything is sent.
        ICAFBaseNetworkRequest request = (ICAFBaseNetworkRequest) eventMessage.data;
        // Headers and params are rebuilt before the URL checks so that the external-host branch
        // below can clear and replace them.
        addCommonHeaders(headers);
        addCommonParams(params,request);

        // The request's fields are copied into the body map only when the notification name
        // resolves to an ICAFBaseNetworkRequest subtype. Otherwise fieldMap stays empty and the
        // request is sent with no body fields.
        Class cls = FileUtils.classForName(notification);
        Map<String, Object> fieldMap = new HashMap<>();

        String useUrl;
        if(cls != null && ICAFBaseNetworkRequest.class.isAssignableFrom(cls)){
            // getDeclaredFields returns only the fields declared on the request's runtime class,
            // static ones included. Fields inherited from ICAFBaseNetworkRequest are not copied.
            Field[] fields = request.getClass().getDeclaredFields();
            Object res;
            for (Field field : fields) {
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                res = FileUtils.getFieldValue(field,request);
                fieldMap.put(field.getName(), res);
            }
        }
        // OTA update paths use another base URL: the open US URL if the default joined URL
        // contains "plus-us", and the open URL otherwise. request.apiUrl is overwritten with this
        // full URL. DOWNLOAD reads that field, and NetworkingPostManager sends OTA paths unchanged
        // because of it.
        useUrl = ApiConfig.getBaseUrl() + request.apiUrl;
        if (request.apiUrl.contains("api/ota/update")) {
            if (useUrl.contains("plus-us")) {
                useUrl = ApiConfig.getOpenUsUrl() + request.apiUrl;
            } else {
                useUrl = ApiConfig.getOpenUrl() + request.apiUrl;
            }
            request.apiUrl = useUrl;
        }
        String savaPath = request.savePathLocal;
        // When the joined URL contains the external host, request.apiUrl must already be absolute
        // and is used as it is. The common headers and params are discarded, and the request's
        // extData entries become the only headers.
        if(useUrl.contains("https://api.fitbit.com")){
            useUrl = request.apiUrl;
            headers.clear();
            params.clear();
            if(request.extData!=null){
                for(Map.Entry<String,String> entry: request.extData.entrySet()){
                    headers.put(entry.getKey(),entry.getValue());
                }
            }
        }
        // apiMethod is matched case-sensitively, and "Upload" is mixed case. Any other value sends
        // nothing and dispatches no response event.
        switch (request.apiMethod) {
            case "DOWNLOAD":
                LogManager.debug(TAG,TAG,"onReceiveNotification :" + "DOWNLOAD");
                // The download uses request.apiUrl without the base URL, so it must be absolute
                // unless the OTA branch above rewrote it.
                String newUseUrl = request.apiUrl;
                NetworkClient.getInstance().download(newUseUrl,savaPath,headers, new NetworkClient.DownloadCallback() {
                    @Override
                    public void onResult(String filePath, ICAFError error) {
                        // Derives the response event name: for example, com.x.request.LoginRequest
                        // becomes com.x.response.LoginResponse. Both replacements apply to the
                        // whole qualified name, including the package.
                        String responseName = request.getClass().getName().replaceAll("Request", "Response").replaceAll("request", "response");
                        ICAFResponse errorResponse = new ICAFResponse();
                        // Only a failure caused by ConnectException gets a user message; other
                        // errors leave msg unset.
                        if (error instanceof ICAFError) {
                            ICAFError err = error;
                            if (err.getCause() instanceof ConnectException) {
                                errorResponse.setMsg(TranslatedStrings.getStringById(R.string.net_error_failed_to_connect_service));
                            }
                        }
                        // Success is judged only by a non-empty file path: the code is "0" when a
                        // path came back and "404" otherwise, whatever the error holds.
                        errorResponse.setCode(!TextUtils.isEmpty(filePath)?"0":"404");
                        LogManager.verbose("onDownloadCompletedCallback",TAG, Thread.currentThread().getName());
                        // Unlike the progress events and the other replies, this result is
                        // dispatched directly on the callback's thread, not posted to the main
                        // looper.
                        EventMessage responseEvent = EventMessage.create(responseName, errorResponse, error);
                        EventBus.getInstance().dispatch(responseEvent);
                    }

                    @Override
                    public void onProgress(double percent, int totalSize, int currentDownloadSize) {
                        // Every download posts its progress under the one
                        // ICAFNetFileProcessDownloadResponse class name, with code "0" and the
                        // percent and sizes in data.
                        ICAFNetFileProcessDownloadResponse response = new ICAFNetFileProcessDownloadResponse();
                        ICAFResponse responseWrap = new ICAFResponse();
                        responseWrap.setCode("0");
                        response.setPercent(percent);
                        response.setTotalSize(totalSize);
                        response.setCurrentDownloadSize(currentDownloadSize);
                        responseWrap.setData(response);
                        EventMessage responseEvent = EventMessage.create(ICAFNetFileProcessDownloadResponse.class.getName(), responseWrap, null);
                        postToMain(responseEvent);
                    }
                });
                break;
            case "GET":
                LogManager.debug(TAG,TAG,"onReceiveNotification  :"+"GET2");
                NetworkClient.getInstance().get(useUrl, fieldMap, headers, params, new NetworkClient.ResultCallback() {
                    @Override
                    public void onResult(Object result, ICAFError error) {
                    }
                });
                break;
            case "POST":
                LogManager.debug(TAG,TAG,"onReceiveNotification  :"+"POST3");
                // JSON POST passes request.apiUrl rather than useUrl because NetworkingPostManager
                // adds the base URL itself. Each request gets a new manager, so its retry and
                // redirect counters start at zero.
                NetworkingPostManager manager = new NetworkingPostManager(request,request.apiUrl, fieldMap, headers, params);
                manager.start();
                break;
            case "FORM":
                LogManager.debug(TAG,TAG,"onReceiveNotification  :"+"POST3");
                NetworkClient.getInstance().postForm(useUrl, fieldMap, headers, params, new NetworkClient.ResultCallback() {
                    @Override
                    public void onResult(Object body, ICAFError error) {
                        String responseName = request.getClass().getName().replaceAll("Request", "Response").replaceAll("request", "response");
                        // On a transport error an empty response is posted, with the connect
                        // message set only when the cause is ConnectException.
                        if (error != null) {
                            ICAFResponse res = new ICAFResponse();
                            if (error.getCause() instanceof ConnectException) {
                                res.setMsg(TranslatedStrings.getStringById(R.string.net_error_failed_to_connect_service));
                            }
                            EventMessage responseEvent = EventMessage.create(responseName, res, error);
                            postToMain(responseEvent);
                        } else {
                            Response bodys = null;
                            ResponseBody httpResponseBody = null;
                            if (body != null) {
                                // The body object is treated as an okhttp Response; its body text
                                // can be read only once, and that happens here.
                                bodys = (Response) body;
                                httpResponseBody = (bodys).body();
                            }
                            String data = null;
                            try {
                                data = httpResponseBody.string();
                            } catch (IOException e) {
                                e.printStackTrace();
                                // If reading the body fails, an empty response is posted with the
                                // error argument, which is null on this branch.
                                postToMain(EventMessage.create(responseName, new ICAFResponse(), error));
                                return;
                            }
                            try {
                                ICAFResponse responses = new ICAFResponse();
                                // The data defaults to a new instance of the derived response
                                // class, which needs an accessible no-arg constructor. The code
                                // follows the HTTP status: "0" for 200 and otherwise the status
                                // itself, e.g. "500".
                                responses.setData(Class.forName(responseName).newInstance());
                                if (bodys.code() != 200) {
                                    responses.setCode(String.valueOf(bodys.code()));
                                } else {
                                    responses.setCode("0");
                                }
                                if (!TextUtils.isEmpty(data)) {
                                    // A non-empty body replaces that default with the JSON parsed
                                    // into the type that FileUtils.getTypeToken returns for the
                                    // response name.
                                    responses.setData(ICAFJson.typeToObject(data, FileUtils.getTypeToken(responseName)));
                                }
                                EventMessage responseEvent = EventMessage.create(responseName, responses, error);
                                postToMain(responseEvent);
                            } catch (Exception e) {
                                LogManager.error(TAG, TAG, "%s", e.getMessage());
                                postToMain(EventMessage.create(responseName, new ICAFResponse(), error));
                                LogUtils.logEvent(TAG," -----" + e.getMessage());
                            }
                        }
                    }
                });
                break;
            case "Upload":
                LogManager.debug(TAG,TAG,"onReceiveNotification  :"+"Upload1");
                // The upload's file path comes from a declared field named "path" on the request;
                // without such a field, filePath is null.
                String filePath = (String) fieldMap.get("path");
                NetworkClient.getInstance().uploadFile(useUrl, filePath, headers, params, new NetworkClient.UploadCallback() {
                    @Override
                    public void onResult(Object result, ICAFError error) {
                        // The upload result is expected to be JSON text carrying a "code" field.
                        String dataStr = (String) result;
                        String responseName = request.getClass().getName().replaceAll("Request", "Response").replaceAll("request", "response");
                        if (error != null) {
                            EventMessage responseEvent = EventMessage.create(responseName, new ICAFResponse(), error);
                            postToMain(responseEvent);
                            return;
                        }
                        try {
                            JSONObject dataJson = JSON.parseObject(dataStr);
                            String code = dataJson.getString("code");
                            // A non-numeric or missing code makes parseInt throw. The catch below
                            // logs it and posts an empty response.
                            if (!"0".equals(code)) {
                                ICAFResponse basicRest = JSON.toJavaObject(dataJson, ICAFResponse.class);
                                basicRest.setMsg(getErrorMessage(Integer.parseInt(code)));
                                basicRest.setData(new ICAFCenterNetworkResponse());
                                EventMessage responseEvent = EventMessage.create(responseName, basicRest, error);
                                postToMain(responseEvent);
                            } else {
                                // For code "0", the whole body is parsed as an ICAFResponse
                                // parameterized with the response type. If that parse returns
                                // null, no event is posted.
                                Type bsType =
                                        TypeToken.getParameterized(ICAFResponse.class, FileUtils.getTypeToken(responseName)).getType();
                                ICAFResponse response = JSON.parseObject(dataStr, bsType);
                                if (response != null) {
                                    EventMessage responseEvent = EventMessage.create(responseName, response, error);
                                    postToMain(responseEvent);
                                }
                            }
                        } catch (Exception e) {
                            LogManager.error(TAG, TAG, "", e.getMessage());
                            postToMain(EventMessage.create(responseName, new ICAFResponse(), error));
                            LogUtils.logEvent(TAG," -----" + e.getMessage());
                        }
                    }

                    @Override
                    public void onProgress(double percent, int totalSize, int currentUploadSize) {
                        // Upload progress is only logged; no event is dispatched for it.
                        LogManager.error("onUploadProgressCallback", "onUploadProgressCallback", "percent " + percent + " totalSize:" + totalSize + " currentUploadSize: " + currentUploadSize);
                    }
                });
                break;
        }
    }

    /**
     * Posts through the main-looper Handler so that subscribers run on the UI thread. The dispatch
     * happens later, after onEvent has returned.
     */
    private void postToMain(EventMessage msg) {
        mainHandler.post(() -> postEvent(msg));
    }
}
