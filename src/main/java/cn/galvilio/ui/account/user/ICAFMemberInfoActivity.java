/*
 * Creates a new member or edits an existing one. It takes a user passed in the intent, or starts a
 * blank one, then shows the avatar, nickname, gender, birthday, height, weight and flag toggles.
 * Every picker, toggle and the nickname field write straight into the shared user object and the
 * extMap flags, and each change re-runs canSubmit to enable or disable the submit button. On
 * submit, onClick serialises extMap into ext and posts a create request when the uid is not
 * positive, otherwise an update request. Create, update, avatar-upload and delete results return
 * through onEvent under keys that registerTranslationListener builds and onDestroy unsubscribes.
 * After a successful create reached from a measurement (fromPage 2), the carried weight record is
 * moved to the new uid and posted for saving.
 */
package cn.galvilio.ui.account.user;

import app.api.ResponseKeyNamer;
import app.dialog2.BaseCommonDialog;
import app.dialog2.JudgementDialog;
import app.event.EventBus;
import app.event.EventMessage;
import app.imageloader.ImageLoader;
import app.media.PhotoPicker;
import app.model.WeightData;
import app.permission.PermissionRequester;
import app.picker.DatePicker;
import app.picker.HeightPicker;
import app.picker.WeightPickerDialog;
import app.ui.style.ViewStyler;
import app.units.UnitConverter;
import actionsheet.BottomActionDialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.galvilio.base.AppManager;
import cn.galvilio.base.DeviceBundle;
import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.WeightDataUnit;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.db.response.ICAFDBUserActiveResponse;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.user.request.ICAFNetworkAvatarUploadRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserCreateRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserDeleteRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserUpdateRequest;
import cn.galvilio.center.user.response.ICAFNetworkAvatarUploadResponse;
import cn.galvilio.center.user.response.ICAFNetworkUserCreateResponse;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.center.weight.request.ICAFNetworkWeightSaveRequest;
import cn.galvilio.component.selectpicture.bean.MediaData;
import cn.galvilio.component.selectpicture.utils.MediaType;
import cn.galvilio.ui.device.measure.ICAFScaleFatBodyOrWeightMeasuringActivity;
import cn.galvilio.ui.utils.DateUtils2;
import cn.galvilio.ui.utils.HeightAgeWarnDialog;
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 创建成员 / 编辑成员信息
 */
@Route(path = "/ic_common/page/member_info")
public class ICAFMemberInfoActivity extends ICMInitBaseActivity {

    /**
     * Key in extMap whose value is "1" when the heart-rate toggle is on and "0" otherwise.
     * onHeartRateChanged writes it and bindUserInfo reads it through getExtFlag.
     */
    private static final String KEY_DISABLE_MEASURE_HR = "disableMeasureHr";
    /**
     * Key in extMap whose value is "1" when the weight-only toggle is on and "0" otherwise.
     * onWeightOnlyChanged writes it and bindUserInfo reads it through getExtFlag.
     */
    private static final String KEY_DISABLE_MEASURE_IMP = "disableMeasureImp";

    public ICMSvgImageView avatarView;
    public ImageView primaryUserIcon;    // 用户身份标识
    public ImageView avatarCameraIcon;    // 编辑头像标识（图标）
    /**
     * Member being shown. Every picker, toggle and the nickname watcher write into it, and onClick
     * reads it back to build the request, so it is non-null once initData has run.
     */
    public ICAFUser user;
    /**
     * Height unit from the common center. The height picker shows the cm label when this is 1 and
     * the ft/in label for any other value.
     */
    public int unitHeight;
    /**
     * Weight unit from the common center. The weight picker treats 2 as lb, 3 as st:lb and any
     * other value as kg.
     */
    public int unitWeight;
    public ICMListItemLayout genderItem;    // 性别
    public ICMListItemLayout birthdayItem;    // 出生日期
    public ICMListItemLayout heightItem;    // 身高
    public ICMListItemLayout weightItem;    // 体重
    /**
     * Read from the intent, or -1 when the extra is absent. The value 2 turns on the weight-record
     * path in initData and onEvent.
     */
    public int fromPage;    // 来源页面
    /**
     * Weight record read from the intent only when fromPage is 2. After a successful create it is
     * given the new uid and saved.
     */
    public ICAFWeight weightRecord;
    /**
     * Built on the first birthday tap and then reused, so its starting date comes from user only
     * at that first opening.
     */
    public DatePicker birthdayPicker;
    public ICMTextButton nextButton;
    /**
     * Flags parsed from the user's ext JSON. The toggles change it in place, and onClick writes it
     * back into ext as JSON before each submit.
     */
    public HashMap<String, String> extMap;
    public ICMTitleBar titleBar;
    public int titleColor;
    public ICMListItemLayout athleteModeItem;            // 运动模式
    public ICMListItemLayout offlineMeasureItem;            // 离线测量
    public ICMListItemLayout weightOnlyItem;            // 仅测量称重
    public ICMListItemLayout heartRateItem;    // 屏蔽心率测量
    public ICMCommonTextView nicknameTitle;    // 昵称文本
    public ICMEditText nicknameEdit;    // 昵称输入框
    public ICMCommonTextView nameCountText;    // 昵称字数
    public String ftInUnitText;
    public String cmUnitLabel;
    public ICMTextButton deleteButton;    // 删除
    public ICMCommonTextView personalInfoTips;    // 个人信息提示
    public ICMCommonTextView heartRateTipsText;    //  屏蔽心率测试提示
    /**
     * Copy of the user taken in initData before any edit, and null in create mode. After an update
     * it is compared with user to decide whether smoothing data is queried again.
     */
    public ICAFUser originalUser;
    /**
     * Built lazily on the first weight tap and reused, so its starting value is taken from user
     * only once.
     */
    public WeightPickerDialog weightPicker;
    /**
     * Built lazily on the first height tap and reused, so its starting value is taken from user
     * only once.
     */
    public HeightPicker heightPicker;
    /**
     * The four response keys are set in registerTranslationListener. onEvent compares the incoming
     * key against each of them to route a result, so they must be non-null before any result
     * arrives.
     */
    public String createRequestKey;
    public String updateRequestKey;
    public String avatarUploadRequestKey;
    public String deleteRequestKey;

    /**
     * 性别变更
     */
    public final void updateGender(boolean select) {
        int themColor = this.getModuleThemeParams().getThemeColor();
        int gray = cn.galvilio.ui.utils.ResourceUtils.getColor(cn.ajido.ajidohealth.R.color.icm_gray_disable);
        // The right2 image is the male icon and the right image the female one. Passing true
        // selects male and stores sex 1; passing false selects female and stores sex 2.
        ICMSvgImageView male = genderItem.getIvRight2Img();
        ICMSvgImageView female = genderItem.getIvRightImg();
        male.setSelected(select);
        female.setSelected(!select);
        // The chosen icon takes the theme color and the other the disabled gray, so only one icon
        // reads as chosen at a time.
        male.setColorFilter(select ? themColor : gray);
        female.setColorFilter(select ? gray : themColor);
        this.user.setSex(select ? 1 : 2);
        nextButton.setEnabled(canSubmit());
    }


    /**
     * 初始化参数
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // A missing extra means create mode, and a blank ICAFUser is made further down.
        this.user = (ICAFUser) getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAF_USER");
        ICAFUser mainUser = cn.galvilio.base.common.ICAFCommonlyCenter.getInstance().getUserMain();

        // The primary badge shows only when a user was passed and its uid equals the main user's
        // uid. A null main user also hides it.
        if (this.user == null || mainUser == null || this.user.getUid() != mainUser.getUid()) {
            primaryUserIcon.setVisibility(View.GONE);
        } else {
            primaryUserIcon.setVisibility(View.VISIBLE);
        }

        // Falls back to -1 when the extra is absent, so the fromPage == 2 branches stay off.
        this.fromPage = getIntent().getIntExtra("PAGE_TRANSPORT_FROM", -1);
        unitHeight = ICAFCommonlyCenter.getInstance().getUnitHeight();
        unitWeight = ICAFCommonlyCenter.getInstance().getUnitWeight();
        // Both height unit labels are loaded here because showHeightPicker picks one of them by
        // unitHeight.
        cmUnitLabel = TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.unit_height_cm);
        ftInUnitText = TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.unit_height_ft_in);
        // In create mode only extMap is prepared and the delete button is hidden. The rows keep
        // the "--" placeholders set in initView until a picker fills them.
        if (this.user == null) {
            user = new ICAFUser();
            this.loadExtMap(this.user);
            titleBar.setLeftText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.frame_user_member_add));
            deleteButton.setVisibility(View.GONE);
        } else {
            // The snapshot is taken before bindUserInfo and before any user edit, so originalUser
            // holds the values exactly as they were received.
            this.originalUser = this.user.clone();
            // True when this user's uid equals the account's muid. In that case the weight row is
            // enabled with an arrow, the delete button is hidden, and the user_info title is used
            // instead of member_info.
            boolean isSubUser = (user.getUid() == cn.galvilio.base.common.ICAFCommonlyCenter.getInstance().getAccount().getMuid());
            this.weightItem.setHasArrow(isSubUser);
            this.weightItem.setEnabled(isSubUser);
            // loadExtMap must run before bindUserInfo, because bindUserInfo reads the toggle
            // states from extMap through getExtFlag.
            this.loadExtMap(this.user);
            bindUserInfo();
            deleteButton.setVisibility(isSubUser ? View.GONE : View.VISIBLE);
            titleBar.setLeftText(TranslatedStrings.getStringById(isSubUser ? cn.ajido.ajidohealth.R.string.frame_user_user_info : cn.ajido.ajidohealth.R.string.frame_user_member_info));
        }
        // The record is read only when fromPage is 2, because of the assignment inside the
        // condition. If it is present, the weight row is hidden and the user's weight becomes the
        // record's kg value, which also satisfies the weight check in canSubmit.
        if (fromPage == 2 && (weightRecord = (ICAFWeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAF_WEIGHT")) != null) {
            weightItem.setVisibility(View.GONE);
            user.setWeight(String.valueOf(weightRecord.getWeight_kg()));
        }
        nextButton.setBgColor(getModuleThemeParams().getThemeColor());
        // Sets the button's starting state. In create mode it starts disabled because the nickname
        // field is still empty.
        nextButton.setEnabled(canSubmit());
    }

    /**
     * 解析参数
     */
    public final void loadExtMap(ICAFUser user) {
        TypeReference<HashMap<String, String>> typeRef =
                new TypeReference<HashMap<String, String>>() {
                };
        // ICAFJson parses the ext JSON into a string map. If the result is null, a fresh map with
        // all three flags at "0" is used instead.
        extMap = (HashMap<String, String>) ICAFJson.typeToObject(user.getExt(), typeRef.getType());
        // A parsed map that lacks a key is kept as it is; getExtFlag supplies "0" for any absent
        // key.
        if (extMap == null) {
            extMap = new HashMap<>();
            extMap.put("weightDirection", "0");
            extMap.put(KEY_DISABLE_MEASURE_IMP, "0");
            extMap.put(KEY_DISABLE_MEASURE_HR, "0");
        }
    }

    /**
     * 绑定用户信息：头像、昵称、性别、生日、身高、体重及开关
     */
    public final void bindUserInfo() {
        // The camera badge and the remote avatar are shown only when an avatar path is stored;
        // otherwise the avatar view keeps its layout image.
        if (!TextUtils.isEmpty(user.getAvatar())) {
            avatarCameraIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadAvatarWithShapes(this, user.getAvatar(), avatarView, ImageShapes.CIRCLE);
        } else {
            avatarCameraIcon.setVisibility(View.GONE);
        }

        // Setting the text runs the TextWatcher attached in initView. The watcher trims the name
        // into user, refreshes the character counter and re-checks the submit button.
        nicknameEdit.setText(user.getNickname());
        // Sex 1 selects male. Any other stored value, including 0, selects female, and
        // updateGender then rewrites sex to 2.
        updateGender(user.getSex() == 1);
        birthdayItem.setInfoTextRight(user.getBirthday());
        heightItem.setInfoTextRight(UnitConverter.formatHeight(user.getHeight(), unitHeight));
        // The stored weight is a kg string. It is parsed to a double and formatted for unitWeight
        // before being shown.
        String weightText = UnitConverter.formatWeightWithUnit(UnitConverter.parseDouble(user.getWeight()), 0.0, unitWeight, 1);
        weightItem.setInfoTextRight(weightText);
        // The toggles compare against exact values: people_type 1 and flag "1" show as on, and
        // anything else shows as off.
        athleteModeItem.setToggle(user.getPeople_type() == 1);
        weightOnlyItem.setToggle(getExtFlag(KEY_DISABLE_MEASURE_IMP).equals("1"));
        heartRateItem.setToggle(getExtFlag(KEY_DISABLE_MEASURE_HR).equals("1"));
    }

    /**
     * 获取拓展参数
     */
    public final String getExtFlag(String key) {
        // Absent keys read as "0", so callers can use equals on the result without a null check.
        String value = extMap.get(key);
        return value != null ? value : "0";
    }

    /**
     * 选择头像来源：相机与相册
     */
    public final void showAvatarSourceDialog() {
        // Item order matters here: index 0 starts the camera, and any other index opens the album.
        List<String> source = new ArrayList<>();
        source.add(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.common_take_photo));
        source.add(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.common_select_from_albums));
        BottomActionDialog dialog = new BottomActionDialog(getContext());
        dialog.setItems(source);
        dialog.setTitle(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.common_action));
        dialog.setCancelText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.common_cancel));
        dialog.setOutsideTouchable(false);
        dialog.show();
        dialog.setActionListener(new BottomActionDialog.ActionListener() {
            @Override
            public void onItemClick(View view, int index) {
                if (index == 0) {
                    startCameraPick();
                } else {
                    startAlbumPick();
                }
            }
        });
    }

    /**
     * 检查相机权限，启动相机拍照
     */
    public final void startCameraPick() {
        // The callback proceeds only when the function tag matches and the permission is granted.
        // A denial does nothing and shows no message.
        PermissionRequester.getInstance().requestPermission(this, "FUNCTION_CAMERA", (function, granted) -> handleCameraResult(function, granted));
    }

    private void handleCameraResult(String permission, boolean granted) {
        if ("FUNCTION_CAMERA".equals(permission) && granted) {
            // Takes a single image and passes the picker's result list to uploadAvatar.
            PhotoPicker.create(this).setMediaType(MediaType.Image).setSelectedNumber(1).startTakePhoto(data -> uploadAvatar(data));
        }
    }

    /**
     * 检查相册权限并启动相册选择
     */
    public final void startAlbumPick() {
        // Same pattern as the camera, but with the album tag; a denial is silently ignored.
        PermissionRequester.getInstance().requestPermission(this, "FUNCTION_ALBUM", (function, granted) -> handleAlbumResult(function, granted));
    }

    /**
     * 处理相册权限结果，授权后打开相册
     */
    private void handleAlbumResult(String permission, boolean granted) {
        if ("FUNCTION_ALBUM".equals(permission) && granted) {
            // Limits the selection to one image and sends the result to uploadAvatar.
            PhotoPicker.create(this).setMediaType(MediaType.Image).setSelectedNumber(1).start(data -> uploadAvatar(data));
        }
    }

    /**
     * 上传头像并显示所选图片
     */
    public final void uploadAvatar(List<MediaData> mediaData) {
        // A null or empty result leaves the avatar and user unchanged.
        if (mediaData != null && mediaData.size() > 0) {
            nextButton.setEnabled(canSubmit());
            MediaData first = mediaData.get(0);
            showLoading();
            ICAFNetworkAvatarUploadRequest avatarUpload = new ICAFNetworkAvatarUploadRequest();
            // Only the first picked item is uploaded.
            avatarUpload.setPath(first.getPath());
            // Requests are sent by posting on the event bus under "ICAFApiConfigRequestPrefix_"
            // plus the request class name. Results come back in onEvent under the keys built in
            // registerTranslationListener.
            EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + avatarUpload.getClass().getName(), avatarUpload);
            // The local file is shown at once. The user's avatar field changes only when the
            // upload result reaches onEvent, so a submit sent before that still carries the
            // previous avatar.
            ImageLoader.loadObjectWithShapes(this, first.getPath(), avatarView, ImageShapes.CIRCLE);
        }
    }

    /**
     * 是否可提交：昵称、性别、生日、身高、体重
     */
    public final boolean canSubmit() {
        // Checks run in order and the first failure returns false. For example, a named member
        // whose height is 0 fails at the height check. The nickname is read from the field itself,
        // not from user.
        if (TextUtils.isEmpty(nicknameEdit.getEditableText()))
            return false;
        if (user.getSex() <= 0)
            return false;
        if (TextUtils.isEmpty(user.getBirthday()))
            return false;
        // Height is whole cm and must be positive.
        if (user.getHeight() <= 0)
            return false;
        // Only emptiness is tested here, so any non-empty weight string passes, even one that
        // cannot be parsed.
        if (TextUtils.isEmpty(user.getWeight()))
            return false;
        // Also requires one gender icon to be selected, on top of the sex value checked above.
        return genderItem.getIvRightImg().isSelected() || genderItem.getIvRight2Img().isSelected();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Looks up and styles every view. It must run before initData, because initData reads
        // primaryUserIcon, titleBar, weightItem and both buttons.
        titleColor = cn.galvilio.ui.utils.ResourceUtils.getColor(cn.ajido.ajidohealth.R.color.icm_text_black_3a41);
        titleBar = findViewById(cn.ajido.ajidohealth.R.id.title_bar);
        avatarView = findViewById(cn.ajido.ajidohealth.R.id.icm_common_user_info_avatar);
        genderItem = findViewById(cn.ajido.ajidohealth.R.id.icm_common_user_info_gender_list_ly);
        birthdayItem = findViewById(cn.ajido.ajidohealth.R.id.icm_common_user_info_birthday_list_ly);
        heightItem = findViewById(cn.ajido.ajidohealth.R.id.icm_common_user_info_height_list_ly);
        weightItem = findViewById(cn.ajido.ajidohealth.R.id.icm_common_user_info_weight_list_ly);
        athleteModeItem = findViewById(cn.ajido.ajidohealth.R.id.icm_common_user_info_athlete_mode_list_ly);
        athleteModeItem.getViewToggle().setCheckThemeColor(getModuleThemeParams().getThemeColor());
        offlineMeasureItem = findViewById(cn.ajido.ajidohealth.R.id.icm_common_user_info_off_line_measurement_list_ly);
        weightOnlyItem = findViewById(cn.ajido.ajidohealth.R.id.icm_common_user_info_weight_only_mode_list_ly);
        heartRateItem = findViewById(cn.ajido.ajidohealth.R.id.icm_common_user_info_heartrate_measurment_list_ly);
        nicknameEdit = findViewById(cn.ajido.ajidohealth.R.id.icm_common_user_info_nick_edt);
        nicknameEdit.setBackgroundRes(ViewStyler.getEditBackground(getModuleThemeParams().getDeviceType(), getModuleThemeParams().getDeviceTypeSub()));
        nicknameTitle = findViewById(cn.ajido.ajidohealth.R.id.icm_common_user_info_nick_title);
        nameCountText = findViewById(cn.ajido.ajidohealth.R.id.tv_name_count);
        personalInfoTips = findViewById(cn.ajido.ajidohealth.R.id.tv_personal_info_tips);
        heartRateTipsText = findViewById(cn.ajido.ajidohealth.R.id.tv_heart_rate_measurement_tips);
        primaryUserIcon = findViewById(cn.ajido.ajidohealth.R.id.iv_primary_user);
        avatarCameraIcon = findViewById(cn.ajido.ajidohealth.R.id.icm_common_user_info_avatar_camera);
        nextButton = findViewById(cn.ajido.ajidohealth.R.id.icm_common_user_info_next);
        deleteButton = findViewById(cn.ajido.ajidohealth.R.id.icm_common_user_info_del);
        primaryUserIcon.setBackground(ViewStyler.createOvalDrawable(getModuleThemeParams().getThemeColor()));
        genderItem.setTitleTextColor(titleColor);
        birthdayItem.setTitleTextColor(titleColor);
        heightItem.setTitleTextColor(titleColor);
        weightItem.setTitleTextColor(titleColor);
        athleteModeItem.setTitleTextColor(titleColor);
        genderItem.setTitleTextSize(15);
        heightItem.setTitleTextSize(15);
        weightItem.setTitleTextSize(15);
        athleteModeItem.setTitleTextSize(15);
        offlineMeasureItem.setTitleTextSize(15);
        weightOnlyItem.setTitleTextSize(15);
        heartRateItem.setTitleTextSize(15);
        birthdayItem.setTitleTextSize(15);
        // Placeholders stay until bindUserInfo or a picker writes a value.
        birthdayItem.setInfoTextRight("--");
        weightItem.setInfoTextRight("--");
        heightItem.setInfoTextRight("--");
        birthdayItem.setHasArrow(true);
        weightItem.setHasArrow(true);
        heightItem.setHasArrow(true);
        athleteModeItem.setHasArrow(false);
        athleteModeItem.setHasToggle(true);
        offlineMeasureItem.setHasArrow(false);
        offlineMeasureItem.setHasToggle(true);
        weightOnlyItem.setHasArrow(false);
        weightOnlyItem.setHasToggle(true);
        heartRateItem.setHasArrow(false);
        heartRateItem.setHasToggle(true);
        // The activity is the shared click listener and onClick dispatches by view id. The gender
        // row has no case there, so gender changes come only through the two image listeners
        // below.
        avatarView.setOnClickListener(this);
        birthdayItem.setOnClickListener(this);
        heightItem.setOnClickListener(this);
        weightItem.setOnClickListener(this);
        genderItem.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // A title-bar click goes through onBackPressed, so the exit confirmation for unsaved
        // members applies there too.
        titleBar.setRightTextColor(cn.galvilio.ui.utils.ResourceUtils.getColor(cn.ajido.ajidohealth.R.color.colorPrimary))
                .setLeftIconVisible(true)
                .setLeftTextColor(cn.galvilio.ui.utils.ResourceUtils.getColor(cn.ajido.ajidohealth.R.color.icm_text_black_3a41))
                .setOnTitleBarClickListener(this::onBackPressed);
        // The right image is the female icon; the right2 listener handles the male icon.
        genderItem.setOnClickRightImageListener((v) -> {
            onFemaleSelected((ImageView) v);
        });
        genderItem.setOnClickRight2ImageListener((v) -> {
            onMaleSelected((ImageView) v);
        });

        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text is stored, and the counter shows its length against 25. For
                // example, "  Ann " stores "Ann" and shows "3/25".
                String username = s.toString().trim();
                user.setNickname(username);
                nextButton.setEnabled(canSubmit());
                nameCountText.setText(username.length() + "/25");
            }
        });

        // Each toggle listener delivers the new checked state, which is cast to boolean and
        // applied to user or extMap.
        athleteModeItem.setOnCheckedChangeListener((v) -> {
            onAthleteModeChanged((boolean) v);
        });

        weightOnlyItem.setOnCheckedChangeListener((v) -> {
            onWeightOnlyChanged((boolean) v);
        });

        heartRateItem.setOnCheckedChangeListener((v) -> {
            onHeartRateChanged((boolean) v);
        });
    }

    /**
     * 选择女性
     *
     * @param v 点击的性别图标
     */
    private void onFemaleSelected(ImageView v) {
        this.updateGender(false);
    }

    /**
     * 选择男
     *
     * @param v 点击的性别图标
     */
    private void onMaleSelected(ImageView v) {
        this.updateGender(true);
    }

    /**
     * 运动模式变更
     */
    private void onAthleteModeChanged(boolean isSelected) {
        // Athlete mode is stored as people_type 1 when on and 0 when off.
        int mode = isSelected ? 1 : 0;
        if (this.user.getPeople_type() != mode) {
            this.user.setPeople_type(mode);
        }
        nextButton.setEnabled(canSubmit());
    }

    /**
     * 仅测量模式变更
     */
    private void onWeightOnlyChanged(boolean isSelected) {
        // Only extMap changes here; user.ext is rebuilt from it in onClick.
        extMap.put(KEY_DISABLE_MEASURE_IMP, isSelected ? "1" : "0");
        nextButton.setEnabled(canSubmit());
    }

    /**
     * 屏蔽心率变更事件
     */
    private void onHeartRateChanged(boolean isSelected) {
        // Only extMap changes here, as with the weight-only flag; the value reaches the server
        // when the form is submitted.
        extMap.put(KEY_DISABLE_MEASURE_HR, isSelected ? "1" : "0");
        nextButton.setEnabled(canSubmit());
    }

    /**
     * 返回事件分发
     */
    @Override
    public void onBackPressed() {
        // While the screen is paused, back is passed straight through without a dialog.
        if (this.isOnPause()) {
            super.onBackPressed();
            return;
        }
        // A uid of 0 or less means the member has not been created yet, so leaving asks for
        // confirmation. An existing member exits without a prompt.
        if (this.user.getUid() <= 0) {
            this.showExitDialog(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case cn.ajido.ajidohealth.R.id.icm_common_user_info_avatar:
                this.showAvatarSourceDialog();
                break;
            case cn.ajido.ajidohealth.R.id.icm_common_user_info_next:
                // The loading indicator stays up until onEvent hides it for the result.
                showLoading();
                // The flags are serialised first so that either request carries the current ext.
                user.setExt(JSON.toJSONString(extMap));
                // The nickname is taken untrimmed from the field, replacing the trimmed value the
                // watcher stored.
                String nickname = nicknameEdit.getEditableText().toString();
                user.setNickname(nickname);
                // Gender is derived from the icon state: a selected female icon gives 2, and
                // anything else gives 1.
                int gender = genderItem.getIvRightImg().isSelected() ? 2 : 1;
                user.setSex(gender);
                // A uid of 0 or less posts a create request. Otherwise an update request is
                // posted, which also carries the uid.
                if (user.getUid() <= 0) {
                    ICAFNetworkUserCreateRequest request = new ICAFNetworkUserCreateRequest()
                            .setNickname(user.getNickname())
                            .setBirthday(user.getBirthday())
                            .setAvatar(user.getAvatar())
                            .setHeight(user.getHeight())
                            .setWeight(String.valueOf(user.getWeight()))
                            .setPeople_type(user.getPeople_type())
                            .setExt(user.getExt())
                            .setSex(user.getSex());
                    // The bus key is the request prefix plus the class name; the answer comes back
                    // under createRequestKey.
                    EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + request.getClass().getName(), request);
                } else {
                    ICAFNetworkUserUpdateRequest request = new ICAFNetworkUserUpdateRequest()
                            .setNickname(user.getNickname())
                            .setUid(user.getUid())
                            .setAvatar(user.getAvatar())
                            .setBirthday(user.getBirthday())
                            .setHeight(user.getHeight())
                            .setWeight(String.valueOf(user.getWeight()))
                            .setPeople_type(user.getPeople_type())
                            .setExt(user.getExt())
                            .setSex(user.getSex());
                    // The answer comes back under updateRequestKey and is handled in onEvent.
                    EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + request.getClass().getName(), request);
                }
                break;
            case cn.ajido.ajidohealth.R.id.icm_common_user_info_birthday_list_ly:
                this.showBirthdayPicker();
                break;
            case cn.ajido.ajidohealth.R.id.icm_common_user_info_height_list_ly:
                this.showHeightPicker();
                break;
            case cn.ajido.ajidohealth.R.id.icm_common_user_info_weight_list_ly:
                this.showWeightPicker();
                break;
            case cn.ajido.ajidohealth.R.id.icm_common_user_info_del:
                this.showDeleteDialog();
                break;
        }
    }

    /**
     * 取消事件订阅
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the four subscriptions made in registerTranslationListener for this activity.
        EventBus.getInstance().unsubscribe(createRequestKey, this);
        EventBus.getInstance().unsubscribe(updateRequestKey, this);
        EventBus.getInstance().unsubscribe(avatarUploadRequestKey, this);
        EventBus.getInstance().unsubscribe(deleteRequestKey, this);
    }

    /**
     * 选择生日
     */
    public final void showBirthdayPicker() {
        // The picker is configured only the first time. Later opens reuse the dialog with whatever
        // it last held.
        if (birthdayPicker == null) {
            birthdayPicker = new DatePicker(this, 1);
            birthdayPicker.setTitleText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.common_birthday));
            birthdayPicker.setLeftText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.common_cancel));
            birthdayPicker.setRightText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.common_save));
            birthdayPicker.setRightTextColor(getModuleThemeParams().getThemeColor());
            if (!TextUtils.isEmpty(user.getBirthday())) {
                // The picker takes its parts in month, day, year order, so the parsed date parts
                // are passed as index 1, 2, 0. The defaults below follow the same order.
                int[] birthdays = DateUtils2.parseDateParts(user.getBirthday(), "yyyy-MM-dd");
                birthdayPicker.setValues(String.valueOf(birthdays[1]), String.valueOf(birthdays[2]), String.valueOf(birthdays[0]));
            } else {
                birthdayPicker.setValues("1", "1", "1997");
            }
            birthdayPicker.setListener(new BaseCommonDialog.ButtonListener() {
                @Override
                public void onConfirm() {
                    // onConfirm only closes the dialog; the chosen date is applied in onCancel.
                    birthdayPicker.dismiss();
                    return;
                }

                @Override
                public void onCancel() {
                    String[] values = birthdayPicker.getValues();
                    // The parts come back as month, day, year and are joined as year-month-day.
                    // For example, {"03","09","1997"} becomes "1997-03-09".
                    user.setBirthday(values[2] + "-" + values[0] + "-" + values[1]);
                    nextButton.setEnabled(canSubmit());
                    birthdayItem.setInfoTextRight(user.getBirthday());
                    int age = DateUtils2.calculateAge(user.getBirthday());
                    // An age under 18 shows a warning, but the birthday is still kept.
                    if (age < 18) {
                        HeightAgeWarnDialog.showWarningDialog(ICAFMemberInfoActivity.this, age, 2);
                    }
                }
            });
        }
        birthdayPicker.show();
    }

    /**
     * 选择身高
     */
    public final void showHeightPicker() {
        if (heightPicker == null) {
            heightPicker = new HeightPicker(this, unitHeight);
            heightPicker.setTitleText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.common_height));
            heightPicker.setLeftText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.common_cancel));
            heightPicker.setRightText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.common_save));
            heightPicker.setRightTextColor(getModuleThemeParams().getThemeColor());
            heightPicker.setFeetInchOptions(heightPicker.buildFeetOptions(), heightPicker.buildInchOptions());
            heightPicker.setCmOptions(heightPicker.buildCmOptions());
            // A stored height in cm seeds both the cm wheel and the ft/in wheels. Without one,
            // both start at 172 cm.
            if (user.getHeight() > 0) {
                heightPicker.setSelectedCm(String.valueOf(user.getHeight()));
                heightPicker.setSelectedFeetInches(UnitConverter.splitFeetInches(user.getHeight()));
            } else {
                heightPicker.setSelectedCm("172");
                heightPicker.setSelectedFeetInches(UnitConverter.splitFeetInches(172.0));
            }
            // The unit label depends only on unitHeight, where 1 means cm.
            heightPicker.setUnit(unitHeight == 1 ? cmUnitLabel : ftInUnitText);
            heightPicker.setListener(new BaseCommonDialog.ButtonListener() {
                @Override
                public void onConfirm() {
                    // onConfirm only dismisses; the picked height is applied in onCancel.
                    heightPicker.dismiss();
                    return;
                }

                @Override
                public void onCancel() {
                    heightPicker.dismiss();
                    String[] values = heightPicker.getHeightValues();
                    // More than two parts is read as the ft/in layout. The ' and " marks are
                    // stripped before parsing, so "5'" and "7\"" become 5 and 7.
                    if (values.length > 2) {
                        String feet = values[0].replace("'", "");
                        String inches = values[1].replace("\"", "").trim();
                        float cm = app.picker.UnitConverter.feetInchesToCm(Integer.parseInt(feet), Integer.parseInt(inches));
                        // The cm value from the conversion is truncated toward zero by the int
                        // cast.
                        user.setHeight((int) cm);
                        heightItem.setInfoTextRight(values[0] + values[1]);
                    } else {
                        // In the cm layout the first part is parsed as whole cm, and all parts are
                        // joined for the displayed text.
                        user.setHeight(Integer.parseInt(values[0]));
                        String displayValue = "";
                        for (String value : values) {
                            displayValue += value;
                        }
                        heightItem.setInfoTextRight(displayValue);
                    }
                    // A height outside 100–220 cm shows a warning but keeps the value.
                    if (user.getHeight() < 100 || user.getHeight() > 220) {
                        HeightAgeWarnDialog.showWarningDialog(ICAFMemberInfoActivity.this, 0, 1);
                    }
                    nextButton.setEnabled(canSubmit());
                }
            });
        }
        heightPicker.show();
    }

    /**
     * 选择体重
     */
    public final void showWeightPicker() {
        if (weightPicker == null) {
            weightPicker = new WeightPickerDialog(this.getActivity(), unitWeight);
            weightPicker.setTitleText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.common_weight));
            weightPicker.setLeftText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.common_cancel));
            weightPicker.setRightText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.common_save));
            weightPicker.setRightTextColor(getModuleThemeParams().getThemeColor());
            // The stored weight is parsed as kg, falling back to 60 when it is missing or cannot
            // be parsed.
            float defaultKg = NumberUtils.toFloat(user.getWeight(), 60.0F);
            if (unitWeight == 2) {
                weightPicker.setUnit("lb");
                weightPicker.setValue((float) UnitConverter.kgToPounds(defaultKg, 1));
            } else if (unitWeight == 3) {
                weightPicker.setUnit("st:lb");
                // st:lb mode seeds only the second value, with the weight converted to pounds.
                weightPicker.setSecondValue((float) UnitConverter.kgToPounds(defaultKg, 1));
            } else {
                weightPicker.setUnit("kg");
                weightPicker.setValue(NumberUtils.toFloat(user.getWeight(), 60.0F));
            }
            weightPicker.setListener(new BaseCommonDialog.ButtonListener() {
                @Override
                public void onConfirm() {
                    // onConfirm only dismisses; the picked weight is applied in onCancel.
                    weightPicker.dismiss();
                }

                @Override
                public void onCancel() {
                    weightPicker.dismiss();
                    String[] values = weightPicker.getValues();
                    // The two parts are joined as text and parsed, using 60.0 if that fails. The
                    // result is converted from unitWeight to kg and rounded to one decimal.
                    double kgValue = UnitConverter.roundOneDecimal(
                            UnitConverter.convertFromUnit(NumberUtils.toDouble(values[0] + values[1], 60.0), unitWeight));
                    if (unitWeight == 3) {
                        // For st:lb the result is replaced by stones plus pounds. Each part
                        // defaults to 0 when it cannot be parsed.
                        kgValue = UnitConverter.roundOneDecimal(
                                UnitConverter.stonesToKgValue(NumberUtils.toInt(values[0], 0), NumberUtils.toDouble(values[1], 0.0)));
                    }
                    user.setWeight(String.valueOf(kgValue));
                    nextButton.setEnabled(canSubmit());
                    StringBuilder display = new StringBuilder();
                    if (unitWeight == 3) {
                        // The colon is added only for display, after kg has been computed. For
                        // example, {"10","4"} shows "10:4".
                        values[0] = values[0] + ":";
                    }
                    for (String value : values) {
                        display.append(value);
                    }
                    weightItem.setInfoTextRight(display.toString());
                }
            });
        }
        weightPicker.show();
    }

    /**
     * 退出提示对话框
     */
    public final void showExitDialog(boolean isCreateMode) {
        // A new dialog is built on every call. Its right button finishes the screen without
        // sending anything.
        JudgementDialog judgementDialog = new JudgementDialog(this);
        judgementDialog.setRightTextColor(getModuleThemeParams().getThemeColor());
        String title = isCreateMode ? TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.frame_user_is_exit_in_create_member)
                : TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.frame_user_is_exit_in_modify_member);
        judgementDialog.setDialogTitle(title)
                .setRightClickListener(this::onExitConfirmed)
                .show();
    }

    /**
     * 退出按钮点击
     */
    private void onExitConfirmed(View view) {
        // Finishes without posting a request, so edits not yet submitted are not sent.
        finish();
    }

    /**
     * 删除对话框：确认删除成员
     */
    public final void showDeleteDialog() {
        // Deletion starts only from the dialog's right button, which is colored red.
        JudgementDialog judgementDialog = new JudgementDialog(this);
        judgementDialog.setDialogTitle(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.frame_user_delete_title))
                .setContent(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.frame_user_delete_description))
                .setRightText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.common_delete))
                .setRightTextColor(cn.galvilio.ui.utils.ResourceUtils.getColor(cn.ajido.ajidohealth.R.color.icm_red_FF6363))
                .setRightClickListener(this::onDeleteConfirmed)
                .show();
    }

    /**
     * 删除点击事件
     */
    private void onDeleteConfirmed(View view) {
        showLoading();
        // Uses the current user's uid. The delete button that leads here is hidden in create mode
        // and when the uid equals the account's muid.
        ICAFNetworkUserDeleteRequest deleteRequest = new ICAFNetworkUserDeleteRequest();
        deleteRequest.setUid(user.getUid());
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + deleteRequest.getClass().getName(), deleteRequest);
    }

    /**
     * 设置主题
     */
    @Override
    public void setThemeParams() {
        super.setThemeParams();
        // The theme params set here are what getModuleThemeParams returns in initView, initData
        // and the pickers.
        setModuleThemeParams(cn.galvilio.base.common.ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(this.getModuleThemeParams().getThemeResID());
    }

    /**
     * 获取布局资源
     */
    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return cn.ajido.ajidohealth.R.layout.icm_activity_common_member_info;
    }

    /**
     * 处理请求结果
     */
    @Override
    public void onEvent(String key, EventMessage message) {
        // Loading is hidden for every result. A failed or rejected request therefore leaves the
        // screen open and editable with no message.
        hideLoading();
        if (message.error != null)
            return;
        ICAFResponse response = (ICAFResponse) message.data;
        // Only response code "0" continues; any other code returns silently.
        if (!response.getCode().equals("0"))
            return;
        // The key must already be set, because createRequestKey.equals would throw if
        // registerTranslationListener had not run.
        if (createRequestKey.equals(key)) {
            ICAFDBUserActiveResponse active = new ICAFDBUserActiveResponse();
            // Posts an empty active-user response under its class name before any screen is
            // finished.
            EventBus.getInstance().post(ICAFDBUserActiveResponse.class.getName(), active);
            hideLoading();
            ICAFNetworkUserCreateResponse createResponse = (ICAFNetworkUserCreateResponse) response.getData();
            if (fromPage == 2) {
                // Finishes every measuring activity of that class so they do not stay behind the
                // new member.
                cn.galvilio.base.AppManager.getInstance().finishActivitiesOfClass(ICAFScaleFatBodyOrWeightMeasuringActivity.class);
                if (weightRecord != null) {
                    // Metrics are computed from the record and the edited user before the new uid
                    // is assigned.
                    WeightData smoothData = WeightDataUnit.calculateMetrics(weightRecord, user);
                    ICAFDevice device = new ICAFDevice();
                    WeightDataUnit.fillWeightDetails(
                            weightRecord,
                            cn.galvilio.base.common.ICAFCommonlyCenter.getInstance().getAccount(),
                            user,
                            new DeviceBundle().setDevice(device).setStatus(smoothData)
                    );
                    // The uid from the create response is set on both user and record before
                    // smoothing and saving, so the saved record belongs to the new member.
                    user.setUid(createResponse.getAuid());
                    weightRecord.setUid(createResponse.getAuid());
                    ICAFSmoothManager.getInstance().smoothImp(weightRecord, user.clone());
                    weightRecord.setExtByWeightExt();
                    EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkWeightSaveRequest.class.getName(),
                            new ICAFNetworkWeightSaveRequest(weightRecord));
                }
            }
            // Runs for every successful create, whether or not a weight record was saved.
            finish();
            LoadingToast.showToastShort(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.frame_user_success_add_member));
        } else if (updateRequestKey.equals(key)) {
            // Smoothing data is re-queried only when isUserChange reports a difference from the
            // snapshot taken in initData.
            if (ICAFSmoothManager.getInstance().isUserChange(originalUser, user)) {
                // Queries smoothing data again for the updated user, but only when isUserChange
                // reports a difference from the snapshot.
                ICAFSmoothManager.getInstance().postQueryOneUserSmoothDeviceOut(user);
            }
            hideLoading();
            finish();
            LoadingToast.showToastShort(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.frame_user_success_update_user));
        } else if (avatarUploadRequestKey.equals(key)) {
            hideLoading();
            ICAFNetworkAvatarUploadResponse data = (ICAFNetworkAvatarUploadResponse) response.getData();
            // The server path replaces the avatar so that the next submit sends it. The screen
            // stays open.
            this.user.setAvatar(data.getPath());
        } else if (deleteRequestKey.equals(key)) {
            // The screen closes after a successful delete; nothing else is updated here.
            LoadingToast.showToastShort(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.frame_user_success_delete_member));
            finish();
        }
    }

    /**
     * 翻译处理
     */
    @Override
    public void refreshData() {
        // Re-applies every translated label and hint, so all visible text follows the current
        // language.
        super.refreshData();
        this.nicknameTitle.setText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.common_nickname));
        this.nicknameEdit.setHint(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.frame_user_nickname_enter));
        this.genderItem.setTitleText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.common_gender));
        this.birthdayItem.setTitleText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.common_birthday));
        this.heightItem.setTitleText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.common_height));
        this.weightItem.setTitleText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.common_weight));
        this.athleteModeItem.setTitleText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.frame_user_athlete_mode));
        this.offlineMeasureItem.setTitleText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.frame_user_off_line_measurement));
        this.weightOnlyItem.setTitleText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.frame_user_weight_only_mode));
        this.heartRateItem.setTitleText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.frame_user_heartrate_measurement));
        this.personalInfoTips.setText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.frame_user_personal_info_tips));
        this.heartRateTipsText.setText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.frame_user_heart_rate_measurement_tips));
        this.deleteButton.setText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.common_delete));
        this.nextButton.setText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.common_confirm));
    }

    /**
     * 注册事件订阅
     */
    @Override
    public void registerTranslationListener() {
        // Keys built here are matched in onEvent and unsubscribed in onDestroy. They must exist
        // before any request is posted.
        createRequestKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkUserCreateRequest.class.getName());
        updateRequestKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkUserUpdateRequest.class.getName());
        avatarUploadRequestKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkAvatarUploadRequest.class.getName());
        deleteRequestKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkUserDeleteRequest.class.getName());
        // Subscribing with this activity makes onEvent the receiver for each of the four keys
        // until onDestroy.
        EventBus.getInstance().subscribe(createRequestKey, this);
        EventBus.getInstance().subscribe(updateRequestKey, this);
        EventBus.getInstance().subscribe(avatarUploadRequestKey, this);
        EventBus.getInstance().subscribe(deleteRequestKey, this);
    }

}
