/*
 * Shows one SD card's status in an inflated vertical layout: a title, "remaining/total" space
 * text, a progress bar and a format button. The constructor reads styled attributes and fills in
 * defaults for the title, the format text and the not-found description. It then runs
 * updateUnitText, refreshView and setProgress in that order. showSdNotFound decides what
 * refreshView shows: either the description alone, or the space text with the button and bar as
 * their own flags allow. The two memory setters redraw the text and recompute progress as
 * remaining over total.
 */
package cn.galvilio.uikit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ajidohealth.R.styleable;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.ui.utils.ResourceUtils;

/**
 * SD卡控件
 */

public class ICMDeviceSdCardView extends LinearLayout implements View.OnClickListener {

    public final ViewGroup infoContainer;
    public final TextView titleView;
    public final TextView spaceView;
    public final ProgressBar progressBar;
    /**
     * Last value handed to setProgress; when derived from memory it is the remaining share in
     * percent, not the used share.
     */
    public int progress;
    public final TextView formatButton;

    /**
     * While true, refreshView hides the button and bar whatever showFormatButton and showProgress
     * say.
     */
    public boolean showSdNotFound = false;
    public boolean showFormatButton = true;
    public boolean showProgress = true;
    public String sdNotFoundDesc;
    /**
     * Shown as a raw float followed by unitText; setUnitType changes only the suffix and never
     * converts this number.
     */
    public float remainMemory;

    //总内存
    public float totalMemory;

    //单位: 0-K 1-M 2-G 3-T
    public int unitType = 2;
    /**
     * Derived from unitType by updateUnitText, which must run after every unitType change or the
     * suffix goes stale.
     */
    public String unitText = "G";

    public ICMDeviceSdCardView(Context context) {
        this(context, null);
    }

    public ICMDeviceSdCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ICMDeviceSdCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attaching to this view is what lets the findViewById calls below resolve, so it must
        // come before them.
        LayoutInflater.from(context).inflate(R.layout.icm_widget_device_sdcard, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        setBackgroundColor(ResourceUtils.getColor(R.color.icm_sdcard_background_color_normal));
        infoContainer = findViewById(R.id.vg_info);
        titleView = findViewById(R.id.tv_title);
        spaceView = findViewById(R.id.tv_space);
        formatButton = findViewById(R.id.btn_format);
        progressBar = findViewById(R.id.progress_bar);

        FontUtils.setTextAppearance(formatButton, R.style.ic_list_button_font);

        formatButton.setOnClickListener(this);
        if (attrs != null) {
            // The integer indices below are positions within the IcmDeviceSdCardView styleable
            // array and must match its attribute order.
            TypedArray array = getContext().obtainStyledAttributes(attrs, styleable.IcmDeviceSdCardView);
            String title = array.getString(7);
            setTitle(title == null ? ResourceUtils.getString(R.string.icm_micro_sd_name) : title);
            showSdNotFound = array.getBoolean(2, false);
            showFormatButton = array.getBoolean(9, true);
            showProgress = array.getBoolean(6, true);
            sdNotFoundDesc = array.getString(3);
            String formatText = array.getString(0);
            setFormatText(formatText == null ? ResourceUtils.getString(R.string.icm_format) : formatText);
            remainMemory = array.getFloat(5, 0);
            totalMemory = array.getFloat(8, 0);
            // Default 2 maps to "G" in updateUnitText.
            unitType = array.getInteger(1, 2);
            progress = array.getInteger(4, 0);
            LogUtils.logDetail("WpkDeviceSdCardView", "progress: " + progress);
            // Recycled only after every read; the array must not be touched after this.
            array.recycle();
        }

        // Covers both the no-attributes case and an attribute that was left unset.
        if (sdNotFoundDesc == null) {
            sdNotFoundDesc = ResourceUtils.getString(R.string.icm_sd_not_found);
        }
        // Must run before refreshView, because updateSpaceText reads unitText; with unitType 1
        // from XML the text would otherwise end in "G" instead of "M".
        updateUnitText();
        refreshView();
        setProgress(progress);
    }


    public void setOnSdCardFormatListener(OnSdCardFormatListener onSdCardFormatListener) {
    }

    public void setButtonEnable(boolean isEnable) {
        formatButton.setEnabled(isEnable);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }


    /**
     * The field is set at once, but the bar update is posted to run later on the UI thread, so the
     * bar shows the value only after the current pass.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        progressBar.post(()->{
            updateProgress(progress);
        });
    }

    private void updateProgress(int progress){
        progressBar.setProgress(progress);
    }


    /**
     * Applies only the flag; when called directly it does not check showSdNotFound, unlike
     * refreshView.
     */
    public final void updateFormatButtonVisibility() {
        formatButton.setVisibility(showFormatButton ? VISIBLE : GONE);
    }

    public final void updateProgressVisibility() {
        progressBar.setVisibility(showProgress ? VISIBLE : GONE);
    }

    public void setFormatText(String formatText) {
        formatButton.setText(formatText);
    }


    /**
     * In the not-found state this still makes the button visible if the flag is true, because it
     * skips refreshView.
     */
    public void setShowFormatButton(boolean showFormatButton) {
        this.showFormatButton = showFormatButton;
        updateFormatButtonVisibility();
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        updateProgressVisibility();
    }

    //SD卡未见描述
    public void setSdNotFoundDesc(String sdNotFoundDesc) {
        this.sdNotFoundDesc = sdNotFoundDesc;
        // Redraws at once so a new description replaces the text if the not-found state is
        // showing.
        refreshView();
    }

    /**
     * 设置剩余内存
     */
    public void setRemainMemory(float remainMemory) {
        this.remainMemory = remainMemory;
        // Skipped in the not-found state so the description is not overwritten by the space text.
        if (!showSdNotFound) updateSpaceText();
        int progress;
        // Guards the float division, which would give Infinity or NaN instead of throwing.
        if (totalMemory == 0) {
            progress = 0;
        } else {
            // Remain 12.5, total 50 gives 0.25 × 100 = 25; remain 10, total 30 gives 33.3,
            // truncated to 33 by the cast.
            progress = (int) ((remainMemory / totalMemory) * 100);
        }
        setProgress(progress);
    }

    /**
     * 设置总内存
     */
    public void setTotalMemory(float totalMemory) {
        this.totalMemory = totalMemory;
        if (!showSdNotFound) updateSpaceText();
        int progress;
        if (totalMemory == 0) {
            progress = 0;
        } else {
            // Same ratio as setRemainMemory, so the two setters may be called in either order and
            // the last one gives the final value.
            progress = (int) ((remainMemory / totalMemory) * 100);
        }
        setProgress(progress);
    }

    /**
     * 刷新视图
     */
    public final void refreshView() {
        // Not-found mode hides both the button and the bar and shows only the description in the
        // space text view.
        if (showSdNotFound) {
            spaceView.setText(sdNotFoundDesc);
            formatButton.setVisibility(GONE);
            progressBar.setVisibility(GONE);
        } else {
            updateSpaceText();
            updateFormatButtonVisibility();
            updateProgressVisibility();
        }
    }

    public void setShowSdNotFound(boolean showSdNotFound) {
        this.showSdNotFound = showSdNotFound;
        refreshView();
    }

    public final void updateUnitText() {
        // Any value outside 0–3, such as 5, falls back to "G", like the default.
        switch (unitType) {
            case 1:
                unitText = "M";
                break;
            case 2:
                unitText = "G";
                break;
            case 0:
                unitText = "K";
                break;
            case 3:
                unitText = "T";
                break;
            default:
                unitText = "G";
                break;
        }
    }

    public void setUnitType(int unitType) {
        this.unitType = unitType;
        updateUnitText();
        refreshView();
    }

    @SuppressLint("SetTextI18n")
    public final void updateSpaceText() {

        // Remain 12.5, total 64, unit "G" gives "12.5G/64.0G"; whole numbers keep their ".0"
        // because the floats are turned into strings directly.
        spaceView.setText(remainMemory + unitText + "/" + totalMemory + unitText);

    }

    @Override
    public void onClick(View view) {
        view.getId();
    }


    public interface OnSdCardFormatListener {
    }
}
