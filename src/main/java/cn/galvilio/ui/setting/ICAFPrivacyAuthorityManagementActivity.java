/*
 * Shows the privacy and authority menu and opens the user agreement or the privacy policy through
 * the web view route. initData depends on initView for the list and title bar. It fills the list
 * from MineMenuFactory.buildPrivacyItems, adds the top divider, installs the click handler and
 * sets the title from the optional "setting" extra. Taps are dispatched by item id rather than
 * position.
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

import app.mine.MineMenuFactory;

import app.adapter.RecyclerItemBinder;

import app.api.ApiConfig;

import app.style.StyleBuilder;

import app.style.StyleSet;

import router.RouterManager;

@Route(path = "/ic_common/page/privacy_authority")
public class ICAFPrivacyAuthorityManagementActivity extends ICMInitBaseActivity {
    public RecyclerView recyclerView;
    public ICMTitleBar titleBar;
    public ICAFCommonSettingAdapter adapter;
    public ICAFRvCommonInfo info;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        info = (ICAFRvCommonInfo) getIntent().getSerializableExtra("setting");
        adapter = new ICAFCommonSettingAdapter(this, MineMenuFactory.buildPrivacyItems());
        recyclerView.addItemDecoration(new PrivacyDividerDecoration(this));
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(new RecyclerItemBinder() {
            @Override
            public void convert(RecyclerHolder holder, int position) {
                // Looks up the tapped item so the checks below use its id, not its index.
                ICAFRvCommonInfo item = adapter.getItem(position);
                // Id 1 opens the user agreement and id 2 the privacy policy; any other id does
                // nothing.
                if (item.getId() == 1) {
                    // Passes the page title and URL as string extras under these keys and
                    // navigates from this activity.
                    RouterManager.getInstance().build("/ic_common/page/web_view")
                            .withString("PAGE_TRANSPORT_WEB_TITLE", TranslatedStrings.getStringById(R.string.account_agreement_user_agreement))
                            .withString("PAGE_TRANSPORT_WEB_URL", ApiConfig.getAgreementUrl())
                            .navigation(getActivity());
                } else if (item.getId() == 2) {
                    RouterManager.getInstance().build("/ic_common/page/web_view")
                            .withString("PAGE_TRANSPORT_WEB_TITLE", TranslatedStrings.getStringById(R.string.account_agreement_privacy_policy))
                            .withString("PAGE_TRANSPORT_WEB_URL", ApiConfig.getPrivacyUrl())
                            .navigation(getActivity());
                }
            }
        });
        if (info != null) {
            titleBar.setLeftText(info.getName());
        }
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
     * Uses the same top divider for every row, with the color resolved when the decoration is
     * built.
     */
    public static class PrivacyDividerDecoration extends ICMDividerItemDecoration {
        public final int dividerColor = ResourceUtils.getColor(R.color.icm_gray_f6f8);

        public PrivacyDividerDecoration(Context context) {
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
