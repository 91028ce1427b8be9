/*
 * Supplies the row data for the "mine" screen lists. The title, icon and privacy maps key each
 * entry by a small integer id, and the id arrays choose which entries appear and in what order.
 * Each build method looks up its title map, and for the main list also the icon map, with every id
 * from its array and wraps the result in a list item. A new row therefore needs an entry in the
 * map and in the id array. Titles are resolved through TranslatedStrings on each call, so building
 * again picks up the current language.
 */
package app.mine;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 构建“我的”模块各菜单项标题的工具类：
 * 说明：该类只负责构建列表数据，不承担点击事件路由分发。
 */
public class MineMenuFactory {
    /**
     * Titles for the account-management sub-list, keyed 1 to 3 to match accountIds; a new map is
     * built on every call.
     */
    public static HashMap<Integer,String> accountTitles(){
        HashMap<Integer,String> maps = new HashMap<>();

        maps.put(1,TranslatedStrings.getStringById(R.string.frame_mine_account_management_bind));
        maps.put(2,TranslatedStrings.getStringById(R.string.frame_mine_account_management_change_password));
        maps.put(3,TranslatedStrings.getStringById(R.string.frame_mine_account_management_delete));

        return maps;
    }


    /**
     * Keys are shared with mainIcons and mainIds; an id in mainIds that has no entry here gets a
     * null title from HashMap.get.
     */
    public static HashMap<Integer,String> mainTitles(){
        HashMap<Integer,String> maps = new HashMap<>();

        //accountTitle
        maps.put(1,TranslatedStrings.getStringById(R.string.frame_mine_account_management));
        //privacy_and_authority_TitleStrRec
        maps.put(2,TranslatedStrings.getStringById(R.string.frame_mine_privacy_and_authority));
        //unit_switchTitleStrRec
        maps.put(3,TranslatedStrings.getStringById(R.string.frame_mine_unit_switch));
        //thirdPartyBtnTitleStrRec
        maps.put(4,TranslatedStrings.getStringById(R.string.frame_mine_3rd_part_sysc_data));
        //languageTitleStrRec
        maps.put(5,TranslatedStrings.getStringById(R.string.frame_mine_language));
        //feedBackTitleStrRec
        maps.put(6,TranslatedStrings.getStringById(R.string.frame_feedback));
        //moreFAQTitleStrRec
        maps.put(7,TranslatedStrings.getStringById(R.string.scale_more_faq));
        //aboutTitleStrRec
        maps.put(8, TranslatedStrings.getStringById(R.string.frame_mine_about));
        //permission_settingTitleStrRec
        maps.put(9, TranslatedStrings.getStringById(R.string.frame_mine_system_permission));
        //cache_clearTitleStrRec
        maps.put(10, TranslatedStrings.getStringById(R.string.frame_mine_clear_cache));
        //videoTitleStrRec
        maps.put(11, TranslatedStrings.getStringById(R.string.frame_mine_video_tutorial));


        return maps;
    }

    /**
     * Drawable ids for the main list, keyed by the same ids as mainTitles so that buildMainItems
     * can pair each title with its icon by id.
     */
    public static HashMap<Integer,Integer> mainIcons(){
        HashMap<Integer,Integer> maps = new HashMap<>();

        maps.put(1,R.drawable.ic_icm_mine_list_user_info);
        maps.put(2,R.drawable.ic_icm_svg_mine_left_icon_password);
        maps.put(3,R.drawable.ic_icm_mine_list_unit);
        maps.put(4,R.drawable.ic_icm_mine_list_sync_3rd);
        maps.put(5,R.drawable.ic_icm_svg_language);
        //feedBackPicRec
        maps.put(6,R.drawable.ic_icm_svg_partner);
        //moreFAQPicRec
        maps.put(7,R.drawable.ic_icm_svg_more_faq);
        //aboutPicRec
        maps.put(8,R.drawable.ic_icm_svg_warn);
        //permission_settingPicRec
        maps.put(9,R.drawable.ic_icm_svg_permission);
        //cleanCachePicRec
        maps.put(10,R.drawable.ic_icm_svg_cache_clear_new);
        //videoPicRec
        maps.put(11,R.drawable.ic_icm_svg_video);


        return maps;
    }

    //隐私和权限
    public static HashMap<Integer,String> privacyTitles(){
        HashMap<Integer,String> maps = new HashMap<>();

        //bjTitleStrRec
        maps.put(1,TranslatedStrings.getStringById(R.string.frame_mine_privacy_authority_agreement));
        //gzTitleStrRec
        maps.put(2,TranslatedStrings.getStringById(R.string.frame_mine_privacy_authority_policy));
        //sjTitleStrRec
        maps.put(3,TranslatedStrings.getStringById(R.string.frame_mine_privacy_authority_data_source));
        //autoSyncStuMetaDataTitleStrRec
        maps.put(4,TranslatedStrings.getStringById(R.string.frame_mine_privacy_authority_height));
        //autoSyncWeightTitleStrRec
        maps.put(5,TranslatedStrings.getStringById(R.string.frame_mine_privacy_authority_weight));


        return maps;
    }


    /**
     * Account rows pass 0 as the third argument, where buildMainItems passes an icon id.
     */
    public static List<ICAFRvCommonInfo> buildAccountItems() {
        HashMap<Integer, String> accountTitles = accountTitles();
        List<ICAFRvCommonInfo> accountItems = new ArrayList<>();
        
        for (int itemId : accountIds()) {
            accountItems.add(new ICAFRvCommonInfo(itemId, accountTitles.get(itemId), 0));
        }
        
        return accountItems;
    }

    /**
     * The order of this array is the display order of the account rows.
     */
    public static int[] accountIds() {
        int[] result = {1, 2, 3};
        return result;
    }

    /**
     * Rows follow the order of mainIds, not key order; for example id 9 becomes the sixth row,
     * ahead of 11, 10, 6 and 8.
     */
    public static List<ICAFRvCommonInfo> buildMainItems() {
        HashMap<Integer, String> mainTitles = mainTitles();
        HashMap<Integer, Integer> icons = mainIcons();
        List<ICAFRvCommonInfo> mainItems = new ArrayList<>();
        
        for (int itemId : mainIds()) {
            mainItems.add(new ICAFRvCommonInfo(itemId, mainTitles.get(itemId), icons.get(itemId)));
        }
        
        return mainItems;
    }

    /**
     * Rows are filtered as they are built, so the list can be shorter than privacyIds; with ids
     * {1, 2} and a non-Chinese setting, only the row for id 2 is returned.
     */
    public static List<ICAFRvCommonInfo> buildPrivacyItems() {
        HashMap<Integer, String> privacyTitles = privacyTitles();
        List<ICAFRvCommonInfo> privacyItems = new ArrayList<>();
        
        for (int itemId : privacyIds()) {
            ICAFRvCommonInfo info = new ICAFRvCommonInfo(itemId, privacyTitles.get(itemId), 0);
            
            if (itemId == 4 || itemId == 5) {
                info.setHasToggle(true);
                info.setHasArrow(false);
                info.setLeftInfoMaxWidth((int) ResourceUtils.getDimension(R.dimen.px_480));
            }
            
            // 协议项仅在中文环境下显示
            if (itemId == 1) {
                if (ICAFCommonlyCenter.getInstance().isChinese()) {
                    privacyItems.add(info);
                }
            } else {
                privacyItems.add(info);
            }
        }
        
        return privacyItems;
    }

    public static int[] privacyIds() {
        int[] result = {1, 2};
        return result;
    }

    /**
     * Decides both which main entries are shown and their order; entries that exist in the maps
     * but are not listed here produce no row.
     */
    public static int[] mainIds() {
        int[] result = {1, 2, 3, 4, 5, 9, 11, 10, 6, 8};
        return result;
    }
}
