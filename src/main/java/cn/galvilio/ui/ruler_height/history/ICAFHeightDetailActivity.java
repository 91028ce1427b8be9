/*
 * Shows one height record that arrives as a serializable intent extra, and lets the user share it.
 * initData fills the measurement time, the value converted to the user's height unit with its unit
 * label, and the analysis layout. It relies on the views that initView bound. The title bar's back
 * action goes back, and its right share icon routes to the share page with the same record under
 * the same extra key. A missing extra closes the page before any view is filled.
 */
package cn.galvilio.ui.ruler_height.history;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.rulser_height.ICMHeightAnalysisLayout;

import com.alibaba.android.arouter.facade.annotation.Route;

import router.RouterManager;

import app.units.UnitConverter;

import app.api.HeightApi;

import app.units.DateUtils2;

@Route(path = "/ic_common/page/device_ruler_height_data_detail")
public class ICAFHeightDetailActivity extends ICMInitBaseActivity {



    public ICMHeightAnalysisLayout analysisLayout ;
    public ICMTitleBar titleBar;
    public ICAFHeight height;
    public ICMCommonTextView valueText;
    public ICMCommonTextView dateTimeText;
    public ICMCommonTextView valueUnitText;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_height_data_detail;
    }


    @Override
    public void refreshData() {
        super.refreshData();
        // The title text is set on each refresh rather than once in initView.
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_history_data_detail));
    }

    @Override
    public void initListener() {


        titleBar.setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightTextClick() {
                // The share page finishes immediately if this extra is null, so it depends on
                // initData having stored the record.
                RouterManager.getInstance().build("/ic_common/page/device_ruler_height_data_share")
                        .withSerializable("PAGE_TRANSPORT_VALUE_HEIGHT",height)
                        .navigation();
            }
        });
    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        valueText = findViewById(R.id.tv_value) ;
        titleBar = findViewById(R.id.title_bar);
        dateTimeText =findViewById(R.id.tv_date_time);
        valueUnitText = findViewById(R.id.tv_value_unit) ;
        // The right title icon is the share icon, whose click is handled by onRightTextClick.
        titleBar.setRightIconResource(R.drawable.ic_icm_svg_scale_share);

        analysisLayout = findViewById(R.id.v_height_analysis_layout);
    }

    @Override
    public void setThemeParams() {
        super.setThemeParams();
        // 设置模块主题参数
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        this.setTheme(getModuleThemeParams().getThemeResID());
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        ICAFHeight heightExtra = (ICAFHeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_HEIGHT");

        if (heightExtra == null){
            finish();
            return;
        }
        this.height = heightExtra;

        // Called after the record is validated and before any value is formatted.
        HeightApi.getInstance().initLorriLix();

        //时间
        dateTimeText.setText(DateUtils2.formatDateTime(heightExtra.getMeasure_time()));
        // The same height unit from the common center drives both the unit label and the formatted
        // value, so the label always matches the number.
        valueUnitText.setText(UnitConverter.getLengthUnit(ICAFCommonlyCenter.getInstance().getUnitHeight()));
        valueText.setText(UnitConverter.formatHeightEntity(heightExtra, ICAFCommonlyCenter.getInstance().getUnitHeight()));

        // The analysis layout gets the same record that the share card later renders.
        analysisLayout.setData(heightExtra);
    }



}
