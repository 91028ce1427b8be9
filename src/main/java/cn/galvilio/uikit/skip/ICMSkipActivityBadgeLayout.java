/*
 * Shows a horizontal strip of four badge slots with a title, a details option and an empty-state
 * message. setData turns the incoming list into badgeList, in which badge cells (type 0) are
 * separated by spacer cells (type 4). When fewer than four badges are given, empty badge cells
 * fill the remaining slots. refreshBadges then shows or hides the empty message and either creates
 * the adapter on its first call or passes it the rebuilt list. Tapping an item turns its info into
 * an ICAFBadge and opens the badge detail route with it.
 */
package cn.galvilio.uikit.skip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RecyclerItemBinder;
import app.skip2.SkipValueHelper;
import app.ui.style.ViewStyler;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.center.common.entity.badge.ICAFBadge;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import router.RouterManager;

import java.util.ArrayList;
import java.util.List;

public class ICMSkipActivityBadgeLayout extends RelativeLayout {
    public ICMCommonTextView tv_skip_badge, tv_skip_badge_nothing, tv_badge_option;
    public RecyclerView rcy;
    public ICAFSkipActivityBadgeItemAdapter adapter;

    /**
     * After setData this holds either nothing (null or empty input) or exactly seven items: four
     * badge cells and three spacers.
     */
    public List<ICAFRvCommonInfo> badgeList = new ArrayList<>();
    public LinearLayoutCompat ll_root_badge;

    public ICMSkipActivityBadgeLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMSkipActivityBadgeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMSkipActivityBadgeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.icm_view_skip_activity_badge_layout, this, true);
        tv_skip_badge = view.findViewById(R.id.tv_skip_badge);
        tv_skip_badge_nothing = view.findViewById(R.id.tv_skip_badge_nothing);
        rcy = view.findViewById(R.id.rcy);
        tv_badge_option = view.findViewById(R.id.tv_badge_option);
        ll_root_badge = view.findViewById(R.id.ll_root_badge);
        // The views must be found before refreshBadges runs, because it uses tv_skip_badge_nothing
        // and rcy; setupExtras is an empty hook.
        setupExtras();
        setTexts();
        refreshBadges();
    }

    public void setupExtras() {

    }

    public final void refreshBadges() {
        // The message is visible only when badgeList is empty, so even a single badge hides it,
        // because padding brings the list to seven items.
        tv_skip_badge_nothing.setVisibility(badgeList.size() > 0 ? GONE : VISIBLE);
        if (null == adapter) {
            // The first call comes from initView with the still-empty badgeList, and the adapter
            // is given that list object.
            adapter = new ICAFSkipActivityBadgeItemAdapter(getContext(), badgeList);
            adapter.setClickListener(new RecyclerItemBinder() {
                @Override
                public void convert(RecyclerHolder helper, int position) {
                    ICAFRvCommonInfo info = adapter.getDataList().get(position);
                    ICAFBadge badge = SkipValueHelper.getBadgeFromInfo(info);
                    // When SkipValueHelper yields no badge for the tapped item, the tap does
                    // nothing.
                    if (badge == null) {
                        return;
                    }
                    // The badge is passed to the detail page as a Serializable extra under the key
                    // PAGE_TRANSPORT_ICAF_BADGE.
                    RouterManager
                            .getInstance()
                            .build("/ic_common/page/device_rope_badge_detail")
                            .withSerializable("PAGE_TRANSPORT_ICAF_BADGE", badge)
                            .navigation();
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            // A horizontal layout manager lays the badge and spacer cells out in one row.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rcy.setLayoutManager(layoutManager);
            rcy.setAdapter(adapter);
        } else {
            adapter.replaceData(badgeList);
        }
    }

    public void setData(Object o) {

    }

    public void setData(List<ICAFRvCommonInfo> list) {
        badgeList.clear();
        if (list != null && list.size() > 0) {
            // Only the first four input items are shown; any further items are ignored.
            int showSize = Math.min(list.size(), 4);
            for (int i = 0; i < showSize; i++) {
                ICAFRvCommonInfo info = list.get(i);
                // The caller's objects are changed in place, being forced to the badge view type.
                info.setViewType(0);
                badgeList.add(info);
                // No spacer follows the last real badge, so a full list of four becomes badge,
                // gap, badge, gap, badge, gap, badge.
                if (i != showSize - 1) {
                    ICAFRvCommonInfo gap = new ICAFRvCommonInfo(4);
                    badgeList.add(gap);
                }
            }
            // For two badges, two pairs of gap and empty badge are appended: badge, gap, badge,
            // gap, empty, gap, empty.
            if (showSize < 4) {
                for (int i = 0; i < 4 - showSize; i++) {
                    ICAFRvCommonInfo gap = new ICAFRvCommonInfo(4);
                    badgeList.add(gap);
                    ICAFRvCommonInfo first = new ICAFRvCommonInfo(0);
                    badgeList.add(first);
                }
            }
        }
        refreshBadges();
    }

    public void setViewsOnClickListener(OnClickListener onClickListener) {
        // The listener is attached through ll_root_badge, not through individual badge cells,
        // which use the adapter's own click listener.
        ViewStyler.setClickListenerAll(onClickListener, ll_root_badge);
    }

    public void setTexts() {
        tv_skip_badge.setText(TranslatedStrings.getStringById(R.string.skip_more_badge));
        tv_skip_badge_nothing.setText(TranslatedStrings.getStringById(R.string.skip_activity_badge_nothing));
        tv_badge_option.setText(TranslatedStrings.getStringById(R.string.common_detail));
    }


}
