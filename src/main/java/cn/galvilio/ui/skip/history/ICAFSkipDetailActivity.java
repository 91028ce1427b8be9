/*
 * Shows one skip record as a list of detail rows built by SkipItemBuilder from the record passed
 * in the intent. initView finds the list and the title bar, and the later hooks use them to set
 * the title, the click handlers and the adapter. The title bar's right icon opens the share page
 * with the same record. Tapping a row of view type 803 opens a trip detail page, but only when the
 * record has frequency data.
 */
package cn.galvilio.ui.skip.history;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.skip.history.entity.ICAFSkipDetailItem;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import router.RouterManager;

import app.skip.ui.SkipItemBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 跳绳数据详情
 */
@Route(path = "/ic_common/page/device_rope_detail")
public class ICAFSkipDetailActivity extends ICMInitBaseActivity {
    public RecyclerView recyclerView;
    /**
     * Owned by the activity and handed to the adapter. loadItems refills this same list in place.
     */
    public List<ICAFSkipDetailItem> items = new ArrayList<>();

    public ICAFSkipDetailAdapter adapter;
    public ICMTitleBar titleBar;
    public ICAFSkip skip;

    /**
     * Lets the anonymous title bar listener read the current record.
     */
    public static ICAFSkip getSkip(ICAFSkipDetailActivity activity) {
        return activity.skip;
    }

    @Override
    public void setThemeParams() {
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_skip_data_detail;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.rv_skip_detail);
        titleBar = findViewById(R.id.title_bar);
        // The right icon shows the share graphic. Its taps arrive through onRightTextClick below.
        titleBar.setRightIconResource(R.drawable.ic_icm_svg_scale_share);
    }


    @Override
    public void refreshData() {
        super.refreshData();
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_history_data_detail));
    }

    @Override
    public void initListener() {
        titleBar.setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightTextClick() {
                // Passes the record under the same key this page reads, so the share page builds
                // its rows from the same record.
                RouterManager.getInstance().build("/ic_common/page/device_rope_share")
                        .withSerializable("PAGE_TRANSPORT_VALUE_SKIP", getSkip(ICAFSkipDetailActivity.this)).navigation();
            }
        });
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        skip = (ICAFSkip) getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_SKIP");
        if (skip == null){
            finish();
        }
        // loadItems runs first so the adapter is created with a filled list.
        loadItems();
        setupAdapter();
    }

    public final void loadItems() {
        // Clears and refills the list instead of replacing it, so the list the adapter was given
        // stays the current one.
        items.clear();
        items.addAll(SkipItemBuilder.buildSkipDetails(skip));
    }

    public final void setupAdapter() {
        // The first call creates the adapter and wires row clicks to openTripDetail. Later calls
        // hand the refilled list to replaceData.
        if (adapter == null) {
            adapter = new ICAFSkipDetailAdapter(ICAFSkipDetailActivity.this, items);
            recyclerView.setAdapter(adapter);
            adapter.setClickListener((holder, position) -> {
                openTripDetail(holder, position);
            });
        } else {
            adapter.replaceData(items);
        }
    }

    private void openTripDetail(RecyclerHolder holder, int position) {
        // Only type-803 rows respond, and only when the record's frequency list is non-empty. All
        // other taps are ignored.
        if (holder.getItemViewType() != 803) return;
        if (skip.getFreqs() == null || skip.getFreqs().isEmpty()) return;
        RouterManager.getInstance()
                .build("/ic_common/page/device_rope_trip_detail")
                .withSerializable("PAGE_TRANSPORT_VALUE_SKIP", skip)
                .navigation();
    }
}
