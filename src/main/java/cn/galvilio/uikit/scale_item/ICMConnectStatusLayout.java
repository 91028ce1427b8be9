/*
 * Shows a device connection banner in one of two states: a header with connect and disconnect
 * icons, or an error container with error text. The theme color comes from the colorPrimary
 * resource unless a layout attribute overrides it, and init uses it to tint the texts and icons.
 * setConnectStatusView then picks which container is visible from an integer status code.
 * setViewsOnClickListener wires taps on the error container and on the disconnect icon.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ajidohealth.R.styleable;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;

import app.ui.style.ViewStyler;

public class ICMConnectStatusLayout extends RelativeLayout {


    public ImageView connectIcon, disconnectIcon, errorIcon, errorNoticeIcon;
    public ICMCommonTextView connectText, errorText;
    public LinearLayoutCompat headerContainer; // 连接成功容器
    public LinearLayoutCompat errorContainer; // 错误容器
    /**
     * This is only the default, and init may overwrite it from attributes, so the styling calls in
     * init must come after that read.
     */
    public int themeColor = ResourceUtils.getColor(R.color.colorPrimary);

    public ICMConnectStatusLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ICMConnectStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ICMConnectStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * This empty hook is called as the last step of init. Because init runs inside the
     * constructors, an override runs before a subclass's own field initializers.
     */
    public void onInitialized() {

    }

    public void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, styleable.ICMConnectStatusLayout);
            // Only attribute index 0 is read, falling back to the current colorPrimary value when
            // it is absent. The array is recycled right after.
            themeColor = array.getColor(0, themeColor);
            array.recycle();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.icm_view_ble_connect_status, this, true);
        headerContainer = view.findViewById(R.id.ll_scale_header_connect);
        errorContainer = view.findViewById(R.id.fl_scale_header_connect_error);

        connectText = view.findViewById(R.id.tv_scale_header_connect);
        errorText = view.findViewById(R.id.tv_scale_header_connect_error);

        connectIcon = view.findViewById(R.id.iv_scale_header_connect);
        disconnectIcon = view.findViewById(R.id.iv_scale_header_disconnect);
        errorIcon = view.findViewById(R.id.iv_scale_header_connect_error);
        errorNoticeIcon = view.findViewById(R.id.iv_scale_header_connect_error_notice);
        ViewStyler.setTextColors(themeColor, connectText, errorText);
        ViewStyler.tintImagesFilled(themeColor, errorIcon, errorNoticeIcon);
        refreshIconTint();
        onInitialized();
    }

    /**
     * 设置连接状态
     */
    public void setConnectStatusView(int connectStatus) {
        // If the containers were not found, the call changes nothing.
        if (errorContainer == null || headerContainer == null) {
            return;
        }
        // Example: 1005 shows the header with the no-connect text and a visible disconnect icon.
        // 1006 shows the header with the connected text and hides that icon. Any other code hides
        // the header and shows the error container, with text from CommonUtil.getBleStatusText.
        boolean isConnected = connectStatus == 1006 || connectStatus == 1005;
        boolean isFullConnected = connectStatus == 1006;
        headerContainer.setVisibility(isConnected ? View.VISIBLE : View.GONE);
        errorContainer.setVisibility(!isConnected ? View.VISIBLE : View.GONE);
        if (isConnected) {
            connectText.setText(isFullConnected
                    ? TranslatedStrings.getStringById(R.string.ble_connect_status_connected)
                    : TranslatedStrings.getStringById(R.string.ble_connect_status_no_connect)
            );
            disconnectIcon.setVisibility(isFullConnected ? View.GONE : View.VISIBLE);
            ViewStyler.tintImagesFilled(themeColor, connectIcon, disconnectIcon);
        } else {
            // In the error state the disconnect icon is always set to GONE, whatever it showed
            // before.
            disconnectIcon.setVisibility(View.GONE);
            errorText.setText(CommonUtil.getBleStatusText(connectStatus));
        }
    }

    public void setData(Object data) {

    }

    /**
     * Init must have run first, because the same listener is attached to two views found there.
     */
    public void setViewsOnClickListener(OnClickListener listener) {
        ViewStyler.setClickListenerAll(listener, errorContainer);
        ViewStyler.setClickListenerAll(listener, disconnectIcon);
    }

    /**
     * 设置图标坏境色
     */
    public void refreshIconTint() {
        // Only the connect icon is tinted here; setConnectStatusView tints both header icons again
        // on every connected status.
        ViewStyler.tintImagesFilled(themeColor, connectIcon);
    }
}
