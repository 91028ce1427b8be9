/*
 * Shows the account management settings list and sends each tap to a binding page, a
 * password-reset flow or account deletion, or to a hint dialog when no email is on record.
 * initView finds the list and title bar. initData must run after it, because it fills that list
 * with the account menu items, attaches the divider and registers this activity as the row click
 * handler through convert. The title text comes from the "setting" extra when the caller supplies
 * one.
 */
package cn.galvilio.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.ui.adapter.divider.ICMDividerItemDecoration;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.mine.MineMenuFactory;

import app.dialog2.HintDialog;

import app.adapter.RecyclerItemBinder;

import app.style.StyleBuilder;

import app.style.StyleSet;

import router.RouterManager;

@Route(path = "/ic_common/page/account_manager")
public class ICAFAccountSettingActivity extends ICMInitBaseActivity implements RecyclerItemBinder {
    public RecyclerView recyclerView;
    public ICMTitleBar titleBar;
    public ICAFCommonSettingAdapter adapter;
    public ICAFRvCommonInfo info;
    /**
     * Holds the latest hint dialog so its listener can dismiss it; each showDialog call replaces
     * it with a new instance.
     */
    public HintDialog dialog;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The extra may be absent, in which case info stays null and the title bar keeps its
        // layout text.
        info = (ICAFRvCommonInfo) getIntent().getSerializableExtra("setting");
        adapter = new ICAFCommonSettingAdapter(this, MineMenuFactory.buildAccountItems());
        adapter.setClickListener(this);
        recyclerView.addItemDecoration(new AccountDividerDecoration(this));
        recyclerView.setAdapter(adapter);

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
     * Builds a one-button hint dialog with a bold grey title and grey content text. Either the
     * positive or the negative callback dismisses it.
     */
    public final void showDialog(String title, String content) {
        dialog = new HintDialog(this, 1);
        dialog.hideContent();
        dialog.boldTitle();
        dialog.setTitleColor(ResourceUtils.getColor(R.color.grey_800));
        dialog.withTitle(title);
        dialog.withRightText(ResourceUtils.getString(R.string.common_ok));
        dialog.setListener(new HintDialog.HintDialogListener() {
            @Override
            public void onNegative() {
                dialog.dismiss();
            }

            @Override
            public void onPositive() {
                dialog.dismiss();
            }

            @Override
            public void onNeutral() {

            }
        });
        dialog.withRightBackground(R.drawable.icm_shape_bottom_corner_picker_dialog_bg);
        dialog.withContent(content);
        dialog.withContentColor(ResourceUtils.getColor(R.color.grey_800));
        dialog.show();
    }

    /**
     * Dispatches by row position, so it assumes the order of MineMenuFactory.buildAccountItems: 0
     * opens the bind page, 1 the password-reset verification page, 2 account deletion. Any other
     * position does nothing.
     */
    @Override
    public void convert(RecyclerHolder holder, int position) {
        if (position == 0) {
            RouterManager.getInstance().navigate("/ic_common/page/setting_group_account_bind");
        } else if (position == 1) {
            // Rows 1 and 2 both need an email on record; an empty or null email shows an
            // explanatory dialog instead of navigating.
            if (TextUtils.isEmpty(ICAFCommonlyCenter.getInstance().getEmail())) {
                showDialog(ResourceUtils.getString(R.string.account_bind_dialog_no_password_title),
                        ResourceUtils.getString(R.string.account_bind_dialog_no_password_content));
            } else {
                RouterManager.getInstance().navigate("/ic_common/page/login_forget_password_verification_code");
            }
        } else if (position == 2) {
            if (TextUtils.isEmpty(ICAFCommonlyCenter.getInstance().getEmail())) {
                showDialog(ResourceUtils.getString(R.string.account_bind_email_first_title),
                        ResourceUtils.getString(R.string.account_bind_email_first_content));
            } else {
                RouterManager.getInstance().navigate("/ic_common/page/account_delete");
            }
        }
    }

    /**
     * Gives every row the same top divider whatever its position; the color resource is read once,
     * when the decoration is constructed.
     */
    public static class AccountDividerDecoration extends ICMDividerItemDecoration {
        public final int dividerColor = ResourceUtils.getColor(R.color.icm_gray_f6f8);

        public AccountDividerDecoration(Context context) {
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
