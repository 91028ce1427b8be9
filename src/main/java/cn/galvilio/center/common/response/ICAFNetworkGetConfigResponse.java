/*
 * Holds the configuration bundle returned by the server. It covers audio settings, translation
 * settings, brand code, colour, icon and image lookups, a device-to-server lookup, skip icons,
 * voice language entries, a name lookup and smooth lists. Every member is a plain field with a
 * matching getter and setter. Nothing gets a default value, so any section left unset stays null,
 * and each caller must null-check the section it reads. The getters return the stored map or list
 * itself, so a caller that changes a returned collection changes this response's own state.
 */
package cn.galvilio.center.common.response;

import cn.galvilio.center.common.entity.ICAFDeviceSkipIcon;
import cn.galvilio.center.common.entity.ICAFScaleSoundLanguageInfo;
import cn.galvilio.center.network.ICAFCenterNetworkResponse;
import cn.galvilio.center.sound.entity.ICAFSoundConfigResult;
import cn.galvilio.center.translation.entity.ICAFTranslationResult;
import cn.galvilio.model.CustomerPics;

import java.util.HashMap;
import java.util.List;

public class ICAFNetworkGetConfigResponse extends ICAFCenterNetworkResponse {
    /**
     * Audio configuration section.
     */
    private ICAFSoundConfigResult audio;//音频配置
    /**
     * Brand number lookup, keyed by string.
     */
    private HashMap<String, String> customer_code_maps;//品牌编号映射
    private HashMap<String, String> customer_color_maps;//品牌颜色映射
    private HashMap<String, String> customer_icon_maps;//品牌图标映射
    /**
     * Unlike the other brand lookups, this map's values are CustomerPics objects rather than
     * strings, because each entry describes background images.
     */
    private HashMap<String, CustomerPics> customer_image_maps;//品牌图片背景映射
    /**
     * Maps a string key to a string server entry for devices. An absent key gives null from
     * HashMap.get.
     */
    private HashMap<String, String> device_server_list;//设备服务映射
    private List<ICAFDeviceSkipIcon> icons;
    private ICAFTranslationResult lang;//翻译配置
    /**
     * Language entries for voice prompts. Each entry pairs an integer code with a language label
     * through ICAFScaleSoundLanguageInfo.
     */
    private List<ICAFScaleSoundLanguageInfo> map_language_code;//语音语言
    private HashMap<String, String> name_maps;
    /**
     * Each key maps to a whole list of strings, not a single value, so a lookup yields either null
     * or a list that may be empty.
     */
    private HashMap<String, List<String>> smooth_list;

    public ICAFSoundConfigResult getAudio() {
        return audio;
    }

    public HashMap<String, String> getCustomer_code_maps() {
        return customer_code_maps;
    }

    public HashMap<String, String> getCustomer_color_maps() {
        return customer_color_maps;
    }

    public HashMap<String, String> getCustomer_icon_maps() {
        return customer_icon_maps;
    }

    public HashMap<String, CustomerPics> getCustomer_image_maps() {
        return customer_image_maps;
    }

    public HashMap<String, String> getDevice_server_list() {
        return device_server_list;
    }

    public List<ICAFDeviceSkipIcon> getIcons() {
        return icons;
    }

    public ICAFTranslationResult getLang() {
        return lang;
    }

    public List<ICAFScaleSoundLanguageInfo> getMap_language_code() {
        return map_language_code;
    }

    public HashMap<String, String> getName_maps() {
        return name_maps;
    }

    public HashMap<String, List<String>> getSmooth_list() {
        return smooth_list;
    }

    public void setAudio(ICAFSoundConfigResult audio) {
        this.audio = audio;
    }

    public void setCustomer_code_maps(HashMap<String, String> customer_code_maps) {
        this.customer_code_maps = customer_code_maps;
    }

    public void setCustomer_color_maps(HashMap<String, String> customer_color_maps) {
        this.customer_color_maps = customer_color_maps;
    }

    public void setCustomer_icon_maps(HashMap<String, String> customer_icon_maps) {
        this.customer_icon_maps = customer_icon_maps;
    }

    public void setCustomer_image_maps(HashMap<String, CustomerPics> customer_image_maps) {
        this.customer_image_maps = customer_image_maps;
    }

    public void setDevice_server_list(HashMap<String, String> device_server_list) {
        this.device_server_list = device_server_list;
    }

    public void setIcons(List<ICAFDeviceSkipIcon> icons) {
        this.icons = icons;
    }

    public void setLang(ICAFTranslationResult lang) {
        this.lang = lang;
    }

    public void setMap_language_code(List<ICAFScaleSoundLanguageInfo> map_language_code) {
        this.map_language_code = map_language_code;
    }

    public void setName_maps(HashMap<String, String> name_maps) {
        this.name_maps = name_maps;
    }

    public void setSmooth_list(HashMap<String, List<String>> smooth_list) {
        this.smooth_list = smooth_list;
    }

}
