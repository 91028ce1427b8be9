/*
 * Wraps an inflated text view and progress bar into a button-like layout whose label comes from
 * its XML text attribute. All three constructors end in init, which must finish before textView or
 * progressBar are used; the progress bar's visibility is left to the inflated layout and to
 * callers.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ajidohealth.R.styleable;

public class ICMLoadingButton extends RelativeLayout {
    public String text;
    public TextView textView;

    public ProgressBar progressBar;

    public ICMLoadingButton(Context context) {
        this(context, null);
    }

    public ICMLoadingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ICMLoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.icm_loading_button_layout, this, true);
        // With null attrs, from the one-argument constructor, the array still resolves and text
        // stays null, so the label starts empty.
        TypedArray a = getContext().obtainStyledAttributes(attrs, styleable.ICLoadingButton);
        text = a.getString(0);
        a.recycle();

        textView = rootView.findViewById(R.id.wpk_btn);
        progressBar = rootView.findViewById(R.id.progress_bar);

        textView.setText(text);
    }
}
