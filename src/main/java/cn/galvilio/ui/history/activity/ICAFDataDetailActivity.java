/*
 * Shows the full detail of one weight record passed in the intent as "PAGE_TRANSPORT_ICAF_WEIGHT",
 * and closes at once if that extra is missing or not an ICAFWeight. initData calls buildRows,
 * which runs the record through ReportManager to get the analysis items and then lists the row
 * types to show. setupAdapter then gives the weight, the analysis items and the rows to
 * ICAFDataDetailAdapter. The share icon opens the share page with the same weight, and tapping a
 * row of view type 602 goes back.
 */
package cn.galvilio.ui.history.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.DeviceUtils;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.ListItem;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.history.adapter.ICAFDataDetailAdapter;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.units.UnitConverter;

import app.weight2.WeightRecord2;

import app.report2.ReportManager;

import app.measure.BodyIndexConfig;

import router.RouterManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/ic_common/page/device_scale_weight_data_detail")
public class ICAFDataDetailActivity extends ICMInitBaseActivity {

    public ICMTitleBar titleBar;
    public RecyclerView recyclerView;
    public ICAFDataDetailAdapter adapter;
    public ICAFWeight weight;

    /**
     * Filled from computeAnalysisItems and given to the adapter together with the weight.
     */
    public final List<ListItem> analysisItems = new ArrayList<>();
    /**
     * One entry per row, identified only by its type code and listed in display order.
     */
    public final List<ICAFRvCommonInfo> rowInfos = new ArrayList<>();

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_data_detail;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        recyclerView = findViewById(R.id.rcy);
        titleBar.setLeftIconVisible(true)
                .setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41))
                .setRightIconResource(R.drawable.ic_share)
                .setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        onBackPressed();
                    }

                    // The share page receives the same weight object as a serializable extra.
                    @Override
                    public void onRightTextClick() {
                        RouterManager.getInstance()
                                .build("/ic_common/page/device_scale_weight_share_detail")
                                .withSerializable("weight", weight)
                                .navigation();
                    }
                });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        Object transport = intent.getSerializableExtra("PAGE_TRANSPORT_ICAF_WEIGHT");
        // Leaving early here means buildRows and setupAdapter never run with a null weight.
        if (transport == null || !(transport instanceof ICAFWeight)) {
            finish();
            return;
        }
        weight = (ICAFWeight) transport;
        buildRows();
        setupAdapter();
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // The title text is set again on each refresh.
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_history_data_detail));
    }

    private void onItemClick(RecyclerHolder holder, int position) {
        // Only rows whose view type is 602 react to a tap.
        int type = adapter.getItemViewType(position);
        if (type == 602) {
            onBackPressed();
        }
    }

    @Override
    public String getPageTag() {
        return "SCALE";
    }

    /**
     * Fills a WeightRecord2 from the weight, its composition, the active user and the unit
     * setting, then asks ReportManager to prepare it and build the item list.
     */
    public List<ListItem> computeAnalysisItems() {
        WeightRecord2 record = new WeightRecord2();
        record.context = getContext();
        // The calculated flag is on only when the app language is "zh_hans".
        record.setCalculated("zh_hans".equals(ICAFCommonlyCenter.getInstance().getLanguage()));
        record.weight = weight;
        record.composition = weight.getIcafComposition();
        record.user = ICAFCommonlyCenter.getInstance().getUserActive();
        record.sampleCount = 1;
        record.unitType = 7;
        record.oldValues = new HashMap<>();
        record.setMinValue(ICAFCommonlyCenter.getInstance().getUnitWeight());
        record.setSelectedIds(BodyIndexConfig.getSelectedIds());
        record.setMinValue(ICAFCommonlyCenter.getInstance().getUnitWeight());
        record.setMaxValue(DeviceUtils.weightSourceType(weight));
        // Precision is derived from the record's weight and the min value, so this must follow
        // setMinValue.
        record.setPrecision(UnitConverter.getWeightDivision(record.getWeight(),record.getMinValue()));
        // prepare runs before buildItem on the same record.
        ReportManager.getInstance().prepare(record);
        return ReportManager.getInstance().buildItem(record).getItems();
    }

    public final void buildRows() {
        analysisItems.clear();
        List<ListItem> result = computeAnalysisItems();
        // A null result leaves analysisItems empty instead of failing.
        if (result != null) {
            analysisItems.addAll(result);
        }

        rowInfos.clear();
        // Row 106 always comes first and 2 and 602 always come last, with 107 and 108 added only
        // when their data is present. For example, a four-electrode weight with balance values
        // gives 106, 108, 2, 602.
        ICAFRvCommonInfo header = new ICAFRvCommonInfo(106);
        rowInfos.add(header);
        // the electrode row is shown only for eight-electrode measurements
        if (weight.getElectrode() == 8 && weight.getIcafElectrode().isHadValues()) {
            ICAFRvCommonInfo electrode = new ICAFRvCommonInfo(107);
            rowInfos.add(electrode);
        }
        if (weight.getIcafBalance().isHadValues()) {
            ICAFRvCommonInfo balance = new ICAFRvCommonInfo(108);
            rowInfos.add(balance);
        }
        ICAFRvCommonInfo spacing = new ICAFRvCommonInfo(2);
        rowInfos.add(spacing);
        ICAFRvCommonInfo total = new ICAFRvCommonInfo(602);
        rowInfos.add(total);
    }

    public final void setupAdapter() {
        // The adapter is created once; later calls pass the new weight data and replace its rows.
        if (adapter == null) {
            adapter = new ICAFDataDetailAdapter(this, rowInfos);
            adapter.setWeightItems(weight, analysisItems);
            adapter.setClickListener(this::onItemClick);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setWeightItems(weight, analysisItems);
            adapter.replaceData(rowInfos);
        }
    }

}
