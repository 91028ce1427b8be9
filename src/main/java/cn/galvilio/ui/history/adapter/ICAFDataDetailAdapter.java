/*
 * Renders one scale measurement as a stack of sections picked by each row's view type: a header
 * with date and weight, segmental electrode info, balance info, a body index list and a footer.
 * Rows come from the base adapter's data list. The weight and index items come from setWeightItems
 * and are read each time a row binds, so new values only show on rows bound again. The footer type
 * gets a layout but bindItem gives it no data.
 */
package cn.galvilio.ui.history.adapter;

import android.content.Context;
import android.view.View;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.ListItem;
import cn.galvilio.center.weight.entity.ICAFElectrode;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.scale_item.ICMScaleItemBalanceHeaderLayout;
import cn.galvilio.uikit.scale_item.ICMScaleItemDataLayout;
import cn.galvilio.uikit.scale_item.ICMScaleItemDetailEleLayout;

import app.units.BodyIndexRanges;
import app.units.DateUtils2;
import app.units.UnitConverter;

import router.RouterManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row object only selects a section. Section content comes from the weight and items given to
 * setWeightItems.
 */
public class ICAFDataDetailAdapter extends RecyclerAdatper<ICAFRvCommonInfo> {

    /**
     * Final so every bind of the body index section passes the same list object; setWeightItems
     * replaces only its contents.
     */
    public final List<ListItem> dataItems = new ArrayList<>();

    public ICAFDataDetailAdapter(Context context, List<ICAFRvCommonInfo> items) {
        super(context, items);

    }

    @Override
    public int getLayoutId(int viewType) {
        // 106: header, 107: electrode info, 108: balance info, 2: body index list, 602: footer
        if (viewType == 106) {
            return R.layout.icm_adapter_scale_data_detail_header;
        } else if (viewType == 107) {
            return R.layout.icm_adapter_scale_data_detail_ele_info;
        } else if (viewType == 108) {
            return R.layout.icm_adapter_scale_data_detail_balance_info;
        } else if (viewType == 2) {
            return R.layout.icm_adapter_body_fat_scale_data;
        } else if (viewType == 602) {
            return R.layout.icm_adapter_scale_data_detail_footer;
        }


        // Any other view type, including the ones bindItem does not handle, falls back to the list
        // container layout.
        return R.layout.icm_adapter_scale_data_detail_list_container;

    }

    @Override
    public int getItemViewType(int position) {

        // Each row object carries its own type, so getLayoutId and the switch in bindItem both key
        // off this value.
        return getDataList().get(position).getViewType();
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFRvCommonInfo icafRvCommonInfo, int i) {
        // Until setWeightItems supplies a weight, every section stays unbound.
        if (weight == null) return;

        // This is the type the holder was created with, so it always matches the layout inflated
        // by getLayoutId; 602 and unknown types fall through with nothing bound.
        switch (holder.getItemViewType()) {
            case 106:
                // The unit is read on every bind, so the header follows the current unit setting
                // once rebound.
                int unitWeight = ICAFCommonlyCenter.getInstance().getUnitWeight();

                holder.setText(R.id.tv_date_time, DateUtils2.formatDateTime(weight.getMeasure_time()));
                holder.setText(R.id.tv_weight, UnitConverter.formatWeightEntity(weight, unitWeight));
                holder.setText(R.id.tv_value_unit, UnitConverter.getWeightUnit(unitWeight));
                break;
            case 107:

                ICAFElectrode icafElectrode = weight.getIcafElectrode();
                int sex = weight.getSex();

                holder.setText(R.id.tv_segmental_fat_title, TranslatedStrings.getStringById(R.string.scale_weight_ele_segmental_fat));
                holder.setText(R.id.tv_segmental_muscle_title, TranslatedStrings.getStringById(R.string.scale_weight_ele_segmental_muscle));

                // The fat description uses only getDefaultRangeB, while the muscle description
                // combines a range chosen by sex with getDefaultRangeC.
                holder.setText(R.id.tv_segmental_fat_description, BodyIndexRanges.getSegmentalFatDescription(BodyIndexRanges.getDefaultRangeB()));
                holder.setText(R.id.tv_segmental_muscle_description, BodyIndexRanges.getMuscleBalanceDescription(BodyIndexRanges.getRangeBySex(sex), BodyIndexRanges.getDefaultRangeC()));

                holder.setText(R.id.tv_segmental_fat_report, TranslatedStrings.getStringById(R.string.scale_weight_ele_report));
                holder.setText(R.id.tv_segmental_fat_report_detail, TranslatedStrings.getStringById(R.string.common_detail));

                // This reads the adapter's weight field when the click happens, not when the row
                // is bound. A weight replaced later by setWeightItems is the one that gets sent.
                holder.setOnClickListener(R.id.rl_report_entrance, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouterManager.getInstance()
                                .build("/ic_common/page/device_scale_report_data_preview")
                                .withSerializable("PAGE_TRANSPORT_ICAF_WEIGHT", weight)
                                .navigation();
                    }
                });

                ICMScaleItemDetailEleLayout segmentalMuscle = holder.getView(R.id.v_segmental_muscle);
                ICMScaleItemDetailEleLayout segmentalFat = holder.getView(R.id.v_segmental_fat);

                // Both layouts get the same electrode data and sex; the last flag is false for the
                // view under v_segmental_fat and true for the one under v_segmental_muscle.
                segmentalFat.setElectrodeData(icafElectrode, sex, false);
                segmentalMuscle.setElectrodeData(icafElectrode, sex, true);

                break;
            case 108:

                ICMScaleItemBalanceHeaderLayout balanceHeader = holder.getView(R.id.balance_header);

                // The balance header is drawn entirely from the weight's balance object.
                balanceHeader.setData(weight.getIcafBalance());

                break;


            case 2:

                ICMScaleItemDataLayout sdl = holder.getView(R.id.v_scale_item_data_layout);

                sdl.setTvExplanationVis(false);
                // dataItems is the adapter's own list, filled only by setWeightItems.
                sdl.setItemsAndShowAll(dataItems, true);
                sdl.setIvDataEditOnClickListener(v -> {
                    // The edit icon on the index list opens the body index custom set page.
                    openCustomSetPage(v);
                });

                break;
        }
    }

    /**
     * Navigates by route path alone; the view passed in does not affect where it goes.
     */
    public static void openCustomSetPage(View view) {
        RouterManager.getInstance()
                .navigate("/ic_common/page/device_scale_body_index_custom_set");
    }


    /**
     * Null until setWeightItems runs, and while null bindItem returns before binding any section.
     */
    public ICAFWeight weight;

    /**
     * Stores the weight reference and copies the given items into dataItems. A null list leaves
     * dataItems empty. It does not notify the adapter, so visible rows keep old content until
     * rebound.
     */
    public void setWeightItems(ICAFWeight weight, List<ListItem> items) {
        this.weight = weight;


        dataItems.clear();
        if (items != null) dataItems.addAll(items);
    }
}
