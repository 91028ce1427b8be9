/*
 * Builds the data that the device screens show: the ordered row list for one device's detail
 * screen, a fixed set of supported device categories, and localized labels and icons chosen from a
 * device's numeric type, sub type, tag, name and function list. The detail builder reads a per-MAC
 * device cache and a light-setting result. It shapes the rows to the device and to whether the
 * current account is master, then puts them between a header row and an action row. Icon loading
 * first tries a value from a shared icon map and falls back to a bundled drawable. The class holds
 * no fields, but the detail builder points the shared user manager at the device it is given.
 */
package app.devicelist;

import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ICAFApplication;
import cn.galvilio.base.DeviceUtils;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.device.entity.ICAFDeviceLightSettingResult;
import cn.galvilio.model.ICMDeviceCache;
import cn.galvilio.model.ICMOTAData;
import cn.galvilio.ui.device.model.ICAFDeviceData;
import cn.galvilio.ui.device.model.ICAFSupportDeviceCategoryData;
import cn.galvilio.ui.utils.TranslatedStrings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.imageloader.ImageLoader;
import renleto.RenleToUserManager;

/**
 * Static helpers that build the device detail list items, device category entries,
 * labels and icons. Items carry view-type integers; the adapter picks the layout per
 * {@code viewType}.
 */
public class DeviceViews {

    /**
     * Builds the list of items for the device detail screen (name, MAC, firmware,
     * battery, sound and light settings, action button).
     */
    public static List<ICAFDeviceData> buildDetailItems(
            ICAFBindInfo bindInfo,
            ICAFDevice device,
            ICAFDeviceLightSettingResult lightSettingResult) {

        // Rows are appended in display order as each condition is checked. The header row is
        // inserted at index 0 only at the very end, and the action row is appended last.
        List<ICAFDeviceData> icafDeviceDataList = new ArrayList<>();

        // Each candidate row is created up front with its numeric id and translated title, but
        // only the rows that a condition below accepts are added. Later changes to a row that is
        // already in the list, such as the MAC rename or filled OTA data, still show, because the
        // list holds these same objects.
        ICAFDeviceData icafDeviceDataName = new ICAFDeviceData(
                2001,
                TranslatedStrings.getStringById(R.string.frame_device_detail_name),
                true);
        ICAFDeviceData icafDeviceDataMac = new ICAFDeviceData(
                2002,
                TranslatedStrings.getStringById(R.string.frame_device_detail_mac),
                false);
        ICAFDeviceData icafDeviceDataVer = new ICAFDeviceData(
                2003,
                TranslatedStrings.getStringById(R.string.frame_device_detail_firmware_version),
                false);
        ICAFDeviceData icafDeviceColorPower = new ICAFDeviceData(
                2007,
                TranslatedStrings.getStringById(R.string.color_screen_electricity),
                false);
        ICAFDeviceData icafDeviceDistributionNetwork = new ICAFDeviceData(
                2009,
                TranslatedStrings.getStringById(R.string.frame_device_detail_distribution_network),
                true,
                true);

        ICAFDeviceData icafDeviceUserManager = new ICAFDeviceData(
                2011,
                TranslatedStrings.getStringById(R.string.device_user_manager),
                true,
                true);

        ICAFDeviceData icafDeviceShareManager = new ICAFDeviceData(
                2012, TranslatedStrings.getStringById(R.string.device_share), true, true);

        // This row is built with the constructor that takes no numeric argument, and it gets 2013
        // through setId instead.
        ICAFDeviceData icafDeviceOnlyMeasureWeight = new ICAFDeviceData(
                TranslatedStrings.getStringById(R.string.device_only_measure_weight), false, true);
        icafDeviceOnlyMeasureWeight.setId(2013);

        icafDeviceDataList.add(icafDeviceDataName);
        icafDeviceDataList.add(icafDeviceDataMac);

        // For devices of this kind, the network-setup row sits right after the MAC row and before
        // the firmware row.
        if (DeviceUtils.isType1CommSubThree(device)) {
            icafDeviceDataList.add(icafDeviceDistributionNetwork);
        }

        if (DeviceUtils.isCommunicationThree(device)) {
            // The rename takes effect even though the row was already added, since the list holds
            // this object. Such devices show SN as the title instead of the translated MAC label.
            icafDeviceDataMac.setName("SN");
        }

        icafDeviceDataList.add(icafDeviceDataVer);

        // The manager is pointed at this device for every device, so the master checks here and
        // for the sound setting and weight-only items below use this device's owner, not the
        // owner of a device shown before.
        RenleToUserManager.getInstance().setDevice(device);
        // Network devices get the user-manager row. The sharing row also needs the current account
        // to be master of this device.
        if (DeviceUtils.isNetworkDevice(device)) {
            icafDeviceDataList.add(icafDeviceUserManager);

            if (RenleToUserManager.getInstance().isCurrentAccountMaster()) {
                icafDeviceDataList.add(icafDeviceShareManager);
            }
        }
        // The OTA data must exist before the cache block below writes firmware, model, OTA path
        // and hardware version into it through getIcmotaData. A device with no cache entry keeps
        // this empty object.
        icafDeviceDataVer.setIcmotaData(new ICMOTAData());

        // This device kind adds four rows in fixed order: battery, custom display, network setup
        // and SN. Without this branch, the battery row is still filled from the cache below but
        // never added.
        if (DeviceUtils.isType1SubTwoWithProperty3(device)) {

            ICAFDeviceData icafDeviceCustomShow = new ICAFDeviceData(
                    2008,
                    TranslatedStrings.getStringById(R.string.color_screen_custom_show),
                    true,
                    true);

            ICAFDeviceData icafDevice4gSN = new ICAFDeviceData(
                    2010,
                    TranslatedStrings.getStringById(R.string.color_screen_SN),
                    false);

            icafDeviceDataList.add(icafDeviceColorPower);
            icafDeviceDataList.add(icafDeviceCustomShow);
            icafDeviceDataList.add(icafDeviceDistributionNetwork);
            icafDeviceDataList.add(icafDevice4gSN);
        }

        // Cached state is looked up by MAC in the shared map, so the device must be non-null here.
        // A missing entry leaves the battery and firmware rows at their defaults and skips the
        // sound-setting rows.
        ICMDeviceCache cache = ICAFCommonlyCenter.getInstance()
                .getHashMapCacheDevice()
                .get(device.getMac());

        if (cache != null) {
            String remote_firmware_ver = cache.getRemote_firmware_ver();
            String firmware_ver = cache.getFirmware_ver();

            icafDeviceColorPower.setBattery(cache.getBattery());
            icafDeviceDataVer.getIcmotaData().setFirmware_ver(firmware_ver);
            icafDeviceDataVer.getIcmotaData().setModel(cache.getModel());
            icafDeviceDataVer.getIcmotaData().setOta_path(cache.getOta_path());
            icafDeviceDataVer.getIcmotaData().setHardware_ver(cache.getHardware_ver());

            // The latest version is set only when both versions are non-empty and differ. For
            // example, remote 1.3 and local 1.2 set it to 1.3, while equal versions or an empty
            // one leave it unset.
            if (!TextUtils.isEmpty(remote_firmware_ver)
                    && !TextUtils.isEmpty(firmware_ver)
                    && !remote_firmware_ver.equals(firmware_ver)) {
                icafDeviceDataVer.getIcmotaData().setFirmware_ver_latest(remote_firmware_ver);
            }

            // The battery icon takes the first threshold met from the top. For example, 85 gives
            // level 5, 70 gives level 4, 40 gives level 3, 10 gives level 2, and 9 or a negative
            // value gives level 1.
            if (cache.getBattery() >= 80) {
                icafDeviceColorPower.setBatteryImg(R.drawable.ic_icm_battery_level_5);
            } else if (cache.getBattery() >= 65) {
                icafDeviceColorPower.setBatteryImg(R.drawable.ic_icm_battery_level_4);
            } else if (cache.getBattery() >= 40) {
                icafDeviceColorPower.setBatteryImg(R.drawable.ic_icm_battery_level_3);
            } else if (cache.getBattery() >= 10) {
                icafDeviceColorPower.setBatteryImg(R.drawable.ic_icm_battery_level_2);
            } else {
                icafDeviceColorPower.setBatteryImg(R.drawable.ic_icm_battery_level_1);
            }
            // True is passed for any battery value of 0 or more, and false for a negative one.
            icafDeviceColorPower.setHideValue(cache.getBattery() >= 0);
            // The sync time is divided by 1000 and truncated to int, so 1234567 becomes 1234.
            icafDeviceColorPower.setBatterySyncTime((int) (cache.getBatterySyncTime() / 1000));
        }

        // Each check guards the next against null. Together they require a cached sound setting
        // that lists at least one supported language, and the rows are added only for a master
        // account.
        if (cache != null
                && cache.getScale_device_sound_setting() != null
                && cache.getScale_device_sound_setting().getListSoundSupportLanguage() != null
                && cache.getScale_device_sound_setting().getListSoundSupportLanguage().size() > 0) {

            if (RenleToUserManager.getInstance().isCurrentAccountMaster()) {
                ICAFDeviceData divider = new ICAFDeviceData();
                // View type 4 is the divider row. The light-effect group below uses the same value
                // for its divider.
                divider.setViewType(4);

                ICAFDeviceData settingData = new ICAFDeviceData();
                // This row carries the cached sound setting along with the bind info and the
                // device it belongs to.
                settingData.setViewType(2011);
                settingData.setIcafScaleDeviceSoundSetting(cache.getScale_device_sound_setting());
                settingData.setBindInfo(bindInfo);
                settingData.setDevice(device);

                icafDeviceDataList.add(divider);
                icafDeviceDataList.add(settingData);
            }

        }

        // The weight-only row needs a supported entry in the device's function list and a master
        // account. The same function check picks the voice logo in getDeviceIconResource.
        if (DeviceUtils.containsSupportedFunction(device.getListFunction())) {
            if (RenleToUserManager.getInstance().isCurrentAccountMaster()) {
                icafDeviceDataList.add(icafDeviceOnlyMeasureWeight);
            }
        }

        // The light-effect group needs at least three entries in the result. A null result, null
        // data or fewer entries, such as two, skips the whole group, including its divider.
        if (DeviceUtils.isTypeThreeSubTwoOrFour(device)
                && lightSettingResult != null
                && lightSettingResult.getDatas() != null
                && lightSettingResult.getDatas().size() >= 3) {

            ICAFDeviceData divider = new ICAFDeviceData();
            divider.setViewType(4);
            icafDeviceDataList.add(divider);

            ICAFDeviceData lightEffects = new ICAFDeviceData(
                    TranslatedStrings.getStringById(R.string.frame_device_light_effects),
                    false, true);
            // This group title row has its value hidden. It is followed by blue 2004, green 2005
            // and red 2006, in that order, and then a footer.
            lightEffects.setHideValue(true);
            icafDeviceDataList.add(lightEffects);

            ICAFDeviceData blueLightEffect = new ICAFDeviceData(2004,
                    TranslatedStrings.getStringById(R.string.frame_device_light_effects_blue), true);
            ICAFDeviceData greenLightEffect = new ICAFDeviceData(2005,
                    TranslatedStrings.getStringById(R.string.frame_device_light_effects_green), true);
            ICAFDeviceData redLightEffect = new ICAFDeviceData(2006,
                    TranslatedStrings.getStringById(R.string.frame_device_light_effects_red), true);
            icafDeviceDataList.add(blueLightEffect);
            icafDeviceDataList.add(greenLightEffect);
            icafDeviceDataList.add(redLightEffect);

            // The footer has an empty title and value and view type 5, and it closes the
            // light-effect group.
            ICAFDeviceData footer = new ICAFDeviceData("", "", true);
            footer.setViewType(5);
            icafDeviceDataList.add(footer);
        }

        // Because the header is inserted at index 0 after every other row is built, it comes first
        // whatever was added above.
        ICAFDeviceData header = new ICAFDeviceData();
        header.setViewType(2);
        icafDeviceDataList.add(0, header);

        ICAFDeviceData icafDeviceActionItem = new ICAFDeviceData();
        icafDeviceActionItem.setViewType(602);

        // The action row text comes from the device type through getDeviceActionLabel.
        String deleteButtonText = getDeviceActionLabel(
                device.getDevice_type(), device.getDevice_sub_type());
        icafDeviceActionItem.setName(deleteButtonText);

        icafDeviceDataList.add(icafDeviceActionItem);

        return icafDeviceDataList;
    }

    /**
     * Returns five new category objects in fixed order: scale, rope skipping, height,
     * circumference and kitchen. Each call builds fresh objects, so changing one list does not
     * affect another caller's list.
     */
    public static List<ICAFSupportDeviceCategoryData> getSupportedCategories() {
        List<ICAFSupportDeviceCategoryData> categories = new ArrayList<>();
        categories.add(scaleCategory());
        categories.add(ropeSkippingCategory());
        categories.add(heightCategory());
        categories.add(circumferenceCategory());
        categories.add(brineFenCategory());
        return categories;
    }

    /**
     * Maps a type and sub type to a category. (1,3) gives kitchen and any other type 1 gives
     * scale. (2,2) gives height, while any other type 2 such as (2,1) or (2,0) gives
     * circumference. Type 3 gives rope skipping whatever the sub type, and an unknown type falls
     * back to scale.
     */
    public static ICAFSupportDeviceCategoryData getCategoryForType(int deviceType, int subType) {
        switch (deviceType) {
            case 1:
                if (subType == 3) {
                    return brineFenCategory();
                }
                return scaleCategory();
            case 2:
                if (subType == 2) {
                    return heightCategory();
                }
                return circumferenceCategory();
            case 3:
                return ropeSkippingCategory();
            default:
                return scaleCategory();
        }
    }

    /**
     * The kitchen category is type 1 with sub type 3, the only type 1 category that sets a sub
     * type.
     */
    public static ICAFSupportDeviceCategoryData brineFenCategory() {
        ICAFSupportDeviceCategoryData category = new ICAFSupportDeviceCategoryData();
        category.setType(1);
        category.setIconResources(R.mipmap.ic_icm_device_kitchen);
        category.setTypeSub(3);
        category.setName(TranslatedStrings.getStringById(R.string.frame_device_kitchen_scale));
        return category;
    }

    /**
     * Rope skipping sets type 3 and leaves the sub type unset.
     */
    public static ICAFSupportDeviceCategoryData ropeSkippingCategory() {
        ICAFSupportDeviceCategoryData category = new ICAFSupportDeviceCategoryData();
        category.setType(3);
        category.setIconResources(R.mipmap.ic_icm_device_rope);
        category.setName(TranslatedStrings.getStringById(R.string.frame_device_rope_skipping));
        return category;
    }

    /**
     * Circumference and height share type 2 and are told apart by sub types 1 and 2.
     */
    public static ICAFSupportDeviceCategoryData circumferenceCategory() {
        ICAFSupportDeviceCategoryData category = new ICAFSupportDeviceCategoryData();
        category.setType(2);
        category.setTypeSub(1);
        category.setIconResources(R.mipmap.ic_icm_device_circumference);
        category.setName(TranslatedStrings.getStringById(R.string.frame_device_ruler_circumference));
        return category;
    }

    public static ICAFSupportDeviceCategoryData heightCategory() {
        ICAFSupportDeviceCategoryData category = new ICAFSupportDeviceCategoryData();
        category.setType(2);
        category.setTypeSub(2);
        category.setIconResources(R.mipmap.ic_icm_device_ruler_height);
        category.setName(TranslatedStrings.getStringById(R.string.frame_device_ruler_height));
        return category;
    }

    /**
     * The plain scale category sets type 1 without a sub type. getCategoryForType also returns it
     * for unknown types.
     */
    public static ICAFSupportDeviceCategoryData scaleCategory() {
        ICAFSupportDeviceCategoryData category = new ICAFSupportDeviceCategoryData();
        category.setType(1);
        category.setIconResources(R.mipmap.ic_icm_device_scale);
        category.setName(TranslatedStrings.getStringById(R.string.frame_device_scale));
        return category;
    }

    /**
     * Builds the label for the detail screen's action row. Types 1 and 2 get the measurement
     * label, type 3 gets the skip-rope label, and any other type gets an empty string.
     */
    public static String getDeviceActionLabel(int deviceType, int subType) {
        String deleteButtonText = "";
        if (deviceType == 1) {
            deleteButtonText = TranslatedStrings.getStringById(R.string.frame_device_detail_go_measurement);
        } else if (deviceType == 3) {
            deleteButtonText = TranslatedStrings.getStringById(R.string.frame_device_detail_go_to_skip_rope);
        } else if (deviceType == 2) {
            if (deviceType == 2) {
                deleteButtonText = TranslatedStrings.getStringById(R.string.frame_device_detail_go_measurement);
            } else {
                deleteButtonText = TranslatedStrings.getStringById(R.string.frame_device_detail_go_measurement);
            }
        }
        return deleteButtonText;
    }

    /**
     * Returns the bundled drawable for a device. The default scale logo is returned for a null
     * device and kept for any type or sub type not matched below.
     */
    public static int getDeviceIconResource(ICAFDevice device) {
        int r = R.drawable.ic_icm_device_group_scale_logon_normal;

        if (device == null) {
            return r;
        }

        switch (device.getDevice_type()) {
            case 1: {
                // Known model names are matched case-insensitively, and a match wins over every
                // other type 1 rule.
                if ("VASLIST V6 LITE".equalsIgnoreCase(device.getName())) {
                    r = R.drawable.ic_icm_device_group_scale_vaslist_v6_lite;
                } else if ("AJIDO SPEEDID X6".equalsIgnoreCase(device.getName())) {
                    r = R.drawable.ic_icm_device_group_scale_ajido_speedid_x6;
                } else if ("AJIDO S5 PRO".equalsIgnoreCase(device.getName())) {
                    r = R.drawable.ic_icm_device_group_scale_ajido_s5_pro;
                } else if ("AJIDO S5 LITE".equalsIgnoreCase(device.getName())) {
                    r = R.drawable.ic_icm_device_group_scale_ajido_s5_lite;
                } else if ("AJIDO VASLIST V6".equalsIgnoreCase(device.getName())) {
                    r = R.drawable.ic_icm_device_group_scale_ajido_vaslist_v6;
                } else {
                    // Otherwise the three checks run in order, and each later match overwrites the
                    // earlier one. So a sub type 3 device with a supported function gets the voice
                    // logo, and a device passing isCommunicationThree without one gets the 4G
                    // logo.
                    if (device.getDevice_sub_type() == 3) {
                        r = R.drawable.ic_icm_device_group_scale_kitchen_logo_normal;
                    }

                    if (DeviceUtils.isCommunicationThree(device)) {
                        r = R.drawable.ic_icm_device_group_scale_4g_logo_normal;
                    }

                    if (DeviceUtils.containsSupportedFunction(device.getListFunction())) {
                        r = R.drawable.ic_icm_device_group_scale_voice_logo_normal;
                    }
                }
                break;
            }
            case 2: {
                // Sub type 1 gets the ruler icon. Sub type 2 chooses between two height icons by
                // an exact, case-sensitive name match, and other sub types keep the default.
                switch (device.getDevice_sub_type()) {
                    case 1:
                        r = R.drawable.ic_icm_svg_group_device_ruler;
                        break;
                    case 2:
                        if ("Kyranno".equals(device.getName())) {
                            r = R.drawable.ic_icm_svg_group_device_height_dinosaur;
                            break;
                        } else {
                            r = R.drawable.ic_icm_svg_group_device_height_astronaut;
                            break;
                        }
                    default:
                        break;
                }
                break;
            }
            case 3: {
                // Case 3 falls into default, which only breaks, so the skip-rope icon set here is
                // returned.
                r = R.drawable.ic_icm_svg_skip_device_normal;
            }
            default:
                break;
        }

        return r;
    }

    /**
     * Returns a value from the shared icon map, for type 3 devices only. Tags 1, 2 and 3 each use
     * their own key, and any other tag with sub type 2 uses the light-effect key. Null comes back
     * for a null device, other types, other tag and sub type combinations, or a key absent from
     * the map.
     */
    public static String getDeviceIconKey(ICAFDevice device) {
        String icon = null;
        if (device == null) {
            return icon;
        }

        HashMap<String, String> icons = ICAFCommonlyCenter.getInstance().getHashMapAllDeviceIcon();

        if (device.getDevice_type() == 3) {
            if (device.getDevice_tag() == 1) {
                icon = icons.get("rs2151b");
            } else if (device.getDevice_tag() == 2) {
                icon = icons.get("rs2152b");
            } else if (device.getDevice_tag() == 3) {
                icon = icons.get("rs2150b");
            } else {
                if (device.getDevice_sub_type() == 2) {
                    icon = icons.get("light_effect");
                }
            }
        }
        return icon;
    }

    /**
     * Builds a localized type name, so the device must be non-null. Type 1 splits kitchen (sub
     * type 3) from scale. Type 2 gives circumference only for sub type 1, so (2,0) or (2,3) gets
     * the height name, even though getCategoryForType returns circumference for them. Unknown
     * types get the scale name.
     */
    public static String getDeviceTypeName(ICAFDevice device) {
        int deviceType = device.getDevice_type();
        int deviceSubType = device.getDevice_sub_type();

        String name = "";
        switch (deviceType) {
            case 1:
                if (deviceSubType == 3) {
                    name = TranslatedStrings.getStringById(R.string.frame_device_kitchen_scale);
                } else {
                    name = TranslatedStrings.getStringById(R.string.frame_device_scale);
                }
                break;
            case 3:
                name = TranslatedStrings.getStringById(R.string.frame_device_rope_skipping);
                break;
            case 2:
                if (deviceSubType == 1) {
                    name = TranslatedStrings.getStringById(R.string.frame_device_ruler_circumference);
                } else {
                    name = TranslatedStrings.getStringById(R.string.frame_device_ruler_height);
                }
                break;
            default:
                name = TranslatedStrings.getStringById(R.string.frame_device_scale);
        }
        return name;
    }

    /**
     * Returns seven localized day names starting with Monday, so index 0 is Monday and index 6 is
     * Sunday.
     */
    public static List<String> getWeekdayNames() {
        List<String> weeks = new ArrayList<>();
        weeks.add(TranslatedStrings.getStringById(R.string.common_week_monday));
        weeks.add(TranslatedStrings.getStringById(R.string.common_week_tuesday));
        weeks.add(TranslatedStrings.getStringById(R.string.common_week_wednesday));
        weeks.add(TranslatedStrings.getStringById(R.string.common_week_thursday));
        weeks.add(TranslatedStrings.getStringById(R.string.common_week_friday));
        weeks.add(TranslatedStrings.getStringById(R.string.common_week_saturday));
        weeks.add(TranslatedStrings.getStringById(R.string.common_week_sunday));
        return weeks;
    }

    /**
     * Index 1 is red, 2 is green and 3 is blue. Zero, a negative value or anything above 3 keeps
     * the no-effect label.
     */
    public static String getLightEffectName(int index) {
        String result = TranslatedStrings.getStringById(R.string.frame_device_light_effects_nothing);
        switch (index) {
            case 1:
                result = TranslatedStrings.getStringById(R.string.frame_device_light_effects_red);
                break;
            case 2:
                result = TranslatedStrings.getStringById(R.string.frame_device_light_effects_green);
                break;
            case 3:
                result = TranslatedStrings.getStringById(R.string.frame_device_light_effects_blue);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * A null view does nothing, and a null device clears the image. A non-empty value from
     * getDeviceIconKey goes to the image loader with the application context. Otherwise the
     * drawable from getDeviceIconResource is set directly.
     */
    public static void loadDeviceIcon(AppCompatImageView imageView, ICAFDevice device) {
        if (imageView == null) {
            return;
        }

        if (device == null) {
            imageView.setImageBitmap(null);
            return;
        }

        String deviceIconKey = getDeviceIconKey(device);
        if (TextUtils.isEmpty(deviceIconKey)) {
            imageView.setImageResource(getDeviceIconResource(device));
        } else {
            ImageLoader.loadObjectDirect(ICAFApplication.getAppContext(), deviceIconKey, imageView);
        }
    }
}
