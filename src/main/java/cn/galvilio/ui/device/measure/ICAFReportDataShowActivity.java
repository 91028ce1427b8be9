/*
 * Shows a single body-composition measurement as a rendered report image. An ICAFWeight passed in
 * the intent is turned into an ICERReportInfo: body composition figures, ranges, standards,
 * segmental fat and muscle values from the electrode data, and reordered impedances.
 * BitmapReportBuilder then draws that into a Bitmap, which goes into the PhotoView. The title
 * bar's right icon opens an action sheet, after a storage permission check on older platform
 * levels. The sheet saves, prints or shares that same bitmap. initData writes into photoView, so
 * it depends on initView having assigned the views first.
 */
package cn.galvilio.ui.device.measure;

import app.report.ReportIcons;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.image.ImageSaver;
import app.units.BodyIndexRanges;
import app.units.DateUtils2;
import app.units.UnitConverter;
import share.ShareUtils;
import print.PrintUtils;
import report.BitmapReportBuilder;
import actionsheet.BottomActionDialog;

import cn.galvilio.base.WeightDataUnit;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.weight.entity.ICAFComposition;
import cn.galvilio.center.weight.entity.ICAFElectrode;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.ui.utils.LanguageUtils;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.NumberUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.permission.ICMPermissionType;
import cn.galvilio.ui.utils.permission.PermissionRequester;
import cn.galvilio.uikit.ICMTitleBar;
import uk.co.senab.photoview.PhotoView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galvilio.icerreport.model.ICERReportInfo;
import com.tencent.bugly.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/ic_common/page/device_scale_report_data_preview")
public class ICAFReportDataShowActivity extends ICMInitBaseActivity {
    public ICMTitleBar titleBar;
    public PhotoView photoView;
    /**
     * Rendered report. It is set once in initData and read by the save, print and share actions,
     * each of which checks that it is non-null and not recycled.
     */
    public Bitmap bitmap;
    public BottomActionDialog actionSheet;
    /**
     * The base context captured in attachBaseContext; printBitmap falls back to the activity
     * itself when this is still null.
     */
    public Context context;

    @Override
    public void attachBaseContext(Context newBase) {
        // Stored before the super call so the field holds the raw context handed to this activity.
        this.context = newBase;
        super.attachBaseContext(newBase);
    }

    @Override
    public String getPageTag() {
        return "SCALE";
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return cn.ajido.ajidohealth.R.layout.icm_activity_scale_report_data_show;
    }

    /**
     * Assigned from the intent in initData; buildReportInfo dereferences it throughout, so it must
     * be non-null before the report is built.
     */
    public ICAFWeight weight;

    /**
     * 将 10 路阻抗按报告所需顺序重排，对索引 2 与 7 的值乘以系数 0.826 校正
     * （若索引 7 大于索引 2，则索引 7 取索引 2 校正后的值再减 3），最后对全部值统一舍入。
     * 列表长度不为 10 时返回全 0 数组。
     */
    public final double[] reorderImpedances(List<Double> impedancesList) {
        // Java fills the array with zeros, so a wrong-length input is returned as ten zeros.
        double[] ds = new double[10];

        if (impedancesList.size() != 10) {
            return ds;
        }

        // Reordering reverses input slots 0 to 2 into output 0 to 2, swaps 3 and 4, reverses 5 to
        // 7, and swaps 8 and 9, so input [a,b,c,d,e,f,g,h,i,j] becomes [c,b,a,e,d,h,g,f,j,i].
        ds[0] = impedancesList.get(2);
        ds[1] = impedancesList.get(1);
        ds[2] = impedancesList.get(0);
        ds[3] = impedancesList.get(4);
        ds[4] = impedancesList.get(3);
        ds[5] = impedancesList.get(7);
        ds[6] = impedancesList.get(6);
        ds[7] = impedancesList.get(5);
        ds[8] = impedancesList.get(9);
        ds[9] = impedancesList.get(8);

        double correctionFactor = 0.826;
        double slot2Value = ds[2];
        double slot7Value = ds[7];

        // 根据条件选择ds[2]和ds[7]
        if (slot7Value > slot2Value) {
            slot7Value = slot2Value * correctionFactor -3;
            slot7Value = UnitConverter.roundTo1Decimal(slot7Value);
            slot2Value = slot2Value * correctionFactor;
            slot2Value = UnitConverter.roundTo1Decimal(slot2Value);
        } else {
            slot2Value = slot2Value * correctionFactor;
            slot2Value = UnitConverter.roundTo1Decimal(slot2Value);
            slot7Value = slot7Value * correctionFactor;
            slot7Value = UnitConverter.roundTo1Decimal(slot7Value);
        }

        ds[2] = slot2Value;
        ds[7] = slot7Value;

        //重新排序的最后再舍入一次
        for (int i = 0; i < ds.length; ++i) {
            // This pass also rounds the eight slots the correction did not touch; the two
            // corrected slots are rounded a second time.
            ds[i] = UnitConverter.roundTo1Decimal(ds[i]);
        }

        return ds;
    }

    public final ICERReportInfo buildReportInfo() {
        // The language selects the BMI and body-fat standard ranges further down.
        String language = ICAFCommonlyCenter.getInstance().getLanguage();
        // Runs before the composition object is read from weight, so whatever it stores on the
        // record is already in place.
        WeightDataUnit.computeComposition(weight);
        ICAFComposition icComposition = weight.getIcafComposition();

        ICERReportInfo reportInfo = new ICERReportInfo();
        reportInfo.setApp_name(ResourceUtils.getString(R.string.app_name));
        reportInfo.setBitmap_app_icon(ReportIcons.decodeBitmap(getResources(),cn.ajido.ajidohealth.R.mipmap.ic_launcher_round));

        ICAFUser icafUser = ICAFCommonlyCenter.getInstance().getUserActive();
        // The decimal setting depends on both the measurement and the user's current weight unit.
        int weightDivision = UnitConverter.getWeightDivision(weight,ICAFCommonlyCenter.getInstance().getUnitWeight());

        reportInfo.setWeight_value_decimal(weightDivision);
        // A height unit of 1 maps to 0 in the report, and every other value maps to 1.
        reportInfo.setUnit_height(ICAFCommonlyCenter.getInstance().getUnitHeight() == 1?0:1);
        reportInfo.setUnit_weight(ICAFCommonlyCenter.getInstance().getUnitWeight());
        reportInfo.setTheme_color(ResourceUtils.getColor(cn.ajido.ajidohealth.R.color.colorPrimary));
        reportInfo.setUser_name(icafUser.getNickname());
        // Sex value 2 selects one constant and any other value selects the other; the report
        // builder interprets them.
        reportInfo.setUser_gander(weight.getSex()==2?23456:123456);
        reportInfo.setTest_time(DateUtils2.formatDateTime(weight.getMeasure_time()));
        reportInfo.setUser_age(weight.getAge());
        reportInfo.setUser_height_cm(weight.getHeight());
        reportInfo.setWeight_kg(weight.getWeight_kg());
        reportInfo.setWeight_lb(weight.getWeight_lb());
        reportInfo.setRange_weight_kg(new double[]{icComposition.getWeightMin(),icComposition.getWeightMax()});

        // An unparseable body-fat string gives 0 here, so fat mass becomes 0. Example: "25.0" at
        // 70 kg gives 25 × 70 / 100 = 17.5 kg.
        double pbfrValue = NumberUtils.parseDoubleOrDefault(weight.getPbf(),0.0);
        double fatMassResult = pbfrValue * weight.getWeight_kg() / 100.0;
        reportInfo.setFat_mass(fatMassResult);
        reportInfo.setRange_fat_mass(new double[]{icComposition.getBfmMin(),icComposition.getBfmMax()});
        reportInfo.setBm_mass(icComposition.getBoneMass());
        reportInfo.setRange_bm_mass(new double[]{icComposition.getBoneMin(),icComposition.getBoneMax()});
        // Protein, water and skeletal muscle masses all follow the same pattern: a percentage of
        // body weight. For example, 18% of 70 kg gives 12.6 kg.
        reportInfo.setPp_mass((icComposition.getProteinPercent() * weight.getWeight_kg() / 100.0));
        reportInfo.setRange_pp_mass(new double[]{icComposition.getProteinMassMin(),icComposition.getProteinMassMax()});
        reportInfo.setBody_water_mass((icComposition.getMoisturePercent() * weight.getWeight_kg()  / 100.0));
        reportInfo.setRange_body_water_mass(new double[]{icComposition.getWaterMassMin(),icComposition.getWaterMassMax()});

        reportInfo.setMuscle_mass(icComposition.getMusclePercentKg());
        reportInfo.setMuscle_mass_lb(icComposition.getMusclePercentLb());
        reportInfo.setRange_muscle_mass(new double[]{icComposition.getMuscleMassMin(),icComposition.getMuscleMassMax()});
        reportInfo.setSkeletal_muscle_mass(icComposition.getSmPercent() * weight.getWeight_kg() / 100.0);
        reportInfo.setRange_skeletal_muscle_mass(new double[]{icComposition.getSmmMin(),icComposition.getSmmMax()});
        reportInfo.setBody_score((int) icComposition.getBodyScore());
        reportInfo.setWeight_target(icComposition.getTargetWeight());
        reportInfo.setWeight_control(icComposition.getWeightControl());
        reportInfo.setFat_mass_control(icComposition.getBfmControl());
        reportInfo.setMuscle_mass_control(icComposition.getFfmControl());

        // BMI falls back to 20.0 when the stored string cannot be parsed.
        reportInfo.setBmi(NumberUtils.parseDoubleOrDefault(weight.getBmi(),20.0));
        reportInfo.setRange_bmi(BodyIndexRanges.getStandardRange(language,2,weight));
        // Body-fat rate reads the same pbf string as fat mass, but falls back to 15.0 rather than
        // 0.0.
        reportInfo.setBfr(NumberUtils.parseDoubleOrDefault(weight.getPbf(),15.0) );
        reportInfo.setRange_bfr(BodyIndexRanges.getStandardRange(language,4,weight));
        reportInfo.setObesity(icComposition.getObesityDegree());
        reportInfo.setRange_obesity(BodyIndexRanges.getDefaultRangeA());
        reportInfo.setBody_type(icComposition.getBodyType());
        reportInfo.setVisceral_fat_grade((int) icComposition.getVisceralFat());
        reportInfo.setBmr(icComposition.getBmr());
        reportInfo.setFat_free_body_weight(icComposition.getNoBfrKg());
        reportInfo.setFat_free_body_weight_lb(icComposition.getNoBfrLb());
        reportInfo.setSubcutaneous_fat(icComposition.getSubcutaneousFatPercent());
        reportInfo.setSmi(icComposition.getSmi());
        reportInfo.setBody_age(icComposition.getPhysicalAge());

        reportInfo.setWeight_standard(icComposition.getWeightStandard());
        reportInfo.setSkeletal_muscle_standard(icComposition.getSmmStandard());
        reportInfo.setFat_mass_standard(icComposition.getBfmStandard());
        reportInfo.setBmi_standard(icComposition.getBmiStandard());
        reportInfo.setBfr_standard(icComposition.getBfpStandard());

        // With no electrode data, every segmental value below falls back to 0.0, so the report
        // still gets a complete set of fields.
        ICAFElectrode icElectrode = weight.getIcafElectrode();
        double righArmValue = icElectrode==null?0.0:icElectrode.getRight_arm();
        double right_arm_kg = icElectrode==null?0.0:icElectrode.getRight_arm_kg();
        double left_arm = icElectrode==null?0.0:icElectrode.getLeft_arm();
        double left_arm_kg = icElectrode==null?0.0:icElectrode.getLeft_arm_kg();
        double all_body = icElectrode==null?0.0:icElectrode.getAll_body();
        double all_body_kg = icElectrode==null?0.0:icElectrode.getAll_body_kg();
        double right_leg = icElectrode==null?0.0:icElectrode.getRight_leg();
        double right_leg_kg = icElectrode==null?0.0:icElectrode.getRight_leg_kg();
        double left_leg = icElectrode==null?0.0:icElectrode.getLeft_leg();
        double left_leg_kg = icElectrode==null?0.0:icElectrode.getLeft_leg_kg();
        double right_arm_muscle = icElectrode==null?0.0:icElectrode.getRight_arm_muscle();
        double right_arm_muscle_kg = icElectrode==null?0.0:icElectrode.getRight_arm_muscle_kg();
        double left_arm_muscle = icElectrode==null?0.0:icElectrode.getLeft_arm_muscle();
        double left_arm_muscle_kg = icElectrode==null?0.0:icElectrode.getLeft_arm_muscle_kg();
        double all_body_muscle = icElectrode==null?0.0:icElectrode.getAll_body_muscle();
        double all_body_muscle_kg = icElectrode==null?0.0:icElectrode.getAll_body_muscle_kg();
        double right_leg_muscle = icElectrode==null?0.0:icElectrode.getRight_leg_muscle();
        double right_leg_muscle_kg = icElectrode==null?0.0:icElectrode.getRight_leg_muscle_kg();
        double left_leg_muscle = icElectrode==null?0.0:icElectrode.getLeft_leg_muscle();
        double left_leg_muscle_kg = icElectrode==null?0.0:icElectrode.getLeft_leg_muscle_kg();

        // The _kg getters feed the weight setters and the plain getters feed the rate setters; the
        // all_body values fill the trunk fields.
        reportInfo.setLeft_arm_fat_weight(left_arm_kg);
        reportInfo.setLeft_arm_fat_rate(left_arm);
        reportInfo.setRight_arm_fat_weight(right_arm_kg);
        reportInfo.setRight_arm_fat_rate(righArmValue);
        reportInfo.setTrunk_fat_weight(all_body_kg);
        reportInfo.setTrunk_fat_rate(all_body);
        reportInfo.setLeft_leg_fat_weight(left_leg_kg);
        reportInfo.setLeft_leg_fat_rate(left_leg);
        reportInfo.setRight_leg_fat_weight(right_leg_kg);
        reportInfo.setRight_leg_fat_rate(right_leg);
        reportInfo.setLeft_arm_muscle_weight(left_arm_muscle_kg);
        reportInfo.setLeft_arm_muscle_rate(left_arm_muscle);
        reportInfo.setRight_arm_muscle_weight(right_arm_muscle_kg);
        reportInfo.setRight_arm_muscle_rate(right_arm_muscle);
        reportInfo.setTrunk_muscle_weight(all_body_muscle_kg);
        reportInfo.setTrunk_muscle_rate(all_body_muscle);
        reportInfo.setLeft_leg_muscle_weight(left_leg_muscle_kg);
        reportInfo.setLeft_leg_muscle_rate(left_leg_muscle);
        reportInfo.setRight_leg_muscle_weight(right_leg_muscle_kg);
        reportInfo.setRight_leg_muscle_rate(right_leg_muscle);

        reportInfo.setRange_segmental_fat(BodyIndexRanges.getDefaultRangeB());
        // Only the arm muscle range depends on the measured sex; the fat and trunk/leg ranges are
        // fixed.
        reportInfo.setRange_segmental_muscle_arm(BodyIndexRanges.getRangeBySex(this.weight.getSex()));
        reportInfo.setRange_segmental_muscle_trunk_leg(BodyIndexRanges.getDefaultRangeC());

        // The impedances are parsed from the stored string. Unless exactly ten values come back,
        // the report gets ten zeros.
        reportInfo.setImpedance(reorderImpedances(WeightDataUnit.parseImpedances(weight.getImps())));

        return reportInfo;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The locale is set up before any translated string or report text is produced.
        LanguageUtils.initLocale(this);

        // The extra is cast straight to ICAFWeight; a missing extra leaves weight null, and the
        // next call would then fail.
        weight = (ICAFWeight)getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAF_WEIGHT");

        ICERReportInfo reportInfo = buildReportInfo();
        HashMap<String,String> hashMapTranslation = ICAFCommonlyCenter.getInstance().getHashMapTranslation();
        // The translation map and the report data together determine the rendered image.
        BitmapReportBuilder bean = BitmapReportBuilder.getInstance().prepare(this,hashMapTranslation,reportInfo);
        // The bitmap is kept in the field so the action sheet items can reuse it without rendering
        // again.
        bitmap = bean.getBitmap();
        photoView.setImageBitmap(bitmap);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        photoView = findViewById(cn.ajido.ajidohealth.R.id.photoview);
        titleBar = findViewById(cn.ajido.ajidohealth.R.id.title_bar);
        // The left text is the translated report title; the right icon's clicks arrive as
        // onRightTextClick.
        titleBar.setLeftText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.scale_weight_ele_report)).setRightIconResource(cn.ajido.ajidohealth.R.drawable.ic_icm_home_menu_more).setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightTextClick() {
                Context context = ICAFReportDataShowActivity.this.getContext();
                // API 33 and later open the sheet without a storage request, and earlier versions
                // request Storage.
                ICMPermissionType storePermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? ICMPermissionType.WriteExternalStorage : ICMPermissionType.Storage;
                // On API 33 and later the sheet opens at once; earlier versions open it only if
                // Storage is already granted, and otherwise ask for it first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || PermissionRequester.isGranted(context, storePermission)) {
                    ICAFReportDataShowActivity.this.showActionSheet();
                } else {
                    PermissionRequester.with(ICAFReportDataShowActivity.this).setPermissions(storePermission).start(new PermissionRequester.ResultCallback() {
                        @Override
                        public void onDenied(List<String> denied, boolean quick) {

                        }

                        @Override
                        public void onGranted(List<String> granted, boolean grantAll) {
                            // The sheet opens only when every requested permission was granted.
                            // Denial leaves the page unchanged.
                            if (grantAll && granted.size() > 0) {
                                ICAFReportDataShowActivity.this.showActionSheet();
                            }
                        }
                    });
                }

            }
        });
    }

    public final void showActionSheet() {
        // Each call builds a fresh dialog and replaces any earlier one held in the field.
        actionSheet = new BottomActionDialog(ICAFReportDataShowActivity.this);
        // The order of the items fixes the action indices the switch below relies on: 0 saves, 1
        // prints, 2 shares.
        List<String> actionItems = new ArrayList<>();
        actionItems.add(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.common_save_to_local));
        actionItems.add(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.common_print));
        actionItems.add(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.common_share));
        actionSheet.setItems(actionItems);
        actionSheet.setActionTitle(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.common_action));
        actionSheet.setCancelText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.common_cancel));
        actionSheet.setActionListener(new BottomActionDialog.ActionListener() {
            @Override
            public void onCancelClick() {

            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onItemClick(View view, int action) {
                // Any index outside 0 to 2 is ignored.
                switch (action) {
                    case 0:
                        triggerSaveToGallery(ICAFReportDataShowActivity.this);
                        break;
                    case 1:
                        triggerPrint(ICAFReportDataShowActivity.this);
                        break;
                    case 2:
                        triggerShare(ICAFReportDataShowActivity.this);
                        break;
                }
            }
        });
        actionSheet.show();
    }

    /**
     * These static helpers only forward to the matching instance method on the activity they are
     * given.
     */
    public static void triggerActionSheet(ICAFReportDataShowActivity activity) {
        activity.showActionSheet();
    }

    public static void triggerSaveToGallery(ICAFReportDataShowActivity activity) {
        activity.saveBitmapToGallery();
    }

    public static void triggerPrint(ICAFReportDataShowActivity activity) {
        activity.printBitmap();
    }

    public static void triggerShare(ICAFReportDataShowActivity activity) {
        activity.shareBitmap();
    }

    public final void printBitmap() {
        // Nothing happens when no report has been rendered or the bitmap was recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            // 没有 attachBaseContext 传入的 context 时使用当前页面
            if (context == null) {
                context = this;
            }
            PrintUtils.printBitmap(context, bitmap);
        }
    }

    public final void saveBitmapToGallery() {
        if (bitmap != null && !bitmap.isRecycled()) {
            // The success toast follows this call directly; no result is read from the save.
            ImageSaver.saveBitmapToGallery(ICAFReportDataShowActivity.this, bitmap);
            // 保存成功
            LoadingToast.showToastLong(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.common_save_success));
        }
    }


    public final void shareBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            // Sharing uses the activity itself as context, unlike printing, which prefers the
            // stored base context.
            ShareUtils.shareBitmap(this, bitmap);
        }
    }
}
