package cn.galvilio.uikit.popwindow.widget;

import android.view.View;

import cn.galvilio.uikit.popwindow.basepopup.BasePopupWindow;
import cn.galvilio.uikit.popwindow.basepopup.h_2;

/**
 * Popup created with no context and zero sizes; configuration is pushed only after its view
 * exists.
 */
public class QuickPopup extends BasePopupWindow {
    protected QuickPopup() {
        super(null, 0, 0, 0);
    }

    public <C extends h_2> void setPopupConfig(C config) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        // Passes null, so any body added to setPopupConfig has to accept a null config.
        setPopupConfig(null);
    }
}
