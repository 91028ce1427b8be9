/*
 * Binds a list of device entries into three row kinds, chosen by each entry's own view type: a
 * footer with an add button, an empty-state tip, and a device row with an icon, a remark and an
 * identifier. The view type returned by getItemViewType picks both the layout in getLayoutId and
 * the branch in bindItem, so the two switches must stay in step. Taps on the add button and on
 * device icons are reported through the inherited long-click listener with the row position.
 * color, mode and selectedDeviceId are read at bind time, and the setters do not refresh rows, so
 * a change shows only on rows bound afterwards.
 */
package cn.galvilio.ui.device;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.DeviceUtils;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.device.model.ICAFDeviceData;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMSvgImageView;
import cn.galvilio.uikit.ICMTextButton;

import app.devicelist.DeviceViews;
import app.ui.style.ViewStyler;

import java.util.List;

public class ICAFDeviceAdapter extends RecyclerAdatper<ICAFDeviceData> {

    /**
     * Tint for the footer button background and the device icons. It starts as the style's primary
     * color.
     */
    public int color = ViewStyler.getPrimaryColor();
    /**
     * Only mode 3 turns on the selection marker and icon taps in device rows. Other values leave
     * both as the layout defines them.
     */
    public int mode = 1;
    /**
     * An empty string means no device is selected. It is compared against each row's bind device
     * id.
     */
    public String selectedDeviceId = "";

    public ICAFDeviceAdapter(Context context, List<ICAFDeviceData> mData) {
        super(context, mData);
    }

    /**
     * A tap on the row already marked as selected is ignored, so only choosing a different device
     * reaches the listener.
     */
    private void onCardClick(boolean isSelected, int pos, View v) {
        if (isSelected) {
            return;
        }
        if (getLongClickListener() != null) {
            getLongClickListener().onItemLongClick(v, pos);
        }
    }

    private void onButtonClick(int pos, View v) {
        if (getLongClickListener() != null) {
            getLongClickListener().onItemLongClick(v, pos);
        }
    }

    public void setSelectedDeviceId(String deviceId) {
        selectedDeviceId = deviceId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getLayoutId(int viewType) {
        switch (viewType) {
            case 602:
                return R.layout.icm_adapter_mine_footer;
            case 3:
                return R.layout.icm_common_adapter_home_card_empty;
            default:
                return R.layout.icm_common_device_list_item_layout;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each entry carries its own view type. For example, an entry returning 602 becomes the
        // footer row and one returning 3 becomes the empty tip.
        return getDataList().get(position).getViewType();
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFDeviceData item, int position) {
        switch (holder.getItemViewType()) {
            case 602: {
                ICMTextButton buttonEdit = holder.getView(R.id.icm_mine_login_out);
                buttonEdit.setText(TranslatedStrings.getStringById(R.string.frame_device_add));
                buttonEdit.setBgColor(color);
                buttonEdit.setOnClickListener(view -> {
                    onButtonClick(position, view);
                });

            }
            break;
            case 3: {
                holder.setText(R.id.tv_empty_tips, TranslatedStrings.getStringById(R.string.frame_device_empty_tips));
            }
            break;
            default: {
                ICMSvgImageView ivIcon = holder.getView(R.id.iv_icon);
                DeviceViews.loadDeviceIcon(ivIcon, item.getDevice());
                ViewStyler.tintImagesFilled(color, ivIcon);
                holder.setText(R.id.tv_info_top, item.getBindInfo().getRemark());
                // Devices for which isCommunicationThree holds show their serial number. All
                // others show their MAC address.
                if (DeviceUtils.isCommunicationThree(item.getDevice())) {
                    holder.setText(R.id.tv_info_bottom, item.getDevice().getSn());
                } else {
                    holder.setText(R.id.tv_info_bottom, item.getDevice().getMac());
                }
                if (mode == 3) {
                    // A row counts as selected only when an id is set and equals this row's bind
                    // device id, so an empty selectedDeviceId marks no row.
                    boolean actived = (!TextUtils.isEmpty(selectedDeviceId) && selectedDeviceId.equals(item.getBindInfo().getDevice_id()));
                    holder.getView(R.id.iv_icon_active).setVisibility(!actived ? View.GONE : View.VISIBLE);
                    // position is captured at bind time, so the listener reports the index the row
                    // had when it was last bound.
                    ivIcon.setOnClickListener(v -> {
                        onCardClick(actived, position, v);
                    });
                }
            }
            break;

        }
    }
}
