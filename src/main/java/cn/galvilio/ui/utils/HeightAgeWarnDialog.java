/*
 * Shows a one-button warning dialog with an empty title, the module theme colour and a warning
 * icon. A low-height message is shown for type 1 and an age message for type 2; any other type
 * shows nothing.
 */
package cn.galvilio.ui.utils;

import android.content.Context;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import dialog.MessageDialogBuilder;

/**
 * Warning dialog for a height or age that is too low.
 */
public class HeightAgeWarnDialog {

    /**
     * 身高过低、年龄过小弹框
     * type 1: 身高过低  2: 年龄过小
     */
    public static void showWarningDialog(Context context, int age, int type) {
        if (type != 1) {
            if (type == 2) {
                // Ages below 10 pick the under-10 text and all others the under-18 text, so 9 gets
                // the first and 10 the second.
                String warnMsg = TranslatedStrings.getStringById(age < 10 ? R.string.frame_user_age_low_10_warn : R.string.frame_user_age_low_18_warn);
                // The builder chain only configures the dialog; nothing appears until show() is
                // called.
                MessageDialogBuilder dialog = new MessageDialogBuilder(context, "", warnMsg)
                        .setConfirmText(TranslatedStrings.getStringById(R.string.common_ok))
                        .setThemeColor(ICAFCommonlyCenter.getInstance().getModuleThemeParams().getThemeColor())
                        .setIconRes(R.drawable.ic_icon_dialog_warn);
                dialog.show();
                return;
            }
            return;
        }
        MessageDialogBuilder dialog = new MessageDialogBuilder(context, "", TranslatedStrings.getStringById(R.string.frame_user_height_low_warn))
                .setConfirmText(TranslatedStrings.getStringById(R.string.common_ok))
                .setThemeColor(ICAFCommonlyCenter.getInstance().getModuleThemeParams().getThemeColor())
                .setIconRes(R.drawable.ic_icon_dialog_warn);
        dialog.show();
    }
}
