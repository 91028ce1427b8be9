/*
 * ViewHolder for RecyclerAdatper rows. It keeps the row's root and, when the adapter supplies
 * them, a hidden view, a secondary view and an animation duration that RecyclerConfig reads
 * through HiddenViewProvider. Its setters look views up by id through ViewUtils.findViewCached on
 * the root, apply one change and return the holder, so calls can be chained.
 */
package cn.galvilio.ui.adapter.recycler;

import recycler.RecyclerConfig;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.galvilio.ui.utils.ViewUtils;

import app.imageloader.ImageLoader;

public class RecyclerHolder extends RecyclerView.ViewHolder implements RecyclerConfig.HiddenViewProvider {
    public final View rootView;
    public int animDuration;
    public View hiddenView;
    public View secondaryView;

    public RecyclerHolder(View rootView) {
        super(rootView);

        this.rootView = rootView;
    }

    /**
     * Used when the adapter found a primary view; that view is stored as the hidden view.
     */
    public RecyclerHolder(View rootView, View hiddenView, View secondaryView, int animDuration) {
        super(rootView);
        this.rootView = rootView;
        this.hiddenView = hiddenView;
        this.secondaryView = secondaryView;
        this.animDuration = animDuration;

        // The hidden view starts GONE and fully transparent, and stays so until other code changes
        // its visibility and alpha.
        if (hiddenView != null) {
            hiddenView.setVisibility(View.GONE);
            this.hiddenView.setAlpha(0);
        }
    }

    @Override
    public View getHiddenView() {
        return hiddenView;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Same lookup as findViewById; the result type is chosen by the caller, so a wrong type fails
     * with a ClassCastException where it is assigned.
     */
    public <T extends View> T getView(int id) {
        return findViewById(id);
    }

    public <T extends View> T findViewById(int id) {
        return ViewUtils.findViewCached(rootView, id);
    }

    public RecyclerHolder setBackgroundColor(int viewId, int color) {
        View view = findViewById(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * 设置背景.
     */
    public RecyclerHolder setBackgroundResource(int viewId, int resId) {
        View view = findViewById(viewId);
        view.setBackgroundResource(resId);
        return this;
    }


    /**
     * The id must name an ImageView, or the assignment here throws ClassCastException.
     */
    public RecyclerHolder setImageResource(int viewId, int resId) {
        ImageView imageView = findViewById(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public RecyclerHolder setImageUrl(int viewId, String imageUrl) {
        ImageView imageView = findViewById(viewId);
        // Loads with the root view's context through ImageLoader's placeholder call.
        ImageLoader.loadObjectWithPlaceholder(getRootView().getContext(), imageUrl, imageView);
        return this;
    }


    public RecyclerHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        findViewById(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * 设置选中状态.
     */
    public RecyclerHolder setSelected(int viewId, boolean isSelected) {
        findViewById(viewId).setSelected(isSelected);
        return this;
    }

    public RecyclerHolder setText(int viewId, CharSequence text) {
        TextView view = findViewById(viewId);
        // TextUtils.isEmpty also covers null, so null text shows as an empty string, and a reused
        // row never keeps the previous item's text.
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        } else {
            view.setText("");
        }

        return this;
    }

    public RecyclerHolder setTextColor(int viewId, int textColor) {
        TextView view = findViewById(viewId);
        view.setTextColor(textColor);
        return this;
    }

    /**
     * 设置字体颜色资源.
     */
    public RecyclerHolder setTextColorRes(int viewId, int textColorRes) {
        // textColorRes is a color resource id resolved with the view's context, not an ARGB value;
        // use setTextColor for ARGB.
        TextView view = findViewById(viewId);
        Context context = view.getContext();
        view.setTextColor(ContextCompat.getColor(context, textColorRes));
        return this;
    }

    public RecyclerHolder setTypefaceWithFlags(int viewId, Typeface typeface) {
        TextView view = findViewById(viewId);
        view.setTypeface(typeface);
        // ORs the flag in, so flags set earlier on the view are kept.
        view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        return this;
    }

    public RecyclerHolder setVisible(int viewId, boolean visible) {
        View view = findViewById(viewId);
        // False means GONE, so the view takes no space. Use setVisibility for INVISIBLE.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE directly.
     */
    public RecyclerHolder setVisibility(int viewId, int visible) {
        View view = findViewById(viewId);
        view.setVisibility(visible);
        return this;
    }
}
