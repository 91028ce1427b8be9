/*
 * Displays one body index for sharing: icon, name, status dot, and either a value with its unit or
 * a single evaluation text. It follows the same order as the other item widgets: initViews from
 * the ICWidget constructor, setWeightInfo before attach, then bindData on attach outside edit
 * mode. isShowEvaluateValue chooses between the two presentations, and both read the same getValue
 * string.
 */
package cn.galvilio.ui.history.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFBodyIndexInfo;

public class ICAFShareElectrode4DataItemWidget extends ICWidget {

    //<editor-fold desc="fragment define">

    // fragment -> weight info
    public ICAFBodyIndexInfo weightInfo;

    //</editor-fold>

    //<editor-fold desc="view define">

    // view->icon image
    public ImageView iconImage;

    // view->dot image
    public ImageView dotImage;

    // view->name text
    public TextView nameText;

    // view->value text
    public TextView valueText;

    // view->unit text
    public TextView unitText;

    // view->evaluate text
    public TextView evaluateText;

    //</editor-fold>

    public ICAFShareElectrode4DataItemWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews() {
        // widget layout
        inflate(getContext(), R.layout.icm_widget_share_electrode_4_data_item, this);

        // view
        iconImage = findViewById(R.id.iv_icon);
        dotImage = findViewById(R.id.iv_dot);
        nameText = findViewById(R.id.tv_data_name);
        valueText = findViewById(R.id.tv_data_value);
        unitText = findViewById(R.id.tv_data_unit);
        evaluateText = findViewById(R.id.tv_scale_data_item_weight_evaluate_value);
    }

    public final void bindData() {
        iconImage.setImageResource(weightInfo.getnIconRes());
        nameText.setText(weightInfo.getStrIndexName());
        valueText.setText(weightInfo.getValue());
        unitText.setText(weightInfo.getUnit());
        dotImage.setColorFilter(weightInfo.getStatusColor());
        // A status colour of 0 hides the dot; any other value shows it, tinted with that colour.
        dotImage.setVisibility(weightInfo.getStatusColor() == 0 ? View.GONE : View.VISIBLE);

        // These three lines keep the two presentations exclusive. When evaluation is shown, the
        // value and unit are GONE and evaluateText is VISIBLE; otherwise it is the reverse.
        valueText.setVisibility(weightInfo.isShowEvaluateValue() ? View.GONE : View.VISIBLE);
        unitText.setVisibility(weightInfo.isShowEvaluateValue() ? View.GONE : View.VISIBLE);
        evaluateText.setVisibility(weightInfo.isShowEvaluateValue() ? View.VISIBLE : View.GONE);
        // The text is set only when evaluation is shown. When it is hidden, evaluateText keeps
        // whatever text it had before.
        if (weightInfo.isShowEvaluateValue()) {
            evaluateText.setText(weightInfo.getValue());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (! isInEditMode()) {
            bindData();
        }
    }

    public void setWeightInfo(ICAFBodyIndexInfo weightInfo) {
        this.weightInfo = weightInfo;
    }
}
