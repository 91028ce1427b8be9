/*
 * Adapter for the scan page's list, with three row kinds picked by each item's view type: device
 * rows (0), the scanning header with its wave animation (2) and the "nothing found" row with
 * numbered tips (3). The activity passes its own items list and device category, whose color
 * styles the header. The header's WaveView is kept after binding so startWave and stopWave, called
 * from the activity's onResume and onStop, can drive it directly; before the header is bound they
 * instead store the flag and rebind row 0.
 */
package cn.galvilio.ui.device;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ListItem;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.WaveView;

import java.util.List;

import app.devicelist.DeviceViews;
import app.ui.style.ViewStyler;

public class ICAFDeviceScanAdapter extends RecyclerAdatper<ListItem> {
    public int deviceType;
    public int deviceSubType;
    public WaveView waveView;
    /**
     * Read in bindItem for the header; stays false until startWave is called.
     */
    public boolean waveRunning;

    public ICAFDeviceScanAdapter(Context context, List<ListItem> data, int deviceType, int deviceSubType) {
        super(context, data);
        this.deviceType = deviceType;
        this.deviceSubType = deviceSubType;
    }

    @Override
    public int getLayoutId(int viewType) {
        // Any other view type returns 0 as its layout id.
        switch (viewType) {
            case 0:
                return R.layout.icm_adapter_device_scan_list;
            case 2:
                return R.layout.icm_adapter_device_scan_header;
            case 3:
                return R.layout.icm_adapter_device_scan_empty;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int pos) {
        // The view type comes from the item itself, so changing an item's type and rebinding
        // switches its layout.
        return ((ListItem) getDataList().get(pos)).getViewType();
    }

    @Override
    public void bindItem(RecyclerHolder holder, ListItem item, int pos) {
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case 0: {
                AppCompatImageView ivRssi = holder.getView(R.id.iv_rssi);
                AppCompatImageView ivIcon = holder.getView(R.id.iv_icon);
                ICAFDevice device = (ICAFDevice) item;
                holder.setText(R.id.tv_info_top, device.getName());
                holder.setText(R.id.tv_info_bottom, device.getMac());
                DeviceViews.loadDeviceIcon(ivIcon, device);
                ivIcon.setColorFilter(ViewStyler.getDeviceColor(device));
                ivRssi.setColorFilter(ViewStyler.getDeviceColor(device));
                // Maps signal strength to four icons, e.g. -55 dBm passes the -60 check and shows
                // rssi_3, -75 dBm falls through to rssi_1.
                if (device.getRssi() >= -40) {
                    ivRssi.setImageResource(R.drawable.ic_icm_icon_rssi_4);
                } else if (device.getRssi() >= -60) {
                    ivRssi.setImageResource(R.drawable.ic_icm_icon_rssi_3);
                } else if (device.getRssi() >= -70) {
                    ivRssi.setImageResource(R.drawable.ic_icm_icon_rssi_2);
                } else {
                    ivRssi.setImageResource(R.drawable.ic_icm_icon_rssi_1);
                }
                break;
            }
            case 2: {
                // Keeps the bound header's wave view so startWave and stopWave can reach it
                // without a rebind.
                waveView = holder.getView(R.id.wave_view);
                int color = ViewStyler.getDeviceTypeColor(deviceType, deviceSubType);
                waveView.setColor(color);
                if (waveRunning) {
                    waveView.setDuration(5000L);
                    waveView.setStyle(Paint.Style.FILL);// 填充
                    waveView.setInterpolator(new LinearOutSlowInInterpolator());
                    waveView.setSpeed(1000);
                    waveView.start();
                } else {
                    waveView.stop();
                }
                holder.setText(R.id.tips_search_device, TranslatedStrings.getStringById(R.string.frame_device_scan_search_device));
                holder.setTextColor(R.id.tips_search_device, ViewStyler.getDeviceTypeColor(deviceType, deviceSubType));
                break;
            }
            case 3: {
                LinearLayoutCompat llContainer = holder.getView(R.id.ll_no_device_found_container);
                // Clears rows from an earlier bind so a rebind does not repeat the tips.
                llContainer.removeAllViews();
                // Each line of the translated text becomes one numbered row, e.g. "a\nb" gives
                // "1." a and "2." b.
                String[] tips = TranslatedStrings.getStringById(R.string.frame_device_scan_no_device_found_detail).split("\n");
                int tipIndex = 0;
                for (String tip : tips) {
                    LinearLayoutCompat linearLayout = new LinearLayoutCompat(holder.getRootView().getContext());

                    ICMCommonTextView numberText = new ICMCommonTextView(holder.getRootView().getContext());
                    numberText.setText((1 + tipIndex++) + ".");
                    numberText.setTextColor(holder.getRootView().getResources().getColor(R.color.icm_gray_9797));
                    numberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.getRootView().getResources().getDimension(R.dimen.px_sp_30));
                    linearLayout.addView(numberText, LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);

                    ICMCommonTextView text = new ICMCommonTextView(holder.getRootView().getContext());
                    text.setText(tip);
                    text.setTextColor(holder.getRootView().getResources().getColor(R.color.icm_gray_9797));
                    text.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.getRootView().getResources().getDimension(R.dimen.px_sp_30));
                    linearLayout.addView(text, LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);

                    llContainer.addView(linearLayout, LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
                }
                break;
            }
        }
    }

    /**
     * Before the header is bound there is no wave view, so row 0 is rebound and bindItem starts
     * the wave from waveRunning.
     */
    public void startWave() {
        waveRunning = true;
        if (waveView != null) {
            waveView.start();
        } else {
            notifyItemChanged(0);
        }
    }

    /**
     * Mirrors startWave: stops a bound wave or rebinds row 0 so the header reads the cleared flag.
     */
    public void stopWave() {
        waveRunning = false;
        if (waveView != null) {
            waveView.stop();
        } else {
            notifyItemChanged(0);
        }
    }
}
