/*
 * Supplies the device code share dialog's banner pages. Each page shows the item's background
 * image and its text content in one fixed layout.
 */
package cn.galvilio.uikit.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;

import com.galvilio.bannerview.BaseBannerAdapter;
import com.galvilio.bannerview.BaseViewHolder;

public class ICMBottomDeviceCodeShareDialogAdapter extends BaseBannerAdapter<BannerInfo> {
    @Override
    public int getLayoutId(int viewType) {
        return R.layout.icm_adapter_device_code_share_banner;
    }

    @Override
    public void bindData(BaseViewHolder<BannerInfo> holder, BannerInfo data, int position, int pageSize) {
        // Both views are looked up again on every bind, so a reused page always shows the current
        // item's image and text.
        AppCompatImageView iv = holder.findViewById(R.id.iv);
        iv.setImageResource(data.getBgResourceId());
        holder.setText(R.id.tv, data.getContent());

    }
}
