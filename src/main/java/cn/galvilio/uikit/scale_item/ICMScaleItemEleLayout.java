/*
 * Draws a body image with five value cards (two hands, trunk, two legs) and fills each card from
 * an electrode measurement. bindElectrode stores the electrode, detail flag and gender, reads the
 * current weight unit and re-renders all cards. Card text and color come from
 * ScaleCardItems.formatRowValues, chosen by card index. Tapping any card flips every card between
 * percent and absolute display and notifies the single registered listener. setDisplayPercent
 * applies the mode without notifying that listener.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.scale.cards.ScaleCardItems;
import app.ui.style.ViewStyler;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.weight.entity.ICAFElectrode;
import cn.galvilio.ui.utils.CommonUtil;

public class ICMScaleItemEleLayout extends RelativeLayout {

    public AppCompatImageView bodyImage;
    public ICMEleCardLayout leftHandCard;
    public ICMEleCardLayout rightHandCard;
    public ICMEleCardLayout trunkCard;
    public ICMEleCardLayout leftLegCard;
    public ICMEleCardLayout rightLegCard;

    public ICAFElectrode electrode;
    /**
     * Shared by all five cards, so the mode is never set per card. bindElectrode leaves it
     * unchanged.
     */
    public boolean displayPercent = true;
    /**
     * Set from the shared settings on every bindElectrode call and passed to the card formatter.
     */
    public int unitWeight = 0;
    public int gender = 1;
    public boolean showDetail = true;
    public int themeColor;

    public OnDisplayPercentListener listener;


    public ICMScaleItemEleLayout(Context context) {
        super(context);
        init(context, null);
    }

    public void onRefresh() {
    }

    public void setData(Object data) {
    }

    public ICMScaleItemEleLayout(Context context,
            @Nullable AttributeSet attr) {
        super(context, attr);
        init(context, attr);
    }

    public ICMScaleItemEleLayout(Context context, @Nullable AttributeSet attr,
            int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init(context, attr);
    }

    public void refreshThemeColor() {
        themeColor = ViewStyler.getPrimaryColor();
    }

    /**
     * The body image must sit directly inside a ConstraintLayout, because its layout params are
     * cast to that type. Its height follows the screen width, not the measured width of this view.
     */
    public void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_ele, this, true);
        bodyImage = view.findViewById(R.id.iv_scale_ele_body);
        leftHandCard = view.findViewById(R.id.ele_card_layout_left_hand);
        rightHandCard = view.findViewById(R.id.ele_card_layout_right_hand);
        trunkCard = view.findViewById(R.id.ele_card_layout_trunk);
        leftLegCard = view.findViewById(R.id.ele_card_layout_left_leg);
        rightLegCard = view.findViewById(R.id.ele_card_layout_right_leg);

        ConstraintLayout.LayoutParams cl = (ConstraintLayout.LayoutParams) bodyImage.getLayoutParams();
        int width = CommonUtil.getScreenWidth() - CommonUtil.dpToPx(32.0F);
        // The height keeps a 375:420 ratio to the screen width minus 32dp. For example, a 1080px
        // screen at density 3 gives a width of 1080 - 96 = 984 and a height of 984 × 420 / 375 =
        // 1102.08, cut to 1102.
        int height = (int) (width * 420.0f / 375.0f);
        cl.width = LayoutParams.MATCH_PARENT;
        cl.height = height;
        bodyImage.setLayoutParams(cl);

        // All five cards share one handler, so tapping any of them has the same effect.
        OnClickListener onCardClick = this::onCardClick;
        leftHandCard.setOnClickListener(onCardClick);
        rightHandCard.setOnClickListener(onCardClick);
        trunkCard.setOnClickListener(onCardClick);
        leftLegCard.setOnClickListener(onCardClick);
        rightLegCard.setOnClickListener(onCardClick);

        ViewStyler.tintImagesFilled(Color.WHITE, bodyImage);
        refreshThemeColor();
        onRefresh();
    }

    /**
     * Flips the mode, re-renders all cards, and only then tells the listener, so the listener sees
     * cards that are already updated.
     */
    private void onCardClick(View v) {
        displayPercent = !displayPercent;
        refreshAllCards();
        if (listener != null) {
            listener.onDisplayPercentChanged(displayPercent);
        }
    }

    public final void refreshAllCards() {
        refreshCard(0);
        refreshCard(1);
        refreshCard(2);
        refreshCard(3);
        refreshCard(4);
    }

    /**
     * Renders nothing until an electrode is bound. An index outside 0–4 still calls the formatter,
     * but no card matches the switch below, so nothing is drawn.
     */
    public final void refreshCard(int index) {
        if (leftHandCard == null || electrode == null) {
            return;
        }
        // Card index: 0 left hand, 1 right hand, 2 trunk, 3 left leg, 4 right leg.
        Object[] values = ScaleCardItems.formatRowValues(index, electrode, showDetail, displayPercent, gender, unitWeight);
        // Each slot falls back on its own when it holds the wrong type or null: the three texts
        // become null and the color becomes white.
        String mainTitle = values[0] != null && values[0] instanceof String ? (String) values[0] : null;
        String mainValue = values[1] != null && values[1] instanceof String ? (String) values[1] : null;
        String unitValue = values[2] != null && values[2] instanceof String ? (String) values[2] : null;
        int color = values[3] != null && values[3] instanceof Integer ? (Integer) values[3] : Color.WHITE;
        switch (index) {
            case 0:
                leftHandCard.setValues(mainTitle, mainValue, unitValue, color);
                break;
            case 1:
                rightHandCard.setValues(mainTitle, mainValue, unitValue, color);
                break;
            case 2:
                trunkCard.setValues(mainTitle, mainValue, unitValue, color);
                break;
            case 3:
                leftLegCard.setValues(mainTitle, mainValue, unitValue, color);
                break;
            case 4:
                rightLegCard.setValues(mainTitle, mainValue, unitValue, color);
                break;
        }
    }



    /**
     * Every call re-reads the unit and re-renders all five cards. A gender of 1 picks the male
     * image, and any other value picks the female image.
     */
    public void bindElectrode(boolean showDetail, ICAFElectrode electrode, int gender) {
        this.showDetail = showDetail;
        this.electrode = electrode;
        this.unitWeight = ICAFCommonlyCenter.getInstance().getUnitWeight();
        this.gender = gender;

        bodyImage.setImageResource(gender == 1
                ? R.mipmap.icm_svg_ele_doll_male
                : R.mipmap.icm_svg_ele_doll_female);
        refreshAllCards();
    }

    /**
     * Does not call the listener, so the header can set the mode from its switch without being
     * called back in a loop.
     */
    public void setDisplayPercent(boolean displayPercent) {
        this.displayPercent = displayPercent;
        refreshAllCards();
    }

    public void setOnDisplayPercentListener(OnDisplayPercentListener listener) {
        this.listener = listener;
    }

    /**
     * Called only from card taps, with the mode already flipped.
     */
    public interface OnDisplayPercentListener {

        void onDisplayPercentChanged(boolean displayPercent);
    }
}
