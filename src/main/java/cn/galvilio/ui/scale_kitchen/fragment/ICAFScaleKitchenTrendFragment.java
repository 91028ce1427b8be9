/*
 * Hosts the kitchen-scale trend page, a ViewPager2 holding three child fragments for the day,
 * each-record and average views. A time header switches pages by mode value, as swiping is turned
 * off. refreshAll asks every child to reload, and the fragment subscribes to the account-setting
 * update response key while its view exists, though it ignores those events.
 */
package cn.galvilio.ui.scale_kitchen.fragment;

import android.os.Handler;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.api.ResponseKeyNamer;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.page.ICAFBaseFragment;
import cn.galvilio.base.page.ICAFInitBaseFragment;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest;
import cn.galvilio.ui.home.ICMHomeViewPagerAdapter;
import cn.galvilio.ui.scale_kitchen.fragment.trend.ICAFScaleKitchenTrendAverageFragment;
import cn.galvilio.ui.scale_kitchen.fragment.trend.ICAFScaleKitchenTrendEveryFragment;
import cn.galvilio.ui.scale_kitchen.fragment.trend.ICAFScaleKitchenTrendTodayFragment;
import cn.galvilio.uikit.scale_item.ICMScaleTrendTimeHeaderLayout;

import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;

import java.util.ArrayList;
import java.util.List;

public class ICAFScaleKitchenTrendFragment extends ICAFInitBaseFragment implements EventListener {
    public final List<ICAFBaseFragment> fragments = new ArrayList<>();
    public ViewPager2 viewPager;
    public ICMHomeViewPagerAdapter pagerAdapter;
    public ICMScaleTrendTimeHeaderLayout timeHeader;
    public ICAFScaleKitchenTrendTodayFragment todayFragment;
    public ICAFScaleKitchenTrendEveryFragment everyFragment;
    public ICAFScaleKitchenTrendAverageFragment averageFragment;
    public Handler handler = new Handler();

    /**
     * The key is the response key derived from the account-setting update request's class name,
     * used for both subscribe and unsubscribe.
     */
    public String eventTag = ResponseKeyNamer.getInstance().toResponseKey(ICAFDBAccountSettingUpdateRequest.class.getName());

    @Override
    public int getLayoutId() {
        return R.layout.icm_fragment_scale_kitchen_trend;
    }

    @Override
    public void initData() {
        initPages();
        // Page 0 shows first, matching the first header label.
        viewPager.setCurrentItem(0);
    }

    @Override
    public void initView(View rootView) {
        viewPager = rootView.findViewById(R.id.icm_main_vp);
        timeHeader = rootView.findViewById(R.id.v_scale_trend_time_header);
        timeHeader.setOnChangeTimeModeListener(mode -> switchPage(mode));
        // The three labels follow page order, so header modes 1011, 1012 and 1013 line up with
        // pages 0, 1 and 2.
        timeHeader.setLabels(R.string.scale_kitchen_trend_day, R.string.scale_kitchen_trend_every, R.string.scale_kitchen_trend_average, 0);
    }

    @Override
    public void initAfterView() {
        super.initAfterView();
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        EventBus.getInstance().subscribe(eventTag, this);
    }

    @Override
    public void onViewDestroyed() {
        EventBus.getInstance().unsubscribe(eventTag, this);
    }

    @Override
    public void onEvent(String key, EventMessage data) {

    }

    /**
     * Each refresh is null-checked, so calling this before initPages has built the children does
     * nothing.
     */
    public void refreshAll() {
        refreshToday();
        refreshEvery();
        refreshAverage();
    }

    private void switchPage(int mode) {
        // Any mode other than these three values leaves the current page unchanged.
        if (mode == 1011) {
            viewPager.setCurrentItem(0);
        } else if (mode == 1012) {
            viewPager.setCurrentItem(1);
        } else if (mode == 1013) {
            viewPager.setCurrentItem(2);
        }
    }

    public final void initPages() {
        // Clearing first means a repeat call replaces the three pages rather than adding more, and
        // the child fields point at the new instances.
        fragments.clear();
        todayFragment = new ICAFScaleKitchenTrendTodayFragment();
        everyFragment = new ICAFScaleKitchenTrendEveryFragment();
        averageFragment = new ICAFScaleKitchenTrendAverageFragment();
        fragments.add(todayFragment);
        fragments.add(everyFragment);
        fragments.add(averageFragment);
        pagerAdapter = new ICMHomeViewPagerAdapter(getChildFragmentManager(), getLifecycle(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of two on each side keeps every page alive, so hidden pages
        // keep their state for refreshAll.
        viewPager.setOffscreenPageLimit(2);
        // Swiping is disabled, so pages change only through switchPage from the time header.
        viewPager.setUserInputEnabled(false);
    }

    public void refreshToday() {
        if (todayFragment != null) {
            todayFragment.reload();
        }
    }

    public void refreshEvery() {
        if (everyFragment != null) {
            everyFragment.loadRecords();
        }
    }

    public void refreshAverage() {
        if (averageFragment != null) {
            averageFragment.refreshData();
        }
    }
}
