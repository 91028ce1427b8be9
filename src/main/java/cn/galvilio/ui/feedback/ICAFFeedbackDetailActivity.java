/*
 * Shows one submitted feedback record read-only: the record arrives as a serializable intent
 * extra, and initData fills the content box, attached-picture grid, log-upload indicator, contact,
 * nickname and feedback number from it. initData uses views that only initView assigns, so
 * initView has to run first. Picture paths are turned into full URLs and kept in mediaList, which
 * onItemClick hands to the image preview route along with the tapped position. refreshData sets
 * the translated row labels and uses the record's type code for the title.
 */
package cn.galvilio.ui.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.api.ApiConfig;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.feedback.entity.ICAFFeedback;
import cn.galvilio.component.selectpicture.bean.MediaData;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.GridViewEx;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMSimpleListView;
import cn.galvilio.uikit.ICMTextCountView;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import picture.AttachGridAdapter;
import router.RouterManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈详情
 */
@Route(path = "/ic_common/page/common_feedback_detail")
public class ICAFFeedbackDetailActivity extends ICMInitBaseActivity implements AdapterView.OnItemClickListener {
    public ICMTitleBar titleBar;
    public ICMSimpleListView emailList;
    public ICMSimpleListView nickList;
    public ICMSimpleListView feedbackIdList;
    public GridViewEx attachGrid;
    public LinearLayoutCompat attachLayout;
    public ICMTextCountView commentCountView;
    public AppCompatImageView uploadLogCheckbox;
    public ICMCommonTextView attachButton;
    public ICMCommonTextView sendLogsView;
    /**
     * Null until initData finds the extra; refreshData checks it before setting the title.
     */
    public ICAFFeedback feedback;
    /**
     * Replaced by every loadPictures call and passed unchanged to the preview page, so its order
     * decides which picture each grid position opens.
     */
    public ArrayList<MediaData> mediaList;
    public AttachGridAdapter attachAdapter;

    /**
     * Maps the type code to a translated label: 2 gives bluetooth, 3 usage, 4 suggestion, and any
     * other value (for example 0 or 1) falls through to "other".
     */
    public final String getFeedbackTypeText(int type) {
        switch (type) {
            case 2:
                return TranslatedStrings.getStringById(R.string.frame_feedback_type_bluetooth);
            case 3:
                return TranslatedStrings.getStringById(R.string.frame_feedback_type_usage);
            case 4:
                return TranslatedStrings.getStringById(R.string.frame_feedback_type_suggestion);
            default:
                return TranslatedStrings.getStringById(R.string.frame_feedback_type_other);
        }
    }

    /**
     * picture_url holds a JSON array of relative paths; each one is appended to the API base URL
     * with no separator added, so "/img/a.png" becomes base URL + "/img/a.png". A null parse
     * result leaves an empty list, which initData treats as "no pictures".
     */
    public final List<MediaData> loadPictures(ICAFFeedback feedback) {
        mediaList = new ArrayList<>();
        List<String> list = ICAFJson.toJavaList(feedback.getPicture_url(), String.class);
        if (list != null) {
            for (String s : list) {
                MediaData mediaData = new MediaData();
                mediaData.setPath(ApiConfig.getBaseUrl() + s);
                mediaList.add(mediaData);
            }
        }
        return mediaList;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The key must match the one the list page uses with withSerializable. If the extra is
        // missing, the method returns early, the views keep their layout defaults and mediaList
        // stays null.
        this.feedback = (ICAFFeedback) getIntent().getSerializableExtra("PAGE_TRANSPORT_FEEDBACK");
        if (feedback == null) return;
        commentCountView.setEditEnabled(false)
                .setEditTextColor(ResourceUtils.getColor(R.color.grey_600))
                .setEdtText(feedback.getContent());
        List<MediaData> pictures = loadPictures(feedback);

        if (pictures.size() > 0) {
            attachAdapter = new AttachGridAdapter(this, pictures);
            attachGrid.setAdapter(attachAdapter);
            // Shows the count against a fixed 3, for example 2 pictures give "2/3"; the 3 is text
            // only and is not compared with the list size.
            attachButton.setText(pictures.size() + "/3");
        } else {
            //隐藏图片列表
            attachLayout.setVisibility(View.GONE);
        }
        // Set even when the picture section is hidden, because the listener only fires on a
        // visible grid item.
        attachGrid.setOnItemClickListener(this);

        //日志状态
        if (TextUtils.isEmpty(feedback.getLog_url())) {
            uploadLogCheckbox.setImageResource(R.drawable.img_checkbox_normal);
        } else {
            uploadLogCheckbox.setImageResource(R.drawable.ic_cbk_disable_bg);
        }
        // A null contact or nickname is shown as an empty string; the feedback number is passed as
        // is.
        emailList.setRightText(feedback.getContact() == null ? "" : feedback.getContact());
        nickList.setRightText(feedback.getNickname() != null ? feedback.getNickname() : "");
        feedbackIdList.setRightText(feedback.getFeedback_no());
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        emailList = findViewById(R.id.list_email);
        nickList = findViewById(R.id.list_nick);
        feedbackIdList = findViewById(R.id.list_feedback_id);
        attachButton = findViewById(R.id.tv_add_attach);
        uploadLogCheckbox = findViewById(R.id.cb_upload_log);
        commentCountView = findViewById(R.id.count_view_comment);
        attachGrid = findViewById(R.id.gv_add_attach);
        attachLayout = findViewById(R.id.ll_img);
        sendLogsView = findViewById(R.id.tv_send_logs);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The extra keys "position" and "photoPath" are the ones the preview activity reads;
        // position is the grid index, which matches the mediaList index because the adapter was
        // built from that list.
        RouterManager.getInstance().build("/ic_common/page/common_feedback_image_preview")
                .withInt("position", position)
                .withParcelableArrayList("photoPath", mediaList)
                .navigation();
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_feedback_detail;
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // The title depends on the loaded record, while the label texts below are set even when no
        // record was passed.
        if (feedback != null) titleBar.setLeftText(getFeedbackTypeText(feedback.getType()));

        emailList.setLeftText(TranslatedStrings.getStringById(R.string.account_email));
        nickList.setLeftText(TranslatedStrings.getStringById(R.string.common_nickname));
        sendLogsView.setText(TranslatedStrings.getStringById(R.string.frame_feedback_send_log));

        feedbackIdList.setLeftText(TranslatedStrings.getStringById(R.string.frame_feedback_log_id));
    }
}
