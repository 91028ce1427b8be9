/*
 * Shows one shared full-screen loading popup with cycling status text, and builds text toasts. All
 * state is static: the PopupWindow is created on the first show and reused, textView points into
 * its current content, and one CountDownTimer ticks every 500 ms to cycle that text through four
 * strings, then dismisses the popup. showLoading shows the popup at once, while
 * showLoadingAfterLayout waits for the activity's next global layout pass. Both cancel the
 * previous timer and clear the handler's pending posts before starting a new one. forceDismiss
 * cancels both, and delayedDismiss posts a dismiss 500 ms later. showToast builds a new Toast on
 * the main looper for each call.
 */
package cn.galvilio.ui.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ICAFApplication;

@SuppressLint("InflateParams")
public class LoadingToast {
    /**
     * Holds the Toast built by the most recent showToast call; each call replaces it without
     * cancelling the previous one.
     */
    public static Toast toast = null;

    public static Toast getToast() {
        return toast;
    }

    /**
     * Stores the toast and returns the stored instance so the caller can chain on it.
     */
    public static Toast setToast(Toast toast) {
        LoadingToast.toast = toast;
        return LoadingToast.toast;
    }

    /**
     * Bound to the Looper of the thread that first loads this class, so that thread must have one.
     * delayedDismiss posts here; forceDismiss and both show calls clear everything posted here.
     */
    public final static Handler handler = new Handler();
    /**
     * The tv_content view of the popup's current content. Both timers write into it on each tick,
     * so it is reassigned whenever a show call swaps the content.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView textView;
    /**
     * The single live timer. showLoadingAfterLayout's layout listener shows the popup only while
     * this is non-null, and forceDismiss sets it to null.
     */
    public static CountDownTimer countDownTimer;
    /**
     * Reset to 0 by each show call and raised by one per tick; its value modulo 4 picks the status
     * text.
     */
    public static int tickCount = 0;

    public static TextView getTextView() {
        return textView;
    }

    public static int getTickCount() {
        return tickCount;
    }

    /**
     * Post-increment, so it returns the count before raising it; the tick handlers ignore that
     * value and read getTickCount afterwards.
     */
    public static int advanceTick() {
        return tickCount++;
    }

    /**
     * Stored by both show methods and only read back through isCancelable; nothing here acts on
     * it.
     */
    public static boolean cancelable;
    public static PopupWindow popupWindow;//加载弹窗
    public static PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * Does nothing before the first show. Otherwise it cancels the timer and clears the field,
     * which also stops a pending showLoadingAfterLayout listener from showing the popup, then
     * drops any pending delayedDismiss before dismissing.
     */
    public static void forceDismiss() {
        if (popupWindow != null) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            handler.removeCallbacksAndMessages(null);
            popupWindow.dismiss();
        }
    }

    /**
     * Does nothing before the first show, since the popup does not exist yet.
     */
    public static void delayedDismiss() {
        if (popupWindow != null) {
            // Dismisses 500 ms later unless forceDismiss or a new showLoading runs first.
            handler.postDelayed(LoadingToast::dismiss, 500);
        }
    }

    public static boolean isCancelable() {
        return cancelable;
    }

    public static boolean isShowing() {
        return (popupWindow != null && popupWindow.isShowing());
    }


    /**
     * Requires a prior show, since popupWindow is used without a null check. It cancels the timer
     * but keeps the field set, so unlike forceDismiss it does not stop a pending
     * showLoadingAfterLayout listener from showing the popup.
     */
    public static void dismiss() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        popupWindow.dismiss();
    }

    /**
     * Both listener methods act only once the popup exists; a listener passed before the first
     * show is dropped, not kept for later.
     */
    public static void clearDismissListener() {
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(null);
        }
    }

    public static void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(onDismissListener);
        }
    }


    /**
     * 显示加载图片
     *
     * @param activity   页面
     * @param color      进度颜色
     * @param cancelable 可取消
     * @param styleCode  加载的样式
     * @param millisInFuture 持续时间
     **/
    public static void showLoading(Activity activity, int color,boolean cancelable, int styleCode, long millisInFuture) {
        // Returns without showing when there is no activity or it has no window, leaving the
        // current popup, timer and textView as they are.
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        // Built once at full-screen size with the default loading layout; later calls reuse this
        // window and only replace its content.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(ICAFApplication.getAppContext()).inflate(R.layout.icm_layout_loading, null);
            popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
            popupWindow.setContentView(contentView);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(false);
            popupWindow.setClippingEnabled(false);
        }
        // The style picks the layout and box size in dp: 1 is 80x80, 2 and 3 are 108x40, 4 is
        // 128x45. Only 3 uses color, as the progress tint. Any other code keeps the previous
        // content and textView, and textView stays null on first use. While the popup is showing
        // its content stays, and textView is taken from that content.
        if (styleCode == 1) {
            View contentViewCustom = LayoutInflater.from(ICAFApplication.getAppContext()).inflate(R.layout.icm_layout_loading, null);
            RelativeLayout rlParent = contentViewCustom.findViewById(R.id.ll_parent);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(80), DensityUtils.dpToPx(80));
            rlParent.setLayoutParams(params);
            popupWindow.setContentView(contentViewCustom);
            textView = contentViewCustom.findViewById(R.id.tv_content);
            ImageView iv_loading = contentViewCustom.findViewById(R.id.iv_loading);
        } else if (styleCode == 2) {
            View contentViewCustom = LayoutInflater.from(ICAFApplication.getAppContext()).inflate(R.layout.icm_layout_loading_black, null);
            RelativeLayout rlParent = contentViewCustom.findViewById(R.id.ll_parent);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(108), DensityUtils.dpToPx(40));
            rlParent.setLayoutParams(params);
            popupWindow.setContentView(contentViewCustom);
            textView = contentViewCustom.findViewById(R.id.tv_content);
        } else if (styleCode == 3) {
            View contentViewCustom = LayoutInflater.from(ICAFApplication.getAppContext()).inflate(R.layout.icm_layout_loading_white2, null);
            ProgressBar progressBar = contentViewCustom.findViewById(R.id.progress_bar);
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
            RelativeLayout rlParent = contentViewCustom.findViewById(R.id.ll_parent);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(108), DensityUtils.dpToPx(40));
            rlParent.setLayoutParams(params);
            popupWindow.setContentView(contentViewCustom);
            textView = contentViewCustom.findViewById(R.id.tv_content);
        } else if (styleCode == 4) {
            View contentViewCustom = LayoutInflater.from(ICAFApplication.getAppContext()).inflate(R.layout.icm_layout_loading_grey, null);
            RelativeLayout rlParent = contentViewCustom.findViewById(R.id.ll_parent);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(128), DensityUtils.dpToPx(45));
            rlParent.setLayoutParams(params);
            popupWindow.setContentView(contentViewCustom);
            textView = contentViewCustom.findViewById(R.id.tv_content);
        }
        if (popupWindow.isShowing()) {
            textView = popupWindow.getContentView().findViewById(R.id.tv_content);
        }
        LoadingToast.cancelable = cancelable;
        FontUtils.applyTypeface(textView, "fonts/GravityBold.otf");
        try {
            // Shown centred over the decor view. If showing throws, the exception is logged and
            // the timer reset below is skipped, so any earlier timer keeps running.
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            tickCount = 0;
            // The old timer must be cancelled, and a pending delayedDismiss dropped, or either
            // would dismiss the popup shown now.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            handler.removeCallbacksAndMessages(null);
            // Ticks every 500 ms until millisInFuture has elapsed, then onFinish dismisses the
            // popup; the next show call cancels it first.
            countDownTimer = new CountDownTimer(millisInFuture, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // textView is null when the first call used a style code outside 1 to 4; the
                    // tick is then skipped and tickCount is not raised.
                    if (getTextView() == null) {
                        return;
                    }
                    advanceTick();
                    // The count after advancing picks the string: ticks 1, 2, 3 and 4 show
                    // loading1 to loading4, and tick 5 wraps to loading1 because 5 % 4 is 1.
                    if (getTickCount() % 4 == 1) {
                        getTextView().setText(activity.getResources().getString(R.string.loading1));
                    } else if (getTickCount() % 4 == 2) {
                        getTextView().setText(activity.getResources().getString(R.string.loading2));
                    } else if (getTickCount() % 4 == 3) {
                        getTextView().setText(activity.getResources().getString(R.string.loading3));
                    } else if (getTickCount() % 4 == 0) {
                        getTextView().setText(activity.getResources().getString(R.string.loading4));
                    }
                }

                @Override
                public void onFinish() {
                    // Dismisses whichever popup is current; the finished timer stays in
                    // countDownTimer until the next show replaces it or forceDismiss clears it.
                    getPopupWindow().dismiss();
                }
            };
            countDownTimer.start();
        } catch (Exception e) {
            LogUtils.logEntry("ICToastUtil", Log.getStackTraceString(e));
        }
    }

    /**
     * 显示加载图片
     *
     * @param activity   页面
     * @param color      进度颜色
     * @param cancelable 可取消
     * @param styleCode  样式
     * @param millisInFuture 持续时间
     **/
    public static void showLoadingAfterLayout(Activity activity, int color, boolean cancelable, int styleCode, long millisInFuture) {
        // Same setup as showLoading, but the popup is shown from a global layout listener once the
        // decor view lays out. The timer starts at once, so millisInFuture counts from this call,
        // not from when the popup appears.
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(ICAFApplication.getAppContext()).inflate(R.layout.icm_layout_loading, null);
            popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
            popupWindow.setContentView(contentView);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(false);
            popupWindow.setClippingEnabled(false);
        }
        // Same style table as showLoading: the code picks layout and box size, only 3 applies the
        // progress tint, and other codes keep the previous content.
        if (styleCode == 1) {
            View contentViewCustom = LayoutInflater.from(ICAFApplication.getAppContext()).inflate(R.layout.icm_layout_loading, null);
            RelativeLayout rlParent = contentViewCustom.findViewById(R.id.ll_parent);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(80), DensityUtils.dpToPx(80));
            rlParent.setLayoutParams(params);
            popupWindow.setContentView(contentViewCustom);
            textView = contentViewCustom.findViewById(R.id.tv_content);
            ImageView ivLoading = contentViewCustom.findViewById(R.id.iv_loading);

        } else if (styleCode == 2) {
            View contentViewCustom = LayoutInflater.from(ICAFApplication.getAppContext()).inflate(R.layout.icm_layout_loading_black, null);
            RelativeLayout rlParent = contentViewCustom.findViewById(R.id.ll_parent);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(108), DensityUtils.dpToPx(40));
            rlParent.setLayoutParams(params);
            popupWindow.setContentView(contentViewCustom);
            textView = contentViewCustom.findViewById(R.id.tv_content);
        } else if (styleCode == 3) {
            View contentViewCustom = LayoutInflater.from(ICAFApplication.getAppContext()).inflate(R.layout.icm_layout_loading_white2, null);
            ProgressBar progressBar = contentViewCustom.findViewById(R.id.progress_bar);
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
            RelativeLayout rlParent = contentViewCustom.findViewById(R.id.ll_parent);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(108), DensityUtils.dpToPx(40));
            rlParent.setLayoutParams(params);
            popupWindow.setContentView(contentViewCustom);
            textView = contentViewCustom.findViewById(R.id.tv_content);
        } else if (styleCode == 4) {
            View contentViewCustom = LayoutInflater.from(ICAFApplication.getAppContext()).inflate(R.layout.icm_layout_loading_grey, null);
            RelativeLayout rlParent = contentViewCustom.findViewById(R.id.ll_parent);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(128), DensityUtils.dpToPx(45));
            rlParent.setLayoutParams(params);
            popupWindow.setContentView(contentViewCustom);
            textView = contentViewCustom.findViewById(R.id.tv_content);
        }
        if (popupWindow.isShowing()) {
            textView = popupWindow.getContentView().findViewById(R.id.tv_content);
        }
        FontUtils.applyTypeface(textView, "fonts/GravityBold.otf");
        LoadingToast.cancelable = cancelable;
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself after the first layout pass, so the popup is shown
                // only once, and not at all if forceDismiss ran first.
                if (countDownTimer != null) {
                    // Unlike showLoading, this call is not wrapped in a try, so an exception from
                    // showing propagates out of the layout callback.
                    getPopupWindow().showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
                activity.getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // Reset and cancel as in showLoading, so the timer the listener checks is the one created
        // just below.
        tickCount = 0;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        handler.removeCallbacksAndMessages(null);
        countDownTimer = new CountDownTimer(millisInFuture, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                // There is no null check here, so textView must already be set by a style code
                // from 1 to 4 on this or an earlier call.
                advanceTick();
                if (getTickCount() % 4 == 1) {
                    getTextView().setText(activity.getResources().getString(R.string.loading1));
                } else if (getTickCount() % 4 == 2) {
                    getTextView().setText(activity.getResources().getString(R.string.loading2));
                } else if (getTickCount() % 4 == 3) {
                    getTextView().setText(activity.getResources().getString(R.string.loading3));
                } else if (getTickCount() % 4 == 0) {
                    getTextView().setText(activity.getResources().getString(R.string.loading4));
                }
            }

            @Override
            public void onFinish() {
                getPopupWindow().dismiss();
            }
        };
        countDownTimer.start();
    }

    /**
     * 显示消息提示（时间长）
     *
     * @param content 消息内容
     **/
    public static void showToastLong(CharSequence content) {
        showToast(content, Toast.LENGTH_LONG);
    }

    /**
     * 显示消息提示（时间短）
     *
     * @param content：消息内容
     **/
    public static void showToastShort(CharSequence content) {
        showToast(content, Toast.LENGTH_SHORT);
    }

    /**
     * 显示消息提示
     *
     * @param content  消息内容
     * @param duration 持续时间
     **/
    public static void showToast(CharSequence content, int duration) {
        // Null or empty content shows nothing and posts nothing.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Posted to the main looper, so this can be called from any thread; the toast is built and
        // shown there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setToast(new Toast(ICAFApplication.getAppContext()));
                View contentView = LayoutInflater.from(ICAFApplication.getAppContext()).inflate(R.layout.icm_layout_toast, null);
                // Anchored to the bottom and raised 45 dp from that edge.
                getToast().setGravity(Gravity.BOTTOM, 0, DensityUtils.dpToPx(45));
                getToast().setView(contentView);
                getToast().setDuration(duration);
                LinearLayout linearLayout = (LinearLayout) getToast().getView().findViewById(R.id.ll_parent);
                // Wrap-content params size the toast box to its text.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayout.setLayoutParams(layoutParams);
                FontUtils.applyLayoutTypeface(linearLayout, "fonts/GravityBold.otf");
                TextView tv = linearLayout.findViewById(R.id.tv_content);
                tv.setText(content);
                tv.setLayoutParams(tv.getLayoutParams());
                linearLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                getToast().show();
            }
        });
    }
}
