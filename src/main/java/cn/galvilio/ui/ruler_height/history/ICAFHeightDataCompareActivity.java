/*
 * Shows two height records side by side. The records come from the intent extras, and the unit
 * comes from the shared settings. On attach it fills in the time between the two records, then
 * each record's date, year and age at measuring, then both values and the size and direction of
 * the height gap. The title bar's right action passes the same two records to the share page under
 * the same extra keys. Both extras and an active user must be present, because each is read
 * without a check.
 */
package cn.galvilio.ui.ruler_height.history;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.history.activity.ICActivity;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import router.RouterManager;
import app.units.DateUtils2;
import app.units.UnitConverter;

/**
 * Title: ICAFHeightDataCompareActivity
 * Description: for data compare page
 */
@Route(path = "/ic_common/page/device_ruler_height_data_compare")
public class ICAFHeightDataCompareActivity extends ICActivity {

    public TextView daysTextView;
    public TextView daysUnitTextView;
    public TextView leftDateTextView;
    public TextView leftYearTextView;
    public TextView rightDateTextView;
    public TextView rightYearTextView;
    public TextView gapTextView;
    public TextView itemNameTextView;
    public TextView leftValueTextView;
    public TextView rightValueTextView;
    public AppCompatImageView upDownImageView;

    public ICMTitleBar titleBar;

    /**
     * Read from the shared settings on attach and used for every value and the unit label below.
     */
    public int unitHeight;
    public ICAFHeight leftHeight;
    public ICAFHeight rightHeight;

    @Override
    public void initView() {
        setContentView(R.layout.icm_activity_height_data_compare);

        titleBar = findViewById(R.id.title_bar);
        daysTextView = findViewById(R.id.tv_days);
        daysUnitTextView = findViewById(R.id.tv_days_unit);
        leftDateTextView = findViewById(R.id.tv_date_left);
        leftYearTextView = findViewById(R.id.tv_year_left);
        rightDateTextView = findViewById(R.id.tv_date_right);
        rightYearTextView = findViewById(R.id.tv_year_right);
        gapTextView = findViewById(R.id.tv_gap);
        itemNameTextView = findViewById(R.id.tv_item_name);
        leftValueTextView = findViewById(R.id.tv_value_left);
        rightValueTextView = findViewById(R.id.tv_value_right);
        upDownImageView = findViewById(R.id.iv_up_and_down);
    }

    public final void setupTitleBar() {
        titleBar
                .setLeftText(TranslatedStrings.getStringById(R.string.scale_weight_card_compared))
                .setLeftIconVisible(true)
                .setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41))
                .setRightIconResource(R.drawable.ic_share)
                .setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        finish();
                    }

                    @Override
                    public void onRightTextClick() {
                        // Opens the share page with both records, which reads them back by these
                        // same keys.
                        RouterManager.getInstance()
                                .build("/ic_common/page/device_ruler_height_data_compare_share")
                                .withSerializable("PAGE_TRANSPORT_VALUE_LEFT_HEIGHT", leftHeight)
                                .withSerializable("PAGE_TRANSPORT_VALUE_RIGHT_HEIGHT", rightHeight)
                                .navigation();
                    }
                });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The unit and both records are loaded before setupTitleBar, so the share action captures
        // records that are already set.
        unitHeight = ICAFCommonlyCenter.getInstance().getUnitHeight();

        leftHeight = (ICAFHeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_LEFT_HEIGHT");
        rightHeight = (ICAFHeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_RIGHT_HEIGHT");

        setupTitleBar();

        // Each timestamp is divided by 60 before subtracting, so the values are taken as seconds
        // and each one is truncated to whole minutes. For example, a difference of 90000 s gives
        // 1500 minutes.
        int minutes = (int) ((rightHeight.getMeasure_time() / 60)
                - (leftHeight.getMeasure_time() / 60));
        int days = minutes / 60 / 24;
        int hours = minutes / 60;
        int min = minutes;

        // The largest nonzero unit is shown. 1500 minutes gives 1 day. 50 minutes gives 0 hours,
        // so it falls through to 50 minutes. If the right record is earlier, the numbers are
        // negative, because integer division rounds toward zero.
        if (days != 0) {
            daysTextView.setText(String.valueOf(days));
            daysUnitTextView.setText(TranslatedStrings.getStringById(R.string.scale_history_compared_day));
        } else if (hours != 0) {
            daysTextView.setText(String.valueOf(hours));
            daysUnitTextView.setText(TranslatedStrings.getStringById(R.string.scale_history_compared_hour));
        } else {
            daysTextView.setText(String.valueOf(min));
            daysUnitTextView.setText(TranslatedStrings.getStringById(R.string.scale_history_compared_minute));
        }

        final ICAFUser userActive = ICAFCommonlyCenter.getInstance().getUserActive();
        // Ages are whole months from the active user's birthday to each measuring time.
        int leftMonthAll = DateUtils2.monthsSinceDate(userActive.getBirthday(), leftHeight.getMeasure_time());
        int rightMonthAll = DateUtils2.monthsSinceDate(userActive.getBirthday(), rightHeight.getMeasure_time());

        // Months are split into years and remaining months, for example 27 months gives the label
        // "(2:3)".
        int leftYear = leftMonthAll / 12;
        int leftMonth = leftMonthAll % 12;
        int rightYear = rightMonthAll / 12;
        int rightMonth = rightMonthAll % 12;
        String leftAge = "(" + leftYear + ":" + leftMonth + ")";
        String rightAge = "(" + rightYear + ":" + rightMonth + ")";

        leftDateTextView.setText(DateUtils2.formatDateTimeShort(leftHeight.getMeasure_time()));
        leftYearTextView.setText(DateUtils2.formatYear(leftHeight.getMeasure_time()) + leftAge);
        rightDateTextView.setText(DateUtils2.formatDateTimeShort(rightHeight.getMeasure_time()));
        rightYearTextView.setText(DateUtils2.formatYear(rightHeight.getMeasure_time()) + rightAge);

        // the unit suffix is shown only for height unit type 1
        final String unitStr = unitHeight == 1
                ? "(" + UnitConverter.getLengthUnit(unitHeight) + ")" : "";

        itemNameTextView.setText(TranslatedStrings.getStringById(R.string.ruler_height_home_height) + unitStr);

        leftValueTextView.setText(UnitConverter.formatHeightEntity(leftHeight, unitHeight));
        rightValueTextView.setText(UnitConverter.formatHeightEntity(rightHeight, unitHeight));

        // The gap is right minus left and is shown without its sign. The arrow points up only when
        // the right value is larger, so an equal or smaller value shows the down arrow.
        long heightGap = rightHeight.getDistance() - leftHeight.getDistance();
        gapTextView.setText(UnitConverter.formatDistance(Math.abs(heightGap), unitHeight));
        upDownImageView.setImageResource(heightGap > 0 ? R.drawable.ic_up : R.drawable.ic_down);
    }
}
