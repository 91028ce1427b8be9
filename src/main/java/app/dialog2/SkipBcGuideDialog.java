/*
 * Shows a bottom-sheet guide of five tips, each a translated text above an image, styled by the
 * module theme parameters. The constructor takes its dialog theme from those parameters, sizes the
 * window, finds the views and builds the tip rows. It then sets the title, the gradient fade view,
 * and the OK button text and color. bindText must follow bindViews because it writes to the views
 * found there. Tip i uses entry i of both id arrays, so the two arrays must stay the same length,
 * and the OK button only dismisses.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFModuleThemeParams;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;
import app.ui.style.ViewStyler;

/**
 * 跳过身体成分测量-使用指引弹窗
 *
 */
public class SkipBcGuideDialog extends Dialog {

    //标题文本
    public ICMCommonTextView titleView;
    //内容布局
    public LinearLayoutCompat contentLayout;
    //透明视图
    public View alphaView;
    //确定按钮
    public ICMTextButton okButton;

    //提示文字列表
    public final int[] tipStringIds = {R.string.skip_bc_dialog_tip_1, R.string.skip_bc_dialog_tip_2, R.string.skip_bc_dialog_tip_3, R.string.skip_bc_dialog_tip_4, R.string.skip_bc_dialog_tip_5};
    //提示图片列表
    public final int[] tipImageIds = {R.drawable.ic_icm_svg_skip_bc_tips_1, R.drawable.ic_icm_svg_skip_bc_tips_2, R.drawable.ic_icm_svg_skip_bc_tips_3, R.drawable.ic_icm_svg_skip_bc_tips_4, R.drawable.ic_icm_svg_skip_bc_tips_5};

    /**
     * 跳过身体成分测量-使用指引弹窗
     * @param context 上下文
     * @param icafModuleThemeParams 主题参数
     */
    public SkipBcGuideDialog(Context context, ICAFModuleThemeParams icafModuleThemeParams) {
        super(context, icafModuleThemeParams.getThemeDialogResID());
        setContentView(R.layout.icm_dialog_bottom_skip_bc_guide);
        initDialog();
        bindViews();
        bindText(icafModuleThemeParams);
    }

    /**
     * 初始化视图
     */
    private void bindViews() {
        titleView = findViewById(R.id.tv_skip_bc_title);
        contentLayout = findViewById(R.id.ll_content);
        alphaView = findViewById(R.id.v_alpha);
        okButton = findViewById(R.id.icm_bt_ok);
        // 添加提示条目
        addTipItems();
        //确定按钮点击事件
        okButton.setOnClickListener(this::onOkClick);
    }

    /**
     * 绑定文本
     * @param themeParams 主题参数
     */
    private void bindText(ICAFModuleThemeParams themeParams) {
        //标题
        titleView.setText(TranslatedStrings.getStringById(R.string.skip_bc_how_to_use));
        //透明遮罩
        alphaView.setBackground(ViewStyler.createGradient(Color.TRANSPARENT, Color.WHITE));
        //确定按钮
        okButton.setText(TranslatedStrings.getStringById(R.string.common_ok));
        //确定按钮主题颜色
        okButton.setBgColor(themeParams.getThemeColor());
    }


    /**
     * 弹窗显示
     */
    private void initDialog() {
        Window window = getWindow();
        // Leaves 44 dp free above the sheet: on a 2400 px tall screen at 3 px per dp, the height
        // is 2400 - 132 = 2268 px.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,CommonUtil.getScreenHeight()- CommonUtil.dpToPx(44.0F));
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.ic_bottom_dialog_style);
    }

    /**
     * 确定按钮点击事件
     * @param view view
     */
    private void onOkClick(View view) {
        this.dismiss();
    }

    /**
     * 添加提示条目
     */
    public final void addTipItems() {
        // 清空原有内容
        contentLayout.removeAllViews();

        // 计算固定的图片高度（根据屏幕宽度和原始图片尺寸比例）
        int fixedImageWidth = CommonUtil.getScreenWidth()- CommonUtil.dpToPx(48.0F);
        // The image width is the screen width minus 48 dp, and the height keeps the 327:140 ratio.
        // At 1080 px and 3 px per dp, the width is 936 and the height is 936 × 140 / 327 = 400.7,
        // truncated to 400.
        double originalWidth = 327;
        double originalHeight = 140;
        int fixedHeight = (int) (fixedImageWidth * originalHeight / originalWidth);

        // Loops over tipStringIds and reads tipImageIds with the same index.
        for (int i = 0; i < tipStringIds.length; i++) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.icm_item_dialog_bottom_skip_bc_guide, null);
            //提示文字
            ICMCommonTextView tipsTextView = itemView.findViewById(R.id.tv_skip_bc_tips);
            tipsTextView.setText(TranslatedStrings.getStringById(tipStringIds[i]));
            //提示图片
            AppCompatImageView tipsImageView = itemView.findViewById(R.id.iv_skip_bc_tips);
            // 获取布局参数
            LinearLayoutCompat.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams) tipsImageView.getLayoutParams();
            // 设置固定高度
            layoutParams.height = fixedHeight;
            // The cast above assumes the image's parent in the row layout is a LinearLayoutCompat;
            // any other parent makes it throw ClassCastException.
            tipsImageView.setLayoutParams(layoutParams);
            // 设置图片
            tipsImageView.setImageResource(tipImageIds[i]);

            // Rows are added in array order, so the first tip is at the top.
            contentLayout.addView(itemView);
        }
    }
}
