/*
 * Runs a CameraX capture screen that takes a photo on a tap and records an MP4 while the record
 * button is held. onCreate reads "insert_album" and asks for permissions: storage or media access
 * first when saving to the gallery, then the camera. Only after the camera grant does it fetch the
 * ProcessCameraProvider, which bindCamera attaches in photo mode. Holding the button asks for the
 * microphone, rebinds in video mode and starts recording; releasing it stops the recording and
 * rebinds photo mode. Each saved file becomes a MediaData that goes either to PhotoPreviewActivity
 * under request code 101 or straight back to the caller under "take_photo".
 */
package cn.galvilio.component.selectpicture.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.VideoCapture;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import app.media.PhotoPicker;
import app.media.TimeFormatUtils;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.page.ICBaseActivity;
import cn.galvilio.component.selectpicture.bean.MediaData;
import cn.galvilio.component.selectpicture.utils.MediaType;
import cn.galvilio.component.selectpicture.widget.RecordButton;
import cn.galvilio.ui.utils.FileUtil;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.ui.utils.permission.ICMPermissionType;
import cn.galvilio.ui.utils.permission.PermissionRequester;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import router.ServiceType;

public class ICMTakePhotoActivity extends ICBaseActivity
{
    /**
     * Tracks whether onAnalyzeGo has installed an analyzer; each call to onAnalyzeGo flips it.
     */
    public boolean analyzing;

    /**
     * Set in onCreate from PhotoPicker.mediaQuality and read every time bindUseCases builds the
     * use cases.
     */
    public Size targetSize;
    public int bitRate;

    public Preview preview;
    public ImageCapture imageCapture;
    public ImageAnalysis imageAnalysis;
    public VideoCapture videoCapture;
    public Camera camera;

    public boolean useBackCamera = true;
    /**
     * True from bindVideoMode until bindPhotoMode; while it is false, stopVideoRecording returns
     * without doing anything.
     */
    public boolean recording;

    /**
     * Taken when the microphone permission is granted, just before the video use case is bound;
     * the saved clip's duration is measured from this point.
     */
    public long recordStartTime;

    /**
     * Set by the record button's end callback when it reports error 1; the save callback then
     * deletes the clip instead of returning it.
     */
    public boolean tooShort;

    public RecordButton recordButton;

    /**
     * Flipped by each stopVideoRecording call during a recording and reset to false by
     * bindVideoMode, so the first stop call of a recording is the one that stops it.
     */
    public boolean stopRequested;

    public CheckBox flashCheckBox;
    public CheckBox frontCheckBox;
    public PreviewView previewView;
    /**
     * Stays null until the provider future resolves; switching cameras before then does nothing.
     */
    public ProcessCameraProvider cameraProvider;

    /**
     * Comes from the "insert_album" extra. It decides which permission is asked for first and
     * whether saved files are copied to the gallery.
     */
    public boolean insertAlbum;

    /**
     * If get() throws, nothing is bound and the error is logged and shown as a toast.
     * cameraProvider may then stay null, so later camera switches return early.
     */
    private void onCameraProviderReady(ListenableFuture<ProcessCameraProvider> cameraProviderFuture)
    {
        try
        {
            cameraProvider = cameraProviderFuture.get();
            bindCamera(cameraProvider);
        }
        catch (Exception e)
        {
            LogUtils.logMessage("Camera", "Bind camera error:" + e.getMessage());
            LoadingToast.showToastShort("Camera is unavailable");
        }
    }

    public final void bindCamera(@NonNull ProcessCameraProvider cameraProvider)
    {
        this.bindUseCases(cameraProvider, false);
    }

    @SuppressLint("RestrictedApi")
    public final void bindUseCases(@NonNull ProcessCameraProvider cameraProvider, boolean forVideo)
    {

        // Each call builds new use case objects and stores them in the fields, so the fields
        // always point at the set bound last.
        Preview.Builder previewBuilder = new Preview.Builder();

        ImageCapture.Builder captureBuilder = new ImageCapture.Builder();
        captureBuilder.setTargetResolution(targetSize);

        // 选择摄像头
        CameraSelector cameraSelector;
        if (useBackCamera)
        {
            cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
        }
        else
        {
            cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA;
        }

        imageAnalysis = new ImageAnalysis.Builder()
                .setTargetResolution(targetSize)
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build();

        videoCapture = new VideoCapture.Builder()
                .setTargetResolution(targetSize)
                .setVideoFrameRate(24)
                .setBitRate(bitRate)
                .build();

        // 将PreviewView与生命周期绑定，启动摄像头
        preview = previewBuilder.build();
        imageCapture = captureBuilder.build();

        // Detaching everything first leaves only the camera and use cases bound below active.
        cameraProvider.unbindAll();

        // Video mode binds only the preview and video capture, so imageCapture and imageAnalysis
        // are detached while recording; photo mode leaves videoCapture unbound.
        if (forVideo)
        {
            camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, videoCapture);
        }
        else
        {
            camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture, imageAnalysis);
        }

        // The surface provider is attached to the new preview after binding, because each rebind
        // replaces the Preview object.
        preview.setSurfaceProvider(previewView.getSurfaceProvider());
    }

    public static void onAnalyzeFrame(ImageProxy imageProxy)
    {
    }

    public void setUseBackCamera(boolean useBackCamera)
    {
        if (cameraProvider == null)
        {
            return;
        }

        // Rebinding always returns to photo mode, whichever mode was active before.
        this.useBackCamera = useBackCamera;
        bindCamera(cameraProvider);
        if (imageAnalysis != null)
        {
            imageAnalysis.clearAnalyzer();
        }
    }


    @SuppressLint({"RestrictedApi", "MissingPermission"})
    public final void startVideoRecording()
    {
        // The file name is the current time string plus ".mp4", placed in ServiceType.mediaDir;
        // the directory is created if it does not exist yet.
        String videoName = TimeFormatUtils.nowAsString() + ".mp4";
        String videoPath = ServiceType.mediaDir + videoName;
        File dir = new File(ServiceType.mediaDir);
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        File videoFile = new File(videoPath);

        VideoCapture.OutputFileOptions videoOptions = new VideoCapture.OutputFileOptions.Builder(videoFile).build();

        try
        {
            // The callback runs on the main thread, so it can show toasts, start activities and
            // finish this screen directly.
            videoCapture.startRecording(videoOptions, CameraXExecutors.mainThreadExecutor(), new VideoCapture.OnVideoSavedCallback()
            {
                @RequiresApi(api = Build.VERSION_CODES.Q)
                @Override
                public void onVideoSaved(@NonNull VideoCapture.OutputFileResults outputFileResults)
                {
                    // When the press was too short, the written file is deleted, a toast is shown
                    // and nothing is returned.
                    if (tooShort)
                    {
                        videoFile.delete();
                        LoadingToast.showToastShort("Video time is too short !");
                        return;
                    }

                    // The duration runs from recordStartTime to the moment the save callback
                    // fires, so it includes the time spent finishing the file.
                    long length = System.currentTimeMillis() - recordStartTime;

                    if (insertAlbum)
                    {
                        FileUtil.saveVideoToGallery(videoFile, "wpk");
                    }
                    Intent intent = new Intent();
                    MediaData mediaData = new MediaData();
                    mediaData.setCreateTime(System.currentTimeMillis());
                    mediaData.setPath(videoFile.getPath());
                    mediaData.setMimeType("video/mp4");
                    mediaData.setDuration(length);
                    mediaData.setSize(videoFile.length());

                    // When PhotoPicker.takePhoto is set, the clip goes to PhotoPreviewActivity as
                    // a one-item list, along with the crop ratio, colour and direct_crop extras
                    // copied from this screen's intent. onActivityResult closes this screen when
                    // the preview returns RESULT_OK.
                    if (PhotoPicker.takePhoto)
                    {
                        ArrayList<MediaData> list = new ArrayList<>();
                        list.add(mediaData);
                        intent.putParcelableArrayListExtra("photoPath", list);
                        intent.putExtra("aspect_x", getIntent().getIntExtra("aspect_x", 0));
                        intent.putExtra("aspect_y", getIntent().getIntExtra("aspect_y", 0));
                        intent.putExtra("app_color", getIntent().getIntExtra("app_color", getResources().getColor(R.color.ic_green2)));
                        intent.putExtra("direct_crop", getIntent().getBooleanExtra("direct_crop", false));
                        intent.setClass(getActivity(), PhotoPreviewActivity.class);
                        startActivityForResult(intent, 101);
                    }
                    else
                    {
                        // Otherwise the single MediaData is returned to the caller and this screen
                        // closes.
                        intent.putExtra("take_photo", mediaData);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }

                @Override
                public void onError(int videoCaptureError, @NonNull String message, @Nullable Throwable cause)
                {
                    LogUtils.logMessage("videoCaptureError", message);
                }
            });
        }
        catch (Exception e)
        {
            // A failure to start is only logged; recording and stopRequested keep the values
            // bindVideoMode gave them.
            LogUtils.logMessage("Camera", "Record video error:" + e.getMessage());
        }
    }

    public final void requestPermissions()
    {
        // With gallery saving on, the media permission is asked for first: image access on API 33
        // and later, storage below that.
        if (insertAlbum)
        {
            PermissionRequester.with(getActivity())
                    .setHintStyle(-1)
                    .setPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? ICMPermissionType.ReadMediaImage : ICMPermissionType.Storage)
                    .setSkipFlags(true)
                    .start(new PermissionRequester.ResultCallback()
                    {
                        @Override
                        public void onDenied(List<String> deniedList, boolean hasAlwaysDenied)
                        {

                        }

                        @Override
                        public void onGranted(List<String> grantedList, boolean allGranted)
                        {
                            if (!allGranted)
                            {
                                LoadingToast.showToastShort("No permission to save photos");
                                finish();
                            }
                            else
                            {
                                // Clearing the flag makes the nested call take the camera branch.
                                // The flag is restored once that call returns, so saving to the
                                // gallery stays on for later captures.
                                insertAlbum = false;
                                requestPermissions();
                                insertAlbum = true;
                            }
                        }
                    });
        }
        else
        {
            PermissionRequester.with(getActivity())
                    .setHintStyle(-1)
                    .setPermissions(ICMPermissionType.Camera)
                    .setSkipFlags(true)
                    .start(new PermissionRequester.ResultCallback()
                    {
                        @Override
                        public void onDenied(List<String> deniedList, boolean hasAlwaysDenied)
                        {

                        }

                        @Override
                        public void onGranted(List<String> grantedList, boolean allGranted)
                        {
                            // Only a full camera grant starts the provider lookup; any other
                            // outcome closes the screen.
                            if (allGranted)
                            {
                                requestCameraProvider(previewView);
                            }
                            else
                            {
                                finish();
                                LoadingToast.showToastShort("No permission to take photos");
                            }
                        }
                    });
        }
    }

    public final void requestCameraProvider(PreviewView previewView)
    {
        // The listener runs on the main executor, so binding happens on the UI thread, which
        // bindToLifecycle requires.
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        cameraProviderFuture.addListener(() ->
        {
            onCameraProviderReady(cameraProviderFuture);
        }, ContextCompat.getMainExecutor(this));
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icm_activity_take_photo2);

        previewView = findViewById(R.id.previewView);
        recordButton = findViewById(R.id.iv_take_photo);
        flashCheckBox = findViewById(R.id.cb_switch_flash);
        frontCheckBox = findViewById(R.id.cb_switch_front);

        insertAlbum = getIntent().getBooleanExtra("insert_album", false);

        requestPermissions();

        // Low, High and the default case each pick the capture resolution and the video bit rate
        // in bits per second. Low, for example, gives 720x1280 at 5 * 1024 * 1024 = 5,242,880.
        switch (PhotoPicker.mediaQuality)
        {
            case Low:
                targetSize = new Size(720, 1280);
                bitRate = 5 * 1024 * 1024;
                break;

            case High:
                targetSize = new Size(1440, 2160);
                bitRate = 8 * 1024 * 1024;
                break;

            default:
                targetSize = new Size(1080, 1920);
                bitRate = 6 * 1024 * 1024;
                break;
        }

        initListener();
    }


    @SuppressLint("RestrictedApi")
    public final void takePhoto(boolean removeAll)
    {
        String photoName = TimeFormatUtils.nowAsString() + ".jpg";
        File dir = new File(ServiceType.mediaDir);
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        String outPutName = ServiceType.mediaDir + photoName;

        File photoFile = new File(outPutName);

        ImageCapture.OutputFileOptions outputOptions = new ImageCapture.OutputFileOptions.Builder(photoFile).build();

        // Without a bound imageCapture nothing is captured and no callback fires, although the
        // directory has already been created.
        if (imageCapture != null)
        {
            imageCapture.takePicture(outputOptions, CameraXExecutors.mainThreadExecutor(), new ImageCapture.OnImageSavedCallback()
            {
                @Override
                public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults)
                {
                    if (insertAlbum)
                    {
                        FileUtil.saveImageToGallery(photoFile, "wpk");
                    }

                    Intent data = new Intent();
                    MediaData photo = new MediaData();
                    photo.setCreateTime(System.currentTimeMillis());
                    photo.setPath(photoFile.getPath());
                    photo.setMimeType("image/jpg");
                    photo.setSize(photoFile.length());

                    // Routing matches the video case: with PhotoPicker.takePhoto the photo goes to
                    // PhotoPreviewActivity under request code 101; otherwise it is returned under
                    // "take_photo".
                    if (PhotoPicker.takePhoto)
                    {
                        ArrayList<MediaData> list = new ArrayList<>();
                        list.add(photo);
                        data.putParcelableArrayListExtra("photoPath", list);
                        data.putExtra("aspect_x", getIntent().getIntExtra("aspect_x", 0));
                        data.putExtra("aspect_y", getIntent().getIntExtra("aspect_y", 0));
                        data.putExtra("app_color", getIntent().getIntExtra("app_color", getResources().getColor(R.color.ic_green2)));
                        data.putExtra("direct_crop", getIntent().getBooleanExtra("direct_crop", false));
                        data.setClass(getActivity(), PhotoPreviewActivity.class);
                        startActivityForResult(data, 101);
                    }
                    else
                    {
                        data.putExtra("take_photo", photo);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }

                @Override
                public void onError(@NonNull ImageCaptureException exception)
                {
                    // Capture failures are only logged, and the screen stays open.
                    LogUtils.logDetail("Camera", "onError:" + exception.getMessage());
                }
            });
        }
    }


    @SuppressLint("RestrictedApi")
    public final void stopVideoRecording()
    {
        if (!recording)
        {
            return;
        }

        // After bindVideoMode, the first call flips false to true and stops the recording; a
        // second call during the same recording flips it back and does nothing.
        stopRequested = !stopRequested;

        if (stopRequested)
        {
            if (videoCapture != null)
            {
                videoCapture.stopRecording();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initListener()
    {
        // Every touch on the preview asks the camera to focus and meter at that point.
        previewView.setOnTouchListener((View view, MotionEvent event) -> onFocusTouch(view, event));

        recordButton.setRecordButtonListener(new RecordButton.RecordButtonListener()
        {
            @Override
            public void onTakePhoto()
            {
                // A video-only picker rejects taps here, and an image-only picker rejects long
                // presses below.
                if (PhotoPicker.mediaType == MediaType.Video)
                {
                    LoadingToast.showToastShort("You can only shoot videos !");
                    return;
                }

                takePhoto(true);
            }

            @Override
            public void onRecordEnd(int error)
            {
                // Must be set before stopping, because the save callback that reads it fires after
                // stopRecording.
                tooShort = error == 1;

                stopVideoRecording();
                // Order matters: stopVideoRecording checks recording, which bindPhotoMode clears.
                bindPhotoMode();
            }

            @Override
            public void onRecordStart()
            {
                if (PhotoPicker.mediaType == MediaType.Image)
                {
                    LoadingToast.showToastShort("You can only take pictures !");
                    return;
                }

                PermissionRequester.with(getActivity())
                        .setHintStyle(-1)
                        .setPermissions(ICMPermissionType.Microphone)
                        .setSkipFlags(true)
                        .start(new PermissionRequester.ResultCallback()
                        {
                            @Override
                            public void onDenied(List<String> deniedList, boolean hasAlwaysDenied)
                            {

                            }

                            @Override
                            public void onGranted(List<String> grantedList, boolean allGranted)
                            {
                                if (allGranted)
                                {
                                    // The start time and the video binding are set only after the
                                    // microphone grant, so a denial leaves the camera in photo
                                    // mode.
                                    recordStartTime = System.currentTimeMillis();
                                    bindVideoMode();
                                    startVideoRecording();
                                }
                                else
                                {
                                    LoadingToast.showToastShort("You can only take pictures !");
                                }
                            }
                        });
            }
        });

        flashCheckBox.setOnCheckedChangeListener((CompoundButton checkBox, boolean check) -> onFlashToggled(checkBox, check));

        frontCheckBox.setOnCheckedChangeListener((CompoundButton checkBox, boolean check) -> onCameraSwitched(checkBox, check));
    }

    public final void bindPhotoMode()
    {
        recording = false;
        bindUseCases(cameraProvider, false);
    }

    public final void bindVideoMode()
    {
        recording = true;
        stopRequested = false;
        bindUseCases(cameraProvider, true);
    }

    private boolean onFocusTouch(View view, MotionEvent event)
    {
        // The metering point is built from view coordinates through the preview's own point
        // factory.
        FocusMeteringAction action = new FocusMeteringAction.Builder(previewView.getMeteringPointFactory().createPoint(event.getX(), event.getY())).build();

        // Before the camera is bound, camera is null; the resulting exception is caught and only
        // logged.
        try
        {
            showFocusIndicator((int) event.getX(), (int) event.getY());
            camera.getCameraControl().startFocusAndMetering(action);
        }
        catch (Exception e)
        {
            LogUtils.logMessage("CameraX", "Error focus camera");
        }

        // Returning false leaves the event unconsumed.
        return false;
    }

    public final void showFocusIndicator(int x, int y)
    {
        PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView indicator = new ImageView(this);
        indicator.setImageResource(R.drawable.icm_widget_hes_circle_up);

        popupWindow.setContentView(indicator);
        // Each tap creates its own popup, shifted from the preview anchor by the touch coordinates
        // and dismissed after 600 ms.
        popupWindow.showAsDropDown(previewView, x, y);

        previewView.postDelayed(popupWindow::dismiss, 600);
    }

    private void onFlashToggled(CompoundButton checkBox, boolean check)
    {
        // The torch changes only while a camera is bound; toggling earlier has no effect.
        if (camera != null)
        {
            camera.getCameraControl().enableTorch(check);
        }
    }

    private void onCameraSwitched(CompoundButton checkBox, boolean check)
    {
        // The checkbox state is ignored; each change simply flips the current camera.
        setUseBackCamera(!useBackCamera);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @SuppressLint("RestrictedApi")
    public void onAnalyzeGo(View view)
    {
        if (imageAnalysis == null)
        {
            return;
        }

        // Each call switches between installing onAnalyzeFrame on the main thread and clearing the
        // analyzer.
        if (!analyzing)
        {
            imageAnalysis.setAnalyzer(CameraXExecutors.mainThreadExecutor(), ICMTakePhotoActivity::onAnalyzeFrame);
        }
        else
        {
            imageAnalysis.clearAnalyzer();
        }
        analyzing = !analyzing;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 is the preview screen; a RESULT_OK from it closes this capture screen too.
        if (requestCode == 101 && resultCode == RESULT_OK)
        {
            finish();
        }
    }
}
