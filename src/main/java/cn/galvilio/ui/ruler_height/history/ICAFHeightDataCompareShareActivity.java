/*
 * Builds a shareable copy of the two-record height comparison and hands it to the system share
 * sheet. On attach it reads the same two records and unit as the comparison page, and fills the
 * elapsed time, dates and values. It also adds the active user's name and avatar, along with fixed
 * texts. It leaves out the age and the unit suffix. After the first layout pass and a 500 ms
 * delay, it captures the share layout as a bitmap, saves it to cache and opens a chooser. The page
 * closes when capture fails or when the chooser returns.
 */
package cn.galvilio.ui.ruler_height.history;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.ui.history.activity.ICActivity;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.image.ImageSaver;
import app.imageloader.ImageLoader;
import app.units.DateUtils2;
import app.units.UnitConverter;

/**
 * Title: ICAFHeightDataCompareShareActivity
 * Description: for data compare share page
 */
@Route(path = "/ic_common/page/device_ruler_height_data_compare_share")
public class ICAFHeightDataCompareShareActivity extends ICActivity {

    /**
     * The view captured as the shared image, so only what is inside it appears in the picture.
     */
    public LinearLayoutCompat shareLayout;

    public ICMTitleBar titleBar;
    public ImageView avatarView;
    public TextView usernameText;
    public TextView timeText;
    public TextView daysText;
    public TextView daysUnitText;
    public TextView leftDateText;
    public TextView leftYearText;
    public TextView rightDateText;
    public TextView rightYearText;
    public ICMCommonTextView measuredDataText;
    public ICMCommonTextView appNameText;
    public ICMCommonTextView shareSloganText;
    public TextView gapText;

    public TextView itemNameText;
    public TextView leftValueText;
    public TextView rightValueText;
    public AppCompatImageView trendIcon;

    public int unitHeight;
    public ICAFHeight leftHeight;
    public ICAFHeight rightHeight;

    @Override
    public void initView() {
        setContentView(R.layout.icm_activity_height_data_compare_share);
        titleBar = findViewById(R.id.title_bar);
        avatarView = findViewById(R.id.iv_user);
        usernameText = findViewById(R.id.tv_username);
        shareLayout = findViewById(R.id.ll_share_data_compare);
        timeText = findViewById(R.id.tv_time);
        daysText = findViewById(R.id.tv_days);
        daysUnitText = findViewById(R.id.tv_days_unit);
        leftDateText = findViewById(R.id.tv_date_left);
        leftYearText = findViewById(R.id.tv_year_left);
        rightDateText = findViewById(R.id.tv_date_right);
        rightYearText = findViewById(R.id.tv_year_right);
        appNameText = findViewById(R.id.tv_app_name);
        measuredDataText = findViewById(R.id.tv_measured_data);
        shareSloganText = findViewById(R.id.tv_share_slogan);
        gapText = findViewById(R.id.tv_gap);
        itemNameText = findViewById(R.id.tv_item_name);
        leftValueText = findViewById(R.id.tv_value_left);
        rightValueText = findViewById(R.id.tv_value_right);
        trendIcon = findViewById(R.id.iv_up_and_down);
    }

    /**
     * Fills the fixed captions shown in the captured image.
     */
    public final void setupStaticTexts() {
        measuredDataText.setText(TranslatedStrings.getStringById(R.string.scale_history_share_measured_data));
        appNameText.setText(R.string.app_name);
        shareSloganText.setText(TranslatedStrings.getStringById(R.string.scale_history_share_slogan));
    }

    public final void shareBitmap() {
        // Without a bitmap there is nothing to share, so the page closes instead of opening the
        // chooser.
        Bitmap bitmap = ImageSaver.captureLinearLayout(this.shareLayout);
        if (bitmap == null) {
            finish();
            return;
        }
        // The cached image's URI is sent as EXTRA_STREAM with a JPEG type, so receiving apps read
        // it as an image attachment.
        Uri uri = ImageSaver.saveBitmapToCache(this, bitmap);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Started for a result so that onActivityResult can close this page when the chooser
        // returns.
        startActivityForResult(Intent.createChooser(intent, "Share"), 11);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result closes the page, whatever the request code and whether or not sharing went
        // through.
        finish();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        unitHeight = ICAFCommonlyCenter.getInstance().getUnitHeight();

        leftHeight = (ICAFHeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_LEFT_HEIGHT");
        rightHeight = (ICAFHeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_RIGHT_HEIGHT");

        usernameText.setText(ICAFCommonlyCenter.getInstance().getUserActive().getNickname());
        // The time line is hidden, so it never appears in the shared image.
        timeText.setVisibility(View.GONE);
        ImageLoader.loadAvatarWithShapes(this,
                ICAFCommonlyCenter.getInstance().getUserActive().getAvatar(),
                avatarView,
                ImageShapes.CIRCLE);

        // Same elapsed-time rule as the comparison page: seconds are cut to whole minutes per
        // timestamp, then the largest nonzero unit out of days, hours and minutes is shown.
        int minutes = (int) ((rightHeight.getMeasure_time() / 60)
                - (leftHeight.getMeasure_time() / 60));
        int days = minutes / 60 / 24;
        int hours = minutes / 60;
        int min = minutes;

        if (days != 0) {
            daysText.setText(String.valueOf(days));
            daysUnitText.setText(TranslatedStrings.getStringById(R.string.scale_history_compared_day));
        } else if (hours != 0) {
            daysText.setText(String.valueOf(hours));
            daysUnitText.setText(TranslatedStrings.getStringById(R.string.scale_history_compared_hour));
        } else {
            daysText.setText(String.valueOf(min));
            daysUnitText.setText(TranslatedStrings.getStringById(R.string.scale_history_compared_minute));
        }

        leftDateText.setText(DateUtils2.formatDateTimeShort(leftHeight.getMeasure_time()));
        leftYearText.setText(DateUtils2.formatYear(leftHeight.getMeasure_time()));
        rightDateText.setText(DateUtils2.formatDateTimeShort(rightHeight.getMeasure_time()));
        rightYearText.setText(DateUtils2.formatYear(rightHeight.getMeasure_time()));

        setupStaticTexts();

        itemNameText.setText(TranslatedStrings.getStringById(R.string.ruler_height_home_height));

        leftValueText.setText(UnitConverter.formatHeightEntity(leftHeight, unitHeight));
        rightValueText.setText(UnitConverter.formatHeightEntity(rightHeight, unitHeight));

        // An equal or lower right value shows the down arrow, and only a larger one shows up.
        long heightGap = rightHeight.getDistance() - leftHeight.getDistance();
        gapText.setText(UnitConverter.formatDistance(Math.abs(heightGap), unitHeight));
        trendIcon.setImageResource(heightGap > 0 ? R.drawable.ic_up : R.drawable.ic_down);

        // share the layout once it has been laid out
        shareLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the capture is scheduled only
                // once even though layout passes repeat.
                shareLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The capture runs on the main thread 500 ms after the first layout.
                new Handler(Looper.getMainLooper()).postDelayed(()
                        -> shareBitmap(), 500);
            }
        });
    }

    @Override
    public void setThemeParams() {
        // The module theme parameters are set first, because the theme resource is then read from
        // them.
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }
}
