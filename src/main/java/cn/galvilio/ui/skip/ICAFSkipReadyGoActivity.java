package cn.galvilio.ui.skip;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.event.EventBus;
import app.skip2.SkipSettingsRepository;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.page.response.ICAFPagePlayVoiceResponse;
import cn.galvilio.ui.utils.TranslatedStrings;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Countdown before a jump session: the seconds of the voice setting count down one a second, each
 * one said (715), then "go" (715 with 0); the session starts (716) and the page closes. Back
 * stops the countdown and starts nothing.
 */
@Route(path = "/ic_common/page/device_skip_ready_go")
public class ICAFSkipReadyGoActivity extends ICMInitBaseActivity {

    public TextView numberText;
    public TextView tipText;
    public int remaining;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_skip_ready_go;
    }

    @Override
    public void setThemeParams() {
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        numberText = findViewById(R.id.tv_ready_go_number);
        tipText = findViewById(R.id.tv_ready_go_tip);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        remaining = SkipSettingsRepository.getVoiceSetting().getSkipStartCountdown();
        tick();
    }

    @Override
    public void refreshData() {
        super.refreshData();
        tipText.setText(TranslatedStrings.getStringById(R.string.skip_ready_go_tip));
    }

    /**
     * Shows and says the current second; at 0 it says "go" and starts the session a second later.
     */
    public final void tick() {
        if (remaining > 0) {
            numberText.setText(String.valueOf(remaining));
        } else {
            numberText.setText(TranslatedStrings.getStringById(R.string.skip_ready_go_go));
        }
        EventBus.getInstance().post(ICAFPagePlayVoiceResponse.class.getName(), new ICAFPagePlayVoiceResponse(715, Math.max(remaining, 0)));
        handler.postDelayed(this::next, 1000);
    }

    private void next() {
        if (remaining > 0) {
            remaining--;
            tick();
        } else {
            EventBus.getInstance().post(ICAFPagePlayVoiceResponse.class.getName(), new ICAFPagePlayVoiceResponse(716));
            finish();
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
