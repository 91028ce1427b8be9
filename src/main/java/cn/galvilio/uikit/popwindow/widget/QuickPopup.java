/*
 * A BasePopupWindow subclass built with a null context and zero sizes, whose onViewCreated hook
 * passes a null config to setPopupConfig, a method with an empty body here.
 */
package cn.galvilio.uikit.popwindow.widget;

import android.view.View;

import razerdp.basepopup.BasePopupWindow;
import razerdp.basepopup.QuickPopupConfig;

public class QuickPopup extends BasePopupWindow {
    protected QuickPopup() {
        super((android.content.Context) null, 0, 0);
    }

    public <C extends QuickPopupConfig> void setPopupConfig(C config) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        setPopupConfig(null);
    }
}
