/*
 * Shows a list of banners in an auto-playing pager, in a full-width window anchored to the bottom
 * of the screen with a bottom animation. The constructor stores the list, inflates the layout,
 * sizes the window and builds the views. A view labelled with the confirm text closes the dialog.
 * A play button closes it and opens the video tutorial web page through the router. initViews can
 * be called again after banners changes, to rebuild the pager while keeping the adapter.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;

import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.adapter.BannerInfo;
import cn.galvilio.uikit.adapter.ICMDialogBannerAdapter;

import com.airbnb.lottie.R;
import com.galvilio.bannerview.BannerViewPager;
import com.galvilio.bannerview.indicator.indicator.IndicatorView;

import java.util.List;

import app.api.ApiConfig;
import router.RouterManager;
import cn.galvilio.ui.utils.TranslatedStrings;

/**
 * 轮播图弹窗
 *
 */
public class BannerDialog extends Dialog {

    //轮播图
    public BannerViewPager bannerPager;
    //视频播放按钮
    public AppCompatImageView playButton;
    //指示器
    public IndicatorView indicator;
    //确认按钮，点击关闭弹窗
    public ICMCommonTextView titleView;
    //轮播图适配器
    public ICMDialogBannerAdapter bannerAdapter;
    //轮播图列表
    public List<BannerInfo> banners;


    /**
     * 构造方法
     * @param context 上下文
     * @param bannerInfos 轮播图列表
     */
    public BannerDialog(Context context, List<BannerInfo> bannerInfos) {
        super(context, R.style.Theme_AppCompat_Dialog_Alert);
        // Stored before initViews runs, because initViews hands this list to the pager.
        banners = bannerInfos;
        setContentView(cn.ajido.ajidohealth.R.layout.icm_dialog_scale_8_ele_no_bfr);
        initDialog();
        initViews();
        titleView.setOnClickListener(this::onCloseClick);
        playButton.setOnClickListener(this::onVideoClick);
    }

    /**
     * 弹窗点击事件
     * @param view view
     */
    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * 视频点击事件
     * @param view view
     */
    private void onVideoClick(View view) {
        // The dialog is dismissed first; then the web page route opens with the translated
        // tutorial title and the tutorial URL as extras, using the dialog's context.
        dismiss();
        RouterManager.getInstance()
                .build("/ic_common/page/web_view")
                .withString("PAGE_TRANSPORT_WEB_TITLE", TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.frame_mine_video_tutorial))
                .withString("PAGE_TRANSPORT_WEB_URL", ApiConfig.getTutorialsUrl())
                .navigation(getContext());
    }

    /**
     * 初始化视图
     */
    public final void initViews() {
        bannerPager = findViewById(cn.ajido.ajidohealth.R.id.banner_view);
        playButton = findViewById(cn.ajido.ajidohealth.R.id.iv_video_play);
        indicator = findViewById(cn.ajido.ajidohealth.R.id.banner_indicator);
        titleView = findViewById(cn.ajido.ajidohealth.R.id.tv_start_measuring);

        setTitleText();

        // On the first call the adapter, indicator and auto-play are set up once; later calls only
        // rerun create with the current banners and reuse that setup.
        if(bannerAdapter == null) {
            bannerAdapter = new ICMDialogBannerAdapter();
            bannerPager.setAdapter(bannerAdapter);
            bannerPager.setIndicatorView(indicator);
            // The indicator is attached to the pager but kept hidden with GONE.
            bannerPager.setAutoPlay(true).setIndicatorVisibility(View.GONE).create(banners);
        }else {
            bannerPager.create(banners);
        }
    }

    /**
     * 设置标题文字
     */
    public final void setTitleText(){
        titleView.setText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.common_confirm));
    }

    /**
     * 初始化弹窗
     */
    private void initDialog() {
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(cn.ajido.ajidohealth.R.style.ic_bottom_dialog_style);
    }
}
