/*
 * Turns a list of body-index entries into a shareable girth report. Each entry's own view type
 * picks one of three layouts: a header showing the active user, a footer showing a slogan, or a
 * data row. Data rows get a background chosen by their type. Each row keeps a single detail layout
 * inside its root view, so a recycled row is refilled rather than rebuilt. The divider check
 * counts from the end of the list, because the last data row sits just before the footer.
 */
package cn.galvilio.ui.ruler_girth.history.adapter;

import android.content.Context;
import android.widget.RelativeLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;
import cn.galvilio.uikit.ICMSvgImageView;
import cn.galvilio.uikit.ruler_girth.ICMGirthItemDataDetailLayout;

import app.units.DateUtils2;

import java.util.List;

import app.imageloader.ImageLoader;
import app.ui.style.ViewStyler;

public class ICAFGirthItemDetailShareAdapter extends RecyclerAdatper<ICAFBodyIndexInfo> {

    public ICAFGirthItemDetailShareAdapter(Context paramContext, List<ICAFBodyIndexInfo> paramList) {
        super(paramContext, paramList);
    }

    @Override
    public int getLayoutId(int paramInt) {
        // Type 2 maps to the header layout, 602 to the footer, and 801 through 804 to the shared
        // list row; any other type returns 0.
        if (paramInt != 2) {
            if (paramInt != 602) {
                switch (paramInt) {
                    case 801:
                    case 802:
                    case 803:
                    case 804:
                        return R.layout.icm_adapter_skip_share_list;
                    default:
                        return 0;
                }
            }
            return R.layout.icm_adapter_skip_share_footer;
        }
        return R.layout.icm_adapter_skip_share_header;
    }

    @Override
    public int getItemViewType(int paramInt) {
        // The view type is read from each entry, so the data list must already hold the header and
        // footer entries at their positions.
        return getDataList().get(paramInt).getViewType();
    }

    @Override
    public void bindItem(RecyclerHolder paramRecyclerHolder, ICAFBodyIndexInfo paramICAFBodyEntry, int paramInt) {

        if (paramRecyclerHolder.getItemViewType() == 2) {
            ICAFUser iCAFUser = ICAFCommonlyCenter.getInstance().getUserActive();

            paramRecyclerHolder.setBackgroundColor(R.id.con_header, ResourceUtils.getColor(R.color.colorPrimaryGirth));
            paramRecyclerHolder.setText(R.id.tv_measured_data, TranslatedStrings.getStringById(R.string.scale_history_share_measured_data));
            paramRecyclerHolder.setText(R.id.tv_time, DateUtils2.formatDateTime(paramICAFBodyEntry.getMeasured_time()));


            // With no active user, the name and avatar views keep whatever the layout gave them.
            if (iCAFUser != null) {
                ICMSvgImageView iv_user = paramRecyclerHolder.getView(R.id.iv_user);
                paramRecyclerHolder.setText(R.id.tv_username, iCAFUser.getNickname());
                ImageLoader.loadUrlWithShapes(getAdapterContext(), iCAFUser.getAvatar(), iv_user, ImageShapes.CIRCLE);
            }
        } else if (paramRecyclerHolder.getItemViewType() == 602) {
            paramRecyclerHolder.setBackgroundColor(R.id.ll_footer, ResourceUtils.getColor(R.color.colorPrimaryGirth));
            paramRecyclerHolder.setText(R.id.tv_share_slogan, TranslatedStrings.getStringById(R.string.scale_history_share_slogan));

        } else {

            RelativeLayout rl_root = paramRecyclerHolder.getView(R.id.rl_root);

            // Type 801 gets split corners with the flag true and 803 with the flag false, 804 gets
            // a half-rounded shape of radius 8, and every other type, such as 802, gets radius 0.
            if (paramRecyclerHolder.getItemViewType() == 801) {
                rl_root.setBackground(ViewStyler.createSplitCornerDrawable(-1, true, 8));
            } else if(paramRecyclerHolder.getItemViewType() == 803) {
                rl_root.setBackground(ViewStyler.createSplitCornerDrawable(-1, false, 8));
            } else if(paramRecyclerHolder.getItemViewType() == 804) {
                rl_root.setBackground(ViewStyler.createHalfRoundedDrawable(-1, false, 8));
            }else{
                rl_root.setBackground(ViewStyler.createHalfRoundedDrawable(-1, false, 0));
            }


            ICMGirthItemDataDetailLayout deta = getDetailLayout(rl_root);

            // With a header, three data rows and a footer, the list size is 5, so only position 3
            // equals size minus 2 and loses its divider.
            deta.setData(paramICAFBodyEntry);
            // The divider line is hidden on the last data row before the footer
            deta.setViewLineVisi(paramInt != getDataList().size() - 2);
        }
    }


    /**
     * Returns the detail layout held as the root's first child, creating and attaching one on the
     * first bind; the cast requires that nothing else sits at index 0.
     */
    public final ICMGirthItemDataDetailLayout getDetailLayout(RelativeLayout rl_root){
        ICMGirthItemDataDetailLayout deta = null;

        if (rl_root.getChildCount() > 0) {
            deta = (ICMGirthItemDataDetailLayout) rl_root.getChildAt(0);
        } else {
            deta = new ICMGirthItemDataDetailLayout(getAdapterContext());
            rl_root.addView(deta);
        }

        return deta;
    }
}
