/*
 * Shows a swipeable page of body-index details, one page per expandable entry in a serialized list
 * passed in the intent. initData filters the list, and setupPager builds one detail fragment per
 * remaining entry in the same order. The title bar follows the selected page by reading indexInfos
 * at the same position. The pager opens on the entry whose index type matches the requested one.
 */
package cn.galvilio.ui.device.measure;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.page.ICAFBaseFragment;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.ui.home.ICMHomeViewPagerAdapter;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ic_common/page/device_scale_data_detail")
public class ICAFScaleDataDetailActivity extends ICMInitBaseActivity {
    public ICMTitleBar titleBar;
    public ViewPager2 viewPager;

    public ICMHomeViewPagerAdapter pagerAdapter;
    /**
     * Same order and length as indexInfos, so a pager position indexes both lists.
     */
    public List<ICAFBaseFragment> fragments = new ArrayList<>();
    /**
     * An index type to match against getnIndexType, not a list position.
     */
    public int selectedIndex;
    public List<ICAFBodyIndexInfo> indexInfos = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_scale_data_detail;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleBar = findViewById(R.id.tool_bar);
        viewPager = findViewById(R.id.vp);

        titleBar.setTitleTextSize(17).setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41));
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        List<ICAFBodyIndexInfo> list = (List<ICAFBodyIndexInfo>) getIntent().getSerializableExtra("PAGE_TRANSPORT_LIST_ICAF_BODY_INDEX");
        selectedIndex = getIntent().getIntExtra("PAGE_TRANSPORT_BODY_INDEX", 0);
        // A missing or empty list closes the activity before any page is built.
        if ((null == list) || (list.size() <= 0)) {
            finish();
            return;
        }

        filterExpandable(list);
        setupPager();
    }

    /**
     * Keeps only the expandable entries, dropping the rest of the input list.
     */
    public final void filterExpandable(List<ICAFBodyIndexInfo> list) {
        this.indexInfos.clear();
        for (ICAFBodyIndexInfo info : list) {
            if (info.isExpandable()) {
                indexInfos.add(info);
            }
        }
    }

    public final void setupPager() {
        fragments.clear();
        for (ICAFBodyIndexInfo indexInfo : indexInfos) {
            ICAFScaleDataDetailItemFragment frag = new ICAFScaleDataDetailItemFragment();
            Bundle bundle = new Bundle();
            // Each fragment receives its own entry through its arguments bundle.
            bundle.putSerializable("PAGE_TRANSPORT_ICAF_BODY_INDEX", indexInfo);
            frag.setArguments(bundle);
            fragments.add(frag);
        }
        pagerAdapter = new ICMHomeViewPagerAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The position here also indexes indexInfos, because the fragments were built from
                // it in order.
                titleBar.setLeftText(indexInfos.get(position).getStrIndexName());
            }
        });
        // Jumps straight to the matching page without a scroll animation.
        viewPager.setCurrentItem(findSelectedPosition(), false);
    }

    /**
     * Returns the first position whose index type equals selectedIndex, or 0 when none matches.
     * For example, types [3, 7, 9] with selectedIndex 7 give position 1.
     */
    public final int findSelectedPosition() {
        int pos = 0;
        for (int i = 0; i < indexInfos.size(); i++) {
            if (selectedIndex == indexInfos.get(i).getnIndexType()) {
                pos = i;
                break;
            }
        }
        return pos;
    }
}
