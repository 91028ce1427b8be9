/*
 * Bottom sheet for entering a girth by hand. bindOption fills the part name, value, unit, ruler
 * position and banner image for one girth option. Every ruler scroll or final choice is parsed by
 * applyInputValue into measuredValue. The OK button stays disabled until that value is positive;
 * it then passes the value to the ConfirmListener and closes, while the close icon closes without
 * notifying. unit is 1 until bindOption sets it, and ruler text is converted with whatever unit is
 * current.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.units.UnitConverter;
import app.girth2.GirthIndexUtils;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFModuleThemeParams;
import cn.galvilio.center.girth.entity.ICAFGirthOption;
import cn.galvilio.ui.ruler_girth.custom.ICAFGirthMeasureDetailBannerAdapter;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ruler_view.ICMRulerSelectView;
import cn.galvilio.uikit.rulser_height.ICMHeightRulerLayout;

import com.galvilio.bannerview.BannerViewPager;

import girth.chart.IntPair;

import java.util.ArrayList;

public class GirthMeasureDialog extends Dialog {

    public BannerViewPager<IntPair> bannerViewPager;
    public ICAFGirthMeasureDetailBannerAdapter bannerAdapter;

    public AppCompatImageView closeButton;
    public AppCompatImageView partIcon;
    public ICMCommonTextView partNameView;
    public ICMCommonTextView valueView;
    public ICMCommonTextView unitView;

    public LinearLayoutCompat bannerIndexLayout;

    public android.view.View dot1;
    public android.view.View dot2;
    public android.view.View dot3;

    public ICMHeightRulerLayout rulerLayout;
    public ICMTextButton okButton;

    public interface ConfirmListener {
        void onConfirm(int girthValue);
    }
    public ConfirmListener listener;

    public int unit = 1;
    /**
     * Last ruler value in raw units; 0 means no usable value has been entered yet.
     */
    public int measuredValue;

    public int[] rulerValues = UnitConverter.defaultPrecisions();
    /**
     * Type id of the last bound option; because it starts at 0, the first bind builds the banner
     * unless that part's type id is also 0.
     */
    public int lastTypeId;

    public GirthMeasureDialog(@androidx.annotation.NonNull Context context, ICAFModuleThemeParams params) {
        super(context, params.getThemeDialogResID());
        setContentView(R.layout.icm_dialog_bottom_girth_device_measuring);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(R.style.ic_bottom_dialog_style);

        bannerIndexLayout = findViewById(R.id.banner_index);
        dot1 = findViewById(R.id.dot_1);
        dot2 = findViewById(R.id.dot_2);
        dot3 = findViewById(R.id.dot_3);

        closeButton = findViewById(R.id.iv_girth_close);
        partIcon = findViewById(R.id.iv_girth_part_icon);
        partNameView = findViewById(R.id.tv_girth_part_name);
        valueView = findViewById(R.id.tv_girth_value);
        unitView = findViewById(R.id.tv_girth_value_unit);

        rulerLayout = findViewById(R.id.v_ruler_layout);
        bannerViewPager = findViewById(R.id.banner_view);

        // This OK view is hidden; bt_ok below is the button wired to onOkClick.
        View okButtonVievCompat = findViewById(R.id.av_girth_ok);
        okButtonVievCompat.setVisibility(View.GONE);

        partIcon.setImageResource(R.drawable.ic_icm_girth_item_status_manual_edit);
        valueView.setTextColor(ResourceUtils.getColor(R.color.icm_black_4d4d));
        unitView.setTextColor(ResourceUtils.getColor(R.color.icm_black_4d4d));

        okButton = findViewById(R.id.bt_ok);
        okButton.setVisibility(View.VISIBLE);
        okButton.setText(TranslatedStrings.getStringById(R.string.common_ok));
        okButton.setBgColor(params.getThemeColor());
        // Enabled only once applyInputValue produces a positive value.
        okButton.setEnabled(false);

        bannerIndexLayout.setVisibility(View.INVISIBLE);

        okButton.setOnClickListener(this::onOkClick);
        closeButton.setOnClickListener(this::onCloseClick);

        // The cast requires the ruler's layout params to be LinearLayoutCompat ones; it adds a
        // 35dp top gap.
        LinearLayoutCompat.LayoutParams lp = (LinearLayoutCompat.LayoutParams) rulerLayout.getLayoutParams();
        lp.topMargin = CommonUtil.dpToPx(35.0f);
        rulerLayout.setLayoutParams(lp);
        rulerLayout.setGirthLargerColor(params.getThemeColor());
        // Scroll and final-choice callbacks feed the same parser, so the value label and OK state
        // follow the ruler while it moves.
        rulerLayout.setChooseResultListener(new ICMRulerSelectView.OnChooseResulterListener() {
            @Override
            public void onScrollResult(String s) {
                forwardRulerValue(GirthMeasureDialog.this, s);
            }

            @Override
            public void onChooseResult(String s) {
                forwardRulerValue(GirthMeasureDialog.this, s);
            }
        });
    }

    public static void forwardRulerValue(GirthMeasureDialog girthMeasureDialog, String s) {
        girthMeasureDialog.applyInputValue(s);
    }

    private void onOkClick(View view) {
        // If there is no latest value, it will not be allowed to click
        if (measuredValue <= 0) {
            return;
        }

        // The listener is called before dismiss and gets the raw value, not the displayed text.
        if (listener != null) {
            listener.onConfirm(measuredValue);
        }

        dismiss();
    }

    /**
     * Closes without calling the listener; measuredValue keeps its last value.
     */
    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Shows a single page that pairs a grey background with the detail icon mapped to this part's
     * type id. The adapter is created and configured (no autoplay, hidden indicator) only on the
     * first call; later calls just replace the page list.
     */
    public final void updateBanner(ICAFGirthOption type){
        int typeId = type.getGirthPart().getType_id();
        Integer icon = GirthIndexUtils.buildDetailIconMap().get(typeId);

        ArrayList<IntPair> list = new ArrayList<>();
        list.add(new IntPair(R.drawable.icm_shape_gray_ee_list, icon));

        if(bannerAdapter == null){
            bannerAdapter = new ICAFGirthMeasureDetailBannerAdapter(true);
            bannerViewPager.setAdapter(bannerAdapter);
            bannerViewPager.setAutoPlay(false).setIndicatorVisibility(View.GONE).create(list);
        }else{
            bannerViewPager.create(list);
        }
    }

    public void bindOption(ICAFGirthOption type, int weight, int unit) {
        this.unit = unit;

        partNameView.setText(type.getRulerCustomInfo().getType_name());

        valueView.setText(UnitConverter.formatWeight(weight, unit, rulerValues));

        unitView.setText(UnitConverter.getHeightUnit(unit));

        // The ruler position and the value label both use the rulerValues precisions, while
        // applyInputValue formats with a fresh defaultPrecisions array.
        rulerLayout.setRulerValue(UnitConverter.convertDistance(weight, unit, rulerValues), unit);

        // Rebuilding the banner only on a new type id keeps the same page when the same part is
        // bound again.
        if(lastTypeId != type.getGirthPart().getType_id()){
            updateBanner(type);
        }
        lastTypeId = type.getGirthPart().getType_id();
    }

    public void setOnConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Text is parsed, converted to a raw distance in the current unit and redisplayed; a result of
     * 0 or less disables OK, but the label is still updated.
     */
    public final void applyInputValue(final String val) {
        double valD = UnitConverter.parseDouble(val);
        measuredValue = UnitConverter.toRawDistance(valD, unit);
        okButton.setEnabled(measuredValue > 0);

        String valueStr = UnitConverter.formatWeight(true, measuredValue, unit, UnitConverter.defaultPrecisions());
        valueView.setText(valueStr);
    }
}
