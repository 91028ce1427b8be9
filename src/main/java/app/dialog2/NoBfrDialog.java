/*
 * Shows a fixed notice about a measurement without body composition, in a centered window 77.3% of
 * the screen wide. initViews finds the views and has fillWarnings set the title, button text and
 * three translated warnings. It then inflates one numbered row per warning into the content
 * layout. The OK button only dismisses.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.LinearLayoutCompat;

import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;

import com.airbnb.lottie.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 无身体成分测量弹窗
 *
 */
public class NoBfrDialog extends Dialog {

    //标题
    public ICMCommonTextView titleView;
    //操作按钮
    public ICMTextButton okButton;
    //提醒列表
    public LinearLayoutCompat contentLayout;

    //提醒集合
    public List<String> warnings = new ArrayList<>();

    public NoBfrDialog(Context context) {
        super(context, R.style.Theme_AppCompat_Dialog_Alert);
        setContentView(cn.ajido.ajidohealth.R.layout.icm_dialog_center_measuring_no_bfr);
        initDialog();
        // initViews must run before the click listener is set, since okButton is found there.
        initViews();
        okButton.setOnClickListener(this::onOkClick);
    }

    /**
     * 确定点击
     * @param view view
     */
    private void onOkClick(View view) {
        dismiss();
    }

    /**
     * 初始化视图
     */
    public final void initViews() {
        titleView = findViewById(cn.ajido.ajidohealth.R.id.tv_no_bfr_title);
        okButton = findViewById(cn.ajido.ajidohealth.R.id.btn_ok);
        contentLayout = findViewById(cn.ajido.ajidohealth.R.id.ll_no_bfr_content);

        // 填充提醒内容
        fillWarnings();
        // 创建提醒内容
        contentLayout.removeAllViews();
        // fillWarnings clears the list and the layout is emptied just above, so a second initViews
        // call rebuilds the same three rows rather than adding more.
        for (int i = 0; i < warnings.size(); i++) {
            View itemView = LayoutInflater.from(getContext()).inflate(cn.ajido.ajidohealth.R.layout.icm_view_item_dialog_no_bfr,null);
            ICMCommonTextView warningTitleView = itemView.findViewById(cn.ajido.ajidohealth.R.id.tv_num);
            ICMCommonTextView warningContentView = itemView.findViewById(cn.ajido.ajidohealth.R.id.tv_content);
            // Rows are numbered from 1, so the third warning gets "3.".
            warningTitleView.setText((i + 1) + ".");
            warningContentView.setText(warnings.get(i));
            contentLayout.addView(itemView);
        }
    }

    /**
     * Needs titleView and okButton already found, which is why initViews calls it after the
     * lookups.
     */
    public final void fillWarnings() {
        titleView.setText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.scale_home_warn_no_bfr_title));
        okButton.setText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.common_ok));
        warnings.clear();
        warnings.add(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.scale_home_warn_no_bfr_description_1));
        warnings.add(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.scale_home_warn_no_bfr_description_2));
        warnings.add(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.scale_home_warn_no_bfr_description_3));
    }

    /**
     * 初始化弹窗样式
     */
    private void initDialog() {
        // Truncated to an int: a 1080 px wide screen gives 834 px.
        int width = (int) (CommonUtil.getScreenWidth() * 0.773);
        Window window = this.getWindow();
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(cn.ajido.ajidohealth.R.style.ic_bottom_dialog_style);
    }
}
