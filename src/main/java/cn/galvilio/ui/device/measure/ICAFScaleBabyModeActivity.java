/*
 * Runs a three-step baby weighing screen for a Bluetooth scale. The first finished reading is
 * stored as the adult's weight and the second as the adult holding the baby. The baby's weight is
 * not read from the scale but computed as the difference of those two. Both weight callbacks pass
 * data to handleWeightData, which writes into the record for the current measureStep, and they
 * advance measureStep when a reading is stabilized or its step reports measure-over. The first
 * device heard from is pinned by MAC address so that other scales are ignored, and the pin is
 * dropped once step 3 is reached.
 */
package cn.galvilio.ui.device.measure;

import device.BluetoothDevice2;
import app.core.CacheKeys;
import app.core.PrefsHelper;
import app.dialog2.BabyModeNoticeDialog;
import app.dialog2.JudgementDialog;
import app.log.LogManager;
import app.model.WeightData;
import app.units.UnitConverter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBluetoothSDKManagerActivity;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightCenterMeasureResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightDataMeasureResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightStepDataResponse;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.ui.setting.ICAFConnectHelpActivity;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.scale_item.ICMConnectStatusLayout;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Baby mode weighing: adult → adult holding baby → baby alone.
 */
@Route(path = "/ic_common/page/device_scale_baby_mode")
public class ICAFScaleBabyModeActivity extends ICAFBluetoothSDKManagerActivity {

    public ImageView babyImageView;
    public AppCompatTextView stepTipsView;
    public AppCompatTextView resultView;
    public AppCompatTextView resultUnitView;
    public ICMTextButton measureAgainButton;
    public FrameLayout bottomLayout;
    public ICMConnectStatusLayout connectStatusLayout;
    public ICMTitleBar titleBar;
    public AppCompatTextView measureTipsView;

    /**
     * These three records are created once and reused on every round; the adult and holding
     * records are overwritten by the next reading at their step, and the baby record is
     * overwritten by calculateBabyWeight.
     */
    public final ICAFWeight adultWeight = new ICAFWeight();
    public final ICAFWeight holdBabyWeight = new ICAFWeight();
    public final ICAFWeight babyWeight = new ICAFWeight();
    /**
     * Empty until the first event carrying a device arrives; while set, readings from any other
     * address are rejected.
     */
    public String macAddress;
    public int unitWeight;
    /**
     * Runs 1 (adult), 2 (adult holding baby), 3 (result shown); the weight handlers stop accepting
     * data once it reaches 3.
     */
    public int measureStep = 1;
    public BabyModeNoticeDialog loadingDialog;

    @Override
    public String getPageTag() {
        return "SCALE";
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The display unit is read once here, so every later showWeightResult call formats with
        // this unit until the page is recreated.
        unitWeight = ICAFCommonlyCenter.getInstance().getUnitWeight();
        showWeightResult(adultWeight);
        // Uses connectStatusLayout, which is only assigned in initView, so initView has to have
        // run before this.
        connectStatusLayout.setConnectStatusView(getConnectStatus());
        // The key joins the account ID with the flag key, so hiding the notice applies per
        // account; with no flag stored, the notice opens on entry.
        if (!PrefsHelper.getInstance().getBoolean(
                ICAFCommonlyCenter.getInstance().getAccountID() + CacheKeys.babyModeDialogNoShow)) {
            showLoadingDialog();
        }
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleBar = findViewById(R.id.title_bar);
        babyImageView = findViewById(R.id.bg_baby);
        stepTipsView = findViewById(R.id.tv_baby_mode_step);
        resultView = findViewById(R.id.tv_baby_mode_result);
        resultUnitView = findViewById(R.id.tv_baby_mode_result_unit);
        measureAgainButton = findViewById(R.id.btn_measuring_again);
        bottomLayout = findViewById(R.id.fl_bottom);
        measureTipsView = findViewById(R.id.tv_measure_tips);

        titleBar.setRightIconResource(R.drawable.ic_baby_measure_question);
        connectStatusLayout = findViewById(R.id.v_connect_status_layout);

        titleBar.setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightTextClick() {
                showLoadingDialog();
            }
        });

        measureAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restarting sets the step back to 1 without touching holdBabyWeight; that record
                // is overwritten by the next step-2 reading before the difference is computed
                // again.
                measureStep = 1;
                refreshStepUi();
                // Only the kg, lb, st and st_lb fields are zeroed, which is enough for the result
                // view to show an empty adult reading.
                adultWeight.setWeight_kg(0);
                adultWeight.setWeight_lb(0);
                adultWeight.setWeight_st(0);
                adultWeight.setWeight_st_lb(0);
                showWeightResult(adultWeight);
                measureTipsView.setVisibility(View.VISIBLE);
            }
        });

        connectStatusLayout.setViewsOnClickListener(view -> {
            int id = view.getId();
            if (id == R.id.iv_scale_header_disconnect) {
                startActivity(new Intent(getContext(), ICAFConnectHelpActivity.class));
            } else if (id == R.id.fl_scale_header_connect_error) {
                // After permission is granted, the header is refreshed from a fresh permission
                // check rather than from the last reported connection status.
                checkAndRequestPermissions(className, () -> {
                    LogManager.error(getPageTag(), TAG, "onReceiveNotification() ICAFPageRequestPermissionsResponse onGranter()");
                    updateConnectStatus(checkPermissionStatus());
                });
            }
        });

        measureTipsView.setText(TranslatedStrings.getStringById(R.string.scale_weight_measuring));
        stepTipsView.setText(TranslatedStrings.getStringById(R.string.scale_weight_baby_mode_step1_tips));
    }

    @Override
    public void refreshData() {
        super.refreshData();
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_weight_baby_mode));
        measureAgainButton.setText(TranslatedStrings.getStringById(R.string.scale_weight_baby_mode_measure_again));
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_scale_baby_mode;
    }

    @Override
    public void onConnectStatusChanged(int status) {
        super.onConnectStatusChanged(status);
        connectStatusLayout.setConnectStatusView(status);
    }

    @Override
    public void onWeightCenterMeasure(ICAFBluetoothWeightCenterMeasureResponse event) {
        super.onWeightCenterMeasure(event);
    }

    @Override
    public void onWeightStepData(ICAFBluetoothWeightStepDataResponse event) {
        super.onWeightStepData(event);
        if (event == null) {
            return;
        }
        // The device is remembered before the step check, so an event arriving after step 3, once
        // the pin has been cleared, binds that event's device again.
        rememberDevice(event.getIcDevice());

        ICConstant.ICMeasureStep stepState = event.getIcMeasureStep();
        Object measure = event.getObject();
        BluetoothDevice2 device = event.getIcDevice();
        WeightData data = null;
        // Any payload that is not WeightData leaves data null, and the null check below then drops
        // the event; this keeps the cast from throwing.
        if (measure == null || measure instanceof WeightData) {
            data = (WeightData) measure;
        }

        if (measureStep >= 3) {
            return;
        }
        if (isInvalidDevice(device) || data == null) {
            return;
        }

        // The reading is stored into the current step's record before the step is advanced, so a
        // measure-over event finalises the record it belongs to.
        handleWeightData(data);
        measureTipsView.setVisibility(View.VISIBLE);
        if (ICConstant.ICMeasureStep.ICMeasureStepMeasureOver == stepState) {
            measureStep++;
            refreshStepUi();
            // The second call runs with measureStep now 3, so it ignores data and computes the
            // baby's weight from the two stored records.
            if (measureStep == 3) {
                handleWeightData(data);
                // Clearing the pin lets the next round accept any scale, while the step check
                // above keeps further readings out for now.
                clearDevice();
            }
        }
    }

    @Override
    public void onWeightDataMeasure(ICAFBluetoothWeightDataMeasureResponse event) {
        super.onWeightDataMeasure(event);
        BluetoothDevice2 device = event.getIcDevice();
        WeightData data = event.getIcWeightData();
        // The device is remembered before the validity check, so the first event always pins its
        // own scale and passes the check.
        rememberDevice(event.getIcDevice());

        if (isInvalidDevice(device) || data == null) {
            return;
        }
        if (measureStep >= 3) {
            return;
        }
        measureTipsView.setVisibility(View.VISIBLE);
        handleWeightData(data);
        // Only a stabilized reading advances the step; unstable readings just update the live
        // value shown.
        if (data.isStabilized) {
            measureStep++;
            refreshStepUi();
            if (measureStep == 3) {
                handleWeightData(data);
                clearDevice();
            }
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    public final void showExitDialog() {
        // measureStep stays within 1..3 in this class, so leaving asks for confirmation, and only
        // the yes button finishes the page.
        if (measureStep <= 3) {
            new JudgementDialog(this)
                    .setDialogTitle(TranslatedStrings.getStringById(R.string.scale_weight_baby_mode_is_exit))
                    .setRightText(TranslatedStrings.getStringById(R.string.common_yes))
                    .setRightClickListener(view -> finish())
                    .show();
        } else {
            finish();
        }
    }

    public final void refreshStepUi() {
        // The bottom area holding the measure-again button is visible only on the result step.
        bottomLayout.setVisibility(measureStep == 3 ? View.VISIBLE : View.GONE);
        if (measureStep == 1) {
            babyImageView.setImageResource(R.mipmap.ic_icm_baby_mode_adult);
            stepTipsView.setText(TranslatedStrings.getStringById(R.string.scale_weight_baby_mode_step1_tips));
        } else if (measureStep == 2) {
            measureTipsView.setVisibility(View.GONE);
            // Entering step 2 blanks the displayed value with an empty record so the adult's
            // number is not shown as the holding reading.
            showWeightResult(new ICAFWeight());
            babyImageView.setImageResource(R.mipmap.ic_icm_baby_mode_hold_baby);
            stepTipsView.setText(TranslatedStrings.getStringById(R.string.scale_weight_baby_mode_step2_tips));
        } else if (measureStep == 3) {
            measureTipsView.setVisibility(View.GONE);
            babyImageView.setImageResource(R.mipmap.ic_icm_baby_mode_baby);
            stepTipsView.setText(TranslatedStrings.getStringById(R.string.scale_weight_baby_mode_step3_tips));
        }
    }

    // True when the data does not come from the scale that started this measurement.
    public final boolean isInvalidDevice(BluetoothDevice2 device) {
        // An empty pin also counts as invalid, which is why callers run rememberDevice first.
        return device == null || TextUtils.isEmpty(macAddress) || !macAddress.equals(device.getMacAddress());
    }

    public final void rememberDevice(BluetoothDevice2 device) {
        if (TextUtils.isEmpty(macAddress) && device != null) {
            macAddress = device.getMacAddress();
        }
    }

    public final void clearDevice() {
        macAddress = null;
    }

    public final void handleWeightData(WeightData data) {
        // The connection header is hidden on the result step and shown on steps 1 and 2; each
        // reading also passes the fixed status 1006 to it.
        connectStatusLayout.setVisibility(measureStep == 3 ? View.GONE : View.VISIBLE);
        connectStatusLayout.setConnectStatusView(1006);
        if (measureStep == 1) {
            fillWeightFromMeasure(adultWeight, data);
            showWeightResult(adultWeight);
        } else if (measureStep == 2) {
            fillWeightFromMeasure(holdBabyWeight, data);
            showWeightResult(holdBabyWeight);
        } else if (measureStep == 3) {
            // At step 3 the incoming data is not used; the result comes only from the two stored
            // records.
            calculateBabyWeight();
            showWeightResult(babyWeight);
        }
    }

    public final void calculateBabyWeight() {
        // Each unit is subtracted on its own (stones and their pounds together, so a pound
        // remainder borrows from the stones), with no conversion between units. For example, an
        // adult reading of 60.0 kg and a holding reading of 64.5 kg give 4.5 kg. The absolute
        // value keeps the result non-negative even if the holding reading came out lower.
        babyWeight.setWeight_g(Math.abs(holdBabyWeight.getWeight_g() - adultWeight.getWeight_g()));
        babyWeight.setWeight_kg(Math.abs(holdBabyWeight.getWeight_kg() - adultWeight.getWeight_kg()));
        babyWeight.setWeight_lb(Math.abs(holdBabyWeight.getWeight_lb() - adultWeight.getWeight_lb()));
        // Stones are converted to pounds at 14 per stone before subtracting. For example, an adult
        // at 9 st 6 lb and a holding reading of 10 st 2 lb give (10 - 9) * 14 + 2 - 6 = 10 pounds.
        double stonePounds = Math.abs((holdBabyWeight.getWeight_st() - adultWeight.getWeight_st()) * 14
                + holdBabyWeight.getWeight_st_lb() - adultWeight.getWeight_st_lb());
        // Splitting 10 pounds back gives 0 st from integer division and 10 lb from the remainder;
        // 31 pounds would give 2 st 3 lb.
        babyWeight.setWeight_st((int) (stonePounds / 14));
        babyWeight.setWeight_st_lb(stonePounds % 14);
    }

    public final void fillWeightFromMeasure(ICAFWeight weight, WeightData data) {
        // A null record or null data leaves the target record unchanged.
        if (weight == null || data == null) {
            return;
        }
        // The measure time is narrowed to int, so a value beyond the int range would not be kept
        // as is.
        weight.setMeasure_time((int) data.measureTime);
        weight.setWeight_g(data.weightG);
        weight.setWeight_kg(data.weightKg);
        weight.setWeight_lb(data.weightLb);
        weight.setWeight_st(data.weightSt);
        weight.setWeight_st_lb(data.weightStLb);
        weight.setKg_div(data.kgDivision);
        weight.setLb_div(data.lbDivision);
    }

    public final void showWeightResult(ICAFWeight weight) {
        // The value and its unit label both come from the page's unitWeight, so they always agree
        // with each other.
        resultView.setText(UnitConverter.formatWeightEntity(weight, unitWeight));
        resultUnitView.setText(UnitConverter.getWeightUnit(unitWeight));
    }

    public final void showLoadingDialog() {
        // One dialog instance is created lazily and then reused; it is dismissed first if it is
        // already open, so a second tap on the title-bar icon shows it again instead of stacking a
        // new one.
        if (loadingDialog == null) {
            loadingDialog = new BabyModeNoticeDialog(this);
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }
}
