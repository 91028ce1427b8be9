/*
 * Shows the picked media from the "photoPath" extra in a swipeable pager and lets the user crop
 * the current image. On confirm it re-encodes the selected images before handing the list back.
 * mediaList is the shared state: crop results overwrite the current item's path, and the confirm
 * thread rewrites the paths and sizes of JPEG and PNG entries before passing the list to
 * PhotoPicker.callback. Cropping goes to CropPhotoActivity when both aspect values are non-zero
 * and to ImageCropper otherwise, and onActivityResult routes each result back by request code.
 * currentMedia follows the selected page so the crop button can be hidden for GIFs and videos.
 */
package cn.galvilio.component.selectpicture.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.media.PhotoPicker;
import app.media.TimeFormatUtils;
import cn.ajido.ajidohealth.R;
import cn.galvilio.component.selectpicture.adapter.PreviewVpAdapter;
import cn.galvilio.component.selectpicture.bean.MediaData;
import cn.galvilio.component.selectpicture.widget.crop.ImageCropper;
import cn.galvilio.component.selectpicture.widget.crop.ImageRotator;
import cn.galvilio.component.selectpicture.widget.zoomview.PhotoViewPager;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMTextButton;
import router.ServiceType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 图片预览页
 */
public class PhotoPreviewActivity extends PhotoBaseActivity {
    public PhotoViewPager viewPager;
    public ImageView backButton;
    public View titleBar;
    public PreviewVpAdapter adapter;
    public MediaData currentMedia;
    public TextView indicatorView;
    public ICMTextButton cropButton;
    public ICMTextButton confirmButton;
    /**
     * The items being previewed. Crops and the confirm step change entries in place, and this same
     * list is delivered to the callback.
     */
    public ArrayList<MediaData> mediaList;
    public ImageView photographButton;
    public Uri takePhotoUri;
    /**
     * aspectX and aspectY come from intent extras that default to 0. Both non-zero selects
     * CropPhotoActivity; both positive also makes the confirm step pass each bitmap through
     * ViewUtils.cropBitmap.
     */
    public int aspectX;
    public int aspectY;
    public boolean directCrop;
    /**
     * The output file chosen by startCrop on the ImageCropper path. applyCropResult reads it when
     * REQUEST_CROP returns, so it must not change between the two calls.
     */
    public Uri cropOutputUri;

    /**
     * Tap handler from the pager adapter that hides or shows the title bar together with both
     * buttons. The final updateCropButton call hides crop again for a GIF or video, because the
     * show branch makes it visible unconditionally.
     */
    private void toggleTitleBar() {
        if (titleBar.getVisibility() == View.VISIBLE) {
            titleBar.setVisibility(View.GONE);
            cropButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            cropButton.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
        }
        updateCropButton();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onPhotographClick(View v) {
    }

    private void onCropClick(View v) {
        startCrop();
    }

    /**
     * Requires a non-empty mediaList, since it reads the pager's current item. With aspect 1 and
     * 1, the path goes to CropPhotoActivity under request 1111 and comes back as a "pic_path"
     * extra. If either value is 0, ImageCropper writes into a new timestamped .jpg under
     * ServiceType.imageDir.
     */
    public final void startCrop() {
        if (aspectX != 0 && aspectY != 0) {
            Intent intent = new Intent(getActivity(), CropPhotoActivity.class);
            intent.putExtra("pic_path", mediaList.get(viewPager.getCurrentItem()).getPath());
            intent.putExtra("aspect_x", aspectX);
            intent.putExtra("aspect_y", aspectY);
            intent.putExtra("app_color", getAppColor());
            startActivityForResult(intent, 1111);
        } else {
            Uri srcURI = Uri.fromFile(new File(mediaList.get(viewPager.getCurrentItem()).getPath()));
            File file = new File(ServiceType.imageDir + TimeFormatUtils.nowAsString() + ".jpg");
            // Only the immediate parent directory is created. A failure to create the empty file
            // is logged, and the crop still starts with that Uri.
            if (!file.exists() && file.getParentFile() != null) {
                file.getParentFile().mkdir();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    LogUtils.logMessage(TAG, Log.getStackTraceString(e));
                }
            }
            cropOutputUri = Uri.fromFile(file);
            ImageCropper.of(srcURI, cropOutputUri).withColor(getAppColor()).withAspect(aspectX, aspectY).start(this);
        }
    }

    /**
     * Must run after initView, because it uses the button fields assigned there.
     */
    public final void initListener() {
        backButton.setOnClickListener(v -> onBackClick(v));
        photographButton.setOnClickListener(v -> onPhotographClick(v));
        cropButton.setOnClickListener(v -> onCropClick(v));
        findViewById(R.id.iv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decoding and saving bitmaps runs off the UI thread. With an empty list only the
                // hint is shown; otherwise the loading indicator is shown first.
                if (mediaList.isEmpty()) {
                    LoadingToast.showToastShort(getString(R.string.select_pic_hint));
                    return;
                }
                showLoading();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 将所选的 jpg/png 图片处理后另存，并更新路径与大小
                        for (int i = 0; i < mediaList.size(); i++) {
                            if (mediaList.get(i).getMimeType().contains("jpg") || mediaList.get(i).getMimeType().contains("jpeg")) {
                                String sourcePath = mediaList.get(i).getPath();
                                String dstPath = TimeFormatUtils.nowAsString() + ".jpg";
                                try {
                                    Bitmap bitmap = ViewUtils.decodeSampledBitmap(sourcePath);
                                    if (bitmap != null) {
                                        // JPEGs are rotated by the angle read from the source file
                                        // before saving; PNGs skip this step.
                                        int angle = ImageRotator.readPictureDegree(new File(sourcePath));
                                        if (aspectX > 0 && aspectY > 0) {
                                            ViewUtils.saveBitmapJpegToDir(ViewUtils.cropBitmap(ImageRotator.rotateBitmap(bitmap, angle), aspectX, aspectY), ServiceType.imageDir, dstPath);
                                        } else {
                                            ViewUtils.saveBitmapJpegToDir(ImageRotator.rotateBitmap(bitmap, angle), ServiceType.imageDir, dstPath);
                                        }
                                        mediaList.get(i).setPath(ServiceType.imageDir + dstPath);
                                        mediaList.get(i).setSize(new File(ServiceType.imageDir + dstPath).length());
                                    }
                                } catch (IOException e) {
                                    LogUtils.logMessage(TAG, Log.getStackTraceString(e));
                                }
                            } else if (mediaList.get(i).getMimeType().contains("png")) {
                                String sourcePath = mediaList.get(i).getPath();
                                String dstPath = TimeFormatUtils.nowAsString() + ".png";
                                try {
                                    Bitmap bitmap = ViewUtils.decodeSampledBitmap(sourcePath);
                                    if (bitmap != null) {
                                        if (aspectX > 0 && aspectY > 0) {
                                            ViewUtils.saveBitmapPng(ViewUtils.cropBitmap(bitmap, aspectX, aspectY), ServiceType.imageDir, dstPath);
                                        } else {
                                            ViewUtils.saveBitmapPng(bitmap, ServiceType.imageDir, dstPath);
                                        }
                                        mediaList.get(i).setPath(ServiceType.imageDir + dstPath);
                                        mediaList.get(i).setSize(new File(ServiceType.imageDir + dstPath).length());
                                    }
                                } catch (IOException e) {
                                    LogUtils.logMessage(TAG, Log.getStackTraceString(e));
                                }
                            }
                        }
                        // RESULT_OK is set only when a callback is registered. The list is
                        // delivered on the UI thread, while finish is called from this worker
                        // thread in either case.
                        if (PhotoPicker.callback != null) {
                            setResult(Activity.RESULT_OK);
                            runOnUiThread(() -> PhotoPicker.callback.onLoaded(mediaList));
                        }
                        finish();
                    }
                }).start();
            }
        });
    }

    /**
     * Handles an ImageCropper result: the current item now points at the path of the crop output
     * file.
     */
    public final void applyCropResult() {
        int item = viewPager.getCurrentItem();
        MediaData mediaData = mediaList.get(item);
        mediaData.setPath(cropOutputUri.getEncodedPath());
        // Setting the adapter again makes the pager rebuild its pages so the new file is shown. It
        // also returns the pager to page 0, so the saved index is applied afterwards.
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(item);//刷新当前页数据
    }

    @SuppressLint("SetTextI18n")
    public final void initView() {
        // Missing extras give aspect 0/0 and no direct crop. A null or empty list leaves the pager
        // without an adapter and currentMedia null.
        mediaList = getIntent().getParcelableArrayListExtra("photoPath");
        aspectX = getIntent().getIntExtra("aspect_x", 0);
        aspectY = getIntent().getIntExtra("aspect_y", 0);
        directCrop = getIntent().getBooleanExtra("direct_crop", false);

        viewPager = findViewById(R.id.vp_preview);
        backButton = findViewById(R.id.back);
        titleBar = findViewById(R.id.titleBar);
        TextView filenameView = findViewById(R.id.tv_filename);
        indicatorView = findViewById(R.id.tv_indicator);
        indicatorView.setVisibility(View.VISIBLE);
        photographButton = findViewById(R.id.photograph);
        cropButton = findViewById(R.id.iv_crop);
        confirmButton = findViewById(R.id.iv_confirm);

        filenameView.setText(ResourceUtils.getString(R.string.common_pictures_preview));
        if (mediaList != null && !mediaList.isEmpty()) {
            currentMedia = mediaList.get(0);
            // The indicator is 1-based: with 3 items it starts at "1/3", and selecting position 2
            // shows "3/3".
            indicatorView.setText("1/" + mediaList.size());
            updateCropButton();
            adapter = new PreviewVpAdapter(this, mediaList);
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    currentMedia = mediaList.get(position);
                    indicatorView.setText((position + 1) + "/" + mediaList.size());
                    updateCropButton();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            adapter.setListener(() -> toggleTitleBar());
        }
        // directCrop opens the crop flow at once for the first item.
        if (directCrop) {
            startCrop();
        }
    }

    /**
     * Needs currentMedia to be set. A MIME type containing "gif" or "video" always hides the
     * button. Other types show it only while the title bar is visible, and otherwise leave it as
     * toggleTitleBar set it.
     */
    public final void updateCropButton() {
        if (currentMedia.getMimeType().contains("gif")) {
            cropButton.setVisibility(View.GONE);
        } else if (currentMedia.getMimeType().contains("video")) {
            cropButton.setVisibility(View.GONE);
        } else if (titleBar.getVisibility() == View.VISIBLE) {
            cropButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.icm_activity_photo_preview);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the item keeps its previous path.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ImageCropper.REQUEST_CROP) {
                applyCropResult();
            } else if (requestCode == 1111) {
                if (data == null) {
                    return;
                }
                // CropPhotoActivity returns the new file path in "pic_path"; with no data the item
                // is left unchanged.
                String picPath = data.getStringExtra("pic_path");
                int item = viewPager.getCurrentItem();
                MediaData mediaData = mediaList.get(item);
                mediaData.setPath(picPath);
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(item);//刷新当前页数据
            } else if (requestCode == 101) {
                // Passes result code 101 and an Intent with action "takePhoto" and takePhotoUri as
                // data to the caller, then closes.
                setResult(101, new Intent("takePhoto", takePhotoUri));
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate has already set the layout and title-bar colour, so the views exist
        // before initView looks them up.
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }
}
