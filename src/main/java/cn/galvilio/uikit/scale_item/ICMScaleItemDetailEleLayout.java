/*
 * Draws a body figure with five segment cards filled from an ICAFElectrode. initView inflates the
 * layout and sizes the figure to a 375:420 ratio of the screen width minus 32dp. setElectrodeData
 * stores the electrode, reads the weight unit from ICAFCommonlyCenter, picks the figure by sex,
 * and binds parts 0 to 4 in order. bindElectrodeCards calls ScaleCardItems.formatRowValues twice
 * for a part, with its fourth argument false and then true, pulls typed values out of both arrays,
 * and passes them to the matching card's setValues.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.weight.entity.ICAFElectrode;
import cn.galvilio.ui.utils.CommonUtil;

import app.scale.cards.ScaleCardItems;

import app.ui.style.ViewStyler;

/**
 * 电极图
 */

public class ICMScaleItemDetailEleLayout extends RelativeLayout {
    public AppCompatImageView bodyImage;
    public ICMEleDetailCardLayout leftHandCard;
    public ICMEleDetailCardLayout rightHandCard;
    public ICMEleDetailCardLayout trunkCard;
    public ICMEleDetailCardLayout leftLegCard;
    public ICMEleDetailCardLayout rightLegCard;
    /**
     * Null until setElectrodeData runs; while it is null, bindElectrodeCards returns without
     * touching any card.
     */
    public ICAFElectrode electrode;

    /**
     * Assigned from ViewStyler.getPrimaryColor() in loadUnitMode during initView.
     */
    public int unitMode;
    /**
     * Passed to formatRowValues; replaced from ICAFCommonlyCenter on every setElectrodeData.
     */
    public int unitWeight = 0;
    /**
     * 1 selects the male figure, and any other value selects the female one.
     */
    public int sex = 1;

    public ICMScaleItemDetailEleLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMScaleItemDetailEleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMScaleItemDetailEleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    //设置item
    public void setData(Object info) {

    }

    public void onPostInit() {

    }
    public void loadUnitMode() {
        unitMode = ViewStyler.getPrimaryColor();
    }

    public void initView(Context context, AttributeSet attrs) {
        // With attachToRoot true, inflate returns this view, so contentView and this are the same
        // view.
        View contentView = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_ele_detail, this, true);
        bodyImage = contentView.findViewById(R.id.iv_scale_ele_body);
        leftHandCard = contentView.findViewById(R.id.ele_card_layout_left_hand);
        rightHandCard = contentView.findViewById(R.id.ele_card_layout_right_hand);
        trunkCard = contentView.findViewById(R.id.ele_card_layout_trunk);
        leftLegCard = contentView.findViewById(R.id.ele_card_layout_left_leg);
        rightLegCard = contentView.findViewById(R.id.ele_card_layout_right_leg);

        //维护一个比例关系(源图宽: 高 = 375:420)
        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) bodyImage.getLayoutParams();
        int wPadding = CommonUtil.dpToPx(32.0F);
        int contentWidth = CommonUtil.getScreenWidth() - wPadding;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Example: a 1080px screen at density 3 subtracts 96px, leaving 984, so height is 984 ×
        // 420 / 375 = 1102.08, truncated to 1102.
        params.height = (int) (contentWidth * 420.0F / 375.0F);
        bodyImage.setLayoutParams(params);
        loadUnitMode();

        onPostInit();
    }

    /**
     * 给那个具身体部位提供元素
     *
     * @param part
     */
    public final void bindElectrodeCards(int part, boolean isMuscle) {
        // A null card means the layout did not supply the cards, so binding is skipped.
        if (leftHandCard == null) {
            return;
        }
        if (electrode == null) {
            return;
        }
        // rows supplies progress, value, unit and color at indexes 0 to 3, and weight supplies the
        // right-hand progress and value at indexes 0 and 1. Entries of the wrong type leave a
        // field null, and lineColor stays -1.
        Object[] rows = ScaleCardItems.formatRowValues(part, electrode, isMuscle, false, sex, unitWeight);
        Object[] weight = ScaleCardItems.formatRowValues(part, electrode, isMuscle, true, sex, unitWeight);
        String progress = null;
        Object object = rows[0];
        if (object != null && object instanceof String) {
            progress = (String) object;
        }
        String value = null;
        object = rows[1];
        if (object != null && object instanceof String) {
            value = (String) object;
        }
        String unit = null;
        object = rows[2];
        if (object != null && object instanceof String) {
            unit = (String) object;
        }
        int lineColor = -1;
        Object objectColor = rows[3];
        if (objectColor != null && objectColor instanceof Integer) {
            lineColor = (int) objectColor;
        }

        String rightProgress = null;
        Object rightObject = weight[0];
        if (rightObject != null && rightObject instanceof String) {
            rightProgress = (String) rightObject;
        }
        String rightValue = null;
        Object rightValueObject = weight[1];
        if (rightValueObject != null && rightValueObject instanceof String) {
            rightValue = (String) rightValueObject;
        }


        // Parts 0 to 4 map to left hand, right hand, trunk, left leg and right leg; any other part
        // is formatted but shown nowhere.
        switch (part) {
            case 0:
                leftHandCard.setValues(progress, value, rightProgress, rightValue, unit, lineColor);
                break;
            case 1:
                rightHandCard.setValues(progress, value, rightProgress, rightValue, unit, lineColor);
                break;
            case 2:
                trunkCard.setValues(progress, value, rightProgress, rightValue, unit, lineColor);
                break;
            case 3:
                leftLegCard.setValues(progress, value, rightProgress, rightValue, unit, lineColor);
                break;
            case 4:
                rightLegCard.setValues(progress, value, rightProgress, rightValue, unit, lineColor);
                break;
        }
    }

    /**
     * @param isMuscle //肌肉量 or 体脂率
     */
    public void setElectrodeData(ICAFElectrode electrode, int sex, boolean isMuscle) {
        // Unit and sex are stored before binding because bindElectrodeCards reads them from the
        // fields.
        this.electrode = electrode;
        this.unitWeight = ICAFCommonlyCenter.getInstance().getUnitWeight();
        this.sex = sex;

        int bodyImageResId = this.sex == 1
                ? R.mipmap.icm_svg_ele_doll_male
                : R.mipmap.icm_svg_ele_doll_female;
        bodyImage.setImageResource(bodyImageResId);

        // Each call fills one card; the call order does not matter, since no card's result depends
        // on another.
        bindElectrodeCards(0, isMuscle);
        bindElectrodeCards(1, isMuscle);
        bindElectrodeCards(2, isMuscle);
        bindElectrodeCards(3, isMuscle);
        bindElectrodeCards(4, isMuscle);
    }
}
