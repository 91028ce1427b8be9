/*
 * Shows the measuring screen for an electrode scale, with a figure image chosen by the active
 * user's sex and a progress bar filled by a timer while the scale measures. onMeasureStep rebinds
 * the weight on every step, starts the timer and music at ADC start, and at measure over stops
 * both and sets progress to 100. startTimer and cancelTimers share the timer, task and count
 * fields, and startTimer always cancels any earlier timer first so only one runs at a time.
 */
package cn.galvilio.ui.device.measure;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.uikit.scale_item.ICMScaleEleMeasuringValueLayout;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.Timer;
import java.util.TimerTask;

import app.imageloader.ImageLoader;
import app.ui.style.ViewStyler;

@Route(path = "/ic_common/page/device_scale_ele_measuring")
public class ICAFScaleEleMeasuringActivity extends ICAFScaleBaseMeasuringActivity {

    public ICMScaleEleMeasuringValueLayout v_icm_scale_measuring_value_layout;
    public Timer timer;
    /**
     * Tick limit: the task stops once count passes 18, so the bar climbs in steps of 5 up to 95
     * and reaches 100 only when the measure over step arrives.
     */
    private final int TIME_ELE_COUNT = 18;
    public TimerTask timerTask;
    public int count = 0;
    public RelativeLayout rl_scale_ele;
    public AppCompatImageView iv_scale_ele_bg;
    public AppCompatImageView iv_scale_ele_gif;
    public AppCompatImageView iv_ele_left;
    public AppCompatImageView iv_ele_right;




    @Override
    public void onMeasureStep(ICConstant.ICMeasureStep step) {
        super.onMeasureStep(step);
        v_icm_scale_measuring_value_layout.bindWeight(weight, getCommonlyCenter().getUnitWeight());
        if (step == ICConstant.ICMeasureStep.ICMeasureStepAdcStart) {

            // A visible progress bar is taken to mean the timer is already running, so repeated
            // ADC start steps restart neither the timer nor the music.
            if (!v_icm_scale_measuring_value_layout.isProgressVisible()) {
                v_icm_scale_measuring_value_layout.setPbProgress(0);
                startTimer();
                playMeasureMusic();
            }
        } else if (step == ICConstant.ICMeasureStep.ICMeasureStepMeasureOver) {
            cancelTimers();
            releaseMusicPlayer();
            v_icm_scale_measuring_value_layout.setPbProgress(100);
        }
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        super.initData(bundle);
        ICAFUser user = getCommonlyCenter().getUserActive();
        // Without an active user the figure images keep whatever the layout gives them.
        if (user == null) {
            return;
        }

        // Sex 1 selects the male images; any other value selects the female ones.
        iv_scale_ele_bg.setImageResource(user.getSex() == 1 ? R.mipmap.icm_svg_ele_doll_male_nothing : R.mipmap.icm_svg_ele_doll_female_nothing);
        ImageLoader.loadGif(this, user.getSex() == 1? R.drawable.icm_ele_male_gif2 : R.drawable.icm_ele_female_gif2, iv_scale_ele_gif);
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
        iv_scale_ele_bg = findViewById(R.id.iv_scale_ele_bg);
        iv_scale_ele_gif = findViewById(R.id.iv_scale_ele_gif);
        iv_ele_left = findViewById(R.id.iv_ele_left);
        iv_ele_right = findViewById(R.id.iv_ele_right);
        rl_scale_ele = findViewById(R.id.rl_scale_ele);
        v_icm_scale_measuring_value_layout = findViewById(R.id.v_icm_scale_ele_measuring_value_layout);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_scale_ele.getLayoutParams();
        int width = CommonUtil.getScreenWidth();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height keeps a 375 to 420 ratio against screen width, e.g. a 1080 px wide screen gives
        // 1209 px after truncation.
        params.height = (int) (width * 420.0F / 375.0F);

        rl_scale_ele.setLayoutParams(params);

        int color = ViewStyler.getPrimaryColor();
        ViewStyler.tintImages(color, iv_scale_ele_bg, iv_ele_left, iv_ele_right);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId(@Nullable Bundle bundle) {
        return R.layout.icm_activity_scale_ele_measuring;
    }


    public final void cancelTimers() {
        if (timer != null)
            timer.cancel();
        if (timerTask != null)
            timerTask.cancel();
        // Both fields are nulled so a later cancel does nothing and the next start builds fresh
        // objects, since a cancelled Timer cannot schedule again.
        timer = null;
        timerTask = null;
    }

    public final void startTimer() {
        int delay = 500;
        cancelTimers();
        count = 0;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                count++;
                v_icm_scale_measuring_value_layout.setPbProgress(count * 5);
                if (count > TIME_ELE_COUNT) {
                    cancelTimers();
                }
            }
        };
        timer = new Timer();
        // The first tick runs at once and the rest every 500 ms; stopping after count 19 means the
        // run lasts about 9 seconds.
        timer.schedule(timerTask, 0, delay);
    }

}
