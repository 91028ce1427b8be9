/*
 * Shows every food category in a three-column staggered grid and opens the category search page
 * for the tapped cell, passing that category along. refreshCategories reads the list from
 * NutritionUtils. On the first call it creates the adapter and its click listener, and on later
 * calls it replaces the adapter's data.
 */
package cn.galvilio.ui.scale_kitchen.library;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.page.ICAFBaseFragment;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodCategory;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;

import router.RouterManager;

import java.util.List;

import app.nutrition.NutritionUtils;

public class ICAFScaleKitchenFoodCategoryAllFragment extends ICAFBaseFragment {

    public RecyclerView recyclerView;
    public ICAFScaleKitchenFoodCategoryAdapter categoryAdapter;

    /**
     * The holder is not used; the category at the tapped position is passed serialized under
     * PAGE_TRANSPORT_FOOD_CATEGORY_DATA.
     */
    private void openCategorySearch(RecyclerHolder viewHolder, int position) {
        RouterManager.getInstance()
                .build("/ic_common/page/device_scale_kitchen_category_food_search").withSerializable(
                    "PAGE_TRANSPORT_FOOD_CATEGORY_DATA",
                    categoryAdapter.getItem(position)
                )
                .navigation();
    }

    @Override
    public int getLayoutId() {
        return R.layout.icm_fragment_food_category_all;
    }

    @Override
    public void initData() {
        refreshCategories();
    }

    @Override
    public void initView(View parent) {
        recyclerView = parent.findViewById(R.id.rv_food_category);
        // Three vertical spans, so the cells fill rows of three.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
    }

    public final void refreshCategories() {
        List<ICAFFoodCategory> categories = NutritionUtils.getFoodCategories();
        if (categoryAdapter == null) {
            // The click listener is attached only when the adapter is created; replaceData keeps
            // the same adapter, so the listener stays in place.
            categoryAdapter = new ICAFScaleKitchenFoodCategoryAdapter(getContext(), categories);
            categoryAdapter.setClickListener((viewHolder, position) -> openCategorySearch(viewHolder, position));
            recyclerView.setAdapter(categoryAdapter);
        } else {
            categoryAdapter.replaceData(categories);
        }
    }
}
