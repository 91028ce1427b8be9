/*
 * Shows live weight while a body fat scale measures, adds a balance readout when the weight
 * carries balance values, and swaps to a heart rate view during the heart rate phase. initView
 * starts a rotating wave image and loads a heart animation from assets; onMeasureStep updates the
 * values on each step and calls setHrMode on the heart rate start, heart rate result and measure
 * over steps. isStartHr is shared between them so that balance visibility is left alone while
 * heart rate mode is on.
 */
package cn.galvilio.ui.device.measure;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.ui.utils.RotateAnimationUtil;
import cn.galvilio.uikit.scale_item.ICMScaleBalanceMeasuringValueLayout;
import cn.galvilio.uikit.scale_item.ICMScaleMeasuringValueLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/ic_common/page/device_scale_fat_body_or_weight_measuring")
public class ICAFScaleFatBodyOrWeightMeasuringActivity extends ICAFScaleBaseMeasuringActivity {

    public ICMScaleMeasuringValueLayout v_icm_scale_measuring_value_layout;
    public ICMScaleBalanceMeasuringValueLayout v_scale_balance_measuring_value;
    public LottieAnimationView av_heart;
    public RelativeLayout rl_scale_measuring;
    public Animation waveAnimation;
    public AppCompatImageView wave_view;
    /**
     * True from the heart rate start step until its result or the measure over step.
     */
    public boolean isStartHr = false;


    private void playHeartAnimation(LottieComposition composition) {
        av_heart.setComposition(composition);
        av_heart.playAnimation();
    }


    @Override
    public void onMeasureStep(ICConstant.ICMeasureStep step) {
        super.onMeasureStep(step);
        v_icm_scale_measuring_value_layout.setValue(weight, getCommonlyCenter().getUnitWeight());
        // When no balance values are present the balance view keeps its last values and is hidden
        // below, unless heart rate mode is on.
        boolean hadValues = weight.getIcafBalance().isHadValues();
        if (hadValues) {
            v_scale_balance_measuring_value.setBalance(weight.getIcafBalance(), getCommonlyCenter().getUnitWeight());
        }

        if (!isStartHr)
            v_scale_balance_measuring_value.setVisibility(hadValues ? View.VISIBLE : View.GONE);
        if (step == ICConstant.ICMeasureStep.ICMeasureStepHrStart) {
            setHrMode(true);
        } else if (step == ICConstant.ICMeasureStep.ICMeasureStepHrResult) {
            setHrMode(false);
        } else if (step == ICConstant.ICMeasureStep.ICMeasureStepMeasureOver) {
            setHrMode(false);
        }
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        super.initData(bundle);
        syncScaleUnit();
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
        wave_view = findViewById(R.id.wave_view);
        av_heart = findViewById(R.id.av_heart);
        rl_scale_measuring = findViewById(R.id.rl_scale_measuring);
        v_icm_scale_measuring_value_layout = findViewById(R.id.v_icm_scale_measuring_value_layout);
        v_scale_balance_measuring_value = findViewById(R.id.v_scale_balance_measuring_value);
        startBlink();
        loadHeartAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wave_view != null) {
            // Stops the rotation that startBlink began in initView.
            waveAnimation.cancel();
        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle bundle) {
        return R.layout.icm_activity_scale_balance_measuring;
    }

    /**
     * Entering heart rate mode cancels the wave rotation and hides the wave, weight and balance
     * views while showing the heart layout; leaving it shows the wave and weight again and hides
     * the heart layout, leaving balance visibility to the next onMeasureStep.
     */
    public final void setHrMode(boolean isHr) {
        LogUtils.logMessage(className, "isStartHr " + isHr);
        isStartHr = isHr;
        if (isHr) {
            if (waveAnimation != null)
                waveAnimation.cancel();
        }
        wave_view.setVisibility(isHr ? View.GONE : View.VISIBLE);
        v_icm_scale_measuring_value_layout.setVisibility(isHr ? View.GONE : View.VISIBLE);
        if (isHr) {
            v_scale_balance_measuring_value.setVisibility(View.GONE);
        }
        rl_scale_measuring.setVisibility(isHr ? View.VISIBLE : View.GONE);
    }


    public final void loadHeartAnimation() {
        // Loading is asynchronous, so the heart starts playing only once the composition has been
        // read.
        LottieCompositionFactory.fromAsset(this, "animation/hr.json").addListener(compose -> {
            playHeartAnimation(compose);
        });
    }

    public final void startBlink() {
        // The returned animation is kept so setHrMode and onDestroy can cancel it.
        waveAnimation = RotateAnimationUtil.startRotation(wave_view, 2000);
    }

}
