package cn.galvilio.ui.scale_kitchen.library;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBaseFragment;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFRecentFood;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.scale_kitchen.fragment.adapter.ICAFRecentFoodAdapter;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMHistoryNoDataLayout;

import app.api.NutritionRequestSender;
import router.RouterManager;

import java.util.List;

/**
 * The "recent" page: recently used foods, or a no-data placeholder when there are none.
 */
public class ICAFScaleKitchenFoodCategoryRecentFragment extends ICAFBaseFragment {

    public RecyclerView recyclerView;
    public ICMHistoryNoDataLayout noDataLayout;
    public ICAFRecentFoodAdapter recentAdapter;
    /**
     * The recent entry tapped last. It keeps no nutrients, so its food is looked up by id and
     * opened when the activity hands the answer to showSelectedFood.
     */
    public ICAFRecentFood selectedRecentFood;

    /**
     * A tap looks the food up in the English table by category and food id, as the search does.
     */
    private void onRecentFoodClick(RecyclerHolder viewHolder, int position) {
        ICAFRecentFood recentFood = recentAdapter.getItem(position);
        // Ignores taps on a position with no item.
        if (recentFood == null) {
            return;
        }
        selectedRecentFood = recentFood;
        NutritionRequestSender.getInstance().queryFoodById("en", recentFood.getCid(), recentFood.getFood_id());
    }

    /**
     * Opens the select detail page with the first food found for the tapped entry, under the
     * entry's name. Nothing opens when no entry was tapped or no food was found.
     */
    public final void showSelectedFood(List<ICAFFood> foods) {
        if (selectedRecentFood != null && foods != null && !foods.isEmpty()) {
            RouterManager.getInstance()
                    .build("/ic_common/page/device_scale_kitchen_food_select_detail")
                    .withSerializable("PAGE_TRANSPORT_FOOD_DATA", foods.get(0))
                    .withSerializable("PAGE_TRANSPORT_FOOD_DATA_NAME", selectedRecentFood.getName())
                    .navigation();
        }
        selectedRecentFood = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.icm_fragment_food_category_food_recent;
    }

    @Override
    public void initData() {
        loadRecentFoods();
    }

    @Override
    public void initView(View parent) {
        recyclerView = parent.findViewById(R.id.rv_food_category);
        noDataLayout = parent.findViewById(R.id.V_no_data_layout);
    }

    public final void showRecentFoods(List<ICAFRecentFood> recentFoods) {
        // The activity can call loadRecentFoods from an event before initView has run. Without
        // bound views, nothing is shown.
        if (noDataLayout == null) {
            return;
        }
        // Null and empty lists both show the placeholder and hide the list.
        if (recentFoods == null || recentFoods.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
            noDataLayout.setNoData(
                    R.drawable.ic_icm_svg_girth_custom_no_data,
                    TranslatedStrings.getStringById(R.string.frame_history_no_data)
            );
            return;
        }

        noDataLayout.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        // The adapter and click listener are created with the first non-empty list; later lists
        // only replace data.
        if (recentAdapter == null) {
            recentAdapter = new ICAFRecentFoodAdapter(requireContext(), recentFoods);
            recentAdapter.setClickListener((viewHolder, position) -> onRecentFoodClick(viewHolder, position));
            recyclerView.setAdapter(recentAdapter);
        } else {
            recentAdapter.replaceData(recentFoods);
        }
    }

    public void loadRecentFoods() {
        showRecentFoods(ICAFCommonlyCenter.getInstance().getFoodRecentUse());
    }

}
