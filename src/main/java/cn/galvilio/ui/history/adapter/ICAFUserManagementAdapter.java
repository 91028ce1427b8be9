/*
 * Lists users in one row layout, and the last position is always drawn as an add-member entry.
 * Every other row shows the user's avatar and nickname. The row whose uid matches the main user
 * also shows a primary badge with a theme-colored oval background, while other rows hide the
 * badge.
 */
package cn.galvilio.ui.history.adapter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;
import cn.galvilio.uikit.ICMSvgImageView;

import java.util.List;

import app.imageloader.ImageLoader;
import app.ui.style.ViewStyler;

public class ICAFUserManagementAdapter extends RecyclerAdatper<ICAFUser> {

    public ICAFUserManagementAdapter(Context context, List<ICAFUser> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.icm_widget_user_management_item;
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFUser icafUser, int position) {

        // the last item is the "add member" entry
        if (position == getItemCount() - 1) {
            // Hidden explicitly because a recycled view may still show the badge from a primary
            // row.
            holder.setVisibility(R.id.user_primary, View.GONE);

            holder.setImageResource(R.id.user_list_avatar, R.drawable.img_user_management_add_member);

            holder.setText(R.id.user_list_nick, TranslatedStrings.getStringById(R.string.frame_user_member_add));
        } else {
            ICMSvgImageView userListAvatar = holder.getView(R.id.user_list_avatar);

            ICAFUser userMain = ICAFCommonlyCenter.getInstance().getUserMain();

            // If there is no main user, every row takes this branch and none gets the badge.
            if (userMain == null || icafUser.getUid() != userMain.getUid()) {
                ImageLoader.loadAvatar(getAdapterContext(), icafUser.getAvatar(), userListAvatar, ImageShapes.CIRCLE);
                holder.setVisibility(R.id.user_primary, View.GONE);

            } else {
                holder.setVisibility(R.id.user_primary, View.VISIBLE);

                AppCompatImageView userPrimary = holder.getView(R.id.user_primary);

                // The oval is rebuilt on each bind from the current theme color, so a theme change
                // shows once the row rebinds.
                userPrimary.setBackground(ViewStyler.createOvalDrawable(ICAFCommonlyCenter.getInstance().getModuleThemeParams().getThemeColor()));

                ImageLoader.loadAvatar(getAdapterContext(), icafUser.getAvatar(), userListAvatar, ImageShapes.CIRCLE);
            }
            // Only normal user rows set the nickname; the add entry sets its own label above.
            holder.setText(R.id.user_list_nick, icafUser.getNickname());
        }


    }
}
