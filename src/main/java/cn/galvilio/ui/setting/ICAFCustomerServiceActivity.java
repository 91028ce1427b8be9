/*
 * Shows a two-row customer service menu, help first and then service, using the shared setting
 * adapter with a top divider on each row. initData relies on initView having found the list and
 * title bar. It then fills the list, sets the title from the optional "setting" extra and installs
 * the click handler. Only a tap on the first row navigates, opening the feedback product category
 * list.
 */
package cn.galvilio.ui.setting;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.ui.adapter.divider.ICMDividerItemDecoration;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

import app.adapter.RecyclerItemBinder;

import app.style.StyleBuilder;

import app.style.StyleSet;

import router.RouterManager;

@Route(path = "/ic_common/page/customer_service")
public class ICAFCustomerServiceActivity extends ICMInitBaseActivity {
    public RecyclerView recyclerView;
    public ICMTitleBar titleBar;
    public ICAFCommonSettingAdapter adapter;
    public ICAFRvCommonInfo info;

    public final List<ICAFRvCommonInfo> buildItems() {
        List<ICAFRvCommonInfo> list = new ArrayList<>();
        // The items get ids 0 and 1 matching their positions, though the click handler checks
        // positions, not ids.
        ICAFRvCommonInfo helpItem = new ICAFRvCommonInfo();
        helpItem.setName(TranslatedStrings.getStringById(R.string.frame_mine_customer_help));
        helpItem.setId(0);

        ICAFRvCommonInfo serviceItem = new ICAFRvCommonInfo();
        serviceItem.setName(TranslatedStrings.getStringById(R.string.frame_mine_customer_service));
        serviceItem.setId(1);

        list.add(helpItem);
        list.add(serviceItem);
        return list;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        info = (ICAFRvCommonInfo) getIntent().getSerializableExtra("setting");
        adapter = new ICAFCommonSettingAdapter(this, buildItems());

        recyclerView.addItemDecoration(new CustomerServiceDividerDecoration(this));
        recyclerView.setAdapter(adapter);

        if (info != null) {
            titleBar.setLeftText(info.getName());
        }

        adapter.setClickListener(new RecyclerItemBinder() {
            @Override
            public void convert(RecyclerHolder holder, int position) {
                // Position 1 is the service row and returns at once; the only other position in
                // this two-item list, 0, opens the feedback category page.
                if (position == 1) {
                    return;
                } else {
                    RouterManager.getInstance().navigate("/ic_common/page/feedback_product_category_list");
                }
            }
        });
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.rv_common_setting);
        titleBar = findViewById(R.id.title_bar);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_setting_activity_common_layout;
    }

    /**
     * Uses the same top divider for every row; the color is resolved once per decoration instance.
     */
    public static class CustomerServiceDividerDecoration extends ICMDividerItemDecoration {
        public final int dividerColor = ResourceUtils.getColor(R.color.icm_gray_f6f8);

        public CustomerServiceDividerDecoration(Context context) {
            super(context);
        }

        @Override
        public StyleSet getDividerSpec(int position) {
            return new StyleBuilder()
                    .setTopStyle(true, dividerColor, 1.0F, 0.0F, 0.0F)
                    .build();
        }
    }
}
