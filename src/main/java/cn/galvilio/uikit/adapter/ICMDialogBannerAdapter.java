/*
 * Supplies a dialog's help banner pages, binding each BannerInfo's title, content, and top and
 * bottom image resources into one layout.
 */
package cn.galvilio.uikit.adapter;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.uikit.ICMCommonTextView;

import com.galvilio.bannerview.BaseBannerAdapter;
import com.galvilio.bannerview.BaseViewHolder;

public class ICMDialogBannerAdapter extends BaseBannerAdapter<BannerInfo> {
    @Override
    public int getLayoutId(int viewType) {
        return R.layout.icm_adapter_dialog_banner;
    }

    @Override
    public void bindData(BaseViewHolder<BannerInfo> holder, BannerInfo data, int position, int pageSize) {
        // These casts require the layout's title and content views to be ICMCommonTextView; any
        // other view type throws ClassCastException at bind.
        TextView textTitle = (ICMCommonTextView) holder.findViewById(R.id.tv_ele_measuring__help_title);
        TextView textContent = (ICMCommonTextView) holder.findViewById(R.id.tv_ele_measuring__help_content);
        AppCompatImageView ivTop = holder.findViewById(R.id.iv_measure_error);
        AppCompatImageView ivBottom = holder.findViewById(R.id.iv_measure_right);
        textTitle.setText(data.getTitle());
        textContent.setText(data.getContent());
        ivTop.setImageResource(data.getIvTopResourceId());
        ivBottom.setImageResource(data.getIvBottomResourceId());
    }
}
