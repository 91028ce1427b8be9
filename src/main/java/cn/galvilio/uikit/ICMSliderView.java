/*
 * Wraps a SeekBar with a value label that follows the thumb and optional left and right captions.
 * The SeekBar always runs from zero, so public values are shifted by an offset equal to minus the
 * minimum. On layout the view measures the track and thumb, derives a pixels-per-step scale and
 * moves the label above the thumb. Progress type 1 shows a percentage; any other type shows the
 * value plus an optional unit.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ajidohealth.R.styleable;

public class ICMSliderView extends LinearLayout {
    public final SeekBar seekBar;
    public final TextView leftDescText;
    public final TextView rightDescText;
    public final TextView valueText;
    public int minValue;
    public int maxValue;

    public String progressUnit;
    public int progressType;

    /**
     * Pixels moved per progress step, equal to (track width minus thumb width) divided by the
     * SeekBar max.
     */
    public double scale;
    /**
     * Added to a public value to get SeekBar progress and subtracted to get it back; it equals
     * minus the minimum.
     */
    public int progressOffset;
    /**
     * Set after the first layout measurement; before that, track geometry is zero and setRange
     * skips recomputing the scale.
     */
    public boolean initialized;
    public int trackLeft;
    public int trackWidth;
    public int thumbWidth;

    public ICMSliderView(Context context) {
        this(context, null);
    }

    public ICMSliderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ICMSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.icm_widget_slider_view, this);
        // Requests full width and wrapped height; a parent that adds this view may replace these
        // params.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        valueText = findViewById(R.id.tv_value);
        leftDescText = findViewById(R.id.tv_left);
        rightDescText = findViewById(R.id.tv_right);
        seekBar = findViewById(R.id.seek_bar);

        if (attrs != null) {
            TypedArray attrsArray = getContext().obtainStyledAttributes(attrs, styleable.IcmSliderView);
            setShowProgressValue(attrsArray.getBoolean(3, true));
            int min = attrsArray.getInteger(5, 0);
            int max = attrsArray.getInteger(4, 100);
            // The range is set before the progress so the offset is known when the initial value
            // is shifted; the default progress is the minimum.
            setRange(min, max);
            // Type and unit are stored without a label refresh; the listener is bound only
            // afterwards, so the label first gets text when onLayout calls measureSeekBar.
            progressType = attrsArray.getInteger(7, 0);
            progressUnit = attrsArray.getString(8);
            setProgress(attrsArray.getInteger(6, minValue));
            setShowLeftRightDesc(attrsArray.getBoolean(2, false));
            setLeftDesc(attrsArray.getString(0));
            setRightDesc(attrsArray.getString(1));
            attrsArray.recycle();
        }
        bindSeekBarListener();
    }

    public static void notifyProgress(ICMSliderView view, int progress) {
        view.updateValueText(progress);
    }

    public static OnSliderChangeListener getOnSliderChangeListener(ICMSliderView view) {
        return null;
    }

    /**
     * Swapped bounds are put in order; for min 20 and max 120 the offset is -20 and the SeekBar
     * max is 100, while for min -10 and max 10 the offset is 10 and the max is 20.
     */
    public final void setRange(int min, int max) {
        minValue = Math.min(min, max);
        maxValue = Math.max(min, max);
        // The SeekBar always starts at zero, so the range is shifted by the minimum
        progressOffset = 0;
        if (minValue != 0) {
            progressOffset = 0 - minValue;
        }
        // Before the first layout the track width is zero, so the scale is left to measureSeekBar.
        if (initialized) {
            updateScale(maxValue + progressOffset);
        }
        seekBar.setMax(maxValue + progressOffset);
    }

    /**
     * Needs a laid-out SeekBar with a thumb drawable; it caches the geometry, then recomputes the
     * scale and the label position.
     */
    public final void measureSeekBar() {
        trackWidth = seekBar.getWidth();
        trackLeft = seekBar.getLeft();
        Drawable thumb = seekBar.getThumb();
        thumbWidth = thumb.getIntrinsicWidth();
        updateScale(seekBar.getMax());
        updateValueText(seekBar.getProgress());
    }

    public final void bindSeekBarListener() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                notifyProgress(ICMSliderView.this, progress);
                getOnSliderChangeListener(ICMSliderView.this);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                getOnSliderChangeListener(ICMSliderView.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                getOnSliderChangeListener(ICMSliderView.this);
            }
        });
    }

    /**
     * A zero max sets the scale to zero rather than dividing by zero; for a 600px track, a 40px
     * thumb and max 100 the scale is 5.6px per step.
     */
    public final void updateScale(int maxProgress) {
        if (maxProgress == 0) {
            scale = 0.0;
        } else {
            scale = (double) (trackWidth - thumbWidth) / (double) (maxProgress);
        }
    }

    public final void updateValueText(int progress) {
        if (progressType == 1) {
            // The percentage is truncated: progress 1 of max 3 gives 33%.
            int percent = (int) ((float) progress / seekBar.getMax() * 100);
            valueText.setText(percent + "%");
        } else {
            // Shows the public value, so SeekBar progress 30 with offset -20 reads "50", plus the
            // unit if one is set.
            String text = String.valueOf(progress - progressOffset);
            if (!TextUtils.isEmpty(progressUnit)) {
                text = text + progressUnit;
            }
            valueText.setText(text);
        }
        float width = valueText.getPaint().measureText(valueText.getText().toString());
        LayoutParams layoutParams = (LayoutParams) valueText.getLayoutParams();
        // Centers the label over the thumb: track left 20, scale 5.6, progress 30, thumb 40 and
        // text 30 give 20 + 168 + 5 = 193, then the result is clamped between 0 and the view width
        // minus the text width.
        int startDelta = (int) (trackLeft + scale * progress + ((thumbWidth - width) / 2.0f));
        if (startDelta < 0) {
            startDelta = 0;
        } else if (startDelta > getWidth() - width) {
            startDelta = (int) (getWidth() - width);
        }
        // The cast above requires the label to sit in a LinearLayout, whose params carry this
        // margin.
        layoutParams.leftMargin = startDelta;
    }

    public int getMax() {
        return maxValue;
    }

    public int getMin() {
        return minValue;
    }

    /**
     * Converts SeekBar progress back to the public range.
     */
    public int getProgress() {
        return seekBar.getProgress() - progressOffset;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Measures again on the first layout or whenever the SeekBar's width or left edge has
        // moved.
        if (!initialized || seekBar == null || seekBar.getWidth() != trackWidth || seekBar.getLeft() != trackLeft) {
            measureSeekBar();
            initialized = true;
        }
    }

    public void setLeftDesc(String desc) {
        leftDescText.setText(desc);
    }

    /**
     * Equal values do nothing; otherwise setRange rebuilds the offset and SeekBar max, reordering
     * the bounds if max is below min.
     */
    public void setMax(int max) {
        if (max != maxValue) {
            setRange(minValue, max);
        }
    }

    public void setMin(int min) {
        if (min != minValue) {
            setRange(min, maxValue);
        }
    }

    public void setOnSliderChangeListener(OnSliderChangeListener listener) {

    }

    /**
     * Takes a public value; the SeekBar clamps the shifted result to its own range of zero to max.
     */
    public void setProgress(int progress) {
        seekBar.setProgress(progress + progressOffset);
    }

    /**
     * The label is refreshed only when the type actually changes.
     */
    public void setProgressType(int type) {
        if (type != progressType) {
            progressType = type;
            updateValueText(seekBar.getProgress());
        }
    }

    /**
     * Compares with TextUtils.equals, so two nulls count as equal and cause no refresh.
     */
    public void setProgressUnit(String unit) {
        if (!TextUtils.equals(unit, progressUnit)) {
            progressUnit = unit;
            updateValueText(seekBar.getProgress());
        }
    }

    public void setRightDesc(String desc) {
        rightDescText.setText(desc);
    }

    public void setShowLeftRightDesc(boolean show) {
        if (show) {
            leftDescText.setVisibility(VISIBLE);
            rightDescText.setVisibility(VISIBLE);
        } else {
            leftDescText.setVisibility(GONE);
            rightDescText.setVisibility(GONE);
        }
    }

    public void setShowProgressValue(boolean show) {
        valueText.setVisibility(show ? VISIBLE : GONE);
    }

    public interface OnSliderChangeListener {
    }
}
