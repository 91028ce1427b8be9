/*
 * Static helpers that turn JSON text into Java lists, maps and objects, and beans back into JSON,
 * mostly with fastjson and with Gson in two methods. No state is shared between calls. Empty input
 * and parse exceptions are absorbed rather than thrown: the list and object helpers return null,
 * and the map helpers and the sound-language helper return an empty collection.
 */
package cn.galvilio.base;

import android.text.TextUtils;

import cn.galvilio.center.common.entity.ICAFScaleSoundLanguageInfo;
import cn.galvilio.model.ICMDeviceCache;
import cn.galvilio.ui.device.remote_scale.ICARenleToResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ICAFJson {
    public static <T> String beanToJson(T bean) {
        return JSON.toJSONString(bean);
    }


    /**
     * Empty input and a parse failure both give null, so callers cannot tell them apart; cls is a
     * raw Class, so T is not checked against it.
     */
    public static <T> List<T> toJavaList(String json, Class cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<T> list = null;
        try {
            list = JSON.parseArray(json, cls);
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Never returns null: empty input, an exception or a null parse result all end in a new empty
     * map.
     */
    public static <T> HashMap<String, T> toJavaMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return new HashMap<String, T>();
        }
        HashMap<String, T> map = null;
        try {
            // T is a type variable of this method, so the TypeReference cannot name the caller's
            // value class and values are not converted to it.
            map = JSON.parseObject(json, new TypeReference<HashMap<String, T>>() {
            });
        } catch (Exception e) {
        }
        if (map == null) {
            return new HashMap<String, T>();
        }
        return map;
    }

    /**
     * The value type is concrete, so fastjson builds ICMDeviceCache values; the empty-map
     * fallbacks are the same as in toJavaMap.
     */
    public static HashMap<String, ICMDeviceCache> toJavaMapICMDeviceCache(String json) {
        if (TextUtils.isEmpty(json)) {
            return new HashMap<String, ICMDeviceCache>();
        }
        HashMap<String, ICMDeviceCache> map = null;
        try {
            map = JSON.parseObject(json, new TypeReference<HashMap<String, ICMDeviceCache>>() {
            });
        } catch (Exception e) {
        }
        if (map == null) {
            return new HashMap<String,ICMDeviceCache>();
        }
        return map;
    }

    public static HashMap<String, ICARenleToResult> toJavaMapICMDeviceUser(String json) {
        if (TextUtils.isEmpty(json)) {
            return new HashMap<String, ICARenleToResult>();
        }
        HashMap<String, ICARenleToResult> map = null;
        try {
            map = JSON.parseObject(json, new TypeReference<HashMap<String, ICARenleToResult>>() {
            });
        } catch (Exception e) {
        }
        if (map == null) {
            return new HashMap<String,ICARenleToResult>();
        }
        return map;
    }

    /**
     * Keys are converted to Integer as the TypeReference asks, so a key written as "3" becomes the
     * Integer 3.
     */
    public static <T> HashMap<Integer, T> toJavaMapInteger(String json) {
        if (TextUtils.isEmpty(json)) {
            return new HashMap<Integer, T>();
        }
        HashMap<Integer, T> map = null;
        try {
            map = JSON.parseObject(json, new TypeReference<HashMap<Integer, T>>() {
            });
        } catch (Exception e) {
        }
        if (map == null) {
            return new HashMap<Integer, T>();
        }
        return map;
    }

    public static HashMap<String, List<String>> toJavaMapSmoothConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            return new HashMap<String, List<String>>();
        }
        HashMap<String, List<String>> map = null;
        try {
            // A Gson exception gives an empty map, but a null result from Gson itself is returned
            // as is, unlike the fastjson map helpers.
            map = new Gson().fromJson(json, new TypeToken<HashMap<String, List<String>>>(){}.getType());
        } catch (Exception e) {
            map = new HashMap<String, List<String>>();
            return map;
        }
        return map;
    }

    public static  <T> T toJavaObject(String json, Class cls){
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        T ret = null;
        try {
            // The cast to T is unchecked, so a type mismatch surfaces only where the caller
            // assigns the result.
            ret = (T) JSON.parseObject(json,cls);
        } catch (Exception e) {
           e.printStackTrace();
        }

        return ret;
    }

    public static List<ICAFScaleSoundLanguageInfo> toListScaleSoundLanguageInfo(String jsonString) {
        // Because the list starts empty, empty input and a thrown exception both return it.
        List<ICAFScaleSoundLanguageInfo> objects = new ArrayList<>();
        if (TextUtils.isEmpty(jsonString)) return objects;
        Gson gson = new Gson();
        Type type = new TypeToken<List<ICAFScaleSoundLanguageInfo>>() {}.getType();
        try {
            objects = gson.fromJson(jsonString, type);
        } catch (Exception e) {
        }
        return objects;

    }

    /**
     * Takes a full Type, so generic targets such as a TypeToken's getType() can be parsed; empty
     * input or a failure gives null.
     */
    public static  <T> T typeToObject(String jsonStr, Type type) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        T ret = null;
        try {
            ret = JSON.parseObject(jsonStr,type);
        } catch (Exception e) {

        }
        return ret;
    }
}
