/*
 * Builds and sends one user feedback entry: a required comment of up to 500 characters, up to
 * three photos, a contact email, a nickname and an optional zipped app log. Photos and the log are
 * uploaded as soon as they are chosen, each as a request posted on the EventBus. Every reply comes
 * back through onEvent, which stores photo paths in uploadedPaths and the log address in
 * feedbackRequest. Submitting copies the form into feedbackRequest and posts it; a successful
 * reply is saved to the local database and opens the result page. registerTranslationListener must
 * run before any reply arrives, since onEvent matches event names against the keys it sets.
 */
package cn.galvilio.ui.feedback;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.common.request.ICAFNetworkFileUploadRequest;
import cn.galvilio.center.common.request.ICAFServiceChangeResponse;
import cn.galvilio.center.common.response.ICAFNetworkFileUploadResponse;
import cn.galvilio.center.feedback.db.request.ICAFDBFeedbackInsertOrUpdateRequest;
import cn.galvilio.center.feedback.entity.ICAFFeedback;
import cn.galvilio.center.feedback.request.ICAFNetworkFeedbackCreateRequest;
import cn.galvilio.center.feedback.response.ICAFNetworkFeedbackCreateResponse;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.user.request.ICAFNetworkAvatarUploadRequest;
import cn.galvilio.center.user.response.ICAFNetworkAvatarUploadResponse;
import cn.galvilio.component.selectpicture.bean.MediaData;
import cn.galvilio.component.selectpicture.utils.MediaType;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.FileUtil;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMSimpleListView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTextCountView;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;

import router.RouterManager;

import app.media.PhotoPicker;

import app.core.FileUtils;
import app.core.ThreadHelper;

import app.dialog2.EditDialog;
import app.dialog2.LoadingDialog;

import actionsheet.BottomActionDialog;

import listener.OnPhotoRemovedListener;
import picture.PhotoGridAdapter;
import listener.TextChangeListener;

import app.api.ApiKeyNamer;
import app.api.FeedbackApi;
import app.api.ResponseKeyNamer;

import app.event.EventBus;
import app.event.EventMessage;

import app.permission.PermissionRequester;

import app.ui.style.ViewStyler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Opened through this router path; the page also handles taps on grid items and photo removals
 * reported by the grid adapter.
 */
@Route(path = "/ic_common/page/common_feedback_create")
public class ICAFFeedbackCreateActivity extends ICMInitBaseActivity implements AdapterView.OnItemClickListener, OnPhotoRemovedListener {

    public ICMTitleBar titleBar;
    public ICMSimpleListView emailView;
    public ICMSimpleListView nickView;
    public ICMTextButton submitButton;
    public GridView attachGrid;
    public ICMCommonTextView attachCountText;
    public CheckBox logCheckBox;
    public LinearLayoutCompat rootLayout;

    public PhotoGridAdapter photoAdapter;
    /**
     * Backing list of the photo grid: the chosen photos, followed by addPlaceholder while fewer
     * than three photos are shown, so its size is the photo count plus one until the grid is full.
     */
    public final List<MediaData> mediaList = new ArrayList<>();
    /**
     * Server paths of uploaded photos, appended in the order replies arrive; serialized as a JSON
     * array into the request's picture_url.
     */
    public final List<String> uploadedPaths = new ArrayList<>();
    public MediaData addPlaceholder; // 添加更多占位项

    /**
     * Reused buffer for the preview page, rebuilt on each tap as mediaList without the
     * placeholder.
     */
    public ArrayList<MediaData> previewList;

    /**
     * Created in initData and filled in two steps: the log upload reply sets log_url, and
     * submitFeedback sets the remaining fields.
     */
    public ICAFNetworkFeedbackCreateRequest feedbackRequest;
    /**
     * Both edit dialogs are built on first use and then kept for reuse.
     */
    public EditDialog nameDialog;
    public EditDialog emailDialog;
    public LoadingDialog submitDialog;

    public ICMTextCountView commentView;

    /**
     * Set true on the first layout pass and never reset, so the submit button's margins are
     * adjusted only once.
     */
    public boolean keyboardShown;
    /**
     * Both are read from the launching intent and are -1 when the extra is absent.
     */
    public int productId;
    public int feedbackType;

    /**
     * Kept so the same upload can be posted again when a service-change event for the log upload
     * address arrives.
     */
    public ICAFNetworkFileUploadRequest logUploadRequest;

    public ICAFCommonlyCenter commonlyCenter;

    /**
     * True once a log upload reply was attached while the box was checked; cleared when the box is
     * unchecked.
     */
    public boolean logUploaded;


    public String fileUploadKey;
    public String avatarUploadKey;
    public String feedbackCreateKey;
    /**
     * Path of the zip written by FileUtil.zipLogs on a worker thread; the upload step reads it,
     * and it is deleted after a successful reply.
     */
    public String logPath;

    /**
     * One entry per photo upload still waiting for a reply; only its size is used.
     */
    public List<Boolean> uploadFlags = new ArrayList<>();

    public String serviceChangeKey;

    /**
     * 提交按钮状态
     */
    public final void updateSubmitButton() {
        // Submitting is allowed only with a non-empty comment; every other field is optional.
        String comment = commentView.getEdtContent();
        if (!TextUtils.isEmpty(comment)) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * Adds picked photos to the grid and starts their upload. The placeholder is taken out first
     * so the new photos go before it, and it is put back only while there is room. Example: two
     * photos plus the placeholder, one more picked: the list becomes three photos, the counter
     * reads 3/3 and no placeholder is added. An empty result changes nothing.
     */
    public final void onPhotosSelected(List<MediaData> result) {
        if (result.size() > 0) {
            updateSubmitButton();
            mediaList.remove(addPlaceholder);
            mediaList.addAll(result);
            attachCountText.setText(mediaList.size() + "/3");
            if (mediaList.size() < 3) {
                mediaList.add(addPlaceholder);
            }
            photoAdapter.notifyDataSetChanged();
            uploadAvatars(result);
        }
    }


    /**
     * 摄像头
     */
    public final void requestCameraPhoto() {
        // Both pickers ask for the same permission name and continue only when the callback names
        // it and reports it granted. The limit 4 - mediaList.size() counts the placeholder: with
        // one photo the list holds two items, so two more may be picked, for three in all.
        PermissionRequester.getInstance().requestPermission(this, "FUNCTION_CAMERA", (s, b) -> {
            if ("FUNCTION_CAMERA".equals(s) && b) {
                PhotoPicker.create(this)
                        .setMediaType(MediaType.Image)
                        .setSelectedNumber(4 - mediaList.size())
                        .startTakePhoto(result -> onPhotosSelected(result));
            }
        });
    }

    /**
     * 相册
     */
    public final void requestAlbumPhoto() {
        // Same permission check and limit as requestCameraPhoto, but opens the album instead of
        // the camera.
        PermissionRequester.getInstance().requestPermission(this, "FUNCTION_CAMERA", (s, b) -> {
            if ("FUNCTION_CAMERA".equals(s) && b) {
                PhotoPicker.create(this)
                        .setMediaType(MediaType.Image)
                        .setSelectedNumber(4 - mediaList.size())
                        .start(result -> onPhotosSelected(result));
            }
        });
    }

    @Override
    public void onPhotoRemoved(View view, int position) {
        photoAdapter.removeItem(position);
        // Drops the upload result at the same index as the removed grid item; a photo whose
        // upload failed has no path.
        if (position < uploadedPaths.size()) uploadedPaths.remove(position);
        // The placeholder is re-added at the end only while there are fewer than three photos, so
        // the counter never includes it.
        mediaList.remove(addPlaceholder);
        attachCountText.setText(mediaList.size() + "/3");
        if (mediaList.size() < 3) {
            mediaList.add(addPlaceholder);
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * 提交反馈信息
     */
    public final void submitFeedback() {
        showSubmitLoading();

        // picture_url holds only the paths whose upload replies have already arrived.
        // feedback_time is in whole seconds since the epoch. Contact and nickname are read from
        // the list rows, which the two edit dialogs update.
        feedbackRequest
                .setPicture_url(JSON.toJSONString(uploadedPaths))
                .setType(feedbackType)
                .setBelong_type(productId)
                .setContent(commentView.getEdtContent())
                .setNickname(nickView.getRightText())
                .setFeedback_time(System.currentTimeMillis() / 1000)
                .setContact(emailView.getRightText());

        // Posted under the bare class name; the reply arrives on feedbackCreateKey in onEvent.
        EventBus.getInstance().post(ICAFNetworkFeedbackCreateRequest.class.getName(), feedbackRequest);
    }

    /**
     * Runs on every global layout of the root. heightDiff is the visible window height minus the
     * root height. On the first run only, the submit button gets 16dp side margins, an 8dp top
     * margin and a bottom margin of |heightDiff| plus 40dp. Example: a 1800px visible frame and a
     * 1700px root give 100px plus 40dp below the button.
     */
    private void adjustMarginsForKeyboard(ViewGroup.MarginLayoutParams params) {
        Rect r = new Rect();
        rootLayout.getWindowVisibleDisplayFrame(r);
        int heightDiff = (r.bottom - r.top) -
                rootLayout.getHeight();

        if (!keyboardShown) {
            int margin = CommonUtil.dpToPx(32f + 8f);
            params.setMargins(CommonUtil.dpToPx(16f),
                    CommonUtil.dpToPx(8f),
                    CommonUtil.dpToPx(16f),
                    Math.abs(heightDiff) + margin);
            LinearLayoutCompat.LayoutParams para = new LinearLayoutCompat.LayoutParams(params);
            submitButton.setLayoutParams(para);
        }
        keyboardShown = true;

        int totalHeight = rootLayout.getRootView().getHeight();
    }

    /**
     * Posts one upload per picked photo and keeps the loading view up until onAvatarUploaded has
     * counted every reply. The flag list is cleared first, so it counts only the latest batch.
     */
    public final void uploadAvatars(List<MediaData> result) {
        showLoading();
        uploadFlags.clear();
        for (MediaData data : result) {
            uploadFlags.add(true);
        }
        for (MediaData mediaData : result) {
            ICAFNetworkAvatarUploadRequest request = new ICAFNetworkAvatarUploadRequest(mediaData.getPath());
            // Each photo is posted as its own request; onEvent gets one reply per photo.
            EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkAvatarUploadRequest.class.getName(),
                    request);
        }
    }

    /**
     * Called for every photo upload reply, failed ones included, because onEvent calls it before
     * checking for errors. The loading view is hidden when the count reaches zero. Example: three
     * photos post three requests, and the third reply hides it.
     */
    public final void onAvatarUploaded() {
        if (uploadFlags.size() > 0) {
            uploadFlags.remove(0);
        }
        if (uploadFlags.size() <= 0) {
            hideLoading();
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setCollectEditTexts(true);
        productId = getIntent().getIntExtra("FeedbackProductId", -1);
        feedbackType = getIntent().getIntExtra("FeedbackType", -1);

        commonlyCenter = ICAFCommonlyCenter.getInstance();
        // The email is prefilled from the common center; the nickname is filled only when a user
        // is signed in and is otherwise left as it is.
        emailView.setRightText(commonlyCenter.getEmail());
        ICAFUser activeUser = commonlyCenter.getUserActive();
        if (activeUser != null) {
            nickView.setRightText(activeUser.getNickname());
        }

        feedbackRequest = new ICAFNetworkFeedbackCreateRequest();

        updateSubmitButton();

        // A copy of the button's current layout params is captured once and reused by every later
        // layout callback.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(submitButton.getLayoutParams());
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> adjustMarginsForKeyboard(params));

        previewList = new ArrayList<>();
        // 初始化占位项
        addPlaceholder = new MediaData();
        // The placeholder has an id but no path; onItemClick uses the empty path to tell it apart
        // from a photo.
        addPlaceholder.setId(SystemClock.elapsedRealtime());
        mediaList.add(addPlaceholder);

        photoAdapter = new PhotoGridAdapter(this, mediaList);
        attachGrid.setAdapter(photoAdapter);
        attachGrid.setOnItemClickListener(this);

        photoAdapter.setOnPhotoRemovedListener(this);

        emailView.setOnClickListener(v -> onEmailClicked(v));

        nickView.setOnClickListener(v -> onNameClicked(v));

        submitButton.setOnClickListener(v -> onSubmitClicked(v));

        logCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onLogCheckChanged(buttonView, isChecked));
        // Set after the listener is attached, so if the box was unchecked this fires
        // onLogCheckChanged and the log upload starts when the page opens.
        logCheckBox.setChecked(true);
    }

    private void onEmailClicked(View v) {
        showEmailDialog();
    }

    private void onNameClicked(View v) {
        showNameDialog();
    }

    private void onSubmitClicked(View v) {
        submitFeedback();
    }

    /**
     * Unchecking clears the attached log address and logUploaded, so checking again zips and
     * uploads a fresh log.
     */
    private void onLogCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            startLogUpload();
        } else {
            feedbackRequest.setLog_url(null);
            logUploaded = false;
        }
    }

    public final void startLogUpload() {
        // A log already uploaded is not zipped or sent again unless the box was unchecked since.
        if (logUploaded) return;
        // Zipping and uploading run as two successive worker tasks; the upload task reads logPath,
        // which the first task sets.
        ThreadHelper.getInstance().init();
        ThreadHelper.getInstance().postToWork(this::prepareLogUpload);
    }

    private void prepareLogUpload() {
        logPath = FileUtil.zipLogs(this);
        ThreadHelper.getInstance().postToWork(this::uploadLogFile);
    }

    private void uploadLogFile() {
        // If the zip was not created, no request is posted, no reply comes, and no log is
        // attached.
        if (FileUtil.fileExists(logPath)) {
            logUploadRequest = new ICAFNetworkFileUploadRequest(logPath);
            EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkFileUploadRequest.class.getName(),
                    logUploadRequest);
        }
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        emailView = findViewById(R.id.list_email);
        nickView = findViewById(R.id.list_nick);
        submitButton = findViewById(R.id.btn_submit);
        attachGrid = findViewById(R.id.gv_add_attach);
        attachCountText = findViewById(R.id.tv_add_attach);
        logCheckBox = findViewById(R.id.cb_upload_log);
        rootLayout = findViewById(R.id.rl_parent);

        commentView = findViewById(R.id.count_view_comment);
        // The comment is capped at 500 characters, and each change rechecks whether submitting is
        // allowed.
        commentView.setMaxLength(500);
        commentView.setCountListener(new TextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                updateSubmitButton();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The placeholder is kept last and is the only item without a path, so a tap on it offers
        // camera or album. Any other tap opens the preview. Because the placeholder is last,
        // removing it leaves each photo's position unchanged, so position indexes previewList
        // directly.
        if (position == mediaList.size() - 1 && TextUtils.isEmpty(mediaList.get(position).getPath())) {
            showPhotoSourceDialog();
        } else {
            previewList.clear();
            previewList.addAll(mediaList);
            previewList.remove(addPlaceholder);
            RouterManager.getInstance().build("/ic_common/page/common_feedback_image_preview")
                    .withInt("position", position)
                    .withParcelableArrayList("photoPath", previewList)
                    .navigation();
        }
    }

    @Override
    public void setThemeParams() {
        super.setThemeParams();
        // The module theme params from the common center replace the base ones before the theme
        // resource is applied; the colors and drawables set later read them.
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_feedback_create;
    }

    @Override
    public void onPageReady() {
        super.onPageReady();

        // The button color comes from the module theme, and the checkbox drawable depends on the
        // device type and subtype.
        submitButton.setBgColor(getModuleThemeParams().getThemeColor());
        updateSubmitButton();
        logCheckBox.setButtonDrawable(ViewStyler.getUserChoseBackground(getModuleThemeParams().getDeviceType(), getModuleThemeParams().getDeviceTypeSub()));
    }

    @Override
    public void onEvent(String eventName, EventMessage message) {
        super.onEvent(eventName, message);
        if (submitDialog != null) {
            submitDialog.hide();
        }

        // Counted before the error checks, so a failed photo upload still releases its slot in
        // uploadFlags.
        if (avatarUploadKey.equals(eventName)) {
            onAvatarUploaded();
        }

        // Errors and unsuccessful responses stop here: a failed photo upload adds no path, and a
        // failed submit opens no result page.
        if (message.error != null) {
            return;
        }
        if (!responseSuccess(message.data)) {
            return;
        }
        ICAFResponse response = (ICAFResponse) message.data;

        // A created feedback is rebuilt from the request just sent plus the server's feedback
        // number, stored locally through a database request, and the result page is opened with
        // that number.
        if (feedbackCreateKey.equals(eventName)) {
            ICAFNetworkFeedbackCreateResponse createResponse = (ICAFNetworkFeedbackCreateResponse) response.getData();

            // 插入数据库
            ICAFFeedback feedback = new ICAFFeedback();
            feedback.setFeedback_no(createResponse.getFeedback_no());
            feedback.setFeedback_time(feedbackRequest.getFeedback_time());
            feedback.setNickname(feedbackRequest.getNickname());
            feedback.setPicture_url(feedbackRequest.getPicture_url());
            feedback.setLog_url(feedbackRequest.getLog_url());
            feedback.setContent(feedbackRequest.getContent());
            feedback.setContact(feedbackRequest.getContact());
            feedback.setBelong_type(feedbackRequest.getBelong_type());
            feedback.setType(feedbackRequest.getType());
            // The account id is taken from the common center when the reply arrives, not from the
            // request.
            feedback.setAccount_id(ICAFCommonlyCenter.getInstance().getAccount().getAccount_id());

            ICAFDBFeedbackInsertOrUpdateRequest request = new ICAFDBFeedbackInsertOrUpdateRequest(Arrays.asList(feedback));
            EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFDBFeedbackInsertOrUpdateRequest.class.getName(), request);

            RouterManager.getInstance().build("/ic_common/page/common_feedback_create_result")
                    .withSerializable("feedbackId", createResponse.getFeedback_no())
                    .navigation();
        } else if (avatarUploadKey.equals(eventName)) {
            ICAFNetworkAvatarUploadResponse avatarResponse = (ICAFNetworkAvatarUploadResponse) response.getData();
            uploadedPaths.add(avatarResponse.getPath());
        } else if (fileUploadKey.equals(eventName)) {
            ICAFNetworkFileUploadResponse uploadResponse = (ICAFNetworkFileUploadResponse) response.getData();
            // The local zip is deleted on every successful upload reply, whether or not its
            // address is kept.
            boolean delete = FileUtils.deleteFile(logPath);
            LogUtils.logEntry(TAG, "delFile  " + delete);

            // A reply that arrives after the box was unchecked is not attached to the feedback.
            if (logCheckBox.isChecked()) {
                logUploaded = true;
                List<String> logPath = new ArrayList<>();
                logPath.add(uploadResponse.getPath());
                // log_url holds a JSON array with the single uploaded path.
                feedbackRequest.setLog_url(JSON.toJSONString(logPath));
            }
        } else if (this.serviceChangeKey.equals(eventName)) {
            // A service-change event whose URL contains the log upload path re-posts the saved log
            // request.
            if (((ICAFServiceChangeResponse) message.data).getUrl().contains("/api/upload/app_log")) {
                EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkFileUploadRequest.class.getName(),
                        logUploadRequest);
            }
        }
    }

    @Override
    public void refreshData() {
        // Labels are reloaded from the translated string table on each refresh.
        super.refreshData();
        titleBar.setTitleText(TranslatedStrings.getStringById(R.string.frame_feedback));
        emailView.setLeftText(TranslatedStrings.getStringById(R.string.account_email));
        nickView.setLeftText(TranslatedStrings.getStringById(R.string.frame_feedback_user_name));

        submitButton.setText(TranslatedStrings.getStringById(R.string.common_submit));
        logCheckBox.setText(TranslatedStrings.getStringById(R.string.frame_feedback_send_log));
    }

    /**
     * Created on first use and reused; later calls only show it again. Save is enabled only for
     * names of 4 to 19 characters: "Anna" (4) enables it, while "Bob" (3) or a 20-character name
     * does not. Confirming copies the text into the nickname row.
     */
    public final void showNameDialog() {
        if (nameDialog != null) {
            nameDialog.show();
            return;
        }
        nameDialog = new EditDialog(getContext(), getModuleThemeParams().getDeviceType(), getModuleThemeParams().getDeviceTypeSub());
        nameDialog.setTitle(TranslatedStrings.getStringById(R.string.frame_feedback_user_name));

        nameDialog.getInputLayoutView().setTitleText(TranslatedStrings.getStringById(R.string.frame_feedback_user_name_optional));
        nameDialog.getInputLayoutView().setHint(TranslatedStrings.getStringById(R.string.frame_feedback_user_name_enter));
        nameDialog.getInputLayoutView().getEditText().setInputStyle(1);
        nameDialog.getInputLayoutView().setOnTextChangeListener(new TextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                if (text.length() > 3 && text.length() < 20) {
                    nameDialog.setRightEnabled(true);
                    nameDialog.setRightTextColor(getModuleThemeParams().getThemeColor());
                } else {
                    nameDialog.setRightEnabled(false);
                    nameDialog.setRightTextColor(ResourceUtils.getColor(R.color.icm_off_disabled));
                }
            }
        });
        nameDialog.setInput("");
        nameDialog.setListener(new EditDialog.EditDialogListener() {
            @Override
            public void onCancel() {
                nameDialog.dismiss();
            }

            @Override
            public void onConfirm(String fanName) {
                nickView.setRightText(fanName);
            }
        });
        nameDialog.setLeftText(TranslatedStrings.getStringById(R.string.common_cancel));
        nameDialog.setRightText(TranslatedStrings.getStringById(R.string.common_save));
        nameDialog.setRightTextColor(ResourceUtils.getColor(R.color.icm_off_disabled));
        nameDialog.show();
    }

    /**
     * Follows the pattern of showNameDialog, but Save is enabled for any text longer than 3
     * characters, with no upper bound or format check. Confirming sets the email row.
     */
    public final void showEmailDialog() {
        if (emailDialog != null) {
            emailDialog.show();
            return;
        }
        emailDialog = new EditDialog(getContext(), getModuleThemeParams().getDeviceType(), getModuleThemeParams().getDeviceTypeSub());
        emailDialog.setTitle(TranslatedStrings.getStringById(R.string.account_email));

        emailDialog.getInputLayoutView().setTitleText(TranslatedStrings.getStringById(R.string.frame_feedback_email_optional));
        emailDialog.getInputLayoutView().setHint(TranslatedStrings.getStringById(R.string.account_email_enter));
        emailDialog.getInputLayoutView().getEditText().setInputStyle(1);
        emailDialog.getInputLayoutView().setOnTextChangeListener(new TextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                if (text.length() > 3) {
                    emailDialog.setRightEnabled(true);
                    emailDialog.setRightTextColor(getModuleThemeParams().getThemeColor());
                } else {
                    emailDialog.setRightEnabled(false);
                    emailDialog.setRightTextColor(ResourceUtils.getColor(R.color.icm_off_disabled));
                }
            }
        });
        emailDialog.setInput("");
        emailDialog.setListener(new EditDialog.EditDialogListener() {
            @Override
            public void onCancel() {
                emailDialog.dismiss();
            }

            @Override
            public void onConfirm(String fanName) {
                emailView.setRightText(fanName);
            }
        });
        emailDialog.setLeftText(TranslatedStrings.getStringById(R.string.common_cancel));
        emailDialog.setRightText(TranslatedStrings.getStringById(R.string.common_save));
        emailDialog.setRightTextColor(ResourceUtils.getColor(R.color.icm_off_disabled));
        emailDialog.show();
    }

    public final void showSubmitLoading() {
        // A new dialog each submit; onEvent hides the latest one when any response arrives.
        submitDialog = new LoadingDialog(this, -1);
        submitDialog.setMessage(TranslatedStrings.getStringById(R.string.frame_feedback_submitting));
        submitDialog.show();
    }

    /**
     * A new action sheet is built on each tap: item 0 takes a photo and any other item opens the
     * album. The cancel entry is hidden.
     */
    public final void showPhotoSourceDialog() {
        BottomActionDialog bottomActionDialog = new BottomActionDialog(getContext());
        List<String> list = new ArrayList<>();
        list.add(TranslatedStrings.getStringById(R.string.common_take_photo));
        list.add(TranslatedStrings.getStringById(R.string.common_select_from_albums));
        bottomActionDialog.setItems(list);
        bottomActionDialog.setActionTitle(TranslatedStrings.getStringById(R.string.common_action));
        bottomActionDialog.setShowCancel(false);
        bottomActionDialog.show();

        bottomActionDialog.setActionListener(new BottomActionDialog.ActionListener() {
            @Override
            public void onActionClick(View view, int position) {
                if (position == 0) {
                    requestCameraPhoto();
                } else {
                    requestAlbumPhoto();
                }
            }
        });
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();

        // Response keys come from three different namers and must match the names onEvent
        // compares against, so they are set before subscribing.
        feedbackCreateKey = FeedbackApi.getInstance().toResponseKey(ICAFNetworkFeedbackCreateRequest.class.getName());
        avatarUploadKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkAvatarUploadRequest.class.getName());
        fileUploadKey = ApiKeyNamer.getInstance().toResponseKey(ICAFNetworkFileUploadRequest.class.getName());
        serviceChangeKey = ICAFServiceChangeResponse.class.getName();

        EventBus.getInstance().subscribe(feedbackCreateKey, this);
        EventBus.getInstance().subscribe(avatarUploadKey, this);
        EventBus.getInstance().subscribe(fileUploadKey, this);
        EventBus.getInstance().subscribe(serviceChangeKey, this);
    }

    @Override
    public void unregisterTranslationListener() {
        // Unsubscribes the four keys that registerTranslationListener set.
        super.unregisterTranslationListener();
        EventBus.getInstance().unsubscribe(feedbackCreateKey, this);
        EventBus.getInstance().unsubscribe(avatarUploadKey, this);
        EventBus.getInstance().unsubscribe(fileUploadKey, this);
        EventBus.getInstance().unsubscribe(serviceChangeKey, this);
    }
}
