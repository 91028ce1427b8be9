/*
 * Gives the photo-picker screens that extend it a title bar coloured from the "app_color" intent
 * extra. Icons and text switch between white and black so they stay readable on that colour.
 * onCreate has the subclass inflate its layout through setContentLayout and then runs init. init
 * looks up the shared title-bar views by id and tints them, and the resolved colour stays in
 * appColor for subclasses to pass on.
 */
package cn.galvilio.component.selectpicture.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.page.ICBaseActivity;
import cn.galvilio.uikit.ICMTextButton;

/**
 * 基础页
 */
public abstract class PhotoBaseActivity extends ICBaseActivity {

    /**
     * The resolved title-bar colour; subclasses read it through getAppColor, for example to hand
     * the same colour to a crop screen.
     */
    public int appColor;

    public int getAppColor() {
        return appColor;
    }

    public abstract void setContentLayout();

    /**
     * Final, so subclasses cannot change the tinting. It must run after the layout is set, because
     * the titleBar, back, photograph, indicator, filename and arrow views are used without null
     * checks; only the confirm and crop buttons may be absent.
     */
    public final void init() {
        appColor = getIntent().getIntExtra("app_color", getResources().getColor(R.color.ic_green2));
        int tintColor = getResources().getColor(R.color.white);
        RelativeLayout layoutTitle = findViewById(R.id.titleBar);
        ImageView ivBack = findViewById(R.id.back);
        ImageView ivCamera = findViewById(R.id.photograph);
        TextView tvIndicator = findViewById(R.id.tv_indicator);
        ICMTextButton tvConfirm = findViewById(R.id.iv_confirm);
        ICMTextButton tvCrop = findViewById(R.id.iv_crop);
        TextView tvFilename = findViewById(R.id.tv_filename);
        ImageView ivArrowDown = findViewById(R.id.iv_arrow_down);

        // A zero colour, which is only possible if the caller passes 0 explicitly, falls back to
        // galvilio_green and keeps the white icons.
        if (appColor != 0) {
            layoutTitle.setBackgroundColor(appColor);
            if (tvConfirm != null) {
                tvConfirm.setFillColor(appColor);
            }
            if (tvCrop != null) {
                tvCrop.setFillColor(appColor);
            }
            // 计算背景色亮度
            double brightness = 0.2126 * Color.red(appColor) + 0.7152 * Color.green(appColor) + 0.0722 * Color.blue(appColor);
            if (brightness > 200) {
                tintColor = getResources().getColor(R.color.black);
                ivBack.setImageResource(R.drawable.icm_ic_gf_back_black);
                ivCamera.setImageResource(R.drawable.icm_ic_gf_camera_black);
                ivArrowDown.setImageResource(R.drawable.icm_ic_gf_triangle_arrow_black);
                if (tvConfirm != null) {
                    tvConfirm.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icm_ic_gf_done_black, 0, 0, 0);
                }
                if (tvCrop != null) {
                    tvCrop.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icm_ic_gf_crop_black, 0, 0, 0);
                }
            }
        } else {
            appColor = getResources().getColor(R.color.galvilio_green);
            layoutTitle.setBackgroundColor(appColor);
        }

        // tintColor stays white unless the bright-background branch switched it to black.
        tvFilename.setTextColor(tintColor);
        tvIndicator.setTextColor(tintColor);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before init because init looks up views by id.
        setContentLayout();
        init();
    }
}
