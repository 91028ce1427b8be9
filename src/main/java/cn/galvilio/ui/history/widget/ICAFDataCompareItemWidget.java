/*
 * Shows one row comparing two values from an IndexRow: the translated name with an optional unit,
 * the first and second values, their difference, and a trend icon. The ICWidget constructor calls
 * initViews to inflate and look up the views. setPairedWeightInfo must be called before the widget
 * is attached, because onAttachedToWindow calls updateViews, which reads the row without a null
 * check. Calling updateViews again after replacing the row refreshes the display.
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
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;

import app.report2.IndexRow;

public class ICAFDataCompareItemWidget extends ICWidget {

    //<editor-fold desc="fragment define">

    // fragment->pairedWeightInfo
    public IndexRow pairedWeightInfo;

    //</editor-fold>

    //<editor-fold desc="view define">

    // view->item name text
    public TextView itemNameText;

    // view->leftValue text
    public TextView leftValueText;

    // view->rightValue text
    public TextView rightValueText;

    // view->gap text
    public TextView gapText;

    // view -> trend image
    public ImageView trendImage;

    //</editor-fold>

    public ICAFDataCompareItemWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews() {
        // widget layout
        inflate(getContext(), R.layout.icm_widget_data_compare_item, this);

        // view
        itemNameText = findViewById(R.id.tv_item_name);
        leftValueText = findViewById(R.id.tv_value_left);
        rightValueText = findViewById(R.id.tv_value_right);
        gapText = findViewById(R.id.tv_gap);
        trendImage = findViewById(R.id.iv_up_and_down);
    }

    public final void updateViews() {
        // The unit goes in parentheses only when it is non-null and non-empty. For example, a name
        // of Weight with unit kg gives Weight(kg), while an empty unit leaves just Weight.
        StringBuilder itemNameBuilder = new StringBuilder(TranslatedStrings.getStringById(pairedWeightInfo.getNameRes()));
        if (pairedWeightInfo.getUnit() != null && !pairedWeightInfo.getUnit().isEmpty()) {
            itemNameBuilder.append("(");
            itemNameBuilder.append(pairedWeightInfo.getUnit());
            itemNameBuilder.append(")");
        }

        itemNameText.setText(itemNameBuilder);

        leftValueText.setText(pairedWeightInfo.getFirstPlain());
        rightValueText.setText(pairedWeightInfo.getSecondPlain());

        gapText.setText( pairedWeightInfo.getDifferencePlain() );

        // A positive difference colours the gap with colorPrimary, a negative one with blue_add,
        // and exactly zero with grey_600.
        int textColorResId = pairedWeightInfo.getDifference() > 0 ? R.color.colorPrimary
                : pairedWeightInfo.getDifference() < 0 ? R.color.blue_add : R.color.grey_600;
        gapText.setTextColor(ResourceUtils.getColor(textColorResId));

        // A zero difference hides the icon, so the level set below matters only for nonzero
        // values: level 0 for a positive difference and level 1 for a negative one.
        trendImage.setVisibility(
                pairedWeightInfo.getDifference() != 0.0 ?
                        View.VISIBLE : View.GONE
        );

        trendImage.setImageLevel(
                pairedWeightInfo.getDifference() > 0 ? 0 : 1
        );
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Edit mode skips binding so that a layout preview never reads the unset row.
        if (! isInEditMode()) {

            updateViews();
        }
    }

    public void setPairedWeightInfo(IndexRow pairedWeightInfo) {
        this.pairedWeightInfo = pairedWeightInfo;
    }
}
