/*
 * A constraint layout that inflates a tag-name, result and unit row into itself and keeps the
 * three text views as public fields. Callers such as the weight history record item set their text
 * and visibility directly, since the class has no setters of its own.
 */
package cn.galvilio.ui.history.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.ajido.ajidohealth.R;

public class ICAFTagAndResultView extends ConstraintLayout {

    //<editor-fold desc="view define">

    // view -> tag name text
    public TextView tagNameText;

    // view -> result text
    public TextView resultText;

    // view -> unit text
    public TextView unitText;

    //</editor-fold>

    public ICAFTagAndResultView(Context context, @Nullable AttributeSet attrs) {
        // The three lookups below depend on inflate having already added the layout to this view.
        super(context, attrs);

        // widget layout
        inflate(context, R.layout.icm_view_tag_and_result, this);

        // view
        tagNameText = findViewById(R.id.tv_tag_name);
        resultText = findViewById(R.id.tv_result);
        unitText = findViewById(R.id.tv_unit);
    }
}
