/*
 * Lists the skip-rope badge groups. loadBadges rebuilds badgeList from SkipItemBuilder.
 * refreshAdapter creates the adapter on its first call and afterwards pushes the repository's
 * earned map and the list into it. initData runs both once, and onEvent runs them again when an
 * account-setting update named "SkipBadgeGot" arrives under the key registered in
 * registerTranslationListener. The activity is the adapter's click binder, but convert has no
 * body.
 */
package cn.galvilio.ui.skip.statistics;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.skip2.SkipSettingsRepository;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.adapter.RecyclerItemBinder;
import app.api.ResponseKeyNamer;
import app.event.EventBus;
import app.event.EventMessage;
import app.skip.ui.SkipItemBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 徽章统计
 */
@Route(path = "/ic_common/page/device_rope_badge_statistics")

public class ICAFSkipBadgeStatisticsActivity extends ICMInitBaseActivity implements RecyclerItemBinder {

    public RecyclerView recyclerView;
    public ICMTitleBar titleBar;
    public ICAFSkipBadgeStatisticsAdapter adapter;
    public String eventKey;

    /**
     * 跳绳徽章信息列表
     */
    public List<ICAFRvCommonInfo> badgeList = new ArrayList<>();

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        loadBadges();
        refreshAdapter();
    }

    public final void refreshAdapter() {
        // The first call builds the adapter, so recyclerView must already be set by initView.
        if (adapter == null) {
            adapter = new ICAFSkipBadgeStatisticsAdapter(this, badgeList);
            adapter.setGotBadges(SkipSettingsRepository.getShownBadgeMap());
            adapter.setClickListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            // The statistics adapter stores this map reference as given rather than copying it.
            adapter.setGotBadges(SkipSettingsRepository.getShownBadgeMap());
            adapter.replaceData(badgeList);
        }
    }

    public final void loadBadges() {
        // Clearing first keeps repeated reloads from appending the groups twice.
        badgeList.clear();
        badgeList.addAll(SkipItemBuilder.buildBadgeInfos());
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        recyclerView = findViewById(R.id.rv_skip_best_statistics);
    }

    @Override
    public void setThemeParams() {
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_skip_best_statistics;
    }

    @Override
    public void onEvent(String eventKey, EventMessage event) {
        super.onEvent(eventKey, event);
        // Only responses under this page's key are handled. The cast assumes event.data is the
        // update response type.
        if (this.eventKey.equals(eventKey)) {
            ICAFDBAccountSettingUpdateResponse response = (ICAFDBAccountSettingUpdateResponse) event.data;
            if ("SkipBadgeGot".equals(response.getSettingName())) {
                loadBadges();
                refreshAdapter();
            }
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.skip_more_badge));
    }

    @Override
    public void convert(RecyclerHolder holder, int p) {
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
        // The key is derived from the request class name. unregisterTranslationListener
        // unsubscribes with the same field.
        eventKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFDBAccountSettingUpdateRequest.class.getName());
        EventBus.getInstance().subscribe(eventKey, this);
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        EventBus.getInstance().unsubscribe(eventKey, this);
    }
}
