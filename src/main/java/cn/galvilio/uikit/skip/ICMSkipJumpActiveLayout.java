/*
 * Shows one device row of icon, name and MAC in active or inactive colors. setDeviceData and
 * setViewsStatusEnable each store their value and call refreshViews. refreshViews always applies
 * the colors and fills the icon and text only when device data is present.
 */
package cn.galvilio.uikit.skip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.device.model.ICAFDeviceData;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.uikit.ICMCommonTextView;

import app.devicelist.DeviceViews;

import app.ui.style.ViewStyler;

public class ICMSkipJumpActiveLayout extends RelativeLayout {
    public AppCompatImageView ivDeviceIcon;

    public ICMCommonTextView tvDeviceName;

    public ICMCommonTextView tvDeviceMac;

    public ICAFDeviceData deviceData;
    public int activeColor = ViewStyler.getGirthColor();
    /**
     * Starts true, so the row uses the active colors until setViewsStatusEnable(false) is called.
     */
    public boolean viewsActive = true;

    public ICMSkipJumpActiveLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMSkipJumpActiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMSkipJumpActiveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Empty hook for subclasses. initView calls it right after binding the views, then calls
     * onInitViews.
     */
    public void onInitExtra() {

    }

    public void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.icm_view_skip_jump_active, this, true);

        ivDeviceIcon = rootView.findViewById(R.id.iv_device_icon);
        tvDeviceName = rootView.findViewById(R.id.tv_device_name);
        tvDeviceMac = rootView.findViewById(R.id.tv_device_mac);


        onInitExtra();
        onInitViews();

    }

    public void onInitViews() {

    }

    public void setDeviceData(ICAFDeviceData deviceData) {
        this.deviceData = deviceData;
        refreshViews();
    }

    public void setData(Object data) { }

    public void setViewsStatusEnable(boolean enable) {
        this.viewsActive = enable;
        refreshViews();
    }

    /**
     * Colors are applied before the null check, so switching status before any device is set still
     * recolors the row.
     */
    public final void refreshViews() {
        // Active: the ViewStyler color for the icon, grey_800 for the name and grey_600 for the
        // MAC. Inactive: icm_gray_c3c6c9 for the icon, grey_600 for the name and icm_gray_c3c6c9
        // for the MAC.
        int dotColor = viewsActive ? activeColor : ResourceUtils.getColor(R.color.icm_gray_c3c6c9);
        int nameColor = ResourceUtils.getColor(viewsActive ? R.color.grey_800 : R.color.grey_600);
        int macColor = ResourceUtils.getColor(viewsActive ? R.color.grey_600 : R.color.icm_gray_c3c6c9);

        ViewStyler.tintImagesFilled(dotColor, ivDeviceIcon);
        tvDeviceName.setTextColor(nameColor);
        tvDeviceMac.setTextColor(macColor);

        if (deviceData == null) return;
        // The icon comes from the device, the name from the bind info's remark and the MAC from
        // the device.
        DeviceViews.loadDeviceIcon(ivDeviceIcon, deviceData.getDevice());
        tvDeviceName.setText(deviceData.getBindInfo().getRemark());
        tvDeviceMac.setText(deviceData.getDevice().getMac());
    }
}
