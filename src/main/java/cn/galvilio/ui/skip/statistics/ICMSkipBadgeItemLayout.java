/*
 * A view for one badge group: a title above a three-column staggered grid of badges. setData
 * unpacks an ICAFRvCommonInfo whose data is an ICAFBadgeItem into one sub-item per medal.
 * setBadgeList creates the grid adapter on first use and afterwards pushes new items into it. The
 * earned map must be set through setHashMapGot before setData, because setBadgeList hands the
 * current map to the adapter. Tapping a badge converts it back with SkipValueHelper and opens the
 * badge detail page.
 */
package cn.galvilio.ui.skip.statistics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.skip2.SkipValueHelper;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.center.common.entity.badge.ICAFBadge;
import cn.galvilio.center.common.entity.badge.ICAFBadgeItem;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.adapter.RecyclerItemBinder;
import router.RouterManager;

public class ICMSkipBadgeItemLayout extends FrameLayout {

    public RecyclerView badgeRecycler;
    public ICMCommonTextView titleView;

    public ICAFSkipBadgeListAdapter adapter;
    /**
     * Defaults to an empty map, so every badge is drawn faded until setHashMapGot supplies one.
     * setHashMapGot replaces the reference.
     */
    public HashMap<String, ICAFBadge> gotBadges = new HashMap<>();

    public ICMSkipBadgeItemLayout(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public ICMSkipBadgeItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMSkipBadgeItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        // inflate attaches the layout into this view, so the returned root is this view.
        View root = inflate(context, R.layout.icm_view_skip_badge_item_layout, this);
        badgeRecycler = root.findViewById(R.id.rv_badge);
        titleView = root.findViewById(R.id.tv_title);
    }

    public void setBadgeList(List<ICAFRvCommonInfo> badgeList) {
        // A null list, or a recycler missing from the inflated layout, makes this a no-op.
        if (badgeList == null || badgeRecycler == null) return;
        if (adapter == null) {
            adapter = new ICAFSkipBadgeListAdapter(getContext(), badgeList);
            // The list adapter copies these entries into its own map. Later changes to gotBadges
            // appear only when setBadgeList runs again.
            adapter.setGotBadges(gotBadges);
            adapter.setClickListener(new RecyclerItemBinder() {
                @Override
                public void convert(RecyclerHolder holder, int position) {
                    // Reads the adapter's current data, so the position stays valid after
                    // replaceData.
                    ICAFRvCommonInfo info = (ICAFRvCommonInfo) adapter.getDataList().get(position);
                    ICAFBadge badge = SkipValueHelper.getBadgeFromInfo(info);
                    // Infos that SkipValueHelper cannot turn back into a badge do not open any
                    // page.
                    if (badge == null) return;
                    RouterManager.getInstance().build("/ic_common/page/device_rope_badge_detail")
                            .withSerializable("PAGE_TRANSPORT_ICAF_BADGE", badge)
                            .navigation();
                }
            });
            // The three spans match the list adapter's position % 3 column alignment.
            badgeRecycler.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
            badgeRecycler.setAdapter(adapter);

        } else {
            adapter.setGotBadges(gotBadges);
            adapter.replaceData(badgeList);
        }
    }

    public void setData(Object data) {
        // Null data or other types are ignored entirely, and the title keeps its previous text.
        if (data != null && data instanceof ICAFRvCommonInfo) {
            ICAFRvCommonInfo info = (ICAFRvCommonInfo) data;
            titleView.setText(info.getName());
            List<ICAFRvCommonInfo> list = new ArrayList<>();
            ICAFBadgeItem item;
            // Without an ICAFBadgeItem, or with no medals, an empty list is still passed to
            // setBadgeList.
            if (info.getData() != null && info.getData() instanceof ICAFBadgeItem) {
                item = (ICAFBadgeItem) info.getData();
            } else {
                item = null;
            }
            if (item != null) {
                if (item.getMedals() != null && item.getMedals().size() > 0) {
                    for (ICAFBadge badge : item.getMedals()) {
                        // Each sub-item takes its title from the translated code key and its image
                        // from the highlight URL. Its string id is the badge id, which matches the
                        // keys the list adapter checks in the earned map. Its data carries the
                        // badge so a tap can recover it.
                        ICAFRvCommonInfo subInfo = new ICAFRvCommonInfo(TranslatedStrings.getStringByName(badge.getCode_key()), badge.getHighlighturl());
                        subInfo.setStrID(badge.getId());
                        subInfo.setData(badge);
                        list.add(subInfo);
                    }
                }
            }

            setBadgeList(list);
        }
    }

    public void setHashMapGot(HashMap<String, ICAFBadge> gotBadges) {
        // Stored by reference. It reaches the grid only on the next setBadgeList call.
        this.gotBadges = gotBadges;
    }

}
