/*
 * Lets the user create a new profile or edit an existing one, covering nickname, avatar, gender,
 * birthday, height and weight. initView binds the views and listeners, and initData then takes the
 * user from the launching intent or builds a blank one. Each picker, the gender icons and the
 * nickname field write straight into that shared user object, and every change re-runs isFormValid
 * to enable or disable the submit button. Submitting posts a create or update request on the
 * EventBus, chosen by whether the user already has a positive uid. The replies come back to
 * onEvent under the keys set in registerTranslationListener. An avatar upload follows the same
 * round trip and only changes the avatar path.
 */
package cn.galvilio.ui.account.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.AppManager;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.user.request.ICAFNetworkAvatarUploadRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserCreateRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserUpdateRequest;
import cn.galvilio.center.user.response.ICAFNetworkAvatarUploadResponse;
import cn.galvilio.component.selectpicture.bean.MediaData;
import cn.galvilio.component.selectpicture.utils.MediaType;
import cn.galvilio.ui.account.login.ICAFLoginActivity;
import cn.galvilio.ui.account.login.ICAFRegisterLoginEntranceActivity;
import cn.galvilio.ui.account.register.ICAFEmailVerifyActivity;
import cn.galvilio.ui.account.register.ICAFRegisterActivity;
import cn.galvilio.ui.utils.DateUtils2;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.NumberUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.ele_smooth.ICAFSmoothManager;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMEditText;
import cn.galvilio.uikit.ICMListItemLayout;
import cn.galvilio.uikit.ICMSvgImageView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.fastjson.JSON;

import app.units.UnitConverter;

import app.media.PhotoPicker;

import app.dialog2.BaseCommonDialog;
import app.dialog2.JudgementDialog;

import actionsheet.BottomActionDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.picker.DatePicker;
import app.picker.HeightPicker;
import app.picker.WeightPickerDialog;

import app.api.ResponseKeyNamer;
import app.event.EventBus;
import app.event.EventMessage;
import app.permission.PermissionRequester;
import app.imageloader.ImageLoader;
import app.ui.style.ViewStyler;
import router.RouterManager;

/**
 * Screen that edits one ICAFUser. A positive uid marks an existing user and switches the screen
 * between save and create behaviour.
 */
public class ICAFUserInfoActivity extends ICMInitBaseActivity {

    // self
    public int unitHeight;

    /**
     * Weight unit code. showWeightPicker treats 2 as pounds, 3 as stones with pounds, and any
     * other value as kilograms.
     */
    public int unitWeight;
    /**
     * Response key for user creation, compared against event tags in onEvent and unsubscribed in
     * onDestroy.
     */
    public String createRequestKey;
    public String updateRequestKey;
    public String avatarUploadRequestKey;

    public String heightCmLabel;
    public String heightFtInLabel;

    /**
     * The user being edited. Pickers and the nickname watcher change it in place, and the submit
     * button sends its fields.
     */
    public ICAFUser user;
    /**
     * Copy of the incoming user taken before any edit, so onEvent can tell whether an update
     * changed anything. It stays null when a new user is being created.
     */
    public ICAFUser originalUser;
    // view
    public ICMTitleBar titleBar;
    public ICMSvgImageView avatarImage;

    public ICMListItemLayout genderItem;
    public ICMListItemLayout birthdayItem;
    public ICMListItemLayout heightItem;
    public ICMListItemLayout weightItem;

    public ICMEditText nickEdit;
    public ICMCommonTextView nickTitle, nameCountText;
    public ImageView avatarCameraImage;
    public AppCompatImageView primaryUserImage;

    /**
     * Created on first use and then reused, so later openings keep the picker's own state rather
     * than re-reading the user's weight.
     */
    public WeightPickerDialog weightPicker;
    /**
     * Built anew on every call to showHeightPicker, so each opening starts from the user's current
     * height.
     */
    public HeightPicker heightPicker;

    public ICMTextButton nextButton;
    public DatePicker birthdayPicker;

    public int titleColor;
    // 初始
    @Override
    public void initData(@Nullable Bundle bundle) {
        // Reads the user from the intent. initData also uses titleBar, weightItem and nextButton,
        // so initView must already have assigned them or these calls fail.
        user = (ICAFUser) getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAF_USER");
        unitHeight = ICAFCommonlyCenter.getInstance().getUnitHeight();
        unitWeight = ICAFCommonlyCenter.getInstance().getUnitWeight();

        heightCmLabel = TranslatedStrings.getStringById(R.string.unit_height_cm);
        heightFtInLabel = TranslatedStrings.getStringById(R.string.unit_height_ft_in);

        // default show
        weightItem.setVisibility(View.VISIBLE);

        // Without a user in the intent, a new one is built with default ext flags. The back icon
        // is hidden, so leaving goes through confirmExit and its dialog.
        if (user == null) { //new create
            user = new ICAFUser();
            HashMap<String,String> extMap = new HashMap<>();
            extMap.put("weightDirection","0");
            extMap.put("disableMeasureImp","0");
            extMap.put("disableMeasureHr","0");
            // The flags are stored as a JSON string of string values, for example
            // {"weightDirection":"0",...}, because ext is a text field.
            String ext = JSON.toJSONString(extMap);
            user.setExt(ext);
            titleBar.setLeftIconVisible(false);
        } else {
            // Clones before showUserInfo runs and before any picker can change the user, so
            // originalUser keeps the values the screen opened with.
            originalUser = user.clone();
            titleBar.setLeftIconVisible(true);
            showUserInfo();
        }
        nextButton.setBgColor(getModuleThemeParams().getThemeColor());
        // Sets the first enabled state. After this, every edit path calls isFormValid again.
        nextButton.setEnabled(isFormValid());
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
        titleColor = ResourceUtils.getColor(R.color.icm_text_black_3a41);

        titleBar = findViewById(R.id.title_bar);
        avatarImage = findViewById(R.id.icm_common_user_info_avatar);
        genderItem = findViewById(R.id.icm_common_user_info_gender_list_ly);
        birthdayItem = findViewById(R.id.icm_common_user_info_birthday_list_ly);
        heightItem = findViewById(R.id.icm_common_user_info_height_list_ly);
        weightItem = findViewById(R.id.icm_common_user_info_weight_list_ly);

        nickEdit = findViewById(R.id.icm_common_user_info_nick_edt);
        nickEdit.setBackgroundRes(ViewStyler.getEditBackground(getModuleThemeParams().getDeviceType(),
                getModuleThemeParams().getDeviceTypeSub()));
        nickTitle = findViewById(R.id.icm_common_user_info_nick_title);
        avatarCameraImage = findViewById(R.id.icm_common_user_info_avatar_camera);
        nameCountText = findViewById(R.id.tv_name_count);

        nextButton = findViewById(R.id.icm_common_user_info_next);
        primaryUserImage = findViewById(R.id.iv_primary_user);
        primaryUserImage.setBackground(ViewStyler.createOvalDrawable(getModuleThemeParams().getThemeColor()));

        genderItem.setTitleTextColor(titleColor);
        birthdayItem.setTitleTextColor(titleColor);
        heightItem.setTitleTextColor(titleColor);
        weightItem.setTitleTextColor(titleColor);

        genderItem.setTitleTextSize(15);
        heightItem.setTitleTextSize(15);
        weightItem.setTitleTextSize(15);
        birthdayItem.setTitleTextSize(15);

        birthdayItem.setInfoTextRight("--");
        weightItem.setInfoTextRight("--");
        heightItem.setInfoTextRight("--");
        birthdayItem.setHasArrow(true);
        weightItem.setHasArrow(true);
        heightItem.setHasArrow(true);

        avatarImage.setOnClickListener(this);
        birthdayItem.setOnClickListener(this);
        heightItem.setOnClickListener(this);
        weightItem.setOnClickListener(this);
        genderItem.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // The title bar's click callback and the system back button both go through confirmExit.
        titleBar.setRightTextColor(ResourceUtils.getColor(R.color.colorPrimary))
                .setLeftIconVisible(true)
                .setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41)).setOnTitleBarClickListener(() -> {
                    confirmExit();
                });
        // The right image stands for female and the second right image for male. This mapping must
        // match setGenderSelected and the sex code chosen on submit.
        genderItem.setOnClickRightImageListener(view -> selectFemale(view));
        genderItem.setOnClickRight2ImageListener((view) -> selectMale(view));
        nickEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the trimmed nickname and shows a counter in the form "n/25", where n is
                // the trimmed length. For example, "  Amy " gives "3/25".
                user.setNickname(s.toString().trim());
                nextButton.setEnabled(isFormValid());
                nameCountText.setText(s.toString().trim().length() + "/25");
            }
        });
    }

    @Override
    public int getLayoutId(@Nullable Bundle bundle) {
        return R.layout.icm_activity_common_user_info;
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icm_common_user_info_avatar: {
                showAvatarChoiceDialog();
                break;
            }
            case R.id.icm_common_user_info_height_list_ly: {
                showHeightPicker();
                break;
            }
            case R.id.icm_common_user_info_weight_list_ly: {
                showWeightPicker();
                break;
            }
            case R.id.icm_common_user_info_birthday_list_ly: {
                showBirthdayPicker();
                break;
            }
            case R.id.icm_common_user_info_next: {
                // Overwrites the trimmed nickname saved by the text watcher with the raw editable
                // text.
                user.setNickname(nickEdit.getEditableText().toString());
                // Sex is 2 when the female (right) icon is selected and 1 otherwise. showUserInfo
                // uses the same coding, where 1 selects male.
                user.setSex(genderItem.getIvRightImg().isSelected() ? 2 : 1);
                // A positive uid sends an update that carries uid and ext. Otherwise a create
                // request goes out with neither field.
                if (user.getUid() > 0) {
                    ICAFNetworkUserUpdateRequest request = new ICAFNetworkUserUpdateRequest()
                            .setNickname(user.getNickname())
                            .setUid(user.getUid())
                            .setAvatar(user.getAvatar())
                            .setBirthday(user.getBirthday())
                            .setHeight(user.getHeight())
                            .setWeight(String.valueOf(user.getWeight()))
                            .setExt(user.getExt())
                            .setSex(user.getSex());
                    // The bus key is a fixed prefix plus the request's class name. The reply
                    // arrives in onEvent under the matching key from registerTranslationListener.
                    EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + request.getClass().getName(), request);
                } else {
                    ICAFNetworkUserCreateRequest request = new ICAFNetworkUserCreateRequest()
                            .setNickname(user.getNickname())
                            .setBirthday(user.getBirthday())
                            .setAvatar(user.getAvatar())
                            .setHeight(user.getHeight())
                            .setWeight(String.valueOf(user.getWeight()))
                            .setSex(user.getSex());
                    EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + request.getClass().getName(), request);
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the three subscriptions that registerTranslationListener made, so the bus stops
        // delivering replies to a destroyed activity.
        EventBus.getInstance().unsubscribe(createRequestKey, this);
        EventBus.getInstance().unsubscribe(updateRequestKey, this);
        EventBus.getInstance().unsubscribe(avatarUploadRequestKey, this);
    }

    @Override
    public void setThemeParams() {
        super.setThemeParams();
        // Takes the module theme from the shared center before applying its resource id, so later
        // getModuleThemeParams calls return these colours.
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public void onEvent(String tag, EventMessage event) {
        // Hides the loading state before any check, so a failed or rejected reply still clears the
        // loading shown by uploadAvatar.
        hideLoading();
        if (event.error != null) {
            return;
        }
        if (!responseSuccess(event.data)) {
            return;
        }

        ICAFResponse response = (ICAFResponse) event.data;
        // Creation success opens the main route and closes the login, registration and
        // email-verification screens, so back navigation cannot return to them.
        if (createRequestKey.equals(tag)) {
            LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.frame_user_success_create_user));
            RouterManager.getInstance().navigate("/ic_common/page/main");

            AppManager.getInstance().finishActivitiesOfClass(ICAFLoginActivity.class);
            AppManager.getInstance().finishActivitiesOfClass(ICAFRegisterLoginEntranceActivity.class);
            AppManager.getInstance().finishActivitiesOfClass(ICAFRegisterActivity.class);
            AppManager.getInstance().finishActivitiesOfClass(ICAFEmailVerifyActivity.class);
            finish();
        } else if (updateRequestKey.equals(tag)) {
            // Asks for the user's smooth-device data again only when isUserChange reports a
            // difference between the opening copy and the edited user.
            if (ICAFSmoothManager.getInstance().isUserChange(originalUser, user)) {
                ICAFSmoothManager.getInstance().postQueryOneUserSmoothDeviceOut(user);
            }
            finish();
            LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.frame_user_success_update_user));
        } else if (avatarUploadRequestKey.equals(tag)) {
            // Only the avatar path is stored. The new path goes to the server with the next create
            // or update request.
            ICAFNetworkAvatarUploadResponse avatarResponse = (ICAFNetworkAvatarUploadResponse) response.getData();
            user.setAvatar(avatarResponse.getPath());
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.frame_user_user_info));
        nickTitle.setText(TranslatedStrings.getStringById(R.string.common_nickname));
        nickEdit.setHint(TranslatedStrings.getStringById(R.string.frame_user_nickname_enter));
        genderItem.setTitleText(TranslatedStrings.getStringById(R.string.common_gender));
        birthdayItem.setTitleText(TranslatedStrings.getStringById(R.string.common_birthday));
        heightItem.setTitleText(TranslatedStrings.getStringById(R.string.common_height));
        weightItem.setTitleText(TranslatedStrings.getStringById(R.string.common_weight));

        // Labels the button "save" for an existing user and "next" during creation.
        if (user.getUid() > 0) {
            nextButton.setText(TranslatedStrings.getStringById(R.string.common_save));
        } else {
            nextButton.setText(TranslatedStrings.getStringById(R.string.common_next));
        }
    }

    @Override
    public void registerTranslationListener() {
        // onEvent compares tags with these keys and onDestroy unsubscribes them, so both depend
        // on these keys being set here.
        createRequestKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkUserCreateRequest.class.getName());
        updateRequestKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkUserUpdateRequest.class.getName());
        avatarUploadRequestKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkAvatarUploadRequest.class.getName());
        EventBus.getInstance().subscribe(createRequestKey, this);
        EventBus.getInstance().subscribe(updateRequestKey, this);
        EventBus.getInstance().subscribe(avatarUploadRequestKey, this);
    }

    /**
     * The view argument is not used. Selecting female means passing false to setGenderSelected.
     */
    private void selectFemale(ImageView view) {
        setGenderSelected(false);
    }

    private void selectMale(ImageView view) {
        setGenderSelected(true);
    }

    /**
     * All five conditions must hold: a non-empty birthday, a non-zero height, a non-empty weight,
     * non-empty nickname text and one selected gender. A nickname of only spaces passes, because
     * the raw editable text is tested rather than the trimmed value.
     */
    public final boolean isFormValid() {
        if (TextUtils.isEmpty(user.getBirthday())) {
            return false;
        }
        if (user.getHeight() == 0) {
            return false;
        }
        if (TextUtils.isEmpty(user.getWeight())) {
            return false;
        }
        if (TextUtils.isEmpty(nickEdit.getEditableText())) {
            return false;
        }
        // A new user starts with neither icon selected, so the form stays invalid until a gender
        // is tapped.
        return genderItem.getIvRightImg().isSelected() || genderItem.getIvRight2Img().isSelected();
    }

    // ----------------- 展示用户信息 ---------------


    public final void showUserInfo() {
        // The camera badge shows only when the user already has an avatar, and the stored avatar
        // is then loaded as a circle.
        if (!TextUtils.isEmpty(user.getAvatar())) {
            avatarCameraImage.setVisibility(View.VISIBLE);
            ImageLoader.loadAvatar(getContext(), user.getAvatar(), avatarImage, ImageShapes.CIRCLE);
        } else {
            avatarCameraImage.setVisibility(View.GONE);
        }
        nickEdit.setText(user.getNickname());
        // Sex 1 selects male. Any other value, including 2, selects female.
        setGenderSelected(user.getSex() == 1);
        String birthday = user.getBirthday();
        birthdayItem.setInfoTextRight(birthday);
        // Height is stored in centimetres and formatted for the chosen height unit.
        String strHeight = UnitConverter.formatHeight(user.getHeight(), unitHeight);
        heightItem.setInfoTextRight(strHeight);

        // Weight is stored as a string of kilograms, parsed here and formatted for the chosen
        // weight unit.
        double value = UnitConverter.parseDouble(user.getWeight());
        String formatWeightWithUnit = UnitConverter.formatWeightWithUnit(value, 0, unitWeight, 1);
        weightItem.setInfoTextRight(formatWeightWithUnit);
    }

    public final void requestAlbum() {
        // The callback checks the function name as well as the permission result, so only a
        // granted album request opens the picker, limited to one image.
        PermissionRequester.getInstance().requestPermission(this, "FUNCTION_ALBUM",
                (function, granted) -> {
                    if ("FUNCTION_ALBUM".equals(function)) {
                        if (granted) {
                            PhotoPicker.create(this)
                                    .setMediaType(MediaType.Image)
                                    .setSelectedNumber(1)
                                    .start((medias -> uploadAvatar(medias)));
                        }
                    }
                });
    }

    // 上传头像
    public final void uploadAvatar(List<MediaData> medias) {
        // Does nothing for a null or empty list. Otherwise only the first item is uploaded.
        if ((medias != null) && (medias.size() > 0)) {
            showLoading();
            // The upload does not change any field that isFormValid checks, so this call only
            // re-applies the current state.
            nextButton.setEnabled(isFormValid());
            MediaData data = medias.get(0);
            ICAFNetworkAvatarUploadRequest request = new ICAFNetworkAvatarUploadRequest()
                    .setPath(data.getPath());
            EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + request.getClass().getName(), request);
            // Shows the local file at once as a preview. The server path replaces user.avatar only
            // when the upload reply arrives in onEvent.
            ImageLoader.loadObjectWithShapes(this, data.getPath(), avatarImage, ImageShapes.CIRCLE);
        }
    }

    public final void confirmExit() {
        // An existing user leaves without a prompt. A user still being created must confirm,
        // because leaving abandons creation.
        if (user.getUid() > 0) {
            finish();
            return;
        }
        // 确认退出
        new JudgementDialog(getContext()).setIcon(R.drawable.ic_icm_icon_dialog_user_default)
                .setContent(TranslatedStrings.getStringById(R.string.frame_user_info_is_no_create_exit))
                .setRightText(TranslatedStrings.getStringById(R.string.common_exit))
                .setRightTextColor(ResourceUtils.getColor(R.color.icm_red_FF6363))
                .setRightClickListener(view -> onExitClick(view)).show();
    }

    /**
     * Runs from the dialog's right button. The view argument is not used.
     */
    private void onExitClick(View view) {
        finish();
    }

    // ----------------- 头像选择 ---------------

    public final void showAvatarChoiceDialog() {
        BottomActionDialog actionDialog = new BottomActionDialog(getContext());
        List<String> actions = new ArrayList<>();
        actions.add(TranslatedStrings.getStringById(R.string.common_take_photo));
        actions.add(TranslatedStrings.getStringById(R.string.common_select_from_albums));
        actionDialog.setActions(actions);

        actionDialog.setTitleText(TranslatedStrings.getStringById(R.string.common_action));
        actionDialog.setShowCancel(false);
        actionDialog.show();
        // Position 0 is the camera. Any other position opens the album, which with two actions
        // means "select from albums".
        actionDialog.setActionListener(new BottomActionDialog.ActionListener() {
            @Override
            public void onActionClick(View v, int position) {
                if (position == 0) {
                    requestCamera();
                } else {
                    requestAlbum();
                }
            }
        });
    }

    /**
     * Works like requestAlbum, but a granted camera permission opens the photo capture, and the
     * shot goes through uploadAvatar.
     */
    public final void requestCamera() {
        PermissionRequester.getInstance().requestPermission(this, "FUNCTION_CAMERA",
                new PermissionRequester.PermissionCallback() {
                    @Override
                    public void onResult(String function, boolean granted) {
                        if ("FUNCTION_CAMERA".equals(function)) {
                            if (granted) {

                                PhotoPicker.create(ICAFUserInfoActivity.this)
                                        .setMediaType(MediaType.Image)
                                        .setSelectedNumber(1)
                                        .startTakePhoto((medias -> uploadAvatar(medias)));
                            }
                        }
                    }
                });
    }

    // ----------------- 身高 ---------------

    public final void showHeightPicker() {
        // A fresh picker each time, seeded with the current unit, so the selection below always
        // reflects the stored height.
        heightPicker = new HeightPicker(getActivity(), unitHeight);
        heightPicker.setTitleText(TranslatedStrings.getStringById(R.string.common_height))
                .setLeftText(TranslatedStrings.getStringById(R.string.common_cancel))
                .setRightText(TranslatedStrings.getStringById(R.string.common_save))
                .setRightTextColor(getModuleThemeParams().getThemeColor());
        heightPicker.setFeetInchOptions(heightPicker.buildFeetOptions(),heightPicker.buildInchOptions());
        heightPicker.setCmOptions(heightPicker.buildCmOptions());

        // Seeds both the centimetre and the feet-inch wheels from the stored height, falling back
        // to 172 cm when no height is set yet.
        if (user.getHeight() > 0) {
            heightPicker.setSelectedCm(String.valueOf(user.getHeight()));
            heightPicker.setSelectedFeetInches(UnitConverter.splitFeetInches(user.getHeight()));
        } else {
            heightPicker.setSelectedCm("172");
            heightPicker.setSelectedFeetInches(UnitConverter.splitFeetInches(172.0));
        }
        // Height unit 1 shows the centimetre label, and any other value shows the feet-inch label.
        heightPicker.setUnit(unitHeight == 1 ? heightCmLabel : heightFtInLabel);
        // The picked value is applied in onCancel, while onConfirm only dismisses the dialog.
        heightPicker.setListener(new BaseCommonDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                heightPicker.dismiss();
            }

            @Override
            public void onCancel() {
                heightPicker.dismiss();
                String[] values = heightPicker.getHeightValues();

                // More than two values means the feet-inch layout. The feet value loses its
                // apostrophe and the inch value loses its quote mark before parsing. For example,
                // 5' and 8" become 5 and 8, and if the conversion returns 172.72 the int cast
                // stores 172.
                if (values.length > 2) { //ft
                    String feet = values[0].replace("'", "");
                    String inch = values[1].replace("\"", "").trim();
                    float heightCm = app.picker.UnitConverter.feetInchesToCm(Integer.parseInt(feet), Integer.parseInt(inch));
                    user.setHeight((int) heightCm);
                    // The display joins the feet and inch strings as the picker gave them, for
                    // example 5'8".
                    heightItem.setInfoTextRight(values[0] + values[1]);
                } else {
                    // In the centimetre layout the first value is the height itself, and the label
                    // joins every value with no separator.
                    user.setHeight(Integer.parseInt(values[0]));
                    StringBuilder heightText = new StringBuilder();
                    for (String value : values) {
                        heightText.append(value);
                    }
                    heightItem.setInfoTextRight(heightText.toString());
                }
                // Re-checks the form because the height may have gone from 0 to a valid value.
                nextButton.setEnabled(isFormValid());

                if (user.getHeight() >= 100) {
                    user.getHeight();
                }
            }
        });
        heightPicker.show();
    }

    // ----------------- 性别设置 ---------------

    public final void setGenderSelected(boolean isMan) {
        int grayColor = ResourceUtils.getColor(R.color.icm_gray_disable);
        // The second right image is male and the right image is female, matching the listeners set
        // in initView.
        ICMSvgImageView ivMan = genderItem.getIvRight2Img();
        ICMSvgImageView ivWomen = genderItem.getIvRightImg();

        ivMan.setSelected(isMan);
        ivWomen.setSelected(!isMan);
        // The selected icon is tinted with the theme colour and the other one with the disabled
        // grey.
        ivMan.setColorFilter(isMan ? getModuleThemeParams().getThemeColor() : grayColor);
        ivWomen.setColorFilter(!isMan ? getModuleThemeParams().getThemeColor() : grayColor);

        nextButton.setEnabled(isFormValid());
    }

    // ----------------- 体重 ---------------
    public final void showWeightPicker() {
        if (weightPicker == null) {
            weightPicker = new WeightPickerDialog(getActivity(), unitWeight);

            weightPicker.setTitleText(TranslatedStrings.getStringById(R.string.common_weight))
                    .setLeftText(TranslatedStrings.getStringById(R.string.common_cancel))
                    .setRightText(TranslatedStrings.getStringById(R.string.common_save))
                    .setRightTextColor(getModuleThemeParams().getThemeColor());
            // Unparsable or empty weight falls back to 60 kg. These seed values apply only when
            // the picker is first created.
            float weightVal = NumberUtils.parseFloat(user.getWeight(), 60f);
            int unit = unitWeight;
            // Unit 2 shows pounds, converted from kilograms to one decimal place. Unit 3 feeds the
            // pound value into the picker's second field.
            if (unit == 2) {
                weightPicker.setUnit("lb");
                float kg = NumberUtils.parseFloat(user.getWeight(), 60f);
                weightPicker.setValue((float) UnitConverter.kgToPounds(kg, 1));
            } else if (unit == 3) {
                weightPicker.setUnit("st:lb");
                weightPicker.setSecondValue((float) UnitConverter.kgToPounds(weightVal, 1));
            } else {
                weightPicker.setUnit("kg");
                weightPicker.setValue(NumberUtils.parseFloat(user.getWeight(), 60f));
            }
            weightPicker.setListener(new BaseCommonDialog.ButtonListener() {
                @Override
                public void onConfirm() {
                    weightPicker.dismiss();
                }

                @Override
                public void onCancel() {
                    weightPicker.dismiss();
                    // Each value is logged before use.
                    String[] values = weightPicker.getValues();
                    for (String s : values) {
                        LogUtils.logEntry(TAG, "体重选择结果  s -> " + s);
                    }

                    // The first two values are joined and parsed, and 60 is used if the result is
                    // not a number.
                    double weight = NumberUtils.parseDouble(values[0] + values[1], 60d); // 拼接显示数值

                    // 更新base
                    weight = UnitConverter.roundOneDecimal(UnitConverter.convertFromUnit(weight, unitWeight));
                    // Stones with pounds cannot be read as one joined number, so unit 3 recomputes
                    // kilograms from the stone count and the pound value separately.
                    if (unitWeight == 3) { //st 特殊算法
                        int st = NumberUtils.parseInt(values[0], 0);
                        double plb = NumberUtils.parseDouble(values[1], 0d);
                        weight = UnitConverter.roundOneDecimal(UnitConverter.stonesToKgValue(st, plb));
                    }
                    // Stored as the string form of the rounded double, for example "65.8".
                    user.setWeight(String.valueOf(weight));
                    nextButton.setEnabled(isFormValid());

                    StringBuilder weightText = new StringBuilder();
                    // For stones, a colon is added after the stone value so the label reads like
                    // 10:5.
                    if (unitWeight == 3){
                        values[0] = values[0] + ":";
                    }
                    for (String value : values) {
                        weightText.append(value);
                    }
                    weightItem.setInfoTextRight(weightText.toString());
                }
            });
        }
        weightPicker.show();
    }

    // ----------------- 生日 ---------------
    public final void showBirthdayPicker() {
        // Created and seeded only once. Later openings show whatever the picker last held.
        if (birthdayPicker == null) {
            birthdayPicker = new DatePicker(this, 1);
            birthdayPicker.setTitleText(TranslatedStrings.getStringById(R.string.common_birthday))
                    .setLeftText(TranslatedStrings.getStringById(R.string.common_cancel))
                    .setRightText(TranslatedStrings.getStringById(R.string.common_save))
                    .setRightTextColor(getModuleThemeParams().getThemeColor());

            if (!TextUtils.isEmpty(user.getBirthday())) {
                // The parsed parts are used as year, month and day, while the picker takes month,
                // day and year. The call reorders them to match, and a new user starts at 1
                // January 1997.
                int[] dateParts = DateUtils2.parseDateParts(user.getBirthday(), "yyyy-MM-dd");
                birthdayPicker.setValues(String.valueOf(dateParts[1]), String.valueOf(dateParts[2]), String.valueOf(dateParts[0]));
            } else {
                birthdayPicker.setValues("1", "1", "1997");
            }

            birthdayPicker.setListener(new BaseCommonDialog.ButtonListener() {
                @Override
                public void onConfirm() {
                    birthdayPicker.dismiss();
                }

                @Override
                public void onCancel() {
                    String[] values = birthdayPicker.getValues(); // 1月 1日 1990年 (yyyy-MM-dd)
                    // Builds year-month-day from the picker's month, day and year order. For
                    // values "3", "7" and "1990" it gives "1990-3-7", with no padding unless the
                    // picker already pads.
                    String birthday = values[2] + "-" + values[0] + "-" + values[1];
                    user.setBirthday(birthday);
                    nextButton.setEnabled(isFormValid());
                    // Shows the stored string as the label, so the label matches what the request
                    // will send.
                    birthdayItem.setInfoTextRight(user.getBirthday());

                    DateUtils2.calculateAge(user.getBirthday());
                }
            });
        }
        birthdayPicker.show();
    }

}
