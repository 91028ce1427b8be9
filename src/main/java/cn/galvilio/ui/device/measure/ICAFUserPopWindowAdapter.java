/*
 * Renders the rows of a user picker list. Each row shows a user's avatar and nickname, and colours
 * the name with the module theme colour when that user is the active one. Separate indicators mark
 * the main user and the active user. The last row never shows user data and is drawn as a user
 * management entry instead. The main and active users are fetched from the shared common center on
 * every bind, so rebinding refreshes the marks.
 */
package cn.galvilio.ui.device.measure;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;

import java.util.List;

import app.ui.style.ViewStyler;
import app.imageloader.ImageLoader;

public class ICAFUserPopWindowAdapter extends RecyclerAdatper<ICAFUser> {
    /**
     * Read once when the adapter is created; the active user's name colour and the oval badge
     * background both use this value.
     */
    public int themeColor = ICAFCommonlyCenter.getInstance().getModuleThemeParams().getThemeColor();

    public ICAFUserPopWindowAdapter(Context context, List<ICAFUser> dataList) {
        super(context, dataList);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.icm_widget_head_and_username;
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFUser item, int position) {
        ImageView ivMainUserHeadCover = holder.getView(R.id.iv_main_user_head_cover);
        ivMainUserHeadCover.setImageResource(R.drawable.ic_icm_svg_device_scale_main_user);
        ivMainUserHeadCover.setBackground(ViewStyler.createOvalDrawable(themeColor));

        // Any position at or past the last index is the management row, so with three entries
        // position 2 ignores its item. Every view it touches is reset, since a recycled holder may
        // still show a user's badge, colour or active marker.
        if (position >= getDataList().size() - 1) {
            // 管理用户
            holder.setImageResource(R.id.sdv_head, R.drawable.ic_management);
            holder.setText(R.id.tv_username, TranslatedStrings.getStringById(R.string.frame_user_management_short));
            ivMainUserHeadCover.setVisibility(View.INVISIBLE);
            holder.setTextColor(R.id.tv_username, ResourceUtils.getColor(R.color.icm_text_color));
            holder.setVisible(R.id.sdv_active, false);
            return;
        }
        ImageLoader.loadAvatar(getAdapterContext(), item.getAvatar(), holder.getView(R.id.sdv_head), ImageShapes.CIRCLE);
        holder.setText(R.id.tv_username, item.getNickname());

        ICAFUser scaleMainUser = ICAFCommonlyCenter.getInstance().getUserMain();
        ICAFUser scaleActiveUser = ICAFCommonlyCenter.getInstance().getUserActive();

        // With no active user, every row falls back to the default text colour and hides the
        // active marker.
        if (scaleActiveUser != null && item.getUid() == scaleActiveUser.getUid()) {
            holder.setTextColor(R.id.tv_username, themeColor);
        } else {
            holder.setTextColor(R.id.tv_username, ResourceUtils.getColor(R.color.icm_text_color));
        }
        ivMainUserHeadCover.setVisibility(scaleMainUser != null && item.getUid() == scaleMainUser.getUid() ? View.VISIBLE : View.INVISIBLE);
        holder.setVisible(R.id.sdv_active, scaleActiveUser != null && item.getUid() == scaleActiveUser.getUid());
    }
}
