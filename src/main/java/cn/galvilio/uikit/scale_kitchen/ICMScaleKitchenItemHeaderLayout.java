/*
 * A header for live kitchen-scale weighing that shows connection status, the current reading with
 * its unit label, the chosen food with its category image, and a save button. setData and bindData
 * copy the food, weight, unit index and a KitchenScaleData from a WeighRecord into fields, then
 * call refreshUi, which redraws the views from those fields. bindData also takes a connection
 * state and reads the weight from getValueG. setData uses the record's getWeight and keeps the
 * last stored connection state. The save button is enabled only with a food, a positive weight and
 * a stabilized reading.
 */
package cn.galvilio.uikit.scale_kitchen;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodCategory;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.scale_item.ICMConnectStatusLayout;

import app.units.UnitConverter;

import weighing.WeighRecord;

import app.model.KitchenScaleData;

import app.ui.style.ViewStyler;

import app.imageloader.ImageLoader;

import app.nutrition.NutritionUtils;

public class ICMScaleKitchenItemHeaderLayout extends RelativeLayout {
    public AppCompatImageView plateAddImage;
    public AppCompatImageView editImage;
    public AppCompatImageView plateImage;
    public ICMCommonTextView nameView;
    public ICMCommonTextView categoryView;
    public ICMCommonTextView tipsView;
    public ICMCommonTextView valueView;
    public ICMCommonTextView unitView;
    public ICMTextButton saveButton;
    public RelativeLayout plateLayout;
    public ICMConnectStatusLayout connectStatusLayout;
    public WeighRecord dataHolder;


    /**
     * Starting connection state handed to the status view. refreshUi compares it with 1006 to
     * decide whether the unit label is clickable.
     */
    public int connectState = 1005;
    /**
     * Checked against zero to enable saving. setData fills it from getWeight, bindData from the
     * callback's getValueG.
     */
    public double weight;
    /**
     * Default unit index, read once from ICAFCommonlyCenter when the view is built. Each setData
     * or bindData overwrites it with the record's index.
     */
    public int unitType = ICAFCommonlyCenter.getInstance().getUnitKitchen();
    public KitchenScaleData measureInfo;
    public ICAFFood food;

    public ICMScaleKitchenItemHeaderLayout(Context context) {
        super(context);
        initViews(context, null);
    }

    public ICMScaleKitchenItemHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public ICMScaleKitchenItemHeaderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    public void initViews(Context context, AttributeSet attrs) {
        View root = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_kiten_header, this, true);
        plateImage = root.findViewById(R.id.iv_kitchen_plate_food);
        editImage = root.findViewById(R.id.iv_kitchen_header_edit);
        plateAddImage = root.findViewById(R.id.iv_kitchen_plate_food_add);
        saveButton = root.findViewById(R.id.bt_save);
        nameView = root.findViewById(R.id.tv_food_name);
        plateLayout = root.findViewById(R.id.rl_kitchen_plate);
        categoryView = root.findViewById(R.id.tv_food_category);
        tipsView = root.findViewById(R.id.tv_add_food_tips);
        unitView = root.findViewById(R.id.tv_kitchen_unit);
        valueView = root.findViewById(R.id.tv_kitchen_food_value);
        connectStatusLayout = root.findViewById(R.id.v_connect_status_layout);
        // The edit image gets a drawable filled with the primary color, with the 8 dp argument
        // converted to pixels.
        editImage.setBackgroundDrawable(ViewStyler.createRoundedRect(ResourceUtils.getColor(R.color.colorPrimaryBrineFen), CommonUtil.dpToPx(8.0F)));
        applyTheme();
        bindSaveText();
    }

    public void applyTheme() {
        saveButton.setBgColor(ResourceUtils.getColor(R.color.colorPrimaryBrineFen));
    }

    /**
     * Call this only after setData or bindData. It dereferences dataHolder, and when a food is set
     * it calls measureInfo.isStabilized, so either field being null makes it throw.
     */
    public final void refreshUi() {
        // update status
        connectStatusLayout.setConnectStatusView(connectState);
        // update value
        String text = UnitConverter.formatKitchenValue(dataHolder);
        // Only unit index 6 resizes the text. A formatted value longer than five characters, such
        // as "1234.5" with six, gets a 40 sp value and 12 sp unit. A value like "12.5" gets 66 sp
        // and 24 sp. Other indices keep whatever sizes were set last.
        if (unitType == 6) {
            // long values get smaller text in this unit
            if (text.length() > 5) {
                valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
                unitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            } else {
                valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 66);
                unitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            }
        }
        valueView.setText(text);
        // update unit
        unitView.setText(UnitConverter.getKitchenUnit(unitType));

        // The unit label stops taking taps while the stored state equals 1006.
        unitView.setClickable(connectState != 1006);
        // Without a food, only the category and tip texts are reset, saving is disabled and the
        // add icon is shown. The name text is left as it was.
        if (food == null) {
            categoryView.setText("");
            saveButton.setEnabled(false);
            plateAddImage.setVisibility(VISIBLE);
            tipsView.setText(TranslatedStrings.getStringById(R.string.scale_kitchen_add_food_tips));
        } else {
            tipsView.setText("");
            // Both conditions must hold together. A 0 g reading or a positive reading that has not
            // settled keeps the button disabled.
            saveButton.setEnabled(weight > 0 && measureInfo.isStabilized());
            nameView.setText(food.getName());
            plateAddImage.setVisibility(INVISIBLE);
            ICAFFoodCategory category = NutritionUtils.findFoodCategory(food);
            // A missing category clears the text but leaves the last plate image in place.
            categoryView.setText(category == null ? "" : category.getName());
            if (category != null) {
                if (category.getIcon() != null) {
                    ImageLoader.loadObjectWithPlaceholder(getContext(), category.getIcon(), plateImage);
                } else {
                    plateImage.setImageResource(category.getIconResource());
                }
            }
        }
    }

    public void setConnectStatusView(int connectStatus) {
        this.connectState = connectStatus;
        // Only the status view is redrawn here. The new state reaches the unit label's
        // clickability at the next refreshUi.
        connectStatusLayout.setConnectStatusView(connectStatus);
    }

    public void bindSaveText() {
        saveButton.setText(TranslatedStrings.getStringById(R.string.common_save));
    }

    public void setViewsOnClickListener(View.OnClickListener listener) {
        // One listener serves the edit image, save button and plate area, and it is also forwarded
        // to the status layout. Callers tell clicks apart by the View passed to onClick.
        ViewStyler.setClickListenerAll(listener, editImage, saveButton, plateLayout);
        connectStatusLayout.setViewsOnClickListener(listener);
    }

    public void setData(Object model) {
        if (!(model instanceof WeighRecord)) {
            return;
        }
        dataHolder = (WeighRecord) model;
        food = dataHolder.getFood();
        weight = dataHolder.getWeight();
        unitType = dataHolder.getIndex();
        measureInfo = dataHolder.getCallback();
        refreshUi();
    }

    public void bindData(WeighRecord data, int connectState) {
        if (data == null) {
            return;
        }
        this.dataHolder = data;
        this.food = dataHolder.getFood();
        this.connectState = connectState;
        this.unitType = dataHolder.getIndex();
        // Here the weight comes from the callback's getValueG, not from the record's getWeight. If
        // getCallback returns null, this line throws.
        this.weight = dataHolder.getCallback().getValueG();
        this.measureInfo = dataHolder.getCallback();
        refreshUi();

    }

}
