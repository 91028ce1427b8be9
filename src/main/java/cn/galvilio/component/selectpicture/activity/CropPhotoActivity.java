/*
 * Lets the user drag and pinch-zoom a photo behind a fixed crop frame, then returns a screenshot
 * of that frame. onCreate decodes the photo named by the "pic_path" extra and rotates it by the
 * degree read from the file. It then centres the photo with a translation matrix and sizes the
 * mask from the aspect_x and aspect_y extras. The touch handler edits the shared matrix and
 * savedMatrix fields across a gesture. The confirm button has ViewUtils capture the mask area and
 * returns the saved path as "pic_path" with RESULT_OK.
 */
package cn.galvilio.component.selectpicture.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.component.selectpicture.widget.crop.ImageRotator;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.ViewUtils;

import java.io.File;

public class CropPhotoActivity extends PhotoBaseActivity
{
    //操作控制类型：0 无，1 拖动，2 缩放
    public int touchMode = 0;

    public final Matrix matrix = new Matrix(); //图片动态矩阵
    /**
     * Each move event restarts from this snapshot, so drag and zoom offsets are measured from the
     * start of the gesture rather than added up event by event.
     */
    public final Matrix savedMatrix = new Matrix(); //缓存原始矩阵

    public final PointF startPoint = new PointF();//事件点
    public PointF midPoint = new PointF();//两指中间点
    /**
     * Set when a second finger lands; the zoom factor is the current finger spread divided by this
     * value.
     */
    public float oldDistance = 1f;//两指原始距离

    public ImageView photoView;//图片主体
    public ImageView cropMask;
    /**
     * Crop ratio from the intent; when either value is 0, the mask uses the raw values as its size
     * in pixels.
     */
    public int aspectX, aspectY;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        photoView = findViewById(R.id.photoview);
        cropMask = findViewById(R.id.crop_mask);
        ((TextView) findViewById(R.id.tv_filename)).setText(getString(R.string.crop_title));

        String photoPath = getIntent().getStringExtra("pic_path");
        aspectX = getIntent().getIntExtra("aspect_x", 0);
        aspectY = getIntent().getIntExtra("aspect_y", 0);

        int degree = 0;
        // Without a path the degree stays 0 and the decode is still attempted; a null bitmap
        // leaves the view without an image.
        if (photoPath != null)
        {
            degree = ImageRotator.readPictureDegree(new File(photoPath));
        }

        Bitmap bitmap = ViewUtils.decodeSampledBitmap(photoPath);

        if (bitmap != null)
        {
            if (degree != 0)
            {
                Bitmap rotateBm = ImageRotator.rotateBitmap(bitmap, degree);
                photoView.setImageBitmap(rotateBm);
            }
            else
            {
                photoView.setImageBitmap(bitmap);
            }
        }

        //使得图像位于屏幕中心
        photoView.measure(0, 0);
        // measure(0, 0) passes an unspecified spec, so the measured size follows the image
        // content. Half of the leftover screen space becomes the offset: a 1080 px wide screen and
        // a 600 px wide image give a 240 px shift.
        int bmWidth = CommonUtil.getScreenWidth() - photoView.getMeasuredWidth();
        int bmHeight = CommonUtil.getScreenHeight() - photoView.getMeasuredHeight();

        matrix.postTranslate(bmWidth / 2f, bmHeight / 2f);
        photoView.setImageMatrix(matrix);

        double maskWidth = aspectX * 1.0;
        double maskHeight = aspectY * 1.0;
        if (aspectX != 0 && aspectY != 0)
        {
            // The longer side of the ratio is fixed to a fraction of the screen. A 4:3 ratio on a
            // 1080 px wide screen gives a 540 by 405 mask; a 3:4 ratio on a 1920 px tall screen
            // gives a height of 640 and a width of 480.
            if (aspectX > aspectY)
            {
                maskWidth = CommonUtil.getScreenWidth() / 2f;
                maskHeight = maskWidth / (aspectX * 1.0 / aspectY);
            }
            else
            {
                maskHeight = (CommonUtil.getScreenHeight() / 3f);
                maskWidth = maskHeight / (aspectY * 1.0 / aspectX);
            }
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(((int) maskWidth), (int) maskHeight);

        cropMask.setLayoutParams(layoutParams);

        initListener();
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initListener()
    {
        findViewById(R.id.back).setOnClickListener(this::onBackClick);

        photoView.setOnLongClickListener(CropPhotoActivity::onPhotoLongClick);

        photoView.setOnTouchListener(this::onPhotoTouch);

        findViewById(R.id.iv_confirm).setOnClickListener(this::onConfirmClick);

    }

    @Override
    public void setContentLayout()
    {
        setContentView(R.layout.icm_activity_crop_photo);
    }

    private void onBackClick(View view)
    {
        finish();
    }

    public static boolean onPhotoLongClick(View view)
    {
        return true;
    }

    private boolean onPhotoTouch(View view, MotionEvent event)
    {
        ImageView photoImg = (ImageView) view;
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            //主点按下
            case MotionEvent.ACTION_DOWN:
                // Starting from the view's current matrix keeps the position and zoom left by
                // earlier gestures.
                matrix.set(photoImg.getImageMatrix());
                savedMatrix.set(matrix);

                startPoint.set(event.getX(), event.getY());
                touchMode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDistance = spacing(event);
                // A spread of 10 px or less is ignored, so the later division never uses a tiny
                // distance; the mode then stays at drag.
                if (oldDistance > 10f)
                {
                    savedMatrix.set(matrix);
                    midPoint = calcMidPoint(event);
                    touchMode = 2;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1)
                {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                }
                else if (touchMode == 2)
                {
                    float newDistance = spacing(event);
                    if (newDistance > 10f)
                    {
                        matrix.set(savedMatrix);
                        // Fingers that start 100 px apart and are now 200 px apart give a scale of
                        // 2, which doubles the image around the midpoint.
                        float scale = (newDistance / oldDistance);
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = 0;
                break;
        }

        // The matrix is applied on every event, including down and up, so the view always shows
        // the current matrix field.
        photoImg.setImageMatrix(matrix);
        return true;


    }

    private void onConfirmClick(View view)
    {
        Intent data = new Intent();
        //截屏
        String path = ViewUtils.saveScreenShot(getActivity(), cropMask, aspectX, aspectY);
        data.putExtra("pic_path", path);
        setResult(RESULT_OK, data);
        this.finish();
    }


    /**
     * 计算两个手指之间的距离。
     *
     * @param event MotionEvent
     * @return 两个手指之间的距离
     */
    public final float spacing(MotionEvent event)
    {
        // Reads pointers 0 and 1, so two fingers must be down; fingers at (0,0) and (30,40) give a
        // distance of 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 计算两个手指之间的中间点
     *
     * @param event MotionEvent
     * @return 两个手指之间的中间点
     */
    public final PointF calcMidPoint(MotionEvent event)
    {
        // Averages the coordinates of pointers 0 and 1; fingers at (0,0) and (30,40) give (15,20).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        return new PointF(x / 2, y / 2);
    }
}
