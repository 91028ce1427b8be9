/*
 * Wraps an inflated layout that holds an ICMEditText and a counter view. After every edit the
 * counter shows the text length over 500, an optional TextChangeListener receives the new text,
 * and the counter turns red once maxLength is reached. The counting only begins after
 * setCountListener registers this view as the edit text's watcher.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.ResourceUtils;

import listener.TextChangeListener;

public class ICMTextCountView extends FrameLayout implements TextWatcher {
    public ICMEditText editText;
    public ICMCommonTextView countView;
    public TextChangeListener listener;
    /**
     * -1 or any value up to 0 leaves the counter color unchanged.
     */
    public int maxLength = -1;
    public ICMTextCountView(@NonNull Context context) {
        this(context, null);
    }

    public ICMTextCountView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ICMTextCountView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ICMTextCountView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context);
    }

    public final void initView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.icm_widget_count_textview, this, true);
        editText = inflate.findViewById(R.id.edit_text);
        countView = inflate.findViewById(R.id.tv_count);
        editText.setEdTextGravity(Gravity.TOP);
        editText.setBackground(null);
    }

    /**
     * The watcher is registered only here, so the counter stays static until this is called. Each
     * call adds one more watcher.
     */
    public ICMTextCountView setCountListener(TextChangeListener listener) {
        this.listener = listener;
        editText.addTextChangedListener(this);
        return this;
    }

    public ICMTextCountView setEdtText(String str) {
        // Null or empty input leaves both the field and the counter untouched.
        if(!TextUtils.isEmpty(str)){
            editText.setText(str);

            String msg = str;
            countView.setText(msg.length() + "/500");
        }

        return this;
    }

    public ICMTextCountView setEditTextColor(int color) {
        editText.setTextColor(color);
        return this;
    }

    public ICMTextCountView setEditEnabled(boolean enabled) {
        editText.setEnabled(enabled);
        return this;
    }

    public ICMTextCountView setMaxLength(int length) {
        this.maxLength = length;
        editText.setMaxEms(length);
        return this;
    }

    public String getEdtContent(){
        // Surrounding whitespace is trimmed, so the result can be shorter than the counted length.
        return editText.getEditableText().toString().trim();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String msg = s.toString();
        countView.setText(msg.length() + "/500");
        if(listener != null){
            listener.onTextChanged(msg);
        }

        if (maxLength > 0) {
            if(msg.length() >= maxLength){
                countView.setTextColor(ResourceUtils.getColor(R.color.icm_text_common_red_error));
            }else {
                countView.setTextColor(ResourceUtils.getColor(R.color.icm_gray_c2c2));
            }
        }
    }
}
