/*
 * Builds a message dialog in code as soon as it is constructed: a vertical white panel with
 * rounded corners holding an icon, title, message and confirm button, set as the dialog's content.
 * The setters only restyle the views already built and return the builder for chaining. show and
 * dismiss pass straight through to the dialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvilio.ui.utils.DensityUtils;
import cn.galvilio.ui.utils.FontUtils;

/**
 * Centred message dialog: an optional icon and title, the message and one confirm button in the
 * theme colour that closes it.
 */
public class MessageDialogBuilder {
    public final Dialog dialog;
    /**
     * Hidden until setIconRes gets a non-zero resource.
     */
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView messageView;
    public final TextView confirmView;

    public MessageDialogBuilder(Context context, String title, String message) {
        dialog = new Dialog(context, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DensityUtils.dpToPx(24);
        // The bottom padding is smaller than the rest, since the confirm button below adds its own
        // top margin.
        root.setPadding(padding, padding, padding, DensityUtils.dpToPx(16));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DensityUtils.dpToPx(12));
        root.setBackground(background);

        iconView = new ImageView(context);
        iconView.setVisibility(View.GONE);
        root.addView(iconView, new LinearLayout.LayoutParams(DensityUtils.dpToPx(48), DensityUtils.dpToPx(48)));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        titleView.setGravity(Gravity.CENTER);
        FontUtils.applyFont(titleView, "fonts/GravityBold.otf");
        titleView.setText(title);
        // An empty or null title collapses, so the message moves up under the icon.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(Color.rgb(0x4D, 0x4D, 0x4D));
        messageView.setGravity(Gravity.CENTER);
        FontUtils.applyFont(messageView, "fonts/GravityNormal.otf");
        messageView.setText(message);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = DensityUtils.dpToPx(12);
        root.addView(messageView, messageParams);

        confirmView = new TextView(context);
        confirmView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        confirmView.setGravity(Gravity.CENTER);
        FontUtils.applyFont(confirmView, "fonts/GravityBold.otf");
        // Starts as the platform's OK string; setConfirmText replaces it.
        confirmView.setText(android.R.string.ok);
        // The only built-in action: tapping closes the dialog and does nothing else.
        confirmView.setOnClickListener(v -> dialog.dismiss());
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(44));
        confirmParams.topMargin = DensityUtils.dpToPx(16);
        root.addView(confirmView, confirmParams);

        dialog.setContentView(root);
        // A transparent window background lets the panel's rounded corners show instead of the
        // theme's rectangle.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public MessageDialogBuilder setConfirmText(String text) {
        confirmView.setText(text);
        return this;
    }

    public MessageDialogBuilder setThemeColor(int color) {
        // Only the confirm text takes the theme colour; before this call it keeps the default
        // TextView colour.
        confirmView.setTextColor(color);
        return this;
    }

    public MessageDialogBuilder setIconRes(int resId) {
        iconView.setImageResource(resId);
        // Passing 0 hides the icon again.
        iconView.setVisibility(resId == 0 ? View.GONE : View.VISIBLE);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
