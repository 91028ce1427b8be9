/*
 * Binds the rows of the "mine" screen from a list of common info items and picks a layout for each
 * item by its view type. Type 2 is the user header, 602 is the sign-out footer, and any other
 * value is a settings row. getItemViewType reads the type from the item at that position, and
 * bindItem switches on the holder's type, so a header or footer needs the matching type in its
 * data item. Clicks on the header and footer buttons go, as child clicks with the bound position,
 * to the listener that getLongClickListener returns.
 */
package cn.galvilio.ui.home.mine;

import android.content.Context;
import android.text.TextUtils;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.FileUtil;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;
import cn.galvilio.uikit.ICMListItemLayout;
import cn.galvilio.uikit.ICMSvgImageView;

import java.util.List;

import listener.ItemClickListener;

import app.api.ApiConfig;

import app.imageloader.ImageLoader;

public class ICAFMineAdapter extends RecyclerAdatper<ICAFRvCommonInfo> {

    public ICAFMineAdapter(Context context, List<ICAFRvCommonInfo> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Unknown view types fall through to the plain list row, so a new type needs its own case
        // here and in bindItem to get a different layout.
        switch (viewType) {
            case 2:
                return R.layout.icm_adapter_mine_header;
            case 602:
                return R.layout.icm_adapter_mine_footer;
            default:
                return R.layout.icm_adapter_mine_list;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getDataList().get(position).getViewType();
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFRvCommonInfo item, int position) {
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case 2:
                // The header reads the current user from the shared center on each bind, not from
                // the item. With no user, the nickname, avatar and email keep whatever the layout
                // already showed.
                ICAFUser userMain = ICAFCommonlyCenter.getInstance().getUserMain();
                if (userMain != null) {
                    holder.setText(R.id.iv_mine_nick, userMain.getNickname());
                    ICMSvgImageView avatar = holder.getView(R.id.icm_mine_avatar);
                    if (!TextUtils.isEmpty(userMain.getAvatar())) {
                        // The avatar path is appended to the API base URL and drawn as a circle,
                        // with the default avatar used both as placeholder and as error image. An
                        // empty path skips loading entirely.
                        ImageLoader.loadObjectWithShapesAndPlaceholders(getAdapterContext(), ApiConfig.getBaseUrl() + userMain.getAvatar(),
                                avatar, R.drawable.ic_user_avatar_default,
                                R.drawable.ic_user_avatar_default, ImageShapes.CIRCLE);
                    }
                    String email = ICAFCommonlyCenter.getInstance().getEmail();
                    if (email.length() > 0) {
                        // keep the first five characters, mask the rest
                        char[] chars = email.toCharArray();
                        StringBuilder maskedEmail = new StringBuilder();
                        for (int j = 0; j < chars.length; j++) {
                            if (j >= 5) maskedEmail.append("*");
                            else maskedEmail.append(chars[j]);
                        }
                        holder.setText(R.id.iv_mine_email, maskedEmail.toString());
                    } else {
                        holder.setText(R.id.iv_mine_email, "");
                    }
                }
                // The lambda captures the position at bind time and passes it unchanged to
                // onChildClick.
                holder.setOnClickListener(R.id.icm_mine_user_edit, v -> {
                    ItemClickListener dao = getLongClickListener();
                    if (dao != null) {
                        dao.onChildClick(v, position);
                    }
                });
                holder.setText(R.id.icm_mine_user_edit, TranslatedStrings.getStringById(R.string.common_edit));
                break;
            default:
                ICMListItemLayout itemLayout = holder.getView(R.id.icm_mine_item);
                itemLayout.setTitleTextSize(15);
                itemLayout.setTitleText(item.getName());
                itemLayout.setLeftIcon1(item.getIconResId());
                itemLayout.setLeftIconGasViewVis(false);
                itemLayout.setTitleGasVis(true);
                // The same dimension pads the left and right sides, with no vertical padding.
                int horizontalPadding = (int) ResourceUtils.getDimension(R.dimen.px_32);
                itemLayout.setContentPadding(horizontalPadding, 0, horizontalPadding, 0);
                // Item id 10 is the cache row. Its right text shows the current size of the app
                // cache directory, measured on every bind, so notifying that row refreshes the
                // size. Other rows get an empty right text, which clears any value a recycled view
                // still carries.
                if (item.getId() == 10) {
                    long directorySize = FileUtil.getDirectorySize(getAdapterContext().getCacheDir());
                    itemLayout.setInfoTextRight(FileUtil.formatFileSize(directorySize));
                } else {
                    itemLayout.setInfoTextRight("");
                }
                break;
            // This case sits after default in the switch, but the order has no effect because each
            // branch ends with break.
            case 602:
                holder.setOnClickListener(R.id.icm_mine_login_out, v -> {
                    ItemClickListener dao = getLongClickListener();
                    if (dao != null) {
                        dao.onChildClick(v, position);
                    }
                });
                holder.setText(R.id.icm_mine_login_out, TranslatedStrings.getStringById(R.string.common_sign_out));
                break;
        }
    }
}
