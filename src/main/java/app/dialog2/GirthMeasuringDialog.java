/*
 * Shows a girth measurement in a bottom sheet. setData stores the body part, raw value, unit and
 * ruler values. It rebuilds the three-page guide banner when the part type changes, then either
 * binds the value at once or plays a tinted "ok" Lottie animation first. When that animation ends,
 * or is cancelled during a measurement, onMeasureFinished hides it and binds the stored value. It
 * also performs any dismiss requested through dismissWhenIdle meanwhile, clears the measuring flag
 * and notifies the finish listener. The measuring and pendingDismiss flags are the state shared by
 * these paths.
 */
package app.dialog2;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager2.widget.ViewPager2;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFModuleThemeParams;
import cn.galvilio.center.girth.entity.ICAFGirthOption;
import cn.galvilio.ui.ruler_girth.custom.ICAFGirthMeasureDetailBannerAdapter;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.rulser_height.ICMHeightRulerLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;
import com.galvilio.bannerview.BannerViewPager;

import app.units.UnitConverter;
import app.log.LogManager;
import app.girth2.GirthIndexUtils;
import app.ui.style.ViewStyler;
import girth.chart.IntPair;

import java.util.ArrayList;

public class GirthMeasuringDialog extends Dialog {
    public LottieAnimationView animationView;
    /**
     * Set by dismissWhenIdle while the animation or a measurement is running; onMeasureFinished
     * performs the deferred dismiss and resets it.
     */
    public boolean pendingDismiss = false;
    /**
     * True from the start of playMeasureAnimation until onMeasureFinished. Because it is set
     * before the asset loads asynchronously, the gap between requesting and playing the animation
     * also counts as busy.
     */
    public boolean measuring = false;
    public AppCompatImageView closeView;
    public ICMCommonTextView partNameView;
    public ICMCommonTextView valueView;
    public ICMCommonTextView unitView;
    /**
     * The colour-filter callback in playMeasureAnimation reads this on every frame it queries, so
     * the animation tint comes from ViewStyler, not from the theme params given to the
     * constructor.
     */
    public int themeColor= ViewStyler.getRopeColor();
    /**
     * Type id of the part the banner was last built for. It starts at 0, so a first setData whose
     * part has type id 0 does not build the banner.
     */
    public int lastTypeId;
    //BannerPage
    public LinearLayoutCompat indexContainer;
    public View firstDot;
    public View secondDot;
    public View thirdDot;
    public BannerViewPager<IntPair> bannerView;
    public ICAFGirthMeasureDetailBannerAdapter bannerAdapter;


    public ICMHeightRulerLayout rulerLayout;

    /**
     * rulerValues, unitType and measuredValue are stored by setData and passed unchanged to
     * UnitConverter in bindGirthData.
     */
    public int[] rulerValues;
    public int unitType;
    public int measuredValue;
    public ICAFGirthOption girthOption;

    public interface GirthMeasuringDialogListener{

        void onFinish();
    }
    public GirthMeasuringDialog(@NonNull Context context, ICAFModuleThemeParams themeParams) {

        super(context,  themeParams.getThemeDialogResID());
        setContentView(R.layout.icm_dialog_bottom_girth_device_measuring);
        Window dialogWindow = this.getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setWindowAnimations(R.style.ic_bottom_dialog_style);

        //banner测量指引
        this.indexContainer = findViewById(R.id.banner_index);
        this.firstDot = findViewById(R.id.dot_1);
        this.secondDot = findViewById(R.id.dot_2);;
        this.thirdDot = findViewById(R.id.dot_3);
        this.bannerView = findViewById(R.id.banner_view);
        this.closeView = findViewById(R.id.iv_girth_close);
        this.partNameView = findViewById(R.id.tv_girth_part_name);
        this.valueView = findViewById(R.id.tv_girth_value);
        this.unitView=findViewById(R.id.tv_girth_value_unit);
        this.rulerLayout = findViewById(R.id.v_ruler_layout);
        animationView = findViewById(R.id.av_girth_ok);
        // Stays hidden until playOkAnimation shows it, and onMeasureFinished hides it again.
        animationView.setVisibility(View.INVISIBLE);
        closeView.setOnClickListener(this::onCloseClicked);
        // The ruler takes the theme colour from themeParams, while the animation tint uses
        // themeColor.
        rulerLayout.setGirthLargerColor(themeParams.getThemeColor());
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {
                LogManager.verbose("RULER_GIRTH", "ICMBottomGirthDeviceMeasuringDialog", "onAnimationStart()");
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                LogManager.verbose("RULER_GIRTH", "ICMBottomGirthDeviceMeasuringDialog", "onAnimationEnd()");
                // Normal completion path: the value is bound only after the animation has finished
                // playing.
                onMeasureFinished();
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {
                LogManager.verbose("RULER_GIRTH", "ICMBottomGirthDeviceMeasuringDialog", "onAnimationCancel()");
                // Finishes only if something is still in progress, so a cancel while idle does not
                // bind and notify the listener again.
                if (animationView.isAnimating() || measuring) {
                    onMeasureFinished();
                }
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {
                LogManager.verbose("RULER_GIRTH", "ICMBottomGirthDeviceMeasuringDialog", "onAnimationRepeat()");

            }
        });
    }

    private void onCloseClicked(View view) {
        this.dismiss();
    }

    /**
     * Runs once the Lottie asset has loaded; the end or cancel of this playback leads to
     * onMeasureFinished through the listener set in the constructor.
     */
    private void playOkAnimation(LottieComposition lottieComposition) {
        animationView.setVisibility(View.VISIBLE);
        animationView.setComposition(lottieComposition);
        animationView.playAnimation();
    }
    /**
     * Closes at once when idle. While the animation or a measurement is running, it only records
     * the request, and onMeasureFinished dismisses later.
     */
    public void dismissWhenIdle() {
        if (animationView == null) return;
        if (animationView.isAnimating() || measuring) {
            this.pendingDismiss = true;
        } else {
            this.dismiss();
        }
    }

    public final void onMeasureFinished() {
        animationView.setVisibility(View.INVISIBLE);
        bindGirthData();
        // The dismiss runs before the listener is notified, so onFinish is still called after the
        // dialog has closed.
        if (pendingDismiss) {
            dismiss();
            pendingDismiss = false;
        }
        measuring = false;
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }
    public final void bindGirthData() {
        // Until setData supplies a non-null option, the views keep whatever they showed before.
        if (this.girthOption == null) return;
        this.partNameView.setText(girthOption.getRulerCustomInfo().getType_name());
        // The text and the ruler position are both derived from the same value, unit and ruler
        // values, so they stay consistent with each other.
        String weightText = UnitConverter.formatWeight(true, measuredValue, unitType, rulerValues);
        valueView.setText(weightText);
      unitView.setText(UnitConverter.getHeightUnit(unitType));

        double scaledDisplayValue = UnitConverter.convertDistance(measuredValue, unitType, rulerValues);
        rulerLayout.setRulerValue(scaledDisplayValue, unitType);
    }
    public final void updateBanner(ICAFGirthOption bean) {
        int typeId=bean.getGirthPart().getType_id();

        Integer girthIconId= GirthIndexUtils.buildDetailIconMap().get(typeId);
        ArrayList<IntPair> bannerList = new ArrayList<>();
        LogManager.verbose("RULER_GIRTH", "ICMBottomGirthDeviceMeasuringDialog", "setAdapterBanner()");
        // The banner always has three pages to match the three dots. The middle page carries the
        // icon looked up for this part's type id; the outer pages use fixed backgrounds with 0 as
        // the second value.
        IntPair pair1 = new IntPair(R.drawable.ic_icm_svg_girth_banner1_bg,0);
        bannerList.add(pair1);
        IntPair pair2 = new IntPair(R.drawable.icm_shape_gray_ee_list,girthIconId);
        bannerList.add(pair2);
        IntPair pair3 = new IntPair(R.drawable.ic_icm_svg_girth_banner3_bg,0);
        bannerList.add(pair3);
        // The first call creates the adapter, registers the page callback and configures autoplay.
        // Later calls only pass the new list to create(), so the callback is never registered
        // twice.
        if (this.bannerAdapter ==null){
            firstDot.setSelected(true);
            LogManager.verbose("RULER_GIRTH", "ICMBottomGirthDeviceMeasuringDialog", "setAdapterBanner()== null");
            this.bannerAdapter =new ICAFGirthMeasureDetailBannerAdapter(false);
            bannerView.setAdapter(this.bannerAdapter);
            bannerView.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                }

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // Exactly one dot is selected for positions 0, 1 and 2.
                    firstDot.setSelected(position == 0);
                    secondDot.setSelected(position == 1);
                    thirdDot.setSelected(position == 2);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                }
            });


            // Autoplays every 2000 ms and hides the banner's own indicator, because the three dot
            // views serve that role.
            bannerView.setPageStyle(8).setAutoPlay(true).setInterval(2000).setIndicatorVisibility(View.GONE).create(bannerList);
        }else {
            bannerView.create(bannerList);
        }
    }


    public void setData(boolean isAnimate,ICAFGirthOption bean,int measuredValue,int unitType, int[] rulerValues) {

        this.girthOption = bean;
        this.measuredValue = measuredValue;
        this.unitType = unitType;
        this.rulerValues=rulerValues;
        if (bean!=null){
            // The banner is rebuilt only when the part type changes; repeated updates for the same
            // part leave the current page alone.
            if (lastTypeId!=bean.getGirthPart().getType_id()){
                updateBanner(bean);
            }
            lastTypeId=bean.getGirthPart().getType_id();

        }
        // Only a positive value with isAnimate plays the animation; zero, negative or non-animated
        // data is bound immediately.
        if (isAnimate&&measuredValue>0){

            // If the animation is already running, no new one starts. The fields set above are
            // what onMeasureFinished binds when the animation ends, so the latest data still
            // appears.
            if (!animationView.isAnimating()){
                playMeasureAnimation();

            }
        }else {
            bindGirthData();
        }

    }


    public void setFinishListener(GirthMeasuringDialogListener finishListener) {
        this.finishListener = finishListener;
    }
    /**
     * Null means nobody is told when a measurement finishes; onMeasureFinished checks for null
     * before calling.
     */
    public GirthMeasuringDialogListener finishListener;


    public final void playMeasureAnimation() {
        measuring = true;
        animationView.clearAnimation();
        // The wildcard key path matches every layer, so the whole animation is tinted.
        KeyPath keyPath = new KeyPath("**");
        animationView.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, new SimpleLottieValueCallback<ColorFilter>() {
            @Override
            public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                // Builds a new filter on each query from the current themeColor with SRC_ATOP, so
                // only drawn pixels take the colour.
                return new PorterDuffColorFilter(GirthMeasuringDialog.this.themeColor, PorterDuff.Mode.SRC_ATOP);
            }
        });

        // Loads the composition asynchronously; playOkAnimation runs from the load listener, not
        // directly here.
        LottieCompositionFactory.fromAsset(getContext(),"animation/girth_measure_ok.json").addListener(
                this::playOkAnimation
        );
    }





}
