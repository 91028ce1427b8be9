/*
 * Lets the user choose and order the nutrients shown for the kitchen scale, using a shown list
 * that can be reordered by drag and a hidden list. Tapping an item's add or remove icon moves it
 * between the two lists and rebinds both. Both lists are filled from NutritionUtils. On back, the
 * shown list's order is saved as nutrient ids and a sort response event is posted.
 */
package cn.galvilio.ui.scale_kitchen.custom;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.event.EventBus;
import app.log.LogManager;
import app.nutrition.NutritionUtils;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.page.response.ICAFPageKitchenNutritionSortResponse;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

@Route(
        path = "/ic_common/page/device_scale_kitchen_nutrition_set"
)
public class ICAFScaleKitchenNutritionCustomSetActivity extends ICMInitBaseActivity {

    public ICAFScaleKitchenNutritionCustomSetAdapter showAdapter;
    /**
     * Backing data for the upper list; its order is what onBackPressed saves.
     */
    public List<ICAFRvCommonInfo> showList = new ArrayList<>();
    public RecyclerView showRecycler;

    public ICAFScaleKitchenNutritionCustomSetAdapter hideAdapter;
    public List<ICAFRvCommonInfo> hideList = new ArrayList<>();
    public RecyclerView hideRecycler;

    public ICMTitleBar titleBar;


    @Override
    public int getLayoutId(@Nullable Bundle bundle) {
        return R.layout.icm_activity_scale_weight_index_setting;
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        // The lists must be filled before refreshLists creates the adapters on them.
        loadData();
        refreshLists();
    }


    /**
     * Click handler of the hidden list: a tap on the add icon appends the item to the end of the
     * shown list and drops it from the hidden list.
     */
    private void addItem(View view, Object data) {
        if (view.getId() == R.id.iv_scale_weight_index_custom_add_or_remove) {
            if(data instanceof ICAFRvCommonInfo){
                ICAFRvCommonInfo item = (ICAFRvCommonInfo) data;

                showList.add(item);
                hideList.remove(item);

                refreshLists();
            }
        }
    }

    private void removeItem(View view, Object data) {
        if (view.getId() == R.id.iv_scale_weight_index_custom_add_or_remove) {
            if(data instanceof ICAFRvCommonInfo){
                ICAFRvCommonInfo item = ((ICAFRvCommonInfo) data);
                // A removed item is placed at the top of the hidden list rather than at the end,
                // unlike addItem, which appends.
                hideList.add(0, item);
                showList.remove(item);
                refreshLists();
            }
        }
    }


    public final void loadData(){
        showList.clear();
        showList.addAll(NutritionUtils.getSelectedNutrientRows());
        hideList.clear();
        hideList.addAll(NutritionUtils.getUnselectedNutrientRows());
    }

    public final void refreshShowList(){
        // The first call builds the adapter, layout manager, drag helper and click listener.
        // Because it dereferences showRecycler, initView must have run before it. Later calls only
        // hand the current list to the adapter.
        if (showAdapter == null) {
            showAdapter = new ICAFScaleKitchenNutritionCustomSetAdapter(this, showList, true);
            showRecycler.setLayoutManager(new LinearLayoutManager(this));
            showRecycler.setAdapter(showAdapter);
            ICAFNutritionCustomSetItemDragCallback callback = new ICAFNutritionCustomSetItemDragCallback(showAdapter);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(showRecycler);
            // The shown list's rows carry the remove icon, so their clicks route to removeItem.
            showAdapter.setChildClickListener((view, data) -> ICAFScaleKitchenNutritionCustomSetActivity.this.removeItem(view, data));
        } else {
            showAdapter.replaceData(showList);
        }
    }

    public final void refreshHideList(){
        if (hideAdapter == null) {
            hideAdapter = new ICAFScaleKitchenNutritionCustomSetAdapter(this, hideList, false);
            hideRecycler.setLayoutManager(new LinearLayoutManager(this));
            hideRecycler.setAdapter(hideAdapter);
            // Hidden-list clicks route to addItem.
            hideAdapter.setChildClickListener((view, data) -> ICAFScaleKitchenNutritionCustomSetActivity.this.addItem(view, data));
        } else {
            hideAdapter.replaceData(hideList);
        }
    }

    public final void refreshLists() {
        this.refreshShowList();
        this.refreshHideList();
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
        showRecycler = findViewById(R.id.rcy_show);
        hideRecycler = findViewById(R.id.rcy_hide);

        titleBar = findViewById(R.id.tool_bar);
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_kitchen_nutrient_edit))
                .setTitleTextSize(17f)
                .setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41));
    }

    @Override
    public void onBackPressed() {
        List list = NutritionUtils.extractNutrientIds(showList);

        LogManager.verbose("SCALE_KITCHEN", TAG, "onBackPressed sort:" + ICAFJson.beanToJson(list));
        // Without a center instance this returns before saving, posting or calling super, so the
        // back press leaves the activity open.
        if (ICAFCommonlyCenter.getInstance() == null) return;

        ICAFCommonlyCenter.setListNutritionSetting(list);

        // The event is keyed by the response class name, so subscribers on that key learn that the
        // order changed.
        EventBus.getInstance().post(ICAFPageKitchenNutritionSortResponse.class.getName(),
                new ICAFPageKitchenNutritionSortResponse());

        super.onBackPressed();
    }
}
