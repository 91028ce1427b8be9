/*
 * Each constructor passes its context to initView, which inflates the icm_home_card_view layout
 * into this frame, so the card's children come from that layout and not from code.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;

public class ICMHomeCardView extends FrameLayout {

    public ICMHomeCardView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public final void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing true for attachToRoot adds the inflated views directly under this FrameLayout.
        inflater.inflate(R.layout.icm_home_card_view, this, true);
    }

    public ICMHomeCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMHomeCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }
}
