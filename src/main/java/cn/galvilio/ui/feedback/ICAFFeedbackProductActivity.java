/*
 * Opening page of the feedback flow: lists five fixed product categories and has a button to the
 * submitted-feedback list. Tapping a category navigates to the category list route and passes that
 * category's id as "FeedbackProductId". The category names are translated, so refreshData rebuilds
 * the list each time, while setupAdapter creates the adapter and divider only on its first call.
 * The theme color is applied to the category icons and the button.
 */
package cn.galvilio.ui.feedback;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RecyclerItemBinder;
import app.ui.style.ViewStyler;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.ui.adapter.divider.ICMDividerItemDecoration;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.style.StyleBuilder;
import app.style.StyleSet;
import router.RouterManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈产品列表
 */
@Route(path = "/ic_common/page/feedback_product_category_list")
public class ICAFFeedbackProductActivity extends ICMInitBaseActivity {
    public RecyclerView recyclerView;
    public ICAFFeedbackProductAdapter productAdapter;
    public ICMTitleBar titleBar;
    public ICMTextButton feedbackListButton;

    // 主题色
    public int themeColor = ViewStyler.getPrimaryColor();

    @Override
    public void setThemeParams() {
        // The module theme parameters must be set before setTheme reads the theme resource from
        // them.
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    /**
     * 构建产品分类列表
     */
    public final List<ICAFRvCommonInfo> buildCategories() {
        ICAFRvCommonInfo appInfo = new ICAFRvCommonInfo();
        appInfo.setId(1);
        appInfo.setIconResId(R.drawable.icm_feedback_icon_phone);
        // The app entry's name is a formatted string with "&" as its argument, unlike the others,
        // which are plain translations.
        appInfo.setName(CommonUtil.getFormattedString(R.string.frame_feedback_product_app_services, "&"));

        ICAFRvCommonInfo scaleInfo = new ICAFRvCommonInfo();
        scaleInfo.setId(2);
        scaleInfo.setIconResId(R.drawable.icm_feedback_icon_scale);
        scaleInfo.setName(TranslatedStrings.getStringById(R.string.frame_feedback_product_scale));

        ICAFRvCommonInfo ropeInfo = new ICAFRvCommonInfo();
        ropeInfo.setId(3);
        ropeInfo.setIconResId(R.drawable.icm_feedback_icon_rope);
        ropeInfo.setName(TranslatedStrings.getStringById(R.string.frame_feedback_product_skip));

        ICAFRvCommonInfo ropeRuler = new ICAFRvCommonInfo();
        ropeRuler.setId(4);
        ropeRuler.setIconResId(R.drawable.icm_feedback_icon_rope__ruler);
        ropeRuler.setName(TranslatedStrings.getStringById(R.string.frame_feedback_product_ruler));

        ICAFRvCommonInfo watchInfo = new ICAFRvCommonInfo();
        watchInfo.setId(5);
        watchInfo.setIconResId(R.drawable.icm_feedback_icon_watch);
        watchInfo.setName(TranslatedStrings.getStringById(R.string.frame_feedback_product_watch));
        ArrayList<ICAFRvCommonInfo> list = new ArrayList<>();
        list.add(appInfo);
        list.add(scaleInfo);
        list.add(ropeInfo);
        list.add(ropeRuler);
        list.add(watchInfo);
        return list;
    }

    /**
     * 分割线
     */
    public static class ProductDividerDecoration extends ICMDividerItemDecoration {

        public ProductDividerDecoration(Context context) {
            super(context);
        }

        @Override
        public StyleSet getDividerSpec(int position) {
            return new StyleBuilder().setTopStyle(true, ResourceUtils.getColor(R.color.icm_gray_ef_ef), 0.5f, 0, 0).build();
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setupAdapter();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        recyclerView = findViewById(R.id.rv_feedback_product_category);
        feedbackListButton = findViewById(R.id.icm_base_login_login_btn);
        // A static method reference, so the click needs no instance of this activity.
        feedbackListButton.setOnClickListener(ICAFFeedbackProductActivity::openFeedbackList);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_feedback_product_category;
    }

    @Override
    public void onPageReady() {
        super.onPageReady();
        // Text and border use the theme color once the page is ready.
        feedbackListButton.setTextColor(themeColor);
        feedbackListButton.setBorderColor(themeColor);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.frame_feedback));
        feedbackListButton.setText(TranslatedStrings.getStringById(R.string.frame_feedback_list));

        // Rebuilding the categories picks up names in the current language.
        setupAdapter();
    }

    /**
     * Called from both initData and refreshData. Only the first call creates the adapter and adds
     * the divider, so the divider is never added twice. Later calls only refresh the color and
     * data.
     */
    public final void setupAdapter() {
        if (productAdapter == null) {
            productAdapter = new ICAFFeedbackProductAdapter(this, buildCategories());
            productAdapter.setIconColor(themeColor);
            productAdapter.setClickListener(new RecyclerItemBinder() {
                @Override
                public void convert(RecyclerHolder holder, int position) {
                    // The tapped row's id is sent on, for example the scale row sends 2.
                    ICAFRvCommonInfo item = productAdapter.getItem(position);
                    RouterManager.getInstance().build("/ic_common/page/feedback_category_list")
                            .withInt("FeedbackProductId", item.getId())
                            .navigation();
                }
            });
            recyclerView.addItemDecoration(new ProductDividerDecoration(this));
            recyclerView.setAdapter(productAdapter);
        } else {
            productAdapter.setIconColor(themeColor);
            // Replaces the list with freshly built items, so their names reflect the current
            // translations.
            productAdapter.replaceData(buildCategories());
        }
    }

    /**
     * Opens the feedback list page without extras; that page loads its own data.
     */
    public static void openFeedbackList(View v) {
        RouterManager.getInstance().build("/ic_common/page/feedback_list").navigation();
    }
}
