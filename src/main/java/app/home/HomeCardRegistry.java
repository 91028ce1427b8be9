/*
 * Holds the home-screen card catalogue, mapping integer card ids to title string and drawable
 * resources, together with the default card order. Callers take the shared instance and turn a
 * stored selection of ids into display cards with buildCards. getUnselectedCards lists the
 * remaining default cards, and toIds maps cards back to ids. Both maps are filled in the
 * constructor, so every method can read them straight away.
 */
package app.home;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.DeviceUtils;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.ListItem;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.ui.utils.TranslatedStrings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeCardRegistry {

    /**
     * Keyed by card id; ids 1 to 7 are all present.
     */
    public final HashMap<Integer, Integer> titleResIds = new HashMap<>();
    public final HashMap<Integer, Integer> iconResIds = new HashMap<>();

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile HomeCardRegistry instance;

    public HomeCardRegistry() {
        initTitleMap();
        initIconMap();
    }

    public static HomeCardRegistry getInstance() {
        if (instance == null) {
            synchronized (HomeCardRegistry.class) {
                if (instance == null) {
                    instance = new HomeCardRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * A new list on each call, so callers may change it; ids 6 and 7 are absent, so they are never
     * offered as unselected cards.
     */
    public List<Integer> defaultCardTypes() {
        List<Integer> types = new ArrayList<>();
        types.add(1);
        types.add(3);
        types.add(4);
        types.add(2);
        types.add(5);
        return types;
    }

    public int getDeviceCardType(ICAFDevice device) {
        // A null device yields -1, which is not a card id.
        if (device == null) {
            return -1;
        }
        // The five card ids are passed in the same order as defaultCardTypes.
        return DeviceUtils.selectByTypeAndSub(
                device.getDevice_type(),
                device.getDevice_sub_type(),
                1,              // 体重
                3,              // 跳绳
                4,              // 身高
                2,              // 体围
                5               // 厨房秤卡片
        );
    }

    public List<Integer> toIds(List<ICAFRvCommonInfo> cards) {
        List<Integer> ids = new ArrayList<>();
        // Keeps the card order; a null list throws NullPointerException.
        for (ICAFRvCommonInfo card : cards) {
            ids.add(card.getId());
        }
        return ids;
    }

    public List<ICAFRvCommonInfo> getUnselectedCards(List<Integer> selectedCards) {
        List<Integer> unselectedIds = new ArrayList<>();
        List<Integer> rvTypes = defaultCardTypes();
        // Keeps default order: for example, a selection of [1, 4] gives [3, 2, 5].
        for (Integer type : rvTypes) {
            if (!selectedCards.contains(type)) {
                unselectedIds.add(type);
            }
        }

        List<ICAFRvCommonInfo> listUnselected = new ArrayList<>();
        for (Integer id : unselectedIds) {
            // These cards carry a title only, with no icon.
            listUnselected.add(new ICAFRvCommonInfo(id, TranslatedStrings.getStringById(titleResIds.get(id))));
        }

        return listUnselected;
    }

    public List<ICAFRvCommonInfo> buildCards(List<Integer> selection) {
        List<ICAFRvCommonInfo> list = new ArrayList<>();

        // Follows the selection order; an id with no map entry gets null from both maps.
        for (Integer type : selection) {
            String label = TranslatedStrings.getStringById(titleResIds.get(type));

            ICAFRvCommonInfo info = new ICAFRvCommonInfo(type, iconResIds.get(type), label);
            info.setViewType(0);

            list.add(info);
        }

        return list;
    }

    public final void initIconMap() {
        // Clearing first lets a repeat call rebuild the map without stale entries.
        iconResIds.clear();
        iconResIds.put(1, R.drawable.ic_icm_device_group_scale_logon_normal);                // 体重
        iconResIds.put(3, R.drawable.ic_icm_svg_skip_device_normal);                         // 跳绳
        iconResIds.put(4, R.drawable.ic_icm_svg_group_device_height_dinosaur);               // 身高
        iconResIds.put(2, R.drawable.ic_icm_svg_group_device_ruler);                         // 体围身围
        iconResIds.put(7, R.drawable.icm_icon_home_card_water);                              // 喝水卡片
        iconResIds.put(6, R.drawable.icm_icon_home_card_weight);                             // 饮食卡片图标
        iconResIds.put(5, R.drawable.ic_icm_device_group_scale_kitchen_logo_normal);         // 厨房秤卡片图标
    }

    public final void initTitleMap() {
        titleResIds.clear();
        titleResIds.put(1, R.string.frame_home_card_weight);                // 体重秤测量卡片
        titleResIds.put(3, R.string.frame_home_card_rope);                  // 跳绳
        titleResIds.put(4, R.string.frame_home_card_height);                // 身高卡片
        titleResIds.put(2, R.string.frame_home_card_girth);                 // 体围
        titleResIds.put(7, R.string.frame_home_card_drink_recommend);       // 喝水
        titleResIds.put(6, R.string.frame_home_card_diet);                  // 饮食
        titleResIds.put(5, R.string.frame_home_card_kitchen_scale);         // 厨房秤卡片
    }
}
