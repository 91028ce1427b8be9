/*
 * Shows one badge's image and name, and whether and when it was earned. initData reads the badge
 * from the intent and finishes the page if it is absent. It then looks up the earned record by
 * badge id in the repository map, and refreshViews renders that record into the views found in
 * initView. An account-setting update response named "SkipBadgeGot" makes the page re-read the
 * record and redraw, using the key built in registerTranslationListener.
 */
package cn.galvilio.ui.skip.statistics;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.skip2.SkipSettingsRepository;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.common.entity.badge.ICAFBadge;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.api.ResponseKeyNamer;
import app.event.EventBus;
import app.event.EventMessage;
import app.imageloader.ImageLoader;
import app.units.DateUtils2;

@Route(path = "/ic_common/page/device_rope_badge_detail")

public class ICAFSkipBadgeDetailActivity extends ICMInitBaseActivity {

    public ICMTitleBar titleBar;
    public AppCompatImageView logoImage;
    public ICMCommonTextView titleText;
    public ICMCommonTextView secondTitleText;

    /**
     * 当前徽章
     */
    public ICAFBadge badge;
    /**
     * 徽章领取信息
     */
    public ICAFBadge gotBadge;
    /**
     * This is the response key for account-setting updates. It is set in
     * registerTranslationListener and dereferenced in onEvent, so it must be set before any event
     * is delivered.
     */
    public String eventKey;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // With no badge extra there is nothing to show, so the activity closes at once.
        badge = (ICAFBadge) getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAF_BADGE");
        if (badge == null) {
            finish();
            return;
        }

        // A null result means the badge has not been earned. The map is keyed by badge id.
        gotBadge = SkipSettingsRepository.getShownBadgeMap().get(badge.getId());
        refreshViews();
    }

    public final void refreshViews() {
        if (badge == null) return;
        ImageLoader.loadObjectDirect(this, badge.getHighlighturl(), logoImage);
        // A badge that has not been earned is drawn at half opacity.
        logoImage.setAlpha(gotBadge == null ? 0.5f : 1);

        StringBuilder sb = new StringBuilder();
        // An earned badge gets a completion prefix line above its name, for example
        // "prefix\nname". A badge that has not been earned shows only the name.
        if (gotBadge != null) {
            sb.append(TranslatedStrings.getStringById(R.string.skip_badge_detail_complete_prefix));
            sb.append("\n");
        }
        // The badge's code key is used as a string resource name to get the displayed title.
        sb.append(TranslatedStrings.getStringByName(badge.getCode_key()));
        titleText.setText(sb.toString());

        if (gotBadge != null) {
            // Builds the earned time, formatted by DateUtils2, followed by a space and a suffix
            // string.
            secondTitleText.setText(DateUtils2.formatDateTime(gotBadge.getGot_badge_time()) + " " + TranslatedStrings.getStringById(R.string.skip_badge_detail_complete_time_suffix));
        } else {
            secondTitleText.setText(TranslatedStrings.getStringById(R.string.skip_badge_detail_not_got));
        }
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        logoImage = findViewById(R.id.iv_badge_logo);
        titleText = findViewById(R.id.tv_middle_title);
        secondTitleText = findViewById(R.id.tv_middle_second_title);
    }

    @Override
    public void setThemeParams() {
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_skip_badge_detail;
    }

    @Override
    public void onEvent(String eventKey, EventMessage event) {
        super.onEvent(eventKey, event);
        // Only update responses under this page's key are handled. The cast assumes event.data is
        // an ICAFDBAccountSettingUpdateResponse.
        if (this.eventKey.equals(eventKey)) {
            ICAFDBAccountSettingUpdateResponse response = (ICAFDBAccountSettingUpdateResponse) event.data;
            // Other setting names are ignored. The guard matters because onEvent can arrive after
            // initData has finished the page without a badge.
            if ("SkipBadgeGot".equals(response.getSettingName())) {
                if (badge == null) return;
                gotBadge = SkipSettingsRepository.getShownBadgeMap().get(badge.getId());
                refreshViews();
            }
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.skip_badge_detail));
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
        // The key is derived from the request class name. unregisterTranslationListener reuses the
        // same field, so both calls match.
        eventKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFDBAccountSettingUpdateRequest.class.getName());
        EventBus.getInstance().subscribe(eventKey, this);
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        EventBus.getInstance().unsubscribe(eventKey, this);
    }
}
