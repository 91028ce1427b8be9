/*
 * Lists the foods of one category passed in by intent and opens the detail page for the food the
 * user picks. initData sends the queries, and their EventBus responses trigger refreshResults,
 * which reads the results from ICAFCommonlyCenter. For en, zh_hans and zh_hant the foods are shown
 * as fetched. For other languages the English foods are loaded alongside the category's
 * translations, translated rows are shown when any exist, and a tapped row is matched back to its
 * English food by food id. When no translations come back, the untranslated foods are shown
 * instead.
 */
package cn.galvilio.ui.scale_kitchen.library.search;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodQueryRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodTranslationQueryRequest;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodCategory;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodTranslation;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.scale_kitchen.fragment.adapter.ICAFFoodSearchAdapter;
import cn.galvilio.ui.scale_kitchen.fragment.adapter.ICAFFoodTranslationSearchAdapter;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMHistoryNoDataLayout;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import router.RouterManager;

import app.adapter.RecyclerItemBinder;
import app.api.NutritionRequestSender;
import app.event.EventBus;
import app.event.EventMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under this router path, so other pages open it by path rather than by class.
 */
@Route(path = "/ic_common/page/device_scale_kitchen_category_food_search")
public class ICAFScaleKitchenFoodCategorySearchActivity extends ICMInitBaseActivity {

    public ICMTitleBar titleBar;
    /**
     * Category taken from the launching intent; its cid scopes every query and its name becomes
     * the title.
     */
    public ICAFFoodCategory category;

    public RecyclerView recyclerView;
    public ICMHistoryNoDataLayout noDataLayout;

    /**
     * Replaced by reference with each food query result, and searched by findFoodByTranslation.
     */
    public List<ICAFFood> foods = new ArrayList<>();
    public ICAFFoodSearchAdapter foodAdapter;

    public String foodQueryKey;
    public String language;
    /**
     * Refilled in place in refreshResults from the translation result held by ICAFCommonlyCenter.
     */
    public List<ICAFFoodTranslation> translations = new ArrayList<>();
    public String translationQueryKey;
    public ICAFFoodTranslationSearchAdapter translationAdapter;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        category = (ICAFFoodCategory) getIntent().getSerializableExtra("PAGE_TRANSPORT_FOOD_CATEGORY_DATA");
        // Without a category there is nothing to query, so the page closes before any request is
        // sent.
        if(category == null) {
            finish();
            return;
        }

        titleBar.setLeftText(category.getName());
        language = ICAFCommonlyCenter.getInstance().getLanguage();
        // Draws once before any response arrives: the plain branch shows no-data because foods is
        // still empty, while the translation branch shows whatever getFoodTranslationSearchResult
        // currently returns.
        refreshResults();

        if(isNonChineseLanguage()) {
            // foods come from the English table, names from the translation table
            NutritionRequestSender.getInstance().queryFoodsByCategory("en", category.getCid());
            // Both queries are needed, since a tapped translation row is resolved against the
            // English foods by food id.
            NutritionRequestSender.getInstance().queryFoodTranslationByName(language, category.getCid());
        } else {
            NutritionRequestSender.getInstance().queryFoodsByCategory(language, category.getCid());
        }
    }

    // Languages other than en, zh_hans and zh_hant are shown through the translation table
    public final boolean isNonChineseLanguage() {
        // A null language also counts as non-Chinese, since each equals call then returns false.
        return !"en".equals(language) && !"zh_hans".equals(language) && !"zh_hant".equals(language);
    }

    /**
     * Null or empty input hides the list and shows the no-data message; otherwise the adapter is
     * built once and later refreshed through replaceData.
     */
    public final void showFoods(List<ICAFFood> foodsResult) {
        if (foodsResult != null && !foodsResult.isEmpty()) {
            noDataLayout.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            if (foodAdapter == null) {
                foodAdapter = new ICAFFoodSearchAdapter(this, foodsResult);
                foodAdapter.setClickListener((holder, position) -> onFoodItemClick(holder, position));
                recyclerView.setAdapter(foodAdapter);
            } else {
                foodAdapter.replaceData(foodsResult);
            }
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
            noDataLayout.setNoData(R.drawable.ic_icm_svg_girth_custom_no_data, TranslatedStrings.getStringById(R.string.frame_search_no_data));
        }
    }



    private void onFoodItemClick(RecyclerHolder holder, int position) {
        // The item is read back from the adapter by the clicked position.
        ICAFFood food = foodAdapter.getItem(position);
        RouterManager.getInstance().build("/ic_common/page/device_scale_kitchen_food_select_detail")
                .withSerializable("PAGE_TRANSPORT_FOOD_DATA", food)
                .navigation();
    }

    /**
     * Same visibility rules as showFoods; a tapped row is mapped to its food through
     * findFoodByTranslation before navigating.
     */
    public final void showTranslations(List<ICAFFoodTranslation> translationsResult) {
        if (translationsResult != null && !translationsResult.isEmpty()) {
            noDataLayout.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            if (translationAdapter == null) {
                translationAdapter = new ICAFFoodTranslationSearchAdapter(this, translationsResult);
                translationAdapter.setClickListener(new RecyclerItemBinder() {
                    @Override
                    public void convert(RecyclerHolder recyclerHolder, int position) {
                        ICAFFoodTranslation translation = ICAFScaleKitchenFoodCategorySearchActivity.this.translationAdapter.getItem(position);
                        ICAFFood food = findFoodByTranslation(translation);
                        // No match, for example before the food query has answered, so the tap is
                        // ignored.
                        if (food == null) return;
                        RouterManager.getInstance().build("/ic_common/page/device_scale_kitchen_food_select_detail")
                                .withSerializable("PAGE_TRANSPORT_FOOD_DATA", food)
                                .navigation();
                    }
                });

                recyclerView.setAdapter(translationAdapter);
            } else {
                translationAdapter.replaceData(translationsResult);
            }
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
            noDataLayout.setNoData(R.drawable.ic_icm_svg_girth_custom_no_data, TranslatedStrings.getStringById(R.string.frame_search_no_data));
        }
    }

    /**
     * Linear scan that matches food_id ignoring case, so "a12" matches "A12". It writes the
     * translated name into the matched food object held in foods, which then carries that name to
     * the detail page. It returns null when nothing matches.
     */
    public final ICAFFood findFoodByTranslation(ICAFFoodTranslation translation) {
        for(ICAFFood food: foods) {
            if(food.getFood_id().equalsIgnoreCase(translation.getFood_id())) {
                food.setName(translation.getName());
                return food;
            }
        }
        return null;
    }

    /**
     * Binds the views every other method uses; the title text is set later in initData from the
     * category.
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        this.titleBar = findViewById(R.id.tool_bar);
        this.noDataLayout = findViewById(R.id.V_no_data_layout);
        this.recyclerView = findViewById(R.id.rv_food_category_search);

        titleBar
                .setTitleTextSize(17.0F)
                .setAvatarVisible(false)
                .setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41))
                .setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        onBackPressed();
                    }

                    @Override
                    public void onRightTextClick() {

                    }

                    @Override
                    public void onSecondRightIconClick() {

                    }
                });
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_scale_kitchen_category_food_search;
    }

    /**
     * Uses two independent checks rather than else-if; either response simply triggers a refresh.
     * The food result comes from ICAFCommonlyCenter and may be null, which showFoods treats as no
     * data.
     */
    @Override
    public void onEvent(String name, EventMessage eventMessage) {
        super.onEvent(name, eventMessage);
        if(foodQueryKey.equals(name)) {
            List<ICAFFood> fetchedFoods = ICAFCommonlyCenter.getInstance().getFoodSearchResult();
            foods = fetchedFoods;
            refreshResults();

        }

        // The translation payload is not read here; refreshResults pulls it from
        // ICAFCommonlyCenter.
        if(translationQueryKey.equals(name)) {
            refreshResults();
        }
    }

    /**
     * For the translation branch, a null or empty cached result falls back to the plain foods, so
     * a language without translations still lists something once the food query answers.
     */
    public void refreshResults() {
        if(isNonChineseLanguage()) {
            List<ICAFFoodTranslation> translationFromCloud = ICAFCommonlyCenter.getInstance().getFoodTranslationSearchResult();
            if (translationFromCloud != null && translationFromCloud.size() > 0) {
                translations.clear();
                translations.addAll(translationFromCloud);
                showTranslations(translations);
            } else { // no translations found, show the untranslated foods
                showFoods(foods);
            }
        } else {
            showFoods(foods);
        }
    }

    /**
     * Builds the response keys that onEvent compares against and subscribes this activity to both.
     */
    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
        foodQueryKey = NutritionRequestSender.getInstance().toResponseName(ICAFDBFoodQueryRequest.class.getName());
        translationQueryKey = NutritionRequestSender.getInstance().toResponseName(ICAFDBFoodTranslationQueryRequest.class.getName());
        EventBus.getInstance().subscribe(foodQueryKey, this);
        EventBus.getInstance().subscribe(translationQueryKey, this);
    }

    /**
     * Unsubscribes with the keys stored at registration, so those fields must not change in
     * between.
     */
    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        EventBus.getInstance().unsubscribe(foodQueryKey, this);
        EventBus.getInstance().unsubscribe(translationQueryKey, this);

    }
}
