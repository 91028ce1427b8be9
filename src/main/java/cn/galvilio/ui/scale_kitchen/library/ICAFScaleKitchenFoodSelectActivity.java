/*
 * Shows the nutrient breakdown of one food and returns it as the user's choice. initData reads the
 * food and an optional display name from the intent and closes at once if the food is missing.
 * buildItems makes rows scaled by 100.0 and puts two header rows in front, and showItems hands
 * them to the adapter. Pressing select stores the food in the shared center, posts it on EventBus,
 * and closes the search and library pages along with this one.
 */
package cn.galvilio.ui.scale_kitchen.library;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.AppManager;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.page.response.ICAFPageKitchenFoodSelectResponse;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.ui.scale_kitchen.fragment.adapter.ICAFKNutritionListAdapter;
import cn.galvilio.ui.scale_kitchen.library.search.ICAFScaleKitchenFoodAllSearchActivity;
import cn.galvilio.ui.scale_kitchen.library.search.ICAFScaleKitchenFoodCategorySearchActivity;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.event.EventBus;
import app.nutrition.NutritionUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ic_common/page/device_scale_kitchen_food_select_detail")
public class ICAFScaleKitchenFoodSelectActivity extends ICMInitBaseActivity {

    public ICMTitleBar titleBar;
    public ICMTextButton selectButton;
    public RecyclerView recyclerView;

    public ICAFKNutritionListAdapter itemAdapter;
    /**
     * buildItems replaces this reference with the list returned by NutritionUtils, so the list
     * cleared at its start is dropped.
     */
    public List<ICAFRvCommonInfo> items = new ArrayList<>();

    /**
     * Read from the intent; when foodName is set, buildItems renames this object, and the renamed
     * object is the one that gets stored and posted.
     */
    public ICAFFood food;
    public String foodName;

    private void onSelectClick(View view) {
        finishWithSelection();
    }

    public final void buildItems() {
        items.clear();
        // A null name keeps the food's own name.
        if (foodName != null) {
            food.setName(foodName);
        }
        // The rows are built for a scale of 100.0 of this food.
        items = NutritionUtils.buildScaledFoodRows(food, 100.0);

        ICAFRvCommonInfo titleInfo = new ICAFRvCommonInfo();
        ICAFRvCommonInfo valueInfo = new ICAFRvCommonInfo();

        // The adapter tells the header rows apart by these view types; only the 1002 row carries
        // the food as data.
        titleInfo.setViewType(1002);
        valueInfo.setViewType(1001);

        // both header rows go in front of the nutrition rows, the food row first
        titleInfo.setData(food);
        items.add(0, valueInfo);
        // For a food with n nutrient rows, the list now holds n + 2 entries: the title at 0, the
        // value row at 1, then the nutrients.
        items.add(0, titleInfo);
    }

    public final void finishWithSelection() {
        // The food is stored in the center before the event is posted, so it is already there when
        // the event goes out.
        ICAFCommonlyCenter.getInstance().setLatestFoodSelect(food);
        ICAFPageKitchenFoodSelectResponse response = new ICAFPageKitchenFoodSelectResponse(food);
        EventBus.getInstance().post(ICAFPageKitchenFoodSelectResponse.class.getName(), response);

        // This closes the two search pages and the library page that led here before this page
        // finishes.
        AppManager.getInstance().finishActivitiesOfClass(ICAFScaleKitchenFoodCategorySearchActivity.class);
        AppManager.getInstance().finishActivitiesOfClass(ICAFScaleKitchenFoodAllSearchActivity.class);
        AppManager.getInstance().finishActivitiesOfClass(ICAFScaleKitchenFoodCategoryActivity.class);
        finish();
    }

    public final void showItems(List<ICAFRvCommonInfo> items) {
        if (itemAdapter == null) {
            // The adapter is created once; later calls only replace its data.
            itemAdapter = new ICAFKNutritionListAdapter(this, items, true);
            recyclerView.setAdapter(itemAdapter);
        } else {
            itemAdapter.replaceData(items);
        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_scale_kitchen_food_select;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        selectButton = findViewById(R.id.btn_food_select);
        recyclerView = findViewById(R.id.rv_food_select);
        selectButton.setOnClickListener(this::onSelectClick);

        titleBar = findViewById(R.id.tool_bar);
        titleBar.setTitleTextSize(17.0f)
            .setAvatarVisible(false)
            .setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41))
            .setLeftText(TranslatedStrings.getStringById(R.string.scale_kitchen_nutrition_detail))
            .setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
                @Override
                public void onBackClick() {
                    ICAFScaleKitchenFoodSelectActivity.this.onBackPressed();
                }

                @Override
                public void onRightTextClick() {

                }

                @Override
                public void onSecondRightIconClick() {

                }
            });
        selectButton.setText(TranslatedStrings.getStringById(R.string.common_select));
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        food = (ICAFFood) getIntent()
                .getSerializableExtra("PAGE_TRANSPORT_FOOD_DATA");
        foodName = getIntent().getStringExtra("PAGE_TRANSPORT_FOOD_DATA_NAME");
        // A missing food ends the page before buildItems, which reads the food unconditionally.
        if (food == null) {
            finish();
            return;
        }
        buildItems();
        showItems(items);
    }

}
