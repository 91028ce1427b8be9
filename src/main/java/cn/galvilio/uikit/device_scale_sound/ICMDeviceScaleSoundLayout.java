/*
 * Builds its two text views in code, then waits for setData to fill them from an ICAFDeviceData.
 * The same data is kept for the click handler, which routes to the language page with that
 * device's objects. Until setData is called, both texts are empty and taps do nothing.
 */
package cn.galvilio.uikit.device_scale_sound;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.model.ICAFScaleDeviceSoundSetting;
import cn.galvilio.ui.device.model.ICAFDeviceData;
import cn.galvilio.ui.utils.TranslatedStrings;
import router.RouterManager;

/**
 * Sound row of a talking scale's detail page: "Sound language" with the language the scale speaks
 * (or that sound is off). Tapping it opens the language choice for that scale.
 */
public class ICMDeviceScaleSoundLayout extends LinearLayout {
    public final TextView titleView;
    public final TextView valueView;
    public ICAFDeviceData data;

    public ICMDeviceScaleSoundLayout(Context context) {
        this(context, null);
    }

    public ICMDeviceScaleSoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16dp is converted to pixels for the current screen and used on all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Zero width with weight 1 lets the title take all the space the value text leaves, which
        // pushes the value to the right end.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        valueView = new TextView(context);
        valueView.setTextColor(Color.GRAY);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> openLanguageSelect());
    }

    public void setData(ICAFDeviceData data) {
        this.data = data;
        titleView.setText(TranslatedStrings.getStringById(R.string.frame_device_detail_sound_language));
        // Null data is treated the same as sound off.
        ICAFScaleDeviceSoundSetting setting = data == null ? null : data.getIcafScaleDeviceSoundSetting();
        String value;
        if (setting == null || !setting.isSoundBroadcastOn()) {
            value = TranslatedStrings.getStringById(R.string.frame_device_detail_sound_language_close);
        } else {
            // Language names come from a map shared through ICAFCommonlyCenter, keyed by the
            // scale's sound language code.
            HashMap<Integer, String> languages = ICAFCommonlyCenter.getInstance().getMapScaleSoundCodeLanguage();
            String name = languages == null ? null : languages.get(setting.getSoundLanguageCode());
            // If the map or the code's entry is missing, the number itself is shown; for example,
            // code 3 shows "3".
            value = name == null ? String.valueOf(setting.getSoundLanguageCode()) : name;
        }
        valueView.setText(value);
    }

    private void openLanguageSelect() {
        // Without a device there is nothing to pass on, so the tap is ignored.
        if (data == null || data.getDevice() == null) {
            return;
        }
        // The device and its bind info are passed as serializable extras under these keys. The
        // route path and the keys have to match the ones the target page reads.
        RouterManager.getInstance().build("/ic_common/page/device_item_detail_scale_sound_language_select")
                .withSerializable("PAGE_TRANSPORT_ICAF_DEVICE", data.getDevice())
                .withSerializable("PAGE_TRANSPORT_ICAF_BIND", data.getBindInfo())
                .navigation(getContext());
    }
}
