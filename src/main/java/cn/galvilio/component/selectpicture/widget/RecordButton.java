package cn.galvilio.component.selectpicture.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 拍摄按钮：点按拍照，长按录像，松开结束录像（不足一秒时 onRecordEnd 收到 1）
 */
public class RecordButton extends View {

    public interface RecordButtonListener {
        void onTakePhoto();

        void onRecordStart();

        void onRecordEnd(int error);
    }

    private static final long MIN_RECORD_TIME = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecordButtonListener recordButtonListener;
    private boolean recording;
    private long recordStartTime;
    private final Runnable startRecord = () -> {
        recording = true;
        recordStartTime = System.currentTimeMillis();
        invalidate();
        if (recordButtonListener != null) {
            recordButtonListener.onRecordStart();
        }
    };

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setRecordButtonListener(RecordButtonListener recordButtonListener) {
        this.recordButtonListener = recordButtonListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                postDelayed(startRecord, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startRecord);
                if (recording) {
                    recording = false;
                    invalidate();
                    if (recordButtonListener != null) {
                        recordButtonListener.onRecordEnd(System.currentTimeMillis() - recordStartTime < MIN_RECORD_TIME ? 1 : 0);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (recordButtonListener != null) {
            recordButtonListener.onTakePhoto();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setColor(recording ? Color.RED : Color.LTGRAY);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * 0.75f, paint);
    }
}
