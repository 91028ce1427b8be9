/*
 * A titled multi-line text area whose counter shows the character count over 500 after every edit
 * and turns red from 500 chars on. Enabling or disabling the widget passes the same state to the
 * title, the input and the counter.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.history.widget.ICWidget;
import cn.galvilio.ui.utils.ResourceUtils;

public class ICMTextareaView extends ICWidget {
    public ICMCommonTextView titleView;
    public EditText contentEditText;
    public ICMCommonTextView counterView;

    public ICMTextareaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews() {
        View.inflate(getContext(), R.layout.icm_view_textarea,this);
        titleView = findViewById(R.id.tv_title);
        contentEditText = findViewById(R.id.et_content);
        counterView = findViewById(R.id.tv_counter);

        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts UTF-16 chars: 499 keeps the gray color, and 500 or more turns it red.
                int count = s.length();
                counterView.setText(count+"/500");
                if (count >= 500) {
                    counterView.setTextColor(ResourceUtils.getColor(R.color.icm_text_common_red_error));
                }else {
                    counterView.setTextColor(ResourceUtils.getColor(R.color.icm_gray_c2c2));
                }
                counterView.setText(count + "/500");
            }
        });
    }

    public String getContentMsg() {
        // Returns the text untrimmed, unlike the count view's getter.
        return contentEditText.getEditableText().toString();
    }

    public void setContentMsg(String contentMsg) {
        contentEditText.setText(contentMsg);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The new state is passed to each child so they all match the container.
        super.setEnabled(enabled);
        titleView.setEnabled(enabled);
        counterView.setEnabled(enabled);
        contentEditText.setEnabled(enabled);

    }
}
