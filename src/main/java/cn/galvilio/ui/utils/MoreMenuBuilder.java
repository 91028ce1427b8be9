/*
 * Builds fresh lists of menu entries, each with a numeric id, an icon, a translated title and two
 * flags, for several screens. The same id always comes with the same icon and title across lists,
 * so handlers can match entries by id whatever list they came from. Titles are translated at call
 * time, so a language change shows on the next call. Every entry uses the flags true and false
 * except the measuring sound entry, and entry 9906 can carry a dot.
 */
package cn.galvilio.ui.utils;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;

import java.util.ArrayList;
import java.util.List;

public class MoreMenuBuilder {
    /**
     * Five entries in a fixed order: 9901, 9909, 9903, 9907, 9908.
     */
    public static List<ICAFRvCommonInfo> getMoreMenuItems() {
        List<ICAFRvCommonInfo> moreMenuItems = new ArrayList<>();
        moreMenuItems.add(new ICAFRvCommonInfo(9901, R.drawable.ic_icm_svg_more_user, TranslatedStrings.getStringById(R.string.frame_user_management), true, false));
        moreMenuItems.add(new ICAFRvCommonInfo(9909, R.drawable.ic_icm_svg_more_device_manager, TranslatedStrings.getStringById(R.string.scale_more_device_manager), true, false));
        moreMenuItems.add(new ICAFRvCommonInfo(9903, R.drawable.ic_icm_svg_more_unit_switch, TranslatedStrings.getStringById(R.string.frame_mine_unit_switch), true, false));
        moreMenuItems.add(new ICAFRvCommonInfo(9907, R.drawable.ic_icm_svg_more_feedback, TranslatedStrings.getStringById(R.string.frame_feedback), true, false));
        moreMenuItems.add(new ICAFRvCommonInfo(9908, R.drawable.ic_icm_svg_more_faq, TranslatedStrings.getStringById(R.string.scale_more_faq), true, false));
        return moreMenuItems;
    }

    /**
     * Same order as getMoreMenuItems, with claim entry 9906 inserted second when isShowUploadData
     * is true; when it is false, the result is the same five entries as getMoreMenuItems.
     */
    public static List<ICAFRvCommonInfo> getMoreMenuItemsWithClaim(boolean isDutToClaim, boolean isShowUploadData) {
        List<ICAFRvCommonInfo> moreMenuItems = new ArrayList<>();
        moreMenuItems.add(new ICAFRvCommonInfo(9901, R.drawable.ic_icm_svg_more_user, TranslatedStrings.getStringById(R.string.frame_user_management), true, false));
        // Built and given its dot even when it is not added, so isDutToClaim only matters when
        // isShowUploadData is true.
        ICAFRvCommonInfo claimItem = new ICAFRvCommonInfo(9906, R.drawable.ic_icm_svg_more_data_claim, TranslatedStrings.getStringById(R.string.scale_more_data_claim), true, false);
        claimItem.setHasDot(isDutToClaim);
        if (isShowUploadData) {
            moreMenuItems.add(claimItem);
        }
        moreMenuItems.add(new ICAFRvCommonInfo(9909, R.drawable.ic_icm_svg_more_device_manager, TranslatedStrings.getStringById(R.string.scale_more_device_manager), true, false));
        moreMenuItems.add(new ICAFRvCommonInfo(9903, R.drawable.ic_icm_svg_more_unit_switch, TranslatedStrings.getStringById(R.string.frame_mine_unit_switch), true, false));
        moreMenuItems.add(new ICAFRvCommonInfo(9907, R.drawable.ic_icm_svg_more_feedback, TranslatedStrings.getStringById(R.string.frame_feedback), true, false));
        moreMenuItems.add(new ICAFRvCommonInfo(9908, R.drawable.ic_icm_svg_more_faq, TranslatedStrings.getStringById(R.string.scale_more_faq), true, false));
        return moreMenuItems;
    }

    /**
     * Four entries, equal to getMoreMenuItems without 9901.
     */
    public static List<ICAFRvCommonInfo> getDeviceMenuItems() {
        List<ICAFRvCommonInfo> devices = new ArrayList<>();
        devices.add(new ICAFRvCommonInfo(9909, R.drawable.ic_icm_svg_more_device_manager, TranslatedStrings.getStringById(R.string.scale_more_device_manager), true, false));
        devices.add(new ICAFRvCommonInfo(9903, R.drawable.ic_icm_svg_more_unit_switch, TranslatedStrings.getStringById(R.string.frame_mine_unit_switch), true, false));
        devices.add(new ICAFRvCommonInfo(9907, R.drawable.ic_icm_svg_more_feedback, TranslatedStrings.getStringById(R.string.frame_feedback), true, false));
        devices.add(new ICAFRvCommonInfo(9908, R.drawable.ic_icm_svg_more_faq, TranslatedStrings.getStringById(R.string.scale_more_faq), true, false));
        return devices;
    }

    /**
     * Nine entries; unlike the other lists, this one places device manager and unit switch last.
     */
    public static List<ICAFRvCommonInfo> getScaleMenuItems() {
        List<ICAFRvCommonInfo> scaleItems = new ArrayList<>();
        // Read once per call and used only as the fifth argument of the measuring sound entry.
        boolean isQingTingDevice = ICAFCommonlyCenter.getInstance().hasScaleMeasureVoice();
        scaleItems.add(new ICAFRvCommonInfo(9901, R.drawable.ic_icm_svg_more_user, TranslatedStrings.getStringById(R.string.frame_user_management), true, false));
        // The only entry built with its fourth argument false; its fifth argument follows
        // hasScaleMeasureVoice.
        scaleItems.add(new ICAFRvCommonInfo(9902, R.drawable.ic_icm_svg_more_measuring_sound, TranslatedStrings.getStringById(R.string.scale_more_measuring_sound), false, isQingTingDevice));
        scaleItems.add(new ICAFRvCommonInfo(9904, R.drawable.ic_icm_svg_more_weighing_reminder, TranslatedStrings.getStringById(R.string.scale_more_weighing_reminder), true, false));
        scaleItems.add(new ICAFRvCommonInfo(9905, R.drawable.ic_icm_svg_more_module_management, TranslatedStrings.getStringById(R.string.scale_home_module_management), true, false));
        ICAFRvCommonInfo claimItem = new ICAFRvCommonInfo(9906, R.drawable.ic_icm_svg_more_data_claim, TranslatedStrings.getStringById(R.string.scale_more_data_claim), true, false);
        // The dot reflects hasNotClaimData at build time; the list must be rebuilt to pick up
        // later changes.
        claimItem.setHasDot(ICAFCommonlyCenter.getInstance().hasNotClaimData());
        scaleItems.add(claimItem);
        scaleItems.add(new ICAFRvCommonInfo(9907, R.drawable.ic_icm_svg_more_feedback, TranslatedStrings.getStringById(R.string.frame_feedback), true, false));
        scaleItems.add(new ICAFRvCommonInfo(9908, R.drawable.ic_icm_svg_more_faq, TranslatedStrings.getStringById(R.string.scale_more_faq), true, false));
        scaleItems.add(new ICAFRvCommonInfo(9909, R.drawable.ic_icm_svg_more_device_manager, TranslatedStrings.getStringById(R.string.scale_more_device_manager), true, false));
        scaleItems.add(new ICAFRvCommonInfo(9903, R.drawable.ic_icm_svg_more_unit_switch, TranslatedStrings.getStringById(R.string.frame_mine_unit_switch), true, false));
        return scaleItems;
    }

    /**
     * Seven entries that mix the 98xx entries with the shared 9909, 9907 and 9908; 9909 sits
     * second, and 9804 comes before 9803.
     */
    public static List<ICAFRvCommonInfo> getSkipMenuItems() {
        List<ICAFRvCommonInfo> skipItems = new ArrayList<>();
        skipItems.add(new ICAFRvCommonInfo(9801, R.drawable.ic_icm_svg_skip_more_badge, TranslatedStrings.getStringById(R.string.skip_more_badge), true, false));
        skipItems.add(new ICAFRvCommonInfo(9909, R.drawable.ic_icm_svg_more_device_manager, TranslatedStrings.getStringById(R.string.scale_more_device_manager), true, false));
        skipItems.add(new ICAFRvCommonInfo(9802, R.drawable.ic_icm_svg_skip_more_voice_settings, TranslatedStrings.getStringById(R.string.skip_more_voice_settings), true, false));
        skipItems.add(new ICAFRvCommonInfo(9804, R.drawable.ic_icm_svg_skip_more_count_down_selection, TranslatedStrings.getStringById(R.string.scale_more_countdown_selection), true, false));
        skipItems.add(new ICAFRvCommonInfo(9803, R.drawable.ic_icm_svg_skip_more_personal_best, TranslatedStrings.getStringById(R.string.skip_more_personal_best), true, false));
        skipItems.add(new ICAFRvCommonInfo(9907, R.drawable.ic_icm_svg_more_feedback, TranslatedStrings.getStringById(R.string.frame_feedback), true, false));
        skipItems.add(new ICAFRvCommonInfo(9908, R.drawable.ic_icm_svg_more_faq, TranslatedStrings.getStringById(R.string.scale_more_faq), true, false));
        return skipItems;
    }
}
