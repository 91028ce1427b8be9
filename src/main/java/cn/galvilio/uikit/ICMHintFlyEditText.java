/*
 * Draws its own hint on the canvas instead of using the platform hint, so the hint can shrink in
 * place. initHint moves any XML hint into hintText and clears the real one. onFocusChanged starts
 * a 200ms animation of currentScale between 1 and shrunkScale, but only while the field is empty.
 * onDraw sizes and positions the hint from currentScale on every frame. When the field holds text,
 * onDraw pins the scale at shrunkScale, so the hint stays small above the content.
 */
package cn.galvilio.uikit;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import cn.galvilio.ajidohealth.R;
import cn.galvilio.ui.utils.FontUtils;

public class ICMHintFlyEditText extends AppCompatEditText {

    public Paint paint;
    public float shrunkScale = 0.5f;           //缩小的比例
    public float currentScale = 1.0f;          //当前缩放的比例
    /**
     * Replaced in initHint by the view's real text size in pixels, so this starting value only
     * matters before that call.
     */
    public float baseTextSize = 16*2.0f;       //基础字号大小
    /**
     * Taken once from the start padding in initHint; later padding changes do not move the hint.
     */
    public float hintStartX;                   //提示文字起始x坐标
    public float hintBaselineY;                //提示文字baseline的y坐标
    public int hintColor = 0xffa8b2bd;         //提示颜色值
    public String hintText = "Password";       //提示文字

    public ICMHintFlyEditText(Context context) {
        super(context);
        initHint(context, null);
    }

    public ICMHintFlyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHint(context, attrs);
    }

    public ICMHintFlyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHint(context, attrs);
    }


    /**
     * 初始化设置
     *
     * @param context 上下文对象
     * @param attrs   xml属性集合对象
     */
    public final void initHint(Context context, AttributeSet attrs) {
        // The float is read at index 1 of this view's styleable; if it is missing, the default of
        // 0.5 is kept.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IcmHintFlyEditText);
            shrunkScale = array.getFloat(1, shrunkScale);
            array.recycle();
        }
        //初始化提示文字
        if (getHint() != null && !"".equals(getHint().toString())) {
            hintText = getHint().toString();
            //清空系统的提示文字
            setHint("");
        }
        //获取字号大小
        baseTextSize = getTextSize();
        //创建paint
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //设置填充样式
        paint.setStyle(Paint.Style.FILL);
        //设置颜色
        paint.setColor(hintColor);
        paint.setTypeface(FontUtils.loadTypeface("fonts/GravityNormal.otf"));
        //获取起始坐标
        hintStartX = getPaddingStart();
    }


    /*********************  添加动画  ***************************/
    /**
     * 提示文字动画切换
     *
     * @param start 起始值
     * @param end   结束值
     */
    public void animateHint(final float start, final float end) {
        // Each frame stores the animated value in currentScale and redraws. The end listener
        // switches the paint colour: one colour after shrinking (start greater than end, such as 1
        // to 0.5) and the other after growing back.
        ValueAnimator animator = ValueAnimator.ofFloat(start, end).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentScale = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (start > end) {
                    hintColor = 0xff22262b;
                } else {
                    hintColor = 0xffa8b2bd;
                }
                paint.setColor(hintColor);
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //如果有输入内容，提示文字是缩小的大小
        if(!"".equals(getText().toString())) {
            currentScale = shrunkScale;
        }
        //设置缩放之后的文字大小
        paint.setTextSize(baseTextSize * currentScale);
        //设置baseline的y坐标
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        // The operands are ints, so the halving truncates before scaling. For example, height 100
        // with top -30 and bottom 8 gives (100 - 8 + 30) / 2 = 61, which is 30.5 at scale 0.5. At
        // scale 1 the hint is vertically centred, and as the scale shrinks it moves toward the
        // top.
        hintBaselineY = (getHeight()- metricsInt.bottom-metricsInt.top)/2 * currentScale;
        //绘制提示文字
        canvas.drawText(hintText, hintStartX + getScrollX(), hintBaselineY, paint);
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        //当有焦点且无输入时，提示文字缩小
        if (focused && "".equals(getText().toString())) {
            animateHint(1, shrunkScale);
        }
        //当失去焦点且无输入时，提示文字还原
        else if (!focused && "".equals(getText().toString())){
            animateHint(shrunkScale, 1);
        }
    }

    public void setHintText(String hint) {
        hintText = hint;
        invalidate();
    }
}
