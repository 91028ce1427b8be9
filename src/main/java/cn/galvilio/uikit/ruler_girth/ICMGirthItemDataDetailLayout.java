/*
 * A single row for one body index. After inflating, it finds the icon, name, value, unit,
 * evaluation, status dot and divider views, then calls the initAfterInflate and initLater hooks,
 * which are empty here. setData fills the row from an ICAFBodyIndexInfo, and the index's range
 * decides whether a colored status dot is shown. setViewLineVisi shows or hides the divider.
 */
package cn.galvilio.uikit.ruler_girth;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.style.ViewStyler;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.uikit.ICMCommonTextView;

public class ICMGirthItemDataDetailLayout extends RelativeLayout {

    public RelativeLayout rootLayout;
    public AppCompatImageView iconImage;
    public ICMCommonTextView nameText;
    public ICMCommonTextView valueText;
    public ICMCommonTextView unitText;
    public ICMCommonTextView evaluateText;
    public AppCompatImageView pointImage;
    public ICAFBodyIndexInfo indexInfo;
    public View lineView;

    public ICMGirthItemDataDetailLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ICMGirthItemDataDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ICMGirthItemDataDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void initAfterInflate() {
    }

    public void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.icm_view_girth_data_detail, this, true);

        iconImage = view.findViewById(R.id.iv_scale_data_item_icon);
        nameText = view.findViewById(R.id.tv_scale_data_item_name);
        valueText = view.findViewById(R.id.tv_scale_data_item_weight_value);
        unitText = view.findViewById(R.id.tv_scale_data_item_weight_unit);
        evaluateText = view.findViewById(R.id.tv_scale_data_item_weight_evaluate_value);
        pointImage = view.findViewById(R.id.iv_scale_data_item_point);
        lineView = view.findViewById(R.id.v_line);
        rootLayout = view.findViewById(R.id.rl_root);

        // Both hooks run after every view field has been assigned, so overrides can use those
        // fields.
        initAfterInflate();
        initLater();
    }

    public void initLater() {
    }

    /**
     * Null or a different type only clears indexInfo and returns, leaving the views showing
     * whatever they held before.
     */
    public void setData(Object data) {
        if (data == null || !(data instanceof ICAFBodyIndexInfo)) {
            indexInfo = null;
            return;
        }
        indexInfo = (ICAFBodyIndexInfo) data;
        double[] bodyIndexRange = indexInfo.getBodyIndexRange();
        // The dot is drawn only when a non-empty range exists; a null or zero-length range hides
        // it.
        boolean isSetColor = bodyIndexRange != null && bodyIndexRange.length > 0;

        iconImage.setImageResource(indexInfo.getnIconRes());
        nameText.setText(indexInfo.getStrIndexName());
        // The evaluation text is always hidden here, whatever the data.
        evaluateText.setVisibility(GONE);
        pointImage.setVisibility(isSetColor ? VISIBLE : INVISIBLE);

        valueText.setText(indexInfo.getValue());
        unitText.setText(indexInfo.getUnit());

        if (isSetColor) {
            boolean unitEmpty = TextUtils.isEmpty(indexInfo.getUnit());
            // The unit's visibility is changed only in the ranged case; without a range it keeps
            // its earlier state, even though its text is still set above.
            if (!unitEmpty) {
                unitText.setVisibility(VISIBLE);
            }else {
                unitText.setVisibility(GONE);
            }
            if (indexInfo.getStatusColor() != 0){
                // The dot becomes a rounded rectangle with a 6 dp radius in the status color.
                pointImage.setImageDrawable(ViewStyler.createRoundedRect(indexInfo.getStatusColor(), CommonUtil.dpToPx(6.0F)));
            }
            // A status color of 0 hides the dot without replacing its old drawable, so this hides
            // the dot even when a range exists.
            pointImage.setVisibility(indexInfo.getStatusColor() == 0 ? INVISIBLE : VISIBLE);
        }

    }

    /**
     * Returns quietly if the layout has no divider; when hiding, the divider uses GONE, so it
     * takes no space.
     */
    public void setViewLineVisi(boolean visi) {
        if (lineView == null) {
            return;
        }
        lineView.setVisibility(visi ? VISIBLE : GONE);
    }
}
