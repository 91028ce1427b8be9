/*
 * Shows the skip "more" page as a list with two kinds of row. A header row (type 2) shows the main
 * user's nickname, avatar, masked email and an edit button drawn in the girth colour. A data row
 * (type 0) lists the skip menu items and, once voice settings exist, a count-down. setVoiceParams
 * and refreshUserHeader find the row by view type and have it rebound, so bindItem reads current
 * values each time. Tapping the header opens the user info page.
 */
package cn.galvilio.ui.skip.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.MoreMenuBuilder;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.skip.ICMSkipMoreDataLayout;

import router.RouterManager;

import app.imageloader.ImageLoader;

import app.ui.style.ViewStyler;

import app.scale.cards.ScaleCardItems;

import java.util.List;

public class ICAFSkipMoreAdapter extends RecyclerAdatper<ICAFRvCommonInfo> {
    /**
     * Null until setVoiceParams runs. While it is null, the data row shows the menu items without
     * a count-down.
     */
    public ICAFVoiceBCSettingParams voiceParams;
    public ICAFSkipMoreAdapter(Context context, List<ICAFRvCommonInfo> list) {
        super(context, list);
    }

    /**
     * 页面跳转 - 个人信息
     * @param user 个人信息
     * @param view 点击的视图
     */
    public static void navigateToUserInfo(ICAFUser user, View view){
        // Puts the user into the route as a serializable extra under PAGE_TRANSPORT_ICAF_USER.
        RouterManager.getInstance().build("/ic_common/page/user_info")
                .withSerializable("PAGE_TRANSPORT_ICAF_USER", user)
                .navigation();
    }

    public void setVoiceParams(ICAFVoiceBCSettingParams voiceParams) {
        this.voiceParams = voiceParams;
        // Rebinds the type-0 row so bindItem applies the new count-down. If there is no such row,
        // the value is only stored.
        int position = ScaleCardItems.indexOfViewType(getDataList(), 0);
        refreshItem(position);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Type 2 is the header and type 0 is the data row. Any other type returns 0.
        switch (viewType) {
            case 2:
                return R.layout.icm_adapter_mine_header;
            case 0:
                return R.layout.icm_adapter_skip_more_data;
            default:
                return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        ICAFRvCommonInfo info = getDataList().get(position);
        return info.getViewType();
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFRvCommonInfo info, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                ICMSkipMoreDataLayout layout = holder.getView(R.id.v_skip_more_data_layout);
                layout.setData(MoreMenuBuilder.getSkipMenuItems());
                // The early return ends bindItem after the menu items are set, skipping only the
                // count-down.
                if (voiceParams == null){
                    return;
                }
                layout.setCountDown(voiceParams);
                break;
            case 2: {
                ICAFUser user = ICAFCommonlyCenter.getInstance().getUserMain();
                // With no main user, the name, avatar and email are not set. The button styling
                // and the click handler below are still applied.
                if (user != null){
                    holder.setText(R.id.iv_mine_nick, user.getNickname());
                    ImageLoader.loadCircleAvatar(getAdapterContext(),
                            user.getAvatar(), (ImageView) holder.getView(R.id.icm_mine_avatar));
                    //邮箱
                    holder.setText(R.id.iv_mine_email, CommonUtil.maskSensitiveText(ICAFCommonlyCenter.getInstance().getEmail()));
                }
                ICMTextButton editButton = holder.getView(R.id.icm_mine_user_edit);
                // All five colour setters get the same girth colour, so the button looks the same
                // whether pressed or not.
                editButton.setBorderColor(ViewStyler.getGirthColor());
                editButton.setBorderColorPress(ViewStyler.getGirthColor());
                editButton.setTextColor(ViewStyler.getGirthColor());
                editButton.setTextColorPress(ViewStyler.getGirthColor());
                editButton.setButtonTextColor(ViewStyler.getGirthColor());

                // The lambda captures user as it was at bind time, which may be null. A newer main
                // user only reaches the click after refreshUserHeader rebinds this row.
                holder.setOnClickListener(R.id.cl_root, v -> {
                    navigateToUserInfo(user, v);
                });
                holder.setText(R.id.icm_mine_user_edit, TranslatedStrings.getStringById(R.string.common_edit));
                break;
            }
            default:
                break;
        }
    }

    public void refreshItem(int position) {
        // -1 means no row of the requested type exists, so nothing is notified.
        if (position == -1) return;
        notifyItemChanged(position);
    }

    /**
     * Call this after the main user or the email changes so the header is rebound with the current
     * values.
     */
    public void refreshUserHeader() {
        int position = ScaleCardItems.indexOfViewType(getDataList(), 2);
        refreshItem(position);
    }
}
