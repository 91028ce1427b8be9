package cn.galvilio.uikit.skip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.skip2.SkipSettingsRepository;
import app.skip2.SkipValueHelper;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.device.measure.ICAFScaleMoreAdapter;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;

import app.dialog2.BaseCommonDialog;
import app.dialog2.WheelPickerDialog;
import app.api.ApiConfig;
import app.event.EventBus;
import app.ui.style.ViewStyler;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 跳绳设备“更多”功能列表：展示语音播报、徽章统计、倒计时设置等入口。
 */
public class ICMSkipMoreDataLayout extends RelativeLayout {

    public ICAFScaleMoreAdapter adapter;

    public final List<ICAFRvCommonInfo> items = new ArrayList<>();

    public RecyclerView recyclerView;

    public ICAFVoiceBCSettingParams voiceSettings;

    public ICMSkipMoreDataLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMSkipMoreDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMSkipMoreDataLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    /**
     * 初始化视图并获取 RecyclerView。
     */
    public void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.icm_view_scale_more_list, this, true);
        recyclerView = view.findViewById(R.id.icm_rcy);
        onCreated();
        onLayoutReady();
    }

    // 子类化钩子
    public void onCreated() {
    }

    // 子类化钩子
    public void onLayoutReady() {
    }

    public void setData(Object object) {
        if (object == null) return;
        List<ICAFRvCommonInfo> list = (List) object;
        items.clear();
        items.addAll(list);
        refreshAdapter();
    }

    public final void refreshAdapter() {
        if (adapter == null) {
            adapter = new ICAFScaleMoreAdapter(getContext(), items, ViewStyler.getGirthColor());
            adapter.setListener((isChecked, id) -> saveVoiceSetting(isChecked, id));
            adapter.setClickListener((holder, position) -> onItemClick(holder, position));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.replaceData(items);
        }
    }

    private void onItemClick(RecyclerHolder holder, int position) {
        ICAFRvCommonInfo item = adapter.getItem(position);

        switch (item.getId()) {
            case 9802:
                // 语音设置
                ARouter.getInstance().build("/ic_common/page/device_skip_more_voice_setting").navigation();
                break;
            case 9801:
                // 徽章统计
                ARouter.getInstance().build("/ic_common/page/device_rope_badge_statistics").navigation();
                break;
            case 9803:
                // 最好成绩
                ARouter.getInstance().build("/ic_common/page/device_rope_best_statistics").navigation();
                break;
            case 9804:
                // 开始跳绳倒计时秒
                editCountDownSeconds();
                break;
            case 9907:
                // 建议反馈
                ARouter.getInstance().
                        build("/ic_common/page/feedback_category_list")
                        .withInt("FeedbackProductId", 3)
                        .navigation();
                break;
            case 9909:
                // 设备管理
                ARouter.getInstance().build("/ic_common/page/device_home_device_manager")
                        .withInt("PAGE_TRANSPORT_DEVICE_TYPE", 3)
                        .navigation();
                break;
            case 9908:
                // 帮助与常见问题
                ARouter.getInstance().build("/ic_common/page/web_view")
                        .withString("PAGE_TRANSPORT_WEB_TITLE", TranslatedStrings.getStringById(R.string.scale_more_faq))
                        .withString("PAGE_TRANSPORT_WEB_URL", ApiConfig.getFaqUrl())
                        .navigation();
                break;
        }
    }

    public final void editCountDownSeconds() {
        if (voiceSettings == null) return;
        WheelPickerDialog dialog = new WheelPickerDialog(getContext());
        dialog.setTitleText(TranslatedStrings.getStringById(R.string.scale_more_countdown_selection))
                .setLeftText(TranslatedStrings.getStringById(R.string.common_cancel))
                .setRightText(TranslatedStrings.getStringById(R.string.common_save))
                .setRightTextColor(ResourceUtils.getColor(R.color.colorPrimaryRope));

        dialog.setData(SkipValueHelper.getJumpSecondPickerData());
        dialog.setListener(new BaseCommonDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                if (voiceSettings == null) return;
                int[] selectedValues = dialog.getSelectedValues();
                voiceSettings.setSkipStartCountdown(selectedValues[0]);

                ICAFNetworkAccountSettingRequest request = new ICAFNetworkAccountSettingRequest(SkipSettingsRepository.saveVoiceSetting(voiceSettings));
                EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest.class.getName(), request);
            }
        });
        dialog.showDialog();
        dialog.setSelectedValues(voiceSettings.getSkipStartCountdown());
    }

    public void setCountDown(ICAFVoiceBCSettingParams settings) {
        this.voiceSettings = settings;
        if (adapter != null)
            adapter.setSkipSeconds(settings.getSkipStartCountdown());
    }

    public static void saveVoiceSetting(boolean checked, int id) {
        if (id == 1) {
            ICAFAccountSetting setting = ICAFCommonlyCenter.getInstance().getSettingWithInit("DisableScaleMeasureVoice");
            setting.setCls_content(checked ? "0" : "1");
            ICAFNetworkAccountSettingRequest request = new ICAFNetworkAccountSettingRequest(setting);
            EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest.class.getName(), request);
        }
    }

}
