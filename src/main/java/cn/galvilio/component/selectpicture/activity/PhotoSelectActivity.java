/*
 * Lets the user pick photos or videos from on-device folders and passes the choice back through a
 * preview screen. onCreate reads the caller's extras (crop aspect, maximum count, direct-crop
 * flag), asks for the media permission, and then wires the listeners. loadMediaData builds the
 * folder list on a worker thread and fills folderInfos and mediaList on the UI thread; the grid
 * and folder adapters are built from these lists. Both confirmed selections and camera captures
 * open PhotoPreviewActivity, and an OK result from the preview is forwarded to the caller before
 * this screen finishes.
 */
package cn.galvilio.component.selectpicture.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.component.selectpicture.bean.MediaData;
import cn.galvilio.component.selectpicture.bean.PhotoFolderInfo;
import cn.galvilio.component.selectpicture.utils.MediaType;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.permission.ICMPermissionType;
import cn.galvilio.ui.utils.permission.PermissionRequester;
import cn.galvilio.uikit.ICMTextButton;

import adapter.FolderListAdapter;
import adapter.MediaGridAdapter;

import app.media.PhotoFolderLoader;
import app.media.PhotoPicker;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectActivity extends PhotoBaseActivity {
    private GridView photoGrid;
    private ListView folderListView;
    private ImageView backButton;
    private ICMTextButton confirmButton;
    private TextView fileNameView;
    private ImageView photographButton;
    /**
     * Folders from PhotoFolderLoader, in loader order; when there are more than one,
     * onActivityResult treats index 0 as the image folder and index 1 as the video folder.
     */
    private List<PhotoFolderInfo> folderInfos = new ArrayList<>();
    private FolderListAdapter folderListAdapter;

    private MediaGridAdapter photoGridAdapter;
    private ArrayList<MediaData> selectedMedia;
    /**
     * The two request codes tell onActivityResult whether a result came from the preview screen or
     * from the camera screen.
     */
    private int previewRequestCode = 100;
    private int takePhotoRequestCode = 101;

    /**
     * The items currently shown in the grid; folder switches and reloads clear and refill it, and
     * camera captures are inserted at the front.
     */
    private List<MediaData> mediaList = new ArrayList<>();
    private boolean singleSelect;
    /**
     * The selection limit; confirmSelection rejects any selection larger than this.
     */
    private int selectedNumber;

    private int aspectX;
    private int aspectY;
    private TextView indicatorView;

    /**
     * When set, the confirm button stays hidden and every grid tap confirms at once.
     */
    private boolean directCrop;

    @Override
    public void setContentLayout() {
        this.setContentView(R.layout.icm_activity_select_photo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed preview ends the whole picker, and the preview's result intent is handed to
        // the caller as is.
        if (requestCode == previewRequestCode && resultCode == RESULT_OK) {
            this.setResult(RESULT_OK, data);
            this.finish();
        } else if (requestCode == takePhotoRequestCode && resultCode == RESULT_OK) {
            MediaData mediaData = new MediaData();
            if (data != null) {
                // The captured item arrives as the "take_photo" parcelable extra.
                mediaData = data.getParcelableExtra("take_photo");
            }

            // Glide requires clearDiskCache to run off the main thread and clearMemory to run on
            // it, so the two calls are split this way.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    com.bumptech.glide.Glide.get(getBaseContext()).clearDiskCache();
                }
            }).start();
            com.bumptech.glide.Glide.get(getBaseContext()).clearMemory();
            // The new item is inserted at index 0 of the matching folder so that it appears first
            // when that folder is opened again.
            if (folderInfos != null && folderInfos.size() > 1) {
                if (mediaData.getMimeType().contains("image")) {
                    folderInfos.get(0).getPhotoList().add(0, mediaData);
                } else if (mediaData.getMimeType().contains("video")) {
                    folderInfos.get(1).getPhotoList().add(0, mediaData);
                }
            }
            // A one-item list makes the preview show only the new capture, which bypasses any grid
            // selection.
            ArrayList<MediaData> list = new ArrayList<>();
            list.add(0, mediaData);
            // The item is also added to the visible grid list, so it is already listed if the user
            // comes back from the preview without confirming.
            mediaList.add(0, mediaData);
            if (photoGridAdapter != null) {
                photoGridAdapter.notifyDataSetChanged();
            }
            Intent intent = new Intent(this, PhotoPreviewActivity.class);
            intent.putParcelableArrayListExtra("photoPath", list);
            intent.putExtra("aspect_x", aspectX);
            intent.putExtra("aspect_y", aspectY);
            intent.putExtra("app_color", getAppColor());
            startActivityForResult(intent, previewRequestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initListener, because the listeners attach to the views that
        // initView looks up.
        initView();
        requestPermission();
        initListener();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is sent to handleBack, super is not called, and false is returned for every
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
        }
        return false;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The load runs only while the list is empty, so a normal resume keeps the open folder; a
        // reload would build a new grid adapter and drop the current selection.
        if (PermissionRequester.isStorageGranted(this.getActivity())) {
            if(mediaList.isEmpty()) {
                loadMediaData();
            }
        }
    }

    private void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        fileNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button is hidden only when showFolderPanel will actually open the
                // panel, because that method does nothing when there are no folders.
                if (!folderInfos.isEmpty()) {
                    confirmButton.setVisibility(View.GONE);
                }
                photoGrid.smoothScrollToPosition(0);
                showFolderPanel();
            }
        });
        photographButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                photoGridAdapter.toggleSelection(position);
                // The counter shows how many items the adapter reports as selected after the
                // toggle, for example "… 2" after a second item is picked.
                indicatorView.setText(ResourceUtils.getString(R.string.common_pictures_select) + " " + photoGridAdapter.getSelectedMedia().size());
                if (directCrop) {
                    confirmSelection();
                }
            }
        });
        folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mediaList.clear();
                // position indexes folderInfos directly, because the folder list adapter was built
                // from that same list.
                if (folderInfos.size() > 0 && (folderInfos.get(position).getPhotoList() != null)) {
                    mediaList.addAll(folderInfos.get(position).getPhotoList());
                }
                // A new adapter starts with no selection, so switching folders drops anything
                // picked before; the counter is reset here to match.
                photoGridAdapter = new MediaGridAdapter(getBaseContext(), mediaList, singleSelect, selectedNumber);
                photoGrid.setAdapter(photoGridAdapter);
                indicatorView.setText(ResourceUtils.getString(R.string.common_pictures_select) + " 0");
                fileNameView.setText(folderInfos.get(position).getFolderName());
                folderListView.setVisibility(View.GONE);
                photoGridAdapter.notifyDataSetChanged();
                photoGrid.setVisibility(View.VISIBLE);
                if (!directCrop) {
                    confirmButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void handleBack() {
        // With the folder panel open, back closes the panel and brings the grid back instead of
        // leaving the screen; otherwise the activity finishes without setting a result.
        if (folderListView.getVisibility() == View.VISIBLE) {
            folderListView.setVisibility(View.GONE);
            if (!directCrop) {
                confirmButton.setVisibility(View.VISIBLE);
            }
            photoGrid.setVisibility(View.VISIBLE);
        } else {
            this.finish();
        }
    }

    private void requestPermission() {
        // From API 33 (TIRAMISU) the image-media permission is requested; older releases ask for
        // storage. onGranted loads only when skipped is true; the other loads happen in onResume,
        // which runs again once the permission dialog closes.
        PermissionRequester.with(this)
                .setPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? ICMPermissionType.ReadMediaImage : ICMPermissionType.Storage)
                .setSkipFlags(true)
                .start(new PermissionRequester.ResultCallback() {
                    @Override
                    public void onGranted(List<String> allGranted, boolean skipped) {
                        if (skipped) {
                            loadMediaData();
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedList, boolean showRequestAgain) {

                    }
                });
    }

    private void loadMediaData() {
        showLoading();
        // The folder scan runs on a worker thread; the shared lists and adapters are touched only
        // inside runOnUiThread, so the UI never sees a half-filled list.
        new Thread() {
            @Override
            public void run() {
                super.run();
                List<PhotoFolderInfo> folders = PhotoFolderLoader.buildFolders(PhotoSelectActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        folderInfos.clear();
                        folderInfos.addAll(folders);

                        mediaList.clear();
                        // With no folders, or a first folder without items, the grid gets an empty
                        // list and the loading indicator is still hidden.
                        if (folders.size() > 0 && folders.get(0).getPhotoList() != null) {
                            mediaList.addAll(folders.get(0).getPhotoList());
                        }
                        // 显示所有文件夹名称
                        folderListAdapter = new FolderListAdapter(getBaseContext(), folderInfos);
                        folderListView.setAdapter(folderListAdapter);
                        // A new grid adapter starts with no selection, so each reload resets any
                        // earlier picks.
                        photoGridAdapter = new MediaGridAdapter(getBaseContext(), mediaList,singleSelect, selectedNumber);
                        photoGrid.setAdapter(photoGridAdapter);

                        hideLoading();
                    }
                });

            }
        }.start();
    }

    private void confirmSelection() {
        // Nothing is confirmed without media access, because the preview would have nothing it
        // could read.
        if (!PermissionRequester.isStorageGranted(this.getActivity())) {
            return;
        }

        if (photoGridAdapter == null) {
            return;
        }
        // 获取已选中数据
        selectedMedia = photoGridAdapter.getSelectedMedia();
        if (selectedMedia == null) {
            return;
        }
        // For example, with a limit of 3 and four items selected, the toast text ends in "3！" and
        // the preview is not opened; with no items selected, a selection hint is shown instead.
        if (selectedMedia.size() > selectedNumber) {
            LoadingToast.showToastShort(getString(R.string.select_pic_over_hint) + " " + selectedNumber + "！");
            return;
        } else if (selectedMedia.size() > 0) {
            Intent intent = new Intent(this.getActivity(), PhotoPreviewActivity.class);
            intent.putExtra("photoPath", selectedMedia);
            intent.putExtra("aspect_x", aspectX);
            intent.putExtra("aspect_y", aspectY);
            intent.putExtra("app_color", getAppColor());
            // The direct_crop flag is passed to the preview here, which the camera path in
            // onActivityResult does not do.
            intent.putExtra("direct_crop", directCrop);
            startActivityForResult(intent, previewRequestCode);
        } else {
            LoadingToast.showToastShort(getString(R.string.select_pic_hint));
        }
    }

    private void showFolderPanel() {
        if (folderInfos.isEmpty()) {
            return;
        }
        // INVISIBLE rather than GONE keeps the grid's layout space while the folder list covers
        // it.
        photoGrid.setVisibility(View.INVISIBLE);
        folderListView.setVisibility(View.VISIBLE);
    }

    private void initView() {
        aspectX = this.getIntent().getIntExtra("aspect_x", 0);
        aspectY = this.getIntent().getIntExtra("aspect_y", 0);
        // selected_number defaults to 1, which makes the picker single-select. A value of 5 gives
        // multi-select, and 0 or less leaves singleSelect at its default of false.
        selectedNumber = this.getIntent().getIntExtra("selected_number", 1);
        directCrop = this.getIntent().getBooleanExtra("direct_crop", false);

        if (selectedNumber > 1) {
            singleSelect = false;
        } else if (selectedNumber == 1) {
            singleSelect = true;
        }
        backButton = findViewById(R.id.back);
        photographButton = findViewById(R.id.photograph);
        indicatorView = findViewById(R.id.tv_indicator);
        confirmButton = findViewById(R.id.iv_confirm);
        fileNameView = findViewById(R.id.tv_filename);
        photoGrid = findViewById(R.id.gv_photolist);
        folderListView = findViewById(R.id.lv_filelist);
        findViewById(R.id.iv_arrow_down).setVisibility(View.VISIBLE);
        // The static PhotoPicker.mediaType decides whether the title names all videos or all
        // pictures.
        if (PhotoPicker.mediaType == MediaType.Video) {
            fileNameView.setText("all videos");
        } else {
            fileNameView.setText(ResourceUtils.getString(R.string.common_pictures_all));
        }
        photographButton.setVisibility(View.VISIBLE);

        indicatorView.setVisibility(View.VISIBLE);
        indicatorView.setText(ResourceUtils.getString(R.string.common_pictures_select) + " 0");

        if (directCrop) {
            confirmButton.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SdCardPath")
    private void openCamera() {
        Intent intent = new Intent(PhotoSelectActivity.this, ICMTakePhotoActivity.class);
        // The insert_album flag from this screen's own intent is forwarded to the camera screen
        // and defaults to false.
        intent.putExtra("insert_album", getIntent().getBooleanExtra("insert_album", false));
        PhotoSelectActivity.this.startActivityForResult(intent, takePhotoRequestCode);
    }

}
