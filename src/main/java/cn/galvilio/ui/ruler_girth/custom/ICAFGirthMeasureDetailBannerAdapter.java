/*
 * Binds each banner page from an IntPair of resource ids: the first becomes the page root's
 * background and the second the girth-part image. Every page uses the same layout.
 */
package cn.galvilio.ui.ruler_girth.custom;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.ajido.ajidohealth.R;

import com.galvilio.bannerview.BaseBannerAdapter;
import com.galvilio.bannerview.BaseViewHolder;

import girth.chart.IntPair;

public class ICAFGirthMeasureDetailBannerAdapter extends BaseBannerAdapter<IntPair> {

    public boolean editable;

    public ICAFGirthMeasureDetailBannerAdapter(boolean editable) {
        this.editable = editable;
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.icm_adapter_girth_measure_banner;
    }

    @Override
    public void bindData(BaseViewHolder<IntPair> baseViewHolder, IntPair intPair, int i, int i1) {
        AppCompatImageView imageView = baseViewHolder.findViewById(R.id.iv_detail_girth_part);
        ConstraintLayout constraintLayout = baseViewHolder.findViewById(R.id.banner_root);

        imageView.setImageResource(intPair.getSecond());
        constraintLayout.setBackgroundResource(intPair.getFirst());
    }
}
