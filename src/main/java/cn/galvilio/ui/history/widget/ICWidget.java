package cn.galvilio.ui.history.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.galvilio.ICAFApplication;

import app.cache.c;
import app.cache.l_2;

/**
 * Base for the history widgets. initViews runs inside this constructor, before subclass field
 * initializers and constructor bodies, so it must not rely on them.
 */
public abstract class ICWidget extends FrameLayout {

    // static member -> ICAFApplication instance
    public static ICAFApplication application = (ICAFApplication) (ICAFApplication.getAppContext());

    public ICWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // this is passed to c.c().o on attach and to c.c().q on detach, always as a pair; edit
        // mode skips both.
        if (! isInEditMode()) {
            c.c().o(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (! isInEditMode()) {
            c.c().q(this);
        }
    }

    @l_2
    public void onEvent(Object event) {
        // no-op
    }

    abstract public void initViews();
}
