/*
 * Shows a notice banner for a list of messages and routes taps on it. setDataMessage replaces the
 * list, and refreshViews redraws from it. The banner hides when the list is empty, and a stacked
 * background and count badge replace the close icon when there is more than one message. The text
 * follows the first message's type. Taps on the banner, close icon and go-next icon act on the
 * first message through router navigation, EventBus posts and the two optional listeners. Messages
 * leave the list only when setDataMessage is called again.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.event.EventBus;
import app.ui.style.ViewStyler;
import cn.ajido.ajidohealth.R;
import cn.galvilio.center.message.entity.ICAFMessage;
import cn.galvilio.center.message.request.ICAFDBMessageDeleteRequest;
import cn.galvilio.center.page.response.ICAFPageActionResponse;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import router.RouterManager;

import java.util.ArrayList;
import java.util.List;

public class ICMMessageLayout extends RelativeLayout {
    public RelativeLayout messageRoot;//消息主布局
    public RelativeLayout moreBackground;//more的背景
    public View moreView;//展开后的背景
    public AppCompatImageView closeIcon;//关闭按钮
    public AppCompatImageView goNextIcon;//下一页按钮
    public ICMCommonTextView noticeNumText;//消息数量
    public AppCompatImageView noticeIcon;//消息图标
    public ICMCommonTextView noticeText;//插角标题
    public ICMCommonTextView contentText;//插角内容

    public OnClickListener moreClickListener;
    public OnClickListener actionClickListener;
    /**
     * Only the first entry drives the text, navigation and deletion; the list size decides
     * visibility and single versus multiple behaviour.
     */
    public List<ICAFMessage> messages = new ArrayList<>();

    public ICMMessageLayout(Context context) {
        super(context);
        initViews(context, null);
    }

    /**
     * The hooks run before the banner is hidden and set to the single-message look, so the initial
     * state is GONE with the close icon showing.
     */
    public void initViews(Context context, AttributeSet attrs) {
        View parentView = LayoutInflater.from(context).inflate(R.layout.icm_view_message, this, true);
        messageRoot = parentView.findViewById(R.id.rl_message);
        moreBackground = parentView.findViewById(R.id.rl_notice_more_bg);
        moreView = parentView.findViewById(R.id.v_notice_more);
        closeIcon = parentView.findViewById(R.id.iv_scale_header_notice_close);
        goNextIcon = parentView.findViewById(R.id.iv_scale_header_permission_go);
        noticeNumText = parentView.findViewById(R.id.tv_scale_header_notice_num);
        noticeIcon = parentView.findViewById(R.id.iv_scale_header_notice);
        noticeText = parentView.findViewById(R.id.tv_scale_header_notice);
        contentText = parentView.findViewById(R.id.tv_scale_header_content);

        initExtraViews();
        setTitleText();

        messageRoot.setVisibility(View.GONE);
        noticeNumText.setBackground(ViewStyler.createRoundedRect(ResourceUtils.getColor(R.color.icm_red_message), CommonUtil.dpToPx(14)));
        moreView.setBackground(ViewStyler.createSplitCornerDrawable(ResourceUtils.getColor(R.color.icm_yellow_fffee0), false, 8));
        messageRoot.setOnClickListener(this::onMessageClick);
        closeIcon.setOnClickListener(this::onCloseClick);
        goNextIcon.setOnClickListener(this::onGoNextClick);
        setMoreViews(false);
    }

    /**
     * With one message, navigates by its type, notifies the action listener, then posts its
     * deletion. With several, only the more listener runs. With none, nothing happens.
     */
    private void onMessageClick(View view) {
        if (messages.size() == 1) {
            navigateByType(messages.get(0).getMessage_type());
            if (null != actionClickListener) {
                actionClickListener.onClick(view);
            }
            deleteMessage();
        } else if (messages.size() > 0) {
            if (null != moreClickListener) {
                moreClickListener.onClick(view);
            }
        }
    }

    /**
     * Closing posts a deletion only when exactly one message is shown; with several, setMoreViews
     * has already hidden the close icon.
     */
    private void onCloseClick(View view) {
        if (messages.size() == 1) {
            deleteMessage();
        }
    }

    /**
     * Posts the first message's action as a page action on the bus; the list must not be empty
     * when this runs.
     */
    private void onGoNextClick(View view) {
                ICAFMessage messageViewModel = messages.get(0);
                ICAFPageActionResponse response = new ICAFPageActionResponse(messageViewModel.getAction());
                EventBus.getInstance().post(ICAFPageActionResponse.class.getName(), response);
    }

    /**
     * Types 1 and 3 open their claim pages, type 4 posts the first message's action as
     * onGoNextClick does, and other types do nothing.
     */
    public final void navigateByType(int type) {
        switch (type) {
            case 1:
                RouterManager.getInstance().build("/ic_common/page/device_scale_data_claim").navigation();

                break;
            case 3:
                //身高跳转
                RouterManager.getInstance().build("/ic_common/page/device_ruler_height_data_claim").navigation();

                break;
            case 4:
                ICAFMessage messageViewModel = messages.get(0);
                ICAFPageActionResponse response = new ICAFPageActionResponse(messageViewModel.getAction());
                EventBus.getInstance().post(ICAFPageActionResponse.class.getName(), response);
                break;
        }
    }

    public void initExtraViews() {
    }

    public void setData(Object model) {
    }

    /**
     * 外部数据
     */
    public void setDataMessage(ICAFMessage messageViewModel) {
        // A null message leaves the list empty, which hides the banner.
        messages.clear();
        if (null != messageViewModel) {
            messages.add(messageViewModel);
        }
        refreshViews();
    }

    public void setDataMessage(List<ICAFMessage> messageViewModels) {
        messages.clear();
        if (null != messageViewModels) {
            messages.addAll(messageViewModels);
        }
        refreshViews();
    }

    /**
     * For example, three messages show the banner with badge "3", hide the close icon, and set the
     * text from message 0. With none, type 0 is passed and the texts keep their earlier values.
     */
    public final void refreshViews() {
        messageRoot.setVisibility(messages.size() > 0 ? VISIBLE : GONE);
        setMoreViews(messages.size() > 1);
        noticeNumText.setText(String.valueOf(messages.size()));
        updateContent(messages.size() > 0 ? messages.get(0).getMessage_type() : 0, messages.size() > 0 ? messages.get(0) : null);
    }

    private void setMoreViews(boolean isMore) {
        //是否多条通知消息
        moreBackground.setVisibility(isMore ? VISIBLE : GONE);
        noticeNumText.setVisibility(isMore ? VISIBLE : GONE);
        // Every refresh resets the close icon, so setGoNextIcon's INVISIBLE lasts only until the
        // next refreshViews.
        closeIcon.setVisibility(isMore ? GONE : VISIBLE);
    }

    /**
     * 更新主标题
     */
    public void setTitleText() {
        noticeText.setText(TranslatedStrings.getStringById(R.string.common_notice));
    }

    public void setNoticeIcon(int icon) {
        noticeIcon.setImageResource(icon);
    }

    /**
     * Hides the close icon but keeps its space; a later refreshViews with a single message makes
     * it visible again.
     */
    public void setGoNextIcon(int icon) {
        goNextIcon.setVisibility(VISIBLE);
        closeIcon.setVisibility(INVISIBLE);
        goNextIcon.setImageResource(icon);
    }

    /**
     * 根据type变化数据
     */
    public final void updateContent(int message_type, ICAFMessage model) {
        // Types 1 and 3 share one text. Its highlight phrase, first occurrence only and only if
        // found, is coloured by a span that sets colour with underline turned off.
        switch (message_type) {
            case 1:
            case 3:
                String content = TranslatedStrings.getStringById(R.string.message_scale_receive_history);
                String toHighLight = TranslatedStrings.getStringById(R.string.message_scale_receive_history_high_light);
                SpannableString spannableString = new SpannableString(content);
                if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(toHighLight) && content.contains(toHighLight)) {
                    int start = content.indexOf(toHighLight);
                    int toHighLightColor = ResourceUtils.getColor(R.color.icm_orange_message);
                    spannableString.setSpan(new UnderlineSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(toHighLightColor);
                            ds.setUnderlineText(false);
                        }
                    }, start, start + toHighLight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                contentText.setText(spannableString);
                break;
            case 2:
                contentText.setText(TranslatedStrings.getStringById(R.string.message_scale_battery_low));
                break;
            // Type 4 hides the content line and puts the message's own content in the title with
            // its own font and colour. model must be non-null, which refreshViews ensures when the
            // list is non-empty. None of the other cases restores the title, font, colour or
            // content visibility.
            case 4:
                contentText.setVisibility(GONE);
                noticeText.setText(model.getContent());
                noticeText.setTypeface(FontUtils.getTypeface("fonts/GravityNormal.otf"));
                noticeText.setTextColor(ResourceUtils.getColor(R.color.yellow_6146));
                break;
            default:
                break;
        }
    }

    /**
     * Posts a delete request for the first message's data id under a key built from the prefix and
     * the request class name; the local list is left unchanged.
     */
    public final void deleteMessage() {
        ICAFMessage message = messages.get(0);
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFDBMessageDeleteRequest.class.getName(), new ICAFDBMessageDeleteRequest(message.getData_id()));
    }

    public void setOnClickListenerMore(OnClickListener listener) {
        moreClickListener = listener;
    }

    public void setOnClickListenerAction(OnClickListener listener) {
        actionClickListener = listener;
    }

    public ICMMessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public ICMMessageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }
}
