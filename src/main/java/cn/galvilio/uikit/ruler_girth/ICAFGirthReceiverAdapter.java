/*
 * A grid adapter that binds each ICAFGirthOption to the item layout and hands it the manual flag,
 * unit height and mode held here. It also sets horizontal margins that depend on whether the item
 * is in an even or odd position. Setters change these fields, and they take effect on the next
 * bind.
 */
package cn.galvilio.uikit.ruler_girth;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.girth.entity.ICAFGirthOption;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.CommonUtil;

import java.util.List;

public class ICAFGirthReceiverAdapter extends RecyclerAdatper<ICAFGirthOption> {

    public boolean useOuterMargin = true;
    public boolean manual = false;

    public int mode = 1005;

    /**
     * Read once when the adapter is created; after a unit change, callers must push the new value
     * through setUnitHeight and rebind.
     */
    public int unitHeight = ICAFCommonlyCenter.getInstance().getUnitHeight();

    public int largeMargin = 0;
    public int smallMargin = 0;

    public ICAFGirthReceiverAdapter(Context context, List<ICAFGirthOption> list) {
        super(context, list);
        // Half of 121/375 of the screen width, in pixels; for example, a 1080 px screen gives
        // 1080*121/375/2 = 174.24, truncated to 174.
        this.largeMargin = (int) (CommonUtil.getScreenWidth() * 121.0F / 375.0F / 2.0F);
        this.smallMargin = CommonUtil.dpToPx(8f);
    }

    public void setUnitHeight(int unitHeight) {
        this.unitHeight = unitHeight;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.icm_adapter_girth_recevicer;
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFGirthOption item, int position) {

        ICMGirthItemLayout girth = holder.getView(R.id.v_girth_item_layout);
        girth.setManual(manual);
        girth.bindOption(item, unitHeight, mode);
        // Even positions count as the left column, which fits a two-column grid.
        boolean isLeft = position % 2 == 0;
        setOuterMargin(isLeft, girth);
    }

    /**
     * The target's layout params must be LinearLayoutCompat.LayoutParams, or the cast throws. A
     * left item gets its margin on the right and a right item gets it on the left. The opposite
     * side is zeroed every time because recycled views keep their earlier margins.
     */
    public final void setOuterMargin(boolean isLeft, View target) {
        int margin = useOuterMargin ? largeMargin : smallMargin;
        LinearLayoutCompat.LayoutParams lp = (LinearLayoutCompat.LayoutParams) target.getLayoutParams();
        if (isLeft) {
            lp.rightMargin = margin;
            lp.leftMargin = 0;
        } else {
            lp.leftMargin = margin;
            lp.rightMargin = 0;
        }
        target.setLayoutParams(lp);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setUseOuterMargin(boolean useOuterMargin) {

        this.useOuterMargin = useOuterMargin;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }
}
