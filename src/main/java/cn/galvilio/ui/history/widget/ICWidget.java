package cn.galvilio.ui.history.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.galvilio.ICAFApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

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

        // this is passed to register on attach and to unregister on detach, always as a pair; edit
        // mode skips both.
        if (! isInEditMode()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (! isInEditMode()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(Object event) {
        // no-op
    }

    abstract public void initViews();
}
