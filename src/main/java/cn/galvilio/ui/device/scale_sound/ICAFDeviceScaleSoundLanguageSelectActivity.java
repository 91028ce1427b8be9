/*
 * Shows the languages a connected scale can use for spoken weight readings and writes the chosen
 * one back to the device. The sound setting comes from the shared device cache, keyed by the
 * device MAC. buildLanguageList turns its supported codes into rows, and refreshLanguageList hands
 * those rows to the adapter with the current choice pre-checked. Tapping a row only moves the
 * check mark in the adapter. The confirm button then reads the adapter's selected code, edits the
 * setting and sends the old and new settings on. initData reads views found by initView, so
 * initView must run first.
 */
package cn.galvilio.ui.device.scale_sound;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.style.ViewStyler;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.common.ICAFModuleThemeParams;
import cn.galvilio.base.page.ICAFBluetoothSDKManagerActivity;
import cn.galvilio.center.common.entity.ICAFScaleSoundLanguageInfo;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.model.ICAFScaleDeviceSoundSetting;
import cn.galvilio.model.ICMDeviceCache;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 称重语音播报语言选择界面
 */
@Route(path = "/ic_common/page/device_item_detail_scale_sound_language_select")
public class ICAFDeviceScaleSoundLanguageSelectActivity extends ICAFBluetoothSDKManagerActivity {

    // 页面数据
    public ICAFDevice device;
    /**
     * Only checked for presence: without it the page closes during initData.
     */
    public ICAFBindInfo bindInfo;
    /**
     * Created on the first refreshLanguageList call; until then the confirm button ignores taps.
     */
    public ICAFDeviceScaleSoundLanguageSelectAdapter adapter;
    public String from;
    /**
     * Taken from the device cache entry, edited by the confirm handler and passed to
     * applySoundSetting.
     */
    public ICAFScaleDeviceSoundSetting soundSetting;

    //
    // 页面组件
    //
    public ICMTitleBar titleBar;
    public RecyclerView languageList;
    public ICMTextButton confirmButton;
    public RelativeLayout tipsLayout;
    public ICMCommonTextView tipsText;

    //
    // 数据源
    //
    public final List<ICAFScaleSoundLanguageInfo> languageInfos = new ArrayList<>();

    //
    // 页面逻辑
    //
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // 取出固定传参列表
        this.device = (ICAFDevice) this.getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAF_DEVICE");
        this.bindInfo = (ICAFBindInfo) this.getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAF_BIND");

        // Both extras are required, so the page closes before any lookup, theming or list building
        // is done.
        if (this.device == null || this.bindInfo == null) {
            this.finish();
            return;
        }

        // A missing cache entry leaves soundSetting null, which closes the page in the next check.
        ICMDeviceCache deviceCache = (ICMDeviceCache) ICAFCommonlyCenter.getInstance().getHashMapCacheDevice().get(this.device.getMac());
        if(deviceCache  != null)
        {
            this.soundSetting = deviceCache.getScale_device_sound_setting();
        }
        if(this.soundSetting == null)
        {
            this.finish();
            return;
        }
        this.from = this.getIntent().getStringExtra("PAGE_TRANSPORT_FROM");

        // The theme follows the device's type and sub type rather than a global theme.
        this.setModuleThemeParams(ICAFModuleThemeParams.createModuleByDeviceID(this.device.getDevice_type(),
                this.device.getDevice_sub_type()));
        this.setTheme(this.getModuleThemeParams().getThemeResID());

        // tipsLayout must already be assigned by initView; the tips banner appears only when the
        // page is opened with the guide value as its origin.
        this.tipsLayout.setVisibility("PAGE_TRANSPORT_FROM_VALUE_DEVICE_SCALE_SOUND_GUIDE".equals(this.from) ? View.VISIBLE : View.GONE);

        // Builds the list only after soundSetting is known, since both the rows and the initial
        // check mark come from it.
        this.refreshLanguageList();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // 获取页面子组件
        this.titleBar = this.findViewById(R.id.title_bar);
        this.languageList = this.findViewById(R.id.rcy_language);
        this.confirmButton = this.findViewById(R.id.btn_confirm);
        this.tipsLayout = this.findViewById(R.id.rl_tips);
        this.tipsText = this.findViewById(R.id.tv_tips);

        // 绑定事件
        this.titleBar.setLeftText(TranslatedStrings.getStringById(R.string.frame_device_detail_sound_language)).setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
            @Override
            public void onBackClick() {
                ICAFDeviceScaleSoundLanguageSelectActivity.this.finish();
            }
        });

        this.confirmButton.setOnClickListener(view -> {
                if (this.adapter == null || this.soundSetting == null) {
                    return;
                }

                // When the device is not connected, a toast is shown, the page stays open and the
                // setting is left untouched.
                if (this.isDeviceConnected(ICAFDeviceScaleSoundLanguageSelectActivity.this.device.getMac()) == false) {
                    LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.common_device_no_connect));
                    return;
                }

                // The clone is taken before any edit, so applySoundSetting receives the previous
                // state alongside the edited one.
                ICAFScaleDeviceSoundSetting old_setting = this.soundSetting.clone();
                int selectedLanguageCode = this.adapter.getSelectedCode();
                // -1 is the close entry added by buildLanguageList. It turns broadcast off and
                // leaves the stored language code as it was. Any other code sets the language
                // and turns broadcast on.
                if (selectedLanguageCode == -1) {
                    this.soundSetting.setSoundBroadcastOn(false);
                }else
                {
                    this.soundSetting.setSoundBroadcastOn(true);
                    this.soundSetting.setSoundLanguageCode(selectedLanguageCode);
                }
                // The page closes right after this call; no result from it is checked here.
                this.applySoundSetting(this.device.getMac(), old_setting, this.soundSetting);

                this.finish();
        });
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_device_scale_sound_language_select;
    }

    @Override
    public void onPageReady() {
        super.onPageReady();

        // 准备样式
        this.confirmButton.setBgColor(this.getModuleThemeParams().getThemeColor());
        // The tips panel uses the theme colour as its background. Its text is also in the theme
        // colour, drawn on a white backing at 0.8 alpha so it stays readable.
        this.tipsLayout.setBackgroundColor(this.getModuleThemeParams().getThemeColor());
        this.tipsText.setTextColor(this.getModuleThemeParams().getThemeColor());
        this.tipsText.setBackgroundColor(ViewStyler.withAlpha(0.8f, Color.WHITE));
    }

    @Override
    public void refreshData() {
        super.refreshData();

        // 准备本地化数据
        this.confirmButton.setText(TranslatedStrings.getStringById(R.string.common_confirm));
        this.tipsText.setText(TranslatedStrings.getStringById(R.string.scale_sound_guide_language_tips));
    }

    //
    // UI方法
    //
    public final void refreshLanguageList() {
        // The same list instance is cleared and refilled, so positions used by selectLanguageAt
        // always match the rows just built.
        this.languageInfos.clear();
        this.languageInfos.addAll(this.buildLanguageList());

        if (this.adapter == null) {
            this.adapter = new ICAFDeviceScaleSoundLanguageSelectAdapter(this, this.languageInfos);
            // The check starts on the stored language only if broadcast is on; otherwise it starts
            // on -1, the close row. For example, broadcast off with code 3 stored checks the close
            // row, not language 3.
            int selectedLanguageCode = (this.soundSetting != null && this.soundSetting.isSoundBroadcastOn()) ? this.soundSetting.getSoundLanguageCode() : -1;
            this.adapter.setSelectedCode(selectedLanguageCode);
            this.adapter.setClickListener((holder, position) -> this.selectLanguageAt(holder, position));
            this.languageList.setAdapter(this.adapter);
        } else {
            // Later refreshes only swap the rows; the current selection and click listener are
            // kept.
            this.adapter.replaceData(this.languageInfos);
        }
    }

    private void selectLanguageAt(RecyclerHolder holder, int position) {
        // The gap row is not selectable; both language rows and the close row use VIEW_TYPE_LANGS
        // and react to taps.
        if (this.adapter.getItemViewType(position) == ICAFDeviceScaleSoundLanguageSelectAdapter.VIEW_TYPE_LANGS) {
            ICAFScaleSoundLanguageInfo language = this.languageInfos.get(position);

            this.adapter.setSelectedCode(language.getCode());
            // A full refresh is needed so the previously checked row also redraws as unchecked.
            this.adapter.notifyDataSetChanged();
        }
    }

    public final List<ICAFScaleSoundLanguageInfo> buildLanguageList() {
        List<ICAFScaleSoundLanguageInfo> languages = new ArrayList<>();

        // Shared map from a device language code to the language string the adapter uses to find a
        // display name.
        HashMap<Integer, String> codeLanguages = ICAFCommonlyCenter.getInstance().getMapScaleSoundCodeLanguage();

        // 加入设备支持的语种
        if(this.soundSetting != null && this.soundSetting.getListSoundSupportLanguage() != null && this.soundSetting.getListSoundSupportLanguage().size() > 0) {
            // Rows keep the order of the device's supported list.
            for( Integer code : this.soundSetting.getListSoundSupportLanguage())
            {
                String code_lang = codeLanguages.get(code);
                // Codes with no mapped language, or an empty one, get no row.
                if(TextUtils.isEmpty(code_lang) == true)
                {
                    continue;
                }
                ICAFScaleSoundLanguageInfo language = new ICAFScaleSoundLanguageInfo(code,code_lang);
                language.setViewType(ICAFDeviceScaleSoundLanguageSelectAdapter.VIEW_TYPE_LANGS);
                languages.add(language);
            }
        }


        // Example: supported codes [1, 2, 9] where 9 has no name yield four rows, [1, 2, gap,
        // close]. If no code has a name, the list stays empty and no close row is offered either.
        if (languages.size() > 0) {
            // 若有数据，则跟随插入一个关闭条目
            ICAFScaleSoundLanguageInfo gap = new ICAFScaleSoundLanguageInfo();
            gap.setViewType(ICAFDeviceScaleSoundLanguageSelectAdapter.VIEW_TYPE_GAP);
            languages.add(gap);
            // Code -1 marks the close row; the adapter shows a translated close label for any
            // negative code instead of looking up a name.
            ICAFScaleSoundLanguageInfo closed = new ICAFScaleSoundLanguageInfo(-1,"");
            closed.setViewType(ICAFDeviceScaleSoundLanguageSelectAdapter.VIEW_TYPE_LANGS);
            languages.add(closed);
        }

        return languages;
    }
}
