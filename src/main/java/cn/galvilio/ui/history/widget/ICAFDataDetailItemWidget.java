/*
 * Displays one body index from an ICAFBodyIndexInfo as an icon, name, value, unit and a tinted
 * status dot. initViews, called by the ICWidget constructor, inflates and looks up the views.
 * setWeightInfo must run before the widget is attached, since onAttachedToWindow calls bindData,
 * which dereferences the info. Binding happens on each attach only, so changing the info later
 * needs an explicit bindData call.
 */
package cn.galvilio.ui.history.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFBodyIndexInfo;

public class ICAFDataDetailItemWidget extends ICWidget {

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

    //</editor-fold>

    public ICAFDataDetailItemWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews() {
        // widget layout
        inflate(getContext(), R.layout.icm_widget_data_detail_item, this);

        // view
        iconImage = findViewById(R.id.iv_icon);
        dotImage = findViewById(R.id.iv_dot);
        nameText = findViewById(R.id.tv_data_name);
        valueText = findViewById(R.id.tv_data_value);
        unitText = findViewById(R.id.tv_data_unit);
    }

    public final void bindData() {
        iconImage.setImageResource(weightInfo.getnIconRes());
        nameText.setText(weightInfo.getStrIndexName());
        valueText.setText(weightInfo.getValue());
        unitText.setText(weightInfo.getUnit());
        // The status colour tints the dot through a colour filter. This widget never changes the
        // dot's visibility, so a colour of 0 is still applied as a filter.
        dotImage.setColorFilter(weightInfo.getStatusColor());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Edit mode skips binding because no info has been set in a layout preview.
        if (! isInEditMode()) {
            bindData();
        }
    }

    public void setWeightInfo(ICAFBodyIndexInfo weightInfo) {
        this.weightInfo = weightInfo;
    }
}
