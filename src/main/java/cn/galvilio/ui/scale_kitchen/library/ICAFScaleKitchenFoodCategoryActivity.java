/*
 * Hosts the food library: a two-page pager with all categories and recently used foods, a header
 * that switches pages, and a search field that opens the search page. initData builds the pager,
 * then the header, then sends requests for the food translation and the recent foods of the
 * current language and account. Replies arrive through EventBus under names built in
 * registerTranslationListener. onEvent refreshes the recent page or forwards a food-by-id result
 * to it, which then opens the detail page for the tapped recent food.
 * unregisterTranslationListener drops the three subscriptions.
 */
package cn.galvilio.ui.scale_kitchen.library;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBaseFragment;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodQueryByFoodIdRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodRecentQueryRequest;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBFoodQueryByFoodIdResponse;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkFoodCategoryQueryRequest;
import cn.galvilio.ui.home.ICMHomeViewPagerAdapter;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMEditText;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.scale_item.ICMScaleTrendTimeHeaderLayout;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.event.EventBus;
import app.event.EventMessage;
import app.api.NutritionRequestSender;
import app.ui.style.ViewStyler;
import router.RouterManager;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ic_common/page/device_scale_kitchen_food_category")
public class ICAFScaleKitchenFoodCategoryActivity extends ICMInitBaseActivity {

    public ViewPager2 viewPager;
    public ICMHomeViewPagerAdapter pagerAdapter;
    public ICAFScaleKitchenFoodCategoryAllFragment allFragment;
    public ICAFScaleKitchenFoodCategoryRecentFragment recentFragment;
    /**
     * The order fixes the page index, 0 for all and 1 for recent, which onTimeModeChanged relies
     * on.
     */
    public final List<ICAFBaseFragment> fragmentList = new ArrayList<>();

    /**
     * These event names are filled in by registerTranslationListener; onEvent calls equals on
     * them, so they must be set before any event is delivered.
     */
    public String recentQueryKey;
    public String categoryQueryKey;
    public String foodByIdQueryKey;

    public ICMTitleBar titleBar;
    public ICMEditText searchView;
    public ICMScaleTrendTimeHeaderLayout timeHeader;


    // 1012 switches to the "all" page, 1013 to the "recent" page
    private void onTimeModeChanged(int mode) {
        // Any other mode value leaves the current page as it is.
        if (mode == 1012) {
            viewPager.setCurrentItem(0);
        } else if (mode == 1013) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * It takes a View so it fits View.OnClickListener for the method reference in initView; the
     * view itself is not read.
     */
    public static void openFoodSearch(View view) {
        RouterManager.getInstance().build("/ic_common/page/device_scale_kitchen_food_search").navigation();
    }

    public final void setupTimeHeader() {
        timeHeader.setOnChangeTimeModeListener(this::onTimeModeChanged);
        // Must match page 0 set in setupViewPager. initData builds the pager first, so a page
        // switch from the header always has an adapter.
        timeHeader.setSelectedMode(1012);
        // Only the two middle tabs are shown, which is why the outer labels are passed as 0.
        timeHeader.setTabsVisible(false, true, true, false);
        timeHeader.setLabels(
                0,
                R.string.common_all,
                R.string.common_recent,
                0
        );
    }

    public final void setupViewPager() {
        // Clearing first keeps the list at exactly two fragments if the pager is set up again.
        fragmentList.clear();
        allFragment = new ICAFScaleKitchenFoodCategoryAllFragment();
        recentFragment = new ICAFScaleKitchenFoodCategoryRecentFragment();
        fragmentList.add(allFragment);
        fragmentList.add(recentFragment);
        pagerAdapter = new ICMHomeViewPagerAdapter(getSupportFragmentManager(), getLifecycle(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        // The limit covers the other page, so both fragments stay created while one is shown.
        viewPager.setOffscreenPageLimit(2);
        // Swiping is disabled, so pages change only through the header.
        viewPager.setUserInputEnabled(false);
        viewPager.setCurrentItem(0);
    }

    public final void refreshRecentFragment() {
        // The fragment is null until setupViewPager has run.
        if (recentFragment != null) {
            recentFragment.loadRecentFoods();
        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_scale_kitchen_food_category;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        viewPager = findViewById(R.id.vp_food_category);
        searchView = findViewById(R.id.search_view_food);
        timeHeader = findViewById(R.id.tab_food_category_header);
        titleBar = findViewById(R.id.tool_bar);

        titleBar.setTitleTextSize(17.0f)
            .setAvatarVisible(false)
            .setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41))
            .setLeftText(TranslatedStrings.getStringById(R.string.scale_kitchen_nutrition_library))
            .setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
                @Override
                public void onBackClick() {
                    ICAFScaleKitchenFoodCategoryActivity.this.onBackPressed();
                }

                @Override
                public void onRightTextClick() {

                }

                @Override
                public void onSecondRightIconClick() {

                }
            });
        // Not focusable, so a tap runs the click listener and opens the search page instead of
        // editing; the hint is shown as real text.
        searchView.setFocusable(false);
        searchView.setClickable(true);
        searchView.setText(TranslatedStrings.getStringById(R.string.scale_kitchen_food_search_tips));
        searchView.setBackground(ViewStyler.createRoundedRect(ResourceUtils.getColor(R.color.icm_gray_f6f8), CommonUtil.dpToPx(8.0f)));
        searchView.setOnClickListener(ICAFScaleKitchenFoodCategoryActivity::openFoodSearch);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setupViewPager();
        setupTimeHeader();

        String language = ICAFCommonlyCenter.getInstance().getLanguage();
        String accountID = ICAFCommonlyCenter.getInstance().getAccountID();
        // The recent-foods reply comes back under recentQueryKey and refreshes the recent page in
        // onEvent.
        NutritionRequestSender.getInstance().queryFoodTranslation(language);
        NutritionRequestSender.getInstance().queryRecentFoods(language, accountID);
    }

    @Override
    public void onEvent(String eventName, EventMessage message) {
        super.onEvent(eventName, message);
        // The recent-food response refreshes the recent page and the food-by-id response opens
        // the food tapped there. The category response is handled by the base class alone.
        if (recentQueryKey.equals(eventName)) {
            refreshRecentFragment();
        } else if (foodByIdQueryKey.equals(eventName)) {
            // This assumes the message data is an ICAFDBCommandResponse whose payload is an
            // ICAFDBFoodQueryByFoodIdResponse.
            ICAFDBFoodQueryByFoodIdResponse response = (ICAFDBFoodQueryByFoodIdResponse) ((ICAFDBCommandResponse) message.data).getData();
            // recentFragment opens the first food found and clears its pending selection either
            // way.
            recentFragment.showSelectedFood(response.getFoods());
        }
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
        // Each key is derived from a request class name through toResponseName, and onEvent
        // compares incoming event names against these keys.
        recentQueryKey = NutritionRequestSender.getInstance().toResponseName(ICAFDBFoodRecentQueryRequest.class.getName());
        categoryQueryKey = NutritionRequestSender.getInstance().toResponseName(ICAFNetworkFoodCategoryQueryRequest.class.getName());
        EventBus.getInstance().subscribe(recentQueryKey, this);
        EventBus.getInstance().subscribe(categoryQueryKey, this);
        foodByIdQueryKey = NutritionRequestSender.getInstance().toResponseName(ICAFDBFoodQueryByFoodIdRequest.class.getName());
        EventBus.getInstance().subscribe(foodByIdQueryKey, this);
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        // The same keys set at registration are used here, so registration must have run first.
        EventBus.getInstance().unsubscribe(recentQueryKey, this);
        EventBus.getInstance().unsubscribe(categoryQueryKey, this);
        EventBus.getInstance().unsubscribe(foodByIdQueryKey, this);
    }

}
