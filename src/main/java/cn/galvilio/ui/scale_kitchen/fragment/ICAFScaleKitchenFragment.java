/*
 * Drives the kitchen-scale home page: a two-row RecyclerView whose header and body entries each
 * wrap a WeighRecord over one shared KitchenScaleData, showing the weight, the chosen food and the
 * connection state. Connection-status events from the EventBus reach the adapter through
 * notifyConnectStatus. A manual weight, typed into a numeric dialog or picked as lb:oz, rewrites
 * the shared measurement and is pushed back through setupMeasure. refreshContent rebuilds the
 * rows, refreshAll also re-pushes the measurement, and resetRecord zeroes a manual entry. Saving
 * asks for a meal and then hands a new WeighRecord to the host activity.
 */
package cn.galvilio.ui.scale_kitchen.fragment;

import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFInitBaseFragment;
import cn.galvilio.center.page.response.ICAFPageConnectStatueResponse;
import cn.galvilio.center.page.response.ICAFPageRequestPermissionsResponse;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.scale_kitchen.ICAFScaleKitchenHomeActivity;
import cn.galvilio.ui.scale_kitchen.fragment.adapter.ICAFScaleKitchenAdapter;
import cn.galvilio.ui.utils.NumberUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;

import app.dialog2.BaseCommonDialog;
import app.dialog2.EditDialog;
import app.dialog2.UnitPickerDialog;

import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;

import java.util.ArrayList;
import java.util.List;

import app.log.LogManager;

import app.model.KitchenScaleData;

import app.nutrition.DecimalInputFilter;
import app.nutrition.KitchenRecordFactory;
import app.nutrition.NutritionUtils;

import router.RouterManager;

import actionsheet.BottomActionDialog;

import app.units.UnitConverter;

import weighing.WeighRecord;

/**
 * 功能：厨房秤主页
 */
public class ICAFScaleKitchenFragment extends ICAFInitBaseFragment implements EventListener {

    /**
     * Filled by prepareItems with a 1002 header entry and a 1003 body entry; later passes update
     * those two records in place rather than adding rows.
     */
    public final List<ICAFRvCommonInfo> itemList = new ArrayList<>();
    /**
     * Starts at 1005 and is replaced by each connect-status event; the connect-error click handler
     * compares against it.
     */
    public int connectStatus = 1005;
    /**
     * Kitchen unit code, read from ICAFCommonlyCenter in initData and again before each manual
     * entry; it selects the conversion and the input limits.
     */
    public int unit = 0;
    public RecyclerView recyclerView;
    public ICAFScaleKitchenAdapter adapter;
    public ICAFFood food;
    /**
     * One measurement object shared by both row records, the manual-entry dialogs and saveRecord,
     * so writing its fields changes what every holder sees.
     */
    public KitchenScaleData measureData = new KitchenScaleData();
    public ICAFScaleKitchenHomeActivity homeActivity;
    /**
     * Set only by setupMeasure when both the adapter and the host activity exist; resetRecord
     * zeroes values through its callback.
     */
    public WeighRecord kitchenData;
    public BottomActionDialog mealDialog;
    /**
     * Holds the last manual entry, either the typed number or "lb:oz" from the picker; empty means
     * the weight comes from the scale.
     */
    public String inputText;
    public EditDialog weightDialog;
    public UnitPickerDialog weightPicker;

    @Override
    public int getLayoutId() {
        return R.layout.icm_fragment_scale_kitchen;
    }

    @Override
    public String getPlaceholderText() {
        return "SCALE_KITCHEN";
    }

    @Override
    public void initData() {
        // The unit is read before refreshContent so the first rows and later dialogs use the
        // stored kitchen unit.
        unit = ICAFCommonlyCenter.getInstance().getUnitKitchen();
        homeActivity = (ICAFScaleKitchenHomeActivity) getActivity();
        refreshContent();
    }

    @Override
    public void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.icm_rcy);
    }

    @Override
    public void initBeforeView() {
        super.initBeforeView();
        setThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        // Subscription is paired with the unsubscribe in onViewDestroyed, so connect-status events
        // reach this fragment only while its view exists.
        EventBus.getInstance().subscribe(ICAFPageConnectStatueResponse.class.getName(), this);
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        EventBus.getInstance().unsubscribe(ICAFPageConnectStatueResponse.class.getName(), this);
    }

    @Override
    public void onEvent(String key, EventMessage eventMessage) {
        LogManager.verbose(getPlaceholderText(), simpleName, "onReceiveNotification name:" + key);
        if (ICAFPageConnectStatueResponse.class.getName().equals(key)) {
            if (eventMessage.data != null) {
                // The payload is cast unchecked, so any message posted under this key must carry
                // an ICAFPageConnectStatueResponse.
                ICAFPageConnectStatueResponse response = (ICAFPageConnectStatueResponse) eventMessage.data;
                connectStatus = response.getnConnectStatus();
                notifyConnectStatus();
            }
        }
    }


    /**
     * Reloads the selected food, then either updates the two existing records with the current
     * grams, unit, food and shared measurement, or builds both entries from scratch when fewer
     * than two exist.
     */
    public final void prepareItems() {
        food = ICAFCommonlyCenter.getInstance().getLatestFoodSelect();
        double weightG = measureData.getValueG();
        if (itemList.size() > 1) {
            WeighRecord headerRecord = (WeighRecord) itemList.get(0).getData();
            WeighRecord bodyRecord = (WeighRecord) itemList.get(1).getData();
            headerRecord.setWeight(weightG);
            bodyRecord.setWeight(weightG);
            headerRecord.setIndex(unit);
            bodyRecord.setIndex(unit);
            headerRecord.setFood(food);
            bodyRecord.setFood(food);
            headerRecord.setCallback(measureData);
            bodyRecord.setCallback(measureData);
            // Setting the data again keeps each row holding the updated record, even though the
            // same objects were changed in place.
            itemList.get(0).setData(headerRecord);
            itemList.get(1).setData(bodyRecord);
        } else {
            // Clearing first means a list with zero or one stale entry ends with exactly the two
            // new entries.
            itemList.clear();
            ICAFRvCommonInfo header = new ICAFRvCommonInfo(1002);
            ICAFRvCommonInfo body = new ICAFRvCommonInfo(1003);
            // On a first build the unit comes from ICAFCommonlyCenter rather than the unit field,
            // so a unit changed elsewhere is picked up here.
            header.setData(new WeighRecord(food, measureData, weightG, ICAFCommonlyCenter.getInstance().getUnitKitchen()));
            body.setData(new WeighRecord(food, measureData, weightG, ICAFCommonlyCenter.getInstance().getUnitKitchen()));
            itemList.add(header);
            itemList.add(body);
        }
    }

    /**
     * The first call creates the adapter with onItemClick as its click handler and attaches it;
     * later calls swap in itemList. recyclerView must already be bound by initView.
     */
    public final void refreshAdapter() {
        RecyclerAdatper current = this.adapter;
        if (current == null) {
            adapter = new ICAFScaleKitchenAdapter(getContext(), itemList, this::onItemClick);
            recyclerView.setAdapter(adapter);
        } else {
            current.replaceData(itemList);
        }
    }

    /**
     * Skipped while no adapter exists; the stored connectStatus is still kept, and the adapter
     * gets the value on the next event.
     */
    public final void notifyConnectStatus() {
        if (adapter != null) {
            adapter.setConnectStatus(connectStatus);
        }
    }

    /**
     * Stores the unit and measurement, clears inputText when the flag is false, and sends the
     * adapter a fresh WeighRecord whose flag tells it whether the value was entered by hand.
     * Nothing reaches the view until the adapter and host activity exist.
     */
    public void setupMeasure(boolean inputText, int unit, KitchenScaleData measureData) {
        this.unit = unit;
        this.measureData = measureData;
        if (!inputText) {
            this.inputText = "";
        }
        if (adapter != null && homeActivity != null) {
            this.kitchenData = new WeighRecord(unit, measureData.getValueG(), food, measureData);
            this.kitchenData.setFlag(inputText);
            adapter.updateMeasurement(this.kitchenData);
        }
    }

    public void resetRecord() {
        if (adapter != null) {
            // Only a manual entry is wiped: every unit value on the shared measurement is zeroed
            // and inputText emptied, so the call below passes false and the record shows a zero
            // weight.
            if (!TextUtils.isEmpty(this.inputText)) {
                this.kitchenData.getCallback().setValueG(0.0);
                this.kitchenData.getCallback().setValueLb(0);
                this.kitchenData.getCallback().setValueLbOz(0.0);
                this.kitchenData.getCallback().setValueMl(0.0);
                this.kitchenData.getCallback().setValueMg(0);
                this.kitchenData.getCallback().setValueOz(0.0);
                this.kitchenData.getCallback().setValueMlMilk(0.0);
                this.kitchenData.getCallback().setValueFlOz(0.0);
                this.kitchenData.getCallback().setValueFlOzMilk(0.0);
                this.inputText = "";
            }
            // Even without a manual entry the measurement is re-pushed with the current stored
            // unit, so a unit change elsewhere still updates the rows.
            setupMeasure(!TextUtils.isEmpty(this.inputText), ICAFCommonlyCenter.getInstance().getUnitKitchen(), this.measureData);
        }
    }

    public void refreshContent() {
        prepareItems();
        refreshAdapter();
    }

    public void refreshAll() {
        prepareItems();
        refreshAdapter();
        // Unlike refreshContent, this also re-pushes the current measurement so the adapter keeps
        // the manual-entry flag and unit after the rows are rebuilt.
        setupMeasure(!TextUtils.isEmpty(this.inputText), this.unit, this.measureData);
    }

    public void clearAdapter() {
        if (adapter != null) {
            adapter.refreshDataLayout();
        }
    }

    /**
     * Dispatches clicks from the adapter by view id: save opens the meal sheet, the plate opens
     * food selection, the header edit opens the input that fits the unit, and the connect-error
     * banner may request permissions.
     */
    private void onItemClick(View view) {
        int id = view.getId();
        if (id == R.id.bt_save) {
            showMealDialog();
            return;
        }
        if (id == R.id.rl_kitchen_plate) {
            RouterManager.getInstance().build("/ic_common/page/device_scale_kitchen_food_category").navigation();
            return;
        }
        if (id == R.id.iv_kitchen_header_edit) {
            // Re-reading the unit here means the dialog chosen and its unit text follow the latest
            // stored setting.
            unit = ICAFCommonlyCenter.getInstance().getUnitKitchen();
            // Unit 4 is entered as lb:oz with a picker
            if (unit == 4) {
                showWeightPicker();
            } else {
                showWeightInput();
            }
            return;
        }
        if (id == R.id.fl_scale_header_connect_error) {
            // The permission request is posted only when the status is neither 1005 nor 1006; in
            // those two states the tap does nothing.
            if (connectStatus != 1005 && connectStatus != 1006) {
                EventBus.getInstance().post(ICAFPageRequestPermissionsResponse.class.getName(), new ICAFPageRequestPermissionsResponse());
            }
        }
    }

    /**
     * Returns early with no food or a non-positive gram value, so a zero reading is never saved.
     * The food is stamped with the unit, grams and formatted value before the record goes to the
     * host activity.
     */
    public final void saveRecord(int mealIndex) {
        if (food == null) return;
        if (measureData.valueG <= 0.0) return;
        ICAFScaleKitchenHomeActivity activity = (ICAFScaleKitchenHomeActivity) getActivity();
        if (activity != null) {
            int unit = ICAFCommonlyCenter.getInstance().getUnitKitchen();
            WeighRecord record = new WeighRecord(unit, mealIndex, food, measureData);
            food.setUnit(unit);
            food.setWeight_g(measureData.valueG);
            food.setWeight(UnitConverter.formatKitchenValue(record));
            activity.onSaveSuccess(record);
        }
    }

    public final void showMealDialog() {
        // Prevents stacking a second sheet while one is already showing.
        if (mealDialog != null && mealDialog.isShowing()) {
            return;
        }

        // The order of these four labels fixes the positions that onMealSelected maps to meal
        // indices.
        ArrayList<String> data = new ArrayList<>();
        data.add(TranslatedStrings.getStringById(R.string.scale_kitchen_meals_breakfast));
        data.add(TranslatedStrings.getStringById(R.string.scale_kitchen_meals_lunch));
        data.add(TranslatedStrings.getStringById(R.string.scale_kitchen_meals_dinner));
        data.add(TranslatedStrings.getStringById(R.string.scale_kitchen_meals_snacks));

        mealDialog = new BottomActionDialog(requireContext());
        mealDialog.setItems(data);
        mealDialog.setTitle(TranslatedStrings.getStringById(R.string.scale_kitchen_save_as));
        mealDialog.setCancelText(TranslatedStrings.getStringById(R.string.common_close));
        mealDialog.setOnItemClickListener((view, position) -> onMealSelected(view, position));
        mealDialog.setOnCancelListener(dialog -> onMealCancel(dialog));
        mealDialog.show();
    }

    private void onMealSelected(View view, int position) {
        mealDialog.dismiss();
        // Positions 0 to 3 map to meal indices 1 to 4, so picking the third label, position 2,
        // saves with meal 3; any other position only closes the sheet.
        switch (position) {
            case 0:
                saveRecord(1);
                break;
            case 1:
                saveRecord(2);
                break;
            case 2:
                saveRecord(3);
                break;
            case 3:
                saveRecord(4);
                break;
        }
    }

    private void onMealCancel(DialogInterface dialog) {
        mealDialog.dismiss();
    }

    /**
     * Save stays disabled for empty text or text ending in a dot: "12." disables it, "12.5"
     * enables it and "" disables it.
     */
    private void updateSaveButton(String text) {
        if (text.length() > 0) {
            if (text.endsWith(".")) {
                weightDialog.setRightEnabled(false);
                weightDialog.setRightTextColor(ResourceUtils.getColor(R.color.icm_off_disabled));
            } else {
                weightDialog.setRightEnabled(true);
                weightDialog.setRightTextColor(ResourceUtils.getColor(R.color.colorPrimaryBrineFen));
            }
        } else {
            weightDialog.setRightEnabled(false);
            weightDialog.setRightTextColor(ResourceUtils.getColor(R.color.icm_off_disabled));
        }
    }

    /**
     * Per-unit limit passed with the unit text to setRightText; units not listed fall back to 10.
     */
    public final int getMaxInputLength() {
        switch (unit) {
            case 1:
                return 15;
            case 2:
                return 40;
            case 3:
                return 15;
            case 4:
            case 5:
                return 30;
            case 6:
                return 50;
            case 7:
                return 15;
            default:
                return 10;
        }
    }

    /**
     * The picker is built once and reused; each time it opens, its five digit wheels are set back
     * to zero after showDialog.
     */
    public final void showWeightPicker() {
        if (weightPicker == null) {
            weightPicker = new UnitPickerDialog(getContext());
            weightPicker.setTitleText(TranslatedStrings.getStringById(R.string.scale_kitchen_weight) + "(lb:oz)")
                    .setLeftText(TranslatedStrings.getStringById(R.string.common_cancel))
                    .setRightText(TranslatedStrings.getStringById(R.string.common_save))
                    .setRightTextColor(ResourceUtils.getColor(R.color.colorPrimaryBrineFen));
            weightPicker.setPickerData(NutritionUtils.buildNumberPickerOptions());
            weightPicker.setSelectListener((lbTens, lbOnes, ozTens, ozOnes, ozTenths) -> onPickerChanged(lbTens, lbOnes, ozTens, ozOnes, ozTenths));
            weightPicker.setListener(new BaseCommonDialog.ButtonListener() {
                @Override
                public void onConfirm() {
                    weightPicker.dismiss();
                }

                @Override
                public void onCancel() {
                    weightPicker.dismiss();
                    // The five wheels are lb tens, lb ones, oz tens, oz ones and oz tenths; for
                    // 1,2,0,5,3 this gives lb 12, oz 5.3 and inputText "12:5.3". The grams are the
                    // sum of each part converted on its own.
                    int[] selectedValues = weightPicker.getSelectedValues();
                    int lb = selectedValues[0] * 10 + selectedValues[1];
                    double oz = selectedValues[2] * 10 + selectedValues[3] + selectedValues[4] / 10.0d;
                    double lbGrams = KitchenRecordFactory.convertWeight(lb, 4);
                    double ozGrams = KitchenRecordFactory.convertWeight(oz, 3);
                    inputText = lb + ":" + oz;
                    measureData.setValueLb(lb);
                    measureData.setValueLbOz(oz);
                    measureData.valueG = lbGrams + ozGrams;
                    // The ml value mirrors grams and mg is grams times 1000 truncated to an int,
                    // so 12.5 g gives 12500.
                    measureData.valueMl = measureData.valueG;
                    measureData.valueMg = (int) (measureData.valueG * 1000.0);
                    // Only the first element of each conversion array is kept for the matching
                    // unit field.
                    double[] ozValues = KitchenRecordFactory.convertWeightValues(measureData.valueG, 3);
                    measureData.valueOz = ozValues[0];
                    double[] mlMilkValues = KitchenRecordFactory.convertWeightValues(measureData.valueG, 2);
                    measureData.valueMlMilk = mlMilkValues[0];
                    double[] flOzValues = KitchenRecordFactory.convertWeightValues(measureData.valueG, 5);
                    measureData.valueFlOz = flOzValues[0];
                    double[] flOzMilkValues = KitchenRecordFactory.convertWeightValues(measureData.valueG, 6);
                    measureData.valueFlOzMilk = flOzMilkValues[0];
                    // Marking the reading stable and setting unitType before setupMeasure lets the
                    // adapter show it as a final manual value.
                    measureData.stabilized = true;
                    measureData.unitType = 1;
                    setupMeasure(true, ICAFCommonlyCenter.getInstance().getUnitKitchen(), measureData);
                }
            });
        }
        weightPicker.showDialog();
        weightPicker.setSelectedValues(0, 0, 0, 0, 0);
    }

    private void onPickerChanged(int lbTens, int lbOnes, int ozTens, int ozOnes, int ozTenths) {

    }

    /**
     * A fresh dialog is built on each open unless one is already showing, so the unit text and
     * limits always follow the current unit.
     */
    public final void showWeightInput() {
        if (weightDialog != null && weightDialog.isShowing()) {
            return;
        }
        weightDialog = new EditDialog(getContext(), 1, 3);
        weightDialog.getInputLayoutView().getEditText().setInputStyle(1);
        weightDialog.setAllowEmpty(false);
        weightDialog.setDisallowTrailingDot(true);
        weightDialog.setTitle(TranslatedStrings.getStringById(R.string.scale_kitchen_weight));
        weightDialog.getInputLayoutView().setTitleText(TranslatedStrings.getStringById(R.string.scale_kitchen_weight) + ":");
        weightDialog.getInputLayoutView().setHint(TranslatedStrings.getStringById(R.string.scale_kitchen_food_weight_enter));
        String unitText = UnitConverter.getKitchenUnit(unit);
        int maxInputLength = getMaxInputLength();
        weightDialog.getInputLayoutView().setRightText(unitText, maxInputLength);
        // Input is held to six characters by the standard LengthFilter and also passes through
        // DecimalInputFilter(6, 1).
        weightDialog.getInputLayoutView().getEditText().setFilters(new InputFilter[]{new DecimalInputFilter(6, 1), new InputFilter.LengthFilter(6)});
        weightDialog.getInputLayoutView().getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        weightDialog.getInputLayoutView().setOnTextChangeListener(text -> updateSaveButton(text));
        weightDialog.setListener(new EditDialog.EditDialogListener() {
            @Override
            public void onCancel() {
                weightDialog.dismiss();
            }

            @Override
            public void onConfirm(String content) {
                // The typed text is converted from the current unit to grams, with 0.0 passed as
                // the parse fallback, and every other unit field is derived from those grams.
                inputText = weightDialog.getInputLayoutView().getEditTextContent();
                measureData.valueG = KitchenRecordFactory.convertWeight(NumberUtils.parseDouble(inputText, 0.0), unit);
                measureData.valueMl = measureData.valueG;
                measureData.valueMg = (int) (measureData.valueG * 1000.0);
                double[] ozValues = KitchenRecordFactory.convertWeightValues(measureData.valueG, 3);
                measureData.valueOz = ozValues[0];
                double[] mlMilkValues = KitchenRecordFactory.convertWeightValues(measureData.valueG, 2);
                measureData.valueMlMilk = mlMilkValues[0];
                double[] flOzValues = KitchenRecordFactory.convertWeightValues(measureData.valueG, 5);
                measureData.valueFlOz = flOzValues[0];
                double[] flOzMilkValues = KitchenRecordFactory.convertWeightValues(measureData.valueG, 6);
                measureData.valueFlOzMilk = flOzMilkValues[0];
                // Unlike the picker path, the pound field is zeroed and valueLbOz holds the raw
                // typed number.
                measureData.valueLb = 0;
                measureData.valueLbOz = NumberUtils.parseDouble(inputText, 0.0);
                measureData.stabilized = true;
                measureData.unitType = 1;
                setupMeasure(true, ICAFCommonlyCenter.getInstance().getUnitKitchen(), measureData);
            }
        });
        weightDialog.setLeftText(TranslatedStrings.getStringById(R.string.common_cancel));
        weightDialog.setRightText(TranslatedStrings.getStringById(R.string.common_save));
        // Save starts disabled because the field is empty; updateSaveButton enables it once valid
        // text is typed.
        weightDialog.setRightTextColor(ResourceUtils.getColor(R.color.icm_off_disabled));
        weightDialog.setRightEnabled(false);
        weightDialog.show();

    }
}
