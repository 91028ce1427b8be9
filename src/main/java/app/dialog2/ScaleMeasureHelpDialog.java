/*
 * Shows a full-screen measuring guide that enters from the bottom, with a title, tips, a stack of
 * illustrated guide pages and an OK button. The babyMode flag picks the title and button text and
 * decides whether the "do not show again" row appears. OK stores the babyModeDialogNoShow flag for
 * the account when the row's check image is selected, then closes the dialog. Tapping the tutorial
 * page navigates to a web view route.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.api.ApiConfig;
import app.core.CacheKeys;
import app.core.PrefsHelper;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;

import router.RouterManager;

public class ScaleMeasureHelpDialog extends Dialog {
    
    public ICMCommonTextView titleText;
    public ICMCommonTextView descriptionText;
    public ICMCommonTextView doNotAgainText;
    public ICMTextButton okButton;
    public AppCompatImageView checkImage;
    public LinearLayoutCompat noticeLayout;
    public LinearLayoutCompat rootLayout;
    public boolean babyMode;
    
    public ScaleMeasureHelpDialog(Context context, boolean babyMode) {
        super(context, com.airbnb.lottie.R.style.Theme_AppCompat_Dialog_Alert);
        setContentView(R.layout.icm_dialog_scale_measure_help);
        
        // Must be set before initViews, because both initViews and updateTexts read it.
        this.babyMode = babyMode;
        
        // The window fills the screen in both directions, with bottom gravity and the bottom
        // dialog animation style.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(R.style.ic_bottom_dialog_style);
        
        initViews();
        
        noticeLayout.setOnClickListener(this::toggleCheck);
        okButton.setOnClickListener(this::onOkClick);
    }
    
    public final void initViews() {
        titleText = findViewById(R.id.tv_scale_baby_mode_title);
        descriptionText = findViewById(R.id.tv_scale_baby_mode_description);
        doNotAgainText = findViewById(R.id.tv_scale_baby_mode_do_not_again);
        okButton = findViewById(R.id.btn_ok);
        checkImage = findViewById(R.id.iv_scale_baby_mode_check);
        noticeLayout = findViewById(R.id.ll_scale_baby_mode_notice);
        rootLayout = findViewById(R.id.ll_root);
        
        updateTexts();
        // The primary color is the second color of every multi-image page below. Each page's color
        // array has one entry per image, in the same order.
        int resColor = ResourceUtils.getColor(R.color.colorPrimary);
        if(babyMode) {
            noticeLayout.setVisibility(View.VISIBLE);
        } else {
            // Outside baby mode the checkbox row is hidden, so the user cannot toggle it.
            noticeLayout.setVisibility(View.GONE);
        }
        
        // -1 is opaque white
        View groundPage = ViewUtils.createGuidePageNoTitle( TranslatedStrings.getStringById(R.string.scale_weight_guide_ele_tips_10),
                new int[]{R.mipmap.bg_guide_set_scales_in_ground, R.mipmap.bg_guide_set_scales_in_ground_2},
                new int[]{-1, resColor},
                getContext());
        // Five pages are appended to rootLayout in a fixed sequence, each built from one tip
        // string with its images and colors. They appear after whatever rootLayout already holds
        // in the layout.
        rootLayout.addView(groundPage);
        
        View startMeasurePage = ViewUtils.createGuidePageNoTitle( TranslatedStrings.getStringById(R.string.scale_weight_guide_ele_tips_7),
                new int[]{R.mipmap.bg_guide_8_start_measure_bottom, R.mipmap.bg_guide_8_start_measure_top},
                new int[]{-1, resColor},
                getContext());
        rootLayout.addView(startMeasurePage);
        
        View handHoldPage = ViewUtils.createGuidePageNoTitle( TranslatedStrings.getStringById(R.string.scale_weight_guide_ele_tips_4),
                new int[]{R.mipmap.bg_guide_hand_hold_bottom, R.mipmap.bg_guide_hand_hold_middle, R.mipmap.bg_guide_hand_hold_top},
                new int[]{-1, resColor, -1},
                getContext());
        rootLayout.addView(handHoldPage);
        
        View tutorialPage = ViewUtils.createGuidePageNoTitle( TranslatedStrings.getStringById(R.string.scale_weight_guide_ele_tips_5),
                new int[]{R.mipmap.bg_guide_doll_bottom, R.mipmap.bg_guide_doll_top},
                new int[]{-1, resColor},
                getContext());
        
        // Only this page gets a click listener; it opens the video tutorial.
        tutorialPage.setOnClickListener(this::openTutorial);
        rootLayout.addView(tutorialPage);
        
        View putBackPage = ViewUtils.createGuidePageNoTitle( TranslatedStrings.getStringById(R.string.scale_weight_guide_ele_tips_11),
                new int[]{R.mipmap.bg_guide_put_back},
                new int[]{-1},
                getContext());
        rootLayout.addView(putBackPage);
    }
    
    public final void updateTexts() {
        // Baby mode uses the plain OK text and a different title from the one shown otherwise. The
        // description and the checkbox label are the same in both modes.
        if(babyMode) {
            okButton.setText(TranslatedStrings.getStringById(R.string.common_ok));
            titleText.setText(TranslatedStrings.getStringById(R.string.scale_weight_guide_ele_no_imp));
        } else {
            okButton.setText(TranslatedStrings.getStringById(R.string.scale_weight_guide_ele_start_measuring));
            titleText.setText(TranslatedStrings.getStringById(R.string.scale_weight_guide_beginner_title));
        }
        descriptionText.setText(TranslatedStrings.getStringById(R.string.scale_weight_guide_measure_tips));
        
        doNotAgainText.setText(TranslatedStrings.getStringById(R.string.scale_weight_baby_mode_do_not_show_again));
    }
    
    private void openTutorial(View v) {
        // Navigates by route path to the common web view page, passing the translated title and
        // the URL from ApiConfig as string extras.
        RouterManager.getInstance()
                .build("/ic_common/page/web_view")
                .withString("PAGE_TRANSPORT_WEB_TITLE", TranslatedStrings.getStringById(R.string.frame_mine_video_tutorial))
                .withString("PAGE_TRANSPORT_WEB_URL", ApiConfig.getTutorialsUrl())
                .navigation(getContext());
    }
    
    private void toggleCheck(View v) {
        checkImage.setSelected(!checkImage.isSelected());
    }
    
    private void onOkClick(View v) {
        if(checkImage.isSelected()) {
            // Writes the same key BabyModeNoticeDialog writes: the account ID followed by
            // babyModeDialogNoShow.
            PrefsHelper.getInstance().putBoolean(ICAFCommonlyCenter.getInstance().getAccountID() + CacheKeys.babyModeDialogNoShow, Boolean.TRUE);
        }
        dismiss();
    }
}
