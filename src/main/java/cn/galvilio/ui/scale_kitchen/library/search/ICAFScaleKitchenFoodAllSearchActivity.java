/*
 * Searches the kitchen scale food library by name and opens the detail page for the food the user
 * picks. Requests go out through NutritionRequestSender, and their results come back as EventBus
 * events, which onEvent routes by the response keys built in registerTranslationListener. For en,
 * zh_hans and zh_hant the food table is queried and shown directly. For any other language the
 * translation table is searched instead, and tapping a translation starts a second lookup of the
 * English food record before navigating. Results are sorted shortest name first and kept in foods
 * or translations, and refreshResults draws them into the shared list or the no-data layout.
 */
package cn.galvilio.ui.scale_kitchen.library.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodFuzzyQueryRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodQueryByFoodIdRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodQueryRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodTranslationFuzzyQueryRequest;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBFoodFuzzyQueryResponse;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBFoodQueryByFoodIdResponse;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBFoodTranslationFuzzyQueryResponse;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodTranslation;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.scale_kitchen.fragment.adapter.ICAFFoodSearchAdapter;
import cn.galvilio.ui.scale_kitchen.fragment.adapter.ICAFFoodTranslationSearchAdapter;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.uikit.ICMEditText;
import cn.galvilio.uikit.ICMHistoryNoDataLayout;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import router.RouterManager;

import app.adapter.RecyclerItemBinder;
import app.api.NutritionRequestSender;
import app.event.EventBus;
import app.event.EventMessage;
import app.ui.style.ViewStyler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Registered under this router path, so other pages open it by path rather than by class.
 */
@Route(path = "/ic_common/page/device_scale_kitchen_food_search")
public class ICAFScaleKitchenFoodAllSearchActivity extends ICMInitBaseActivity {


    public ICMTitleBar titleBar;

    public ICMEditText searchView;

    public ICMHistoryNoDataLayout noDataLayout;
    /**
     * Sorted food results, refilled in place with clear and addAll, so it stays the very list
     * first handed to foodAdapter through refreshResults.
     */
    public List<ICAFFood> foods = new ArrayList<>();
    /**
     * Built by the first non-empty showFoods call and reused afterwards through replaceData.
     */
    public ICAFFoodSearchAdapter foodAdapter;

    /**
     * These response keys are set in registerTranslationListener and matched against event names
     * in onEvent.
     */
    public String foodQueryKey;
    public String foodFuzzyQueryKey;

    public RecyclerView recyclerView;
    /**
     * Response key of the by-id lookup that starts when a translation row is tapped.
     */
    public String foodByIdQueryKey;
    /**
     * Translated name of the last tapped translation row; it is read back when the by-id response
     * arrives and sent to the detail page alongside the English food record.
     */
    public String selectedFoodName;


    /**
     * Read once in initData; it decides which table every later query and refresh uses.
     */
    public String language;
    /**
     * Sorted translation results, refilled in place like foods.
     */
    public List<ICAFFoodTranslation> translations = new ArrayList<>();
    public ICAFFoodTranslationSearchAdapter translationAdapter;
    public String translationFuzzyQueryKey;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Runs before language is read, which is harmless because no text change can be handled
        // until initData returns.
        initSearchView();
        language = ICAFCommonlyCenter.getInstance().getLanguage();
        // For example "de" takes the translation branch, while "en" takes the plain food branch.
        if(isNonChineseLanguage()) {
            NutritionRequestSender.getInstance().queryFoodTranslation(language);
        } else {
            NutritionRequestSender.getInstance().queryFoods(language);
        }
    }

    /**
     * Relies on searchView already being bound by initView. Each edit sends a new fuzzy query, and
     * its results arrive later through onEvent rather than here.
     */
    public final void initSearchView() {
        searchView.setHint(TranslatedStrings.getStringById(R.string.scale_kitchen_food_search_tips));
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes input of only spaces count as empty. Empty input sends no query,
                // so the last results stay on screen.
                String query = s.toString().trim();
                if(query.length() > 0) {
                    if(isNonChineseLanguage()) {
                        NutritionRequestSender.getInstance().fuzzyQueryFoodTranslation(language, query, "name");
                    } else {
                        NutritionRequestSender.getInstance().fuzzyQueryFood(language, query, "name");
                    }

                }
            }
        });

        // Grey rounded background whose corner radius is given in dp and converted to pixels.
        searchView.setBackground(ViewStyler.createRoundedRect(
                ResourceUtils.getColor(R.color.icm_gray_f6f8),
                CommonUtil.dpToPx(8.0F)
        ));
    }

    // Languages other than en, zh_hans and zh_hant are searched through the translation table
    public final boolean isNonChineseLanguage() {
        // A null language also counts as non-Chinese, since each equals call then returns false.
        return !"en".equals(language) && !"zh_hans".equals(language) && !"zh_hant".equals(language);
    }

    /**
     * Draws the list that matches the language branch without re-sorting it, so callers sort
     * first.
     */
    public final void refreshResults() {
        if (isNonChineseLanguage()) {
            showTranslations(translations);
        } else {
            showFoods(foods);
        }
    }

    /**
     * Null or empty input hides the list and shows the no-data message; INVISIBLE keeps the hidden
     * view's layout space, so the screen does not reflow.
     */
    public final void showFoods(List<ICAFFood> foodsResult) {
        if (foodsResult != null && !foodsResult.isEmpty()) {
            noDataLayout.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // The click listener is attached only here, when the adapter is first built.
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
     * Uses the same visibility rules as showFoods, but a tapped row does not navigate directly; it
     * starts a by-id lookup whose response is handled in onEvent.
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
                        ICAFFoodTranslation translation = ICAFScaleKitchenFoodAllSearchActivity.this.translationAdapter.getItem(position);
                        if (translation == null) return;
                        // Has to be set before the query is sent, because the foodByIdQueryKey
                        // branch of onEvent reads it when the response arrives.
                        selectedFoodName = translation.getName();
                        // the food itself is looked up in the English table by category and food id
                        NutritionRequestSender.getInstance().queryFoodById(
                                "en",
                                translation.getCid(),
                                translation.getFood_id()
                        );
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
     * Orders by name length, shortest first, so a 3-letter name comes before an 8-letter one;
     * Collections.sort is stable, so equal lengths keep their fetched order. A null list leaves
     * the previous translations in place, yet the screen is refreshed either way.
     */
    public final void sortTranslations(List<ICAFFoodTranslation> fetchedTranslations) {
        if (fetchedTranslations != null) {
            Collections.sort(fetchedTranslations, new Comparator<ICAFFoodTranslation>() {
                @Override
                public int compare(ICAFFoodTranslation o1, ICAFFoodTranslation o2) {
                    return o1.getName().length() - o2.getName().length();
                }
            });
            translations.clear();
            translations.addAll(fetchedTranslations);
        }
        refreshResults();
    }
    /**
     * Same ordering and null handling as sortTranslations, except that it does not refresh;
     * onEvent calls refreshResults right after it.
     */
    public final void sortFoods(List<ICAFFood> fetchedFoods) {
        if (fetchedFoods != null) {
            Collections.sort(fetchedFoods, new Comparator<ICAFFood>() {
                @Override
                public int compare(ICAFFood o1, ICAFFood o2) {
                    return o1.getName().length() - o2.getName().length();
                }
            });
            foods.clear();
            foods.addAll(fetchedFoods);
        }
    }

    /**
     * Binds the views every other method uses. The back button runs normal back handling, and the
     * other two title callbacks do nothing.
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        this.titleBar = findViewById(R.id.tool_bar);
        this.searchView = findViewById(R.id.search_view_food);
        this.recyclerView = findViewById(R.id.tv_food_search);
        this.noDataLayout = findViewById(R.id.V_no_data_layout);

        titleBar
                .setTitleTextSize(17.0F)
                .setAvatarVisible(false)
                .setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41))
                .setLeftText(TranslatedStrings.getStringById(R.string.scale_kitchen_nutrition_library))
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
        return R.layout.icm_activity_scale_kitchen_food_search;
    }

    /**
     * Compares the event name with the keys from registerTranslationListener, so those keys must
     * be set before any event arrives. The two food branches sort and then refresh, while the
     * translation branch refreshes inside sortTranslations.
     */
    @Override
    public void onEvent(String name, EventMessage eventMessage) {
        super.onEvent(name, eventMessage);
        if(foodQueryKey.equals(name)) {
            // The full-list result is read from ICAFCommonlyCenter, not from the event message.
            List<ICAFFood> fetchedFoods = ICAFCommonlyCenter.getInstance().getFoodSearchResult();
            sortFoods(fetchedFoods);
            refreshResults();
        } else if(foodFuzzyQueryKey.equals(name)) {
            // Fuzzy and by-id responses carry their payload inside the ICAFDBCommandResponse held
            // in eventMessage.data.
            ICAFDBFoodFuzzyQueryResponse response = (ICAFDBFoodFuzzyQueryResponse) ((ICAFDBCommandResponse) eventMessage.data).getData();
            List<ICAFFood> fetchedFoods = response.getFoods();
            sortFoods(fetchedFoods);
            refreshResults();
        } else if(foodByIdQueryKey.equals(name)) {
            ICAFDBFoodQueryByFoodIdResponse res = (ICAFDBFoodQueryByFoodIdResponse) ((ICAFDBCommandResponse) eventMessage.data).getData();
            // Only the first matching English record is used; with no match nothing happens and
            // the list stays open.
            if(res.getFoods() != null && res.getFoods().size() > 0) {
                RouterManager.getInstance().build("/ic_common/page/device_scale_kitchen_food_select_detail")
                        .withSerializable("PAGE_TRANSPORT_FOOD_DATA", (Serializable) res.getFoods().get(0))
                        .withSerializable("PAGE_TRANSPORT_FOOD_DATA_NAME", selectedFoodName)
                        .navigation();
            }
        } else if(translationFuzzyQueryKey.equals(name)) {
            ICAFDBFoodTranslationFuzzyQueryResponse response = (ICAFDBFoodTranslationFuzzyQueryResponse) ((ICAFDBCommandResponse) eventMessage.data).getData();
            List<ICAFFoodTranslation> fetchedTranslations = response.getTranslations();
            sortTranslations(fetchedTranslations);
        }
    }

    /**
     * Builds one response key per request class and subscribes this activity to each of them.
     */
    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
        foodQueryKey = NutritionRequestSender.getInstance().toResponseName(ICAFDBFoodQueryRequest.class.getName());
        foodFuzzyQueryKey = NutritionRequestSender.getInstance().toResponseName(ICAFDBFoodFuzzyQueryRequest.class.getName());
        foodByIdQueryKey = NutritionRequestSender.getInstance().toResponseName(ICAFDBFoodQueryByFoodIdRequest.class.getName());
        translationFuzzyQueryKey = NutritionRequestSender.getInstance().toResponseName(ICAFDBFoodTranslationFuzzyQueryRequest.class.getName());

        EventBus.getInstance().subscribe(foodQueryKey, this);
        EventBus.getInstance().subscribe(foodFuzzyQueryKey, this);
        EventBus.getInstance().subscribe(foodByIdQueryKey, this);
        EventBus.getInstance().subscribe(translationFuzzyQueryKey, this);
    }

    /**
     * Unsubscribes with the keys stored at registration, so those fields must not change in
     * between.
     */
    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        EventBus.getInstance().unsubscribe(foodQueryKey, this);
        EventBus.getInstance().unsubscribe(foodFuzzyQueryKey, this);
        EventBus.getInstance().unsubscribe(foodByIdQueryKey, this);
        EventBus.getInstance().unsubscribe(translationFuzzyQueryKey, this);
    }
}
