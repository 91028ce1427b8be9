/*
 * Shows personal-best skip statistics. loadSkipItems rebuilds skipItems from the shared statistics
 * through SkipItemBuilder, and refreshAdapter creates the adapter once and afterwards replaces its
 * data. Both run at start and again whenever an event keyed by
 * ICAFPageCalculateStatisticResponse's class name arrives. Subscribing and unsubscribing use that
 * same key. Tapping an item that carries a skip record opens its detail page.
 */
package cn.galvilio.ui.skip.statistics;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.page.response.ICAFPageCalculateStatisticResponse;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.skip.history.entity.ICAFSkipDetailItem;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.event.EventBus;
import app.event.EventMessage;
import app.skip.ui.SkipItemBuilder;
import router.RouterManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人最佳/跳绳记录
 */
@Route(path = "/ic_common/page/device_rope_best_statistics")

public class ICAFSkipBestStatisticsActivity extends ICMInitBaseActivity {

    public RecyclerView recyclerView;
    public ICMTitleBar titleBar;
    public ICAFSkipBestStatisticsAdapter adapter;
    /**
     * This list instance is shared with the adapter and refilled in place by loadSkipItems.
     */
    public List<ICAFSkipDetailItem> skipItems = new ArrayList<>();


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        loadSkipItems();
        refreshAdapter();
    }

    public final void refreshAdapter() {
        // The first call builds the adapter and wires taps, so recyclerView must already be set by
        // initView.
        if (adapter == null) {
            adapter = new ICAFSkipBestStatisticsAdapter(this, skipItems);
            adapter.setClickListener(this::openSkipDetail);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.replaceData(skipItems);
        }
    }

    public final void loadSkipItems() {
        // Clearing first keeps each statistics event from appending a second copy of the items.
        skipItems.clear();
        skipItems.addAll(SkipItemBuilder.buildStatisticsItems(ICAFCommonlyCenter.getInstance().getSkipStatistics()));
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
        // The event key here is the plain response class name, not a key built by
        // ResponseKeyNamer.
        if (ICAFPageCalculateStatisticResponse.class.getName().equals(eventKey)) {
            loadSkipItems();
            refreshAdapter();
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.skip_more_personal_best));
    }

    /**
     * position indexes skipItems, the list the adapter shows. Items without a skip record do not open
     * anything.
     */
    private void openSkipDetail(RecyclerHolder holder, int position) {
        ICAFSkipDetailItem item = skipItems.get(position);
        if (item != null && item.getIcafSkip() != null) {
            RouterManager.getInstance().build("/ic_common/page/device_rope_detail")
                    .withSerializable("PAGE_TRANSPORT_VALUE_SKIP", item.getIcafSkip())
                    .navigation();
        }
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
        EventBus.getInstance().subscribe(ICAFPageCalculateStatisticResponse.class.getName(), this);
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        EventBus.getInstance().unsubscribe(ICAFPageCalculateStatisticResponse.class.getName(), this);
    }
}
