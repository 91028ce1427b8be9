/*
 * Builds a centred permission dialog that the user cannot cancel, with an icon, title, detail
 * text, an optional learn-more link and a confirm button. The constructor inflates the layout and
 * keeps its views, so the chained setters write straight into them and return the dialog for
 * further calls. The learn-more URL is only stored, and it decides the link's visibility when
 * show() runs. The confirm button hands the dialog to the callback given to showWithCallback,
 * which decides whether to dismiss it.
 */
package cn.galvilio.ui.utils.permission;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.imageloader.ImageLoader;
import cn.galvilio.component.ICAFWebActivity;
import cn.galvilio.ui.utils.FontUtils;

import com.airbnb.lottie.R;

public class PermissionDialog extends Dialog {
    public interface PermissionCallback {
        void onConfirm(PermissionDialog dialog);
    }

    private PermissionCallback callback;
    private String learnMoreUrl;
    private ImageView iconView;
    private TextView titleView;
    private TextView detailView;
    private TextView learnMoreView;
    private TextView okayView;

    /**
     * Static shorthand for the constructor, so a setter chain can start from it.
     */
    public static PermissionDialog create(Context context) {
        return new PermissionDialog(context);
    }

    public PermissionDialog setIconResId(int iconResId) {
        // The image is loaded into the view right away, so this works before or after show().
        ImageLoader.loadResource(getContext(), iconResId, iconView);
        return this;
    }

    public PermissionDialog setLearnMoreUrl(String learnMoreUrl) {
        this.learnMoreUrl = learnMoreUrl;
        return this;
    }

    public PermissionDialog setTitleText(String titleText) {
        titleView.setText(titleText);
        return this;
    }

    public PermissionDialog setDetail(String detail) {
        detailView.setText(detail);
        return this;
    }

    public PermissionDialog(Context context) {
        super(context, R.style.Theme_AppCompat_Dialog_Alert);
        setContentView(cn.ajido.ajidohealth.R.layout.icm_dialog_comm_permission);
        getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        iconView = findViewById(cn.ajido.ajidohealth.R.id.iv_permission_icon);
        titleView = findViewById(cn.ajido.ajidohealth.R.id.tv_permission_title);
        detailView = findViewById(cn.ajido.ajidohealth.R.id.tv_permission_detail);
        learnMoreView = findViewById(cn.ajido.ajidohealth.R.id.tv_learn_more);
        okayView = findViewById(cn.ajido.ajidohealth.R.id.btn_okey);

        FontUtils.setFont(titleView, "fonts/GravityBold.otf");
        FontUtils.setFont(detailView, "fonts/GravityNormal.otf");
        FontUtils.setFont(learnMoreView, "fonts/GravityBold.otf");
        FontUtils.setFont(okayView, "fonts/GravityBold.otf");

        learnMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at click time, so the link opens the latest value passed to
                // setLearnMoreUrl.
                ICAFWebActivity.openWeb(getContext(), learnMoreUrl);
            }
        });

        okayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is not dismissed here; the callback receives it and must close it,
                // and with no callback the click does nothing.
                if (callback != null) {
                    callback.onConfirm(PermissionDialog.this);
                }
            }
        });
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void showWithCallback(PermissionCallback callback) {
        this.callback = callback;
        show();
    }

    @Override
    public void show() {
        super.show();
        // Visibility is set after showing, from whatever URL is stored by then: an empty or null
        // URL hides the link, but INVISIBLE keeps its space in the layout.
        if (TextUtils.isEmpty(learnMoreUrl)) {
            learnMoreView.setVisibility(View.INVISIBLE);
        } else {
            learnMoreView.setVisibility(View.VISIBLE);
        }
    }


}
