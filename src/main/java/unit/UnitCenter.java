/*
 * Relays traffic on the app's EventBus between pages and the database and network handlers. init
 * subscribes to each request name under the request prefix, to each response name, and to download
 * progress. onEvent sends a prefixed request on under its bare name, as the database command, or
 * answers the front/background switch at once. It re-posts network, database and front/background
 * answers under the class's simple name plus the event name. A successful config or badge answer
 * is stored first, and saveConfig may post new prefixed download requests that loop back through
 * onEvent.
 */
package unit;

import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.common.db.request.ICAFDBCommonQueryTranslationRequest;
import cn.galvilio.center.common.db.response.ICAFDBCommonQueryTranslationResponse;
import cn.galvilio.center.common.entity.badge.ICAFBadgeItem;
import cn.galvilio.center.common.request.ICAFInFrontBackgroundRequest;
import cn.galvilio.center.common.response.ICAFInFrontBackgroundResponse;
import cn.galvilio.center.common.response.ICAFNetFileProcessDownloadResponse;
import cn.galvilio.center.common.response.ICAFNetworkGetBadgeResponse;
import cn.galvilio.center.common.response.ICAFNetworkGetConfigResponse;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.sound.entity.ICAFSoundConfigResult;
import cn.galvilio.center.sound.request.ICAFNetSoundDownloadRequest;
import cn.galvilio.center.translation.entity.ICAFTranslationResult;
import cn.galvilio.center.translation.request.ICAFNetTranslationDownloadRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.CacheKeys;
import app.core.FileUtils;
import app.core.PrefsHelper;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import app.sound.SoundCenter;

/**
 * The common center: config, badges, file upload and download, the translation query and the
 * front/background switch. Requests arrive under the request prefix and go on to the database or
 * the network; answers are applied (config and badges are stored) and posted again as
 * "UnitCenter_" + response name, the key ApiKeyNamer builds.
 */
public class UnitCenter implements EventListener {
    public static volatile UnitCenter instance;
    public final String tag = "ICAFUnitCenter";
    /**
     * Keeps the latest payload for each prefixed request name; a later request with the same name
     * replaces the earlier one.
     */
    public final HashMap<String, Object> requestCache = new HashMap<>();

    public static UnitCenter getInstance() {
        if (instance == null) {
            synchronized (UnitCenter.class) {
                if (instance == null) {
                    instance = new UnitCenter();
                }
            }
        }
        return instance;
    }

    /**
     * A page posts "ICAFApiConfigRequestPrefix_" + the class name, and this center re-posts the
     * bare name for its handler; response names are subscribed bare.
     */
    public void init(List<String> requests, List<String> responses) {
        for (String request : requests) {
            EventBus.getInstance().subscribe("ICAFApiConfigRequestPrefix_" + request, this);
        }
        for (String response : responses) {
            EventBus.getInstance().subscribe(response, this);
        }
        // download progress is posted under its own name and forwarded like the answers
        EventBus.getInstance().subscribe(ICAFNetFileProcessDownloadResponse.class.getName(), this);
    }

    @Override
    public void onEvent(String eventName, EventMessage message) {
        if (eventName.startsWith("ICAFApiConfigRequestPrefix_")) {
            requestCache.put(eventName, message.data);
            // Strips the prefix to get the request's class name, e.g.
            // "ICAFApiConfigRequestPrefix_x.FooRequest" becomes "x.FooRequest".
            String requestName = eventName.replace("ICAFApiConfigRequestPrefix_", "");
            // The translation query is a database job, so its payload goes out as the generic
            // database command rather than under its own name; it is handled below when it comes
            // back as an ICAFDBCommandResponse.
            if (ICAFDBCommonQueryTranslationRequest.class.getName().equals(requestName)) {
                EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), message.data);
            } else if (ICAFInFrontBackgroundRequest.class.getName().equals(requestName)) {
                // The front/background switch needs no worker: it is answered at once with the
                // same in-front flag. If that response name is among the subscribed ones, it comes
                // back here and is re-posted under the keyed name.
                ICAFInFrontBackgroundRequest request = (ICAFInFrontBackgroundRequest) message.data;
                EventBus.getInstance().post(ICAFInFrontBackgroundResponse.class.getName(),
                        new ICAFInFrontBackgroundResponse(request.isInFront()));
            } else {
                EventBus.getInstance().post(requestName, message.data);
            }
            return;
        }
        String key = getClass().getSimpleName() + "_" + eventName;
        if (message.data instanceof ICAFResponse) {
            handleNetworkResponse(key, eventName, message);
        } else if (message.data instanceof ICAFDBCommandResponse) {
            // The translations are installed into ICAFCommonlyCenter before the answer is
            // re-posted, so listeners already read the new strings.
            Object data = ((ICAFDBCommandResponse) message.data).getData();
            if (data instanceof ICAFDBCommonQueryTranslationResponse) {
                ICAFCommonlyCenter.getInstance().setHashMapTranslation(((ICAFDBCommonQueryTranslationResponse) data).getTranslations());
            }
            EventBus.getInstance().postError(key, message.data, message.error);
        } else if (message.data instanceof ICAFInFrontBackgroundResponse) {
            EventBus.getInstance().post(key, message.data);
        }
    }

    /**
     * A transport error, or any code other than "0", is posted as an error under the key and
     * stores nothing. Only a "0" answer has its config or badges stored before it is posted
     * normally.
     */
    public final void handleNetworkResponse(String key, String eventName, EventMessage message) {
        ICAFResponse response = (ICAFResponse) message.data;
        if (message.error != null) {
            EventBus.getInstance().postError(key, response, message.error);
            return;
        }
        if (!"0".equals(response.getCode())) {
            EventBus.getInstance().postError(key, response, null);
            return;
        }
        // The event name is the response class name, so the class tells what the data holds; null
        // data is posted but not stored.
        Class<?> responseClass = FileUtils.classForName(eventName);
        if (responseClass == ICAFNetworkGetConfigResponse.class && response.getData() != null) {
            saveConfig((ICAFNetworkGetConfigResponse) response.getData());
        } else if (responseClass == ICAFNetworkGetBadgeResponse.class && response.getData() != null) {
            saveBadges((ICAFNetworkGetBadgeResponse) response.getData());
        }
        EventBus.getInstance().post(key, response);
    }

    /**
     * Stores the config and starts the translation and sound downloads when the server offers a
     * newer package than the one installed.
     */
    public final void saveConfig(ICAFNetworkGetConfigResponse config) {
        ICAFCommonlyCenter center = ICAFCommonlyCenter.getInstance();
        // The four customer maps are passed on as they came, even when null. The entries below are
        // replaced only when present, so a config lacking them keeps the earlier values.
        center.putCustomerImage(config.getCustomer_image_maps());
        center.putCustomerIcon(config.getCustomer_icon_maps());
        center.putCustomerColor(config.getCustomer_color_maps());
        center.putCustomerCode(config.getCustomer_code_maps());
        if (config.getName_maps() != null) {
            center.setHashMapDeviceName(config.getName_maps());
        }
        if (config.getMap_language_code() != null) {
            center.setListScaleSoundsLanguageInfo(config.getMap_language_code());
        }
        if (config.getSmooth_list() != null) {
            center.setListDeviceSmoothModel(config.getSmooth_list());
        }
        if (config.getIcons() != null) {
            // The icon URLs are written to preferences as JSON before resetHashMapDeviceIcon runs.
            PrefsHelper.getInstance().putString(CacheKeys.deviceIconUrlDefault, ICAFJson.beanToJson(config.getIcons()));
            center.resetHashMapDeviceIcon();
        }
        if (config.getDevice_server_list() != null) {
            PrefsHelper.getInstance().putString(CacheKeys.apServiceUrl, ICAFJson.beanToJson(config.getDevice_server_list()));
        }

        ICAFTranslationResult lang = config.getLang();
        // A translation package is fetched only when it has a URL and a version above the
        // installed one: server 5 against local 4 downloads, 4 against 4 does not. The request
        // carries the prefix, so it loops back through onEvent like a page's request.
        if (lang != null && lang.getUrl() != null && lang.getLang_ver() > center.getLanguageVersion()) {
            if (lang.getLanguages() != null) {
                center.setLanguageConfigList(lang.getLanguages());
            }
            EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetTranslationDownloadRequest.class.getName(),
                    new ICAFNetTranslationDownloadRequest(lang));
        }

        ICAFSoundConfigResult audio = config.getAudio();
        // The same rule holds for sounds, compared with the stored remote sound version; the zip
        // goes to SoundCenter's download path.
        if (audio != null && audio.getUrl() != null
                && audio.getSound_ver() > PrefsHelper.getInstance().getInt(CacheKeys.soundRemoteVersion)) {
            EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetSoundDownloadRequest.class.getName(),
                    new ICAFNetSoundDownloadRequest(audio, SoundCenter.getDownloadZipPath()));
        }
    }

    /**
     * Keeps each badge kind as its own JSON string, keyed by kind, as getHashMapBadgeDefault reads
     * them, and rebuilds the badges the pages read.
     */
    public final void saveBadges(ICAFNetworkGetBadgeResponse badgeResponse) {
        if (badgeResponse.getBadges() == null) {
            return;
        }
        // Each item becomes its own JSON string, then the whole key-to-string map is serialised
        // again, so a reader must parse twice.
        HashMap<Integer, String> badges = new HashMap<>();
        for (Map.Entry<Integer, ICAFBadgeItem> entry : badgeResponse.getBadges().entrySet()) {
            badges.put(entry.getKey(), ICAFJson.beanToJson(entry.getValue()));
        }
        PrefsHelper.getInstance().putString(CacheKeys.badgeDefault, ICAFJson.beanToJson(badges));
        ICAFCommonlyCenter.getInstance().resetHashMapBadge();
    }
}
