/*
 * Lists a fixed set of feedback categories and opens the feedback form for the tapped one. It
 * passes along the product id received in its own intent. Both initData and refreshData call
 * refreshCategories. The first call creates the adapter and divider, and later calls rebuild the
 * rows so names follow the current translation. Clicks pass through the adapter's listener to
 * openFeedbackCreate, which routes by path.
 */
package cn.galvilio.ui.feedback;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.style.StyleBuilder;
import app.style.StyleSet;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.ui.adapter.divider.ICMDividerItemDecoration;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTitleBar;
import router.RouterManager;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈类别列表界面
 */
@Route(path = "/ic_common/page/feedback_category_list")
public class ICAFFeedbackCategoryActivity extends ICMInitBaseActivity {

    //
    // 页面组件
    //
    public ICMTitleBar titleBar;
    public RecyclerView recyclerView;

    public ICAFFeedbackCategoryAdapter adapter;

    //
    // 固定传递字段
    //

    // 传递的产品ID
    public int productId;

    //
    // 页面生命周期
    //
    @Override
    public void initData(@Nullable Bundle args) {
        // Defaults to -1 when the caller gives no product id; the value is forwarded unchanged.
        this.productId = this.getIntent().getIntExtra("FeedbackProductId", -1);

        // Relies on initView having already found the recycler view.
        this.refreshCategories();
    }

    @Override
    public void initView(@Nullable Bundle args) {
        // 获取组件
        this.titleBar = this.findViewById(R.id.title_bar);
        this.recyclerView = this.findViewById(R.id.icm_rv_feedback_quest_list);

        // 绑定事件
        this.titleBar.setOnTitleBarClickListener(() -> finish());
    }

    @Override
    public void onClick(View v) {
    }

    //
    // 工厂方法
    //
    @Override
    public void setThemeParams() {
        super.setThemeParams();

        // The theme comes from the shared center's module theme, not from a device.
        this.setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());

        this.setTheme(this.getModuleThemeParams().getThemeResID());
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.icm_activity_feedback_question_list;
    }

    //
    // 数据刷新
    //
    @Override
    public void refreshData() {
        super.refreshData();

        this.titleBar.setLeftText(TranslatedStrings.getStringById(R.string.frame_feedback));
        // Rebuilding the categories makes their translated names follow the current language.
        this.refreshCategories();
    }

    //
    // UI逻辑
    //
    private void openFeedbackCreate(RecyclerHolder holder, int position) {
        // The holder is not used. position indexes the adapter's current rows, and that row's id
        // is sent as the feedback type.
        RouterManager.getInstance()
            .build("/ic_common/page/common_feedback_create")
            .withInt("FeedbackProductId", this.productId)
            .withInt("FeedbackType", this.adapter.getItem(position).getId())
            .navigation();
    }

    //
    // 其他方法
    //
    public final List<ICAFRvCommonInfo> buildCategories() {
        // Four categories in fixed order with ids 2, 3, 4 and then 0 for "other", so row position
        // and id differ.
        List<ICAFRvCommonInfo> categories = new ArrayList<>();

        ICAFRvCommonInfo category = new ICAFRvCommonInfo();
        category.setId(2);
        category.setName(TranslatedStrings.getStringById(R.string.frame_feedback_type_bluetooth));
        category.setIconResId(R.drawable.common_auto_color);
        categories.add(category);

        category = new ICAFRvCommonInfo();
        category.setId(3);
        category.setName(TranslatedStrings.getStringById(R.string.frame_feedback_type_usage));
        category.setIconResId(R.drawable.common_doc_color);
        categories.add(category);

        category = new ICAFRvCommonInfo();
        category.setId(4);
        category.setName(TranslatedStrings.getStringById(R.string.frame_feedback_type_suggestion));
        category.setIconResId(R.drawable.common_edit_color);
        categories.add(category);

        category = new ICAFRvCommonInfo();
        category.setId(0);
        category.setName(TranslatedStrings.getStringById(R.string.frame_feedback_type_other));
        category.setIconResId(R.drawable.common_feedback_m_color);
        categories.add(category);

        return categories;
    }

    public final void refreshCategories() {
        if (this.adapter == null) {
            this.adapter = new ICAFFeedbackCategoryAdapter(this, this.buildCategories());
            this.adapter.setThemeColor(this.getModuleThemeParams().getThemeColor());
            this.adapter.setClickListener((holder, position) -> this.openFeedbackCreate(holder, position));
            // The decoration is added only when the adapter is first created, so repeated
            // refreshes do not stack dividers.
            this.recyclerView.addItemDecoration(new FeedbackDividerDecoration(this));
            this.recyclerView.setAdapter(this.adapter);
        } else {
            // The colour is reapplied before the rows are replaced, so rows bound afterwards use
            // the current theme colour.
            this.adapter.setThemeColor(this.getModuleThemeParams().getThemeColor());
            this.adapter.replaceData(this.buildCategories());
        }
    }

    //
    // 内部类
    //
    public static class FeedbackDividerDecoration extends ICMDividerItemDecoration {
        public FeedbackDividerDecoration(Context context) {
            super(context);
        }

        @Override
        public StyleSet getDividerSpec(int position) {
            // Every row gets the same divider: a 0.5-wide light grey line above it.
            return new StyleBuilder()
                    .setTopStyle(true, Color.parseColor("#EFEFEF"), 0.5f, 0, 0)
                    .build();
        }
    }
}
