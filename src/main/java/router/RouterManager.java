/*
 * Registers pages with an ARouter-based router from a JSON asset and turns path strings into
 * Postcards. init starts RouterCore, and then loadConfig reads the asset, converts each
 * ICRouterInfo to a RouteMeta and hands them to RouterCore as one route group. build normalises a
 * path, drops any prefix before a colon and parses a query string into typed extras through
 * buildWithQuery and addParam. canNavigate checks a path by completing a Postcard through
 * Navigator. navigate builds and starts the route only when that check passes.
 */
package router;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.galvilio.base.ICRouterInfo;
import cn.galvilio.ui.ICBaseRouterInfo;
import cn.galvilio.ui.utils.FileUtil;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.ui.utils.PasswordUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import routing.RouterCore;
import navigation.Navigator;

public class RouterManager {

    /**
     * Volatile together with the double-checked lock in getInstance, so other threads see a fully
     * constructed instance.
     */
    public static volatile RouterManager instance;

    public RouterManager() {
    }

    public static RouterManager getInstance() {
        if (null == instance) {
            synchronized (RouterManager.class) {
                if (null == instance) {
                    instance = new RouterManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加页面
     */
    public void addRoutes(List<ICRouterInfo> infos) {
        if (infos != null && infos.size() > 0) {
            // Keyed by path, so a later page with the same path replaces an earlier one.
            Map<String, RouteMeta> groupList = new HashMap<>();
            for (ICRouterInfo info : infos) {
                RouteMeta routeMeta = toRouteMeta(info);
                groupList.put(routeMeta.getPath(), routeMeta);
            }
            // The anonymous group captures the map and copies it into whatever map the router
            // passes to loadInto.
            RouterCore.getInstance().addRouteGroup(new IRouteGroup() {
                @Override
                public void loadInto(Map<String, RouteMeta> map) {
                    LogUtils.logEntry(tag, "addPageList+ loadInto");
                    map.putAll(groupList);
                }
            });
        }
    }

    public Postcard build(String path) {
        if (!TextUtils.isEmpty(path) && path.length() > 1) {
            // Keeps only the text between the first and second colon, so app:/user/home becomes
            // /user/home.
            if (path.contains(":")) {
                path = path.split(":")[1];
            }
            // Query paths go to buildWithQuery as they are, without the leading slash added below.
            if (path.contains("?")) {
                return buildWithQuery(path);
            } else {
                if (path.charAt(0) != '/') {
                    path = "/" + path;
                    return RouterCore.getInstance().build(path);
                }
                return RouterCore.getInstance().build(path);
            }
        }
        // Null, empty and one-character paths reach RouterCore unchanged.
        return RouterCore.getInstance().build(path);
    }

    public final Postcard buildWithQuery(String path) {
        // Limit 2 splits only at the first question mark; for example, /user/home?id=7&vip=true
        // gives the path /user/home and the query id=7&vip=true.
        String[] pathAndQuery = path.split("\\?", 2);
        Postcard postcard = RouterCore.getInstance().build(pathAndQuery[0]);
        String queryStr = pathAndQuery[1];
        if (TextUtils.isEmpty(queryStr)) return postcard;
        String[] queryGroup = queryStr.split("&");
        for (String param : queryGroup) {
            // Parameters without an equals sign are dropped.
            if (param.contains("=")) {
                addParam(postcard, param);
            }
        }
        return postcard;
    }

    public final void addParam(Postcard postcard, String item) {
        // Splits at the first equals sign, so a=b=c gives key a and value b=c.
        String[] keyAndValue = item.split("=", 2);
        String key = keyAndValue[0];
        String value = keyAndValue[1];
        // Values accepted by isDigitsOnly become an int, or a long when above Integer.MAX_VALUE:
        // id=7 gives an int and ts=3000000000 gives a long.
        if (PasswordUtils.isDigitsOnly(value)) {
            if (Long.parseLong(value) > (long) Integer.MAX_VALUE) {
                postcard.withLong(key, Long.parseLong(value));
            } else {
                postcard.withInt(key, Integer.parseInt(value));
            }
        } else if (PasswordUtils.isNumeric(value)) {
            // end counts the dot and the characters after it: 1.5 gives 2 and is stored as a
            // float, while 0.12345678 gives 9 and is stored as a double.
            int i = value.indexOf(".");
            int end = value.length() - i;
            if (end > 8) {
                postcard.withDouble(key, Double.parseDouble(value));
            } else {
                postcard.withFloat(key, Float.parseFloat(value));
            }
        } else {
            // Only the exact lowercase strings true and false become booleans; any other value is
            // stored as a string.
            if (TextUtils.equals(value, "true")) {
                postcard.withBoolean(key, true);
            } else if (TextUtils.equals(value, "false")) {
                postcard.withBoolean(key, false);
            } else {
                postcard.withString(key, value);
            }
        }
    }

    public RouteMeta toRouteMeta(ICRouterInfo info) {
        RouteMeta meta = new RouteMeta();
        meta.setPath(info.getPath());
        meta.setGroup(info.getGroup());
        Class clazz = null;
        try {
            // An unknown class name is only printed as a stack trace, which leaves the destination
            // null.
            clazz = Class.forName((info.getClassName()));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        meta.setDestination(clazz);
        meta.setExtra(info.getMark());
        meta.setPriority(info.getPriority());
        meta.setType(toRouteType(info.getType()));
        return meta;
    }

    public final RouteType toRouteType(int type) {
        // 0, 1 and 2 map to activity, service and provider; any other number maps to UNKNOWN.
        return type == 0 ? RouteType.ACTIVITY : type == 1 ? RouteType.SERVICE : type == 2 ? RouteType.PROVIDER : RouteType.UNKNOWN;
    }

    /**
     * RouterCore is initialised before loadConfig adds routes to its instance.
     */
    public void init(Application application) {
        // 1. 添加初始化框架
        RouterCore.init(application);
        // 2. 加载配置信息
        loadConfig(application);
    }


    public void loadConfig(Context context) {
        // Reads icm_login_router_config.json from assets and parses it with Gson; routes are added
        // only when the result holds at least one page.
        String json = FileUtil.readAssetAsString(context, "icm_login_router_config.json");
        ICBaseRouterInfo baseInfo = new Gson().fromJson(json, new TypeToken<ICBaseRouterInfo>() {
        }.getType());
        if (baseInfo != null && baseInfo.getPages().size() > 0) {
            // 已经存在页面了
            List<ICRouterInfo> pages = baseInfo.getPages();
            if (pages != null && pages.size() > 0) {
                // 添加页面
                addRoutes(pages);
            }
        }
    }

    public boolean canNavigate(String path) {
        if (path == null) return false;
        try {
            // The group is the first path segment, so /user/home gives user; a path without a
            // second slash throws here and yields false.
            String group = path.substring(1, path.indexOf("/", 1));
            // The path counts as valid only when completing the Postcard does not throw; any
            // exception makes it count as missing.
            Navigator.complete(new Postcard(path, group));
            return true;
        } catch (Exception e) {
            LogUtils.logEntry(tag, path + " 页面不存在");
            return false;
        }
    }

    public void navigate(String path) {
        if (!canNavigate(path)) return;
        // Builds from the raw path rather than through build, so no prefix stripping or query
        // parsing happens here.
        RouterCore.getInstance().build(path).navigation();
    }

    public final String tag = "ICAFRouter";
}
