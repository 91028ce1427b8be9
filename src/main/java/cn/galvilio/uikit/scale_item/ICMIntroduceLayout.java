/*
 * Shows a list of strings as bulleted rows inside an inflated container. Each constructor inflates
 * the layout and calls the empty initViews and initListeners hooks, and setContents rebuilds every
 * row. When a link string appears in a row, that part becomes a blue underlined tap target that
 * opens the in-app web page with the link string as its URL.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.ui.style.ViewStyler;
import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.ResourceUtils;
import router.RouterManager;

import java.util.List;

public class ICMIntroduceLayout extends RelativeLayout {
    public LinearLayoutCompat itemContainer;

    public ICMIntroduceLayout(Context context) {
        super(context);
        initLayout(context, null);
    }

    /**
     * Inflates into this view and finds the row container before the hooks run, so overrides of
     * initViews can use itemContainer; attrs is not read.
     */
    public void initLayout(Context context, AttributeSet attrs) {
        View mView = LayoutInflater.from(context).inflate(R.layout.icm_view_introduce_layout, this, true);
        itemContainer = mView.findViewById(R.id.ll_introduce);

        initViews();
        initListeners();
    }

    public void initViews() {
    }

    public void initListeners() {
    }

    public void setData(Object data) {
    }

    public void setContents(List<String> contents, String linkStr) {
        // Clearing first makes setContents replace the rows rather than append to them; null or
        // empty contents leave the container empty.
        itemContainer.removeAllViews();
        if (contents != null && contents.size() > 0) {
            // One dot drawable is shared by every row's bullet.
            GradientDrawable pointDrawable = ViewStyler.createRoundedRect(ResourceUtils.getColor(R.color.icm_gray_9797), CommonUtil.dpToPx(2));
            for (int i = 0; i < contents.size(); i++) {
                final String text = contents.get(i);
                // Inflated with no parent, so the item root's layout attributes do not become
                // layout params; addView applies the container's defaults.
                View itemLayout = LayoutInflater.from(getContext()).inflate(R.layout.icm_view_introduce_item_layout, null);
                LinearLayoutCompat llItem = itemLayout.findViewById(R.id.ll_item);
                // Only rows after the first get 15 dp of top spacing; for three rows the paddings
                // are 0, 15 dp and 15 dp.
                llItem.setPadding(0, i != 0 ? CommonUtil.dpToPx(15) : 0, 0, 0);
                TextView tvContent = itemLayout.findViewById(R.id.tv_content);
                //高亮跳转
                if (TextUtils.isEmpty(linkStr) || TextUtils.isEmpty(text) || !text.contains(linkStr)) {
                    tvContent.setText(text);
                } else {
                    SpannableString spannable = new SpannableString(text);
                    // Only the first occurrence of linkStr is marked; for text "see abc here" and
                    // linkStr "abc", the span covers indices 4 to 7.
                    final int start = text.indexOf(linkStr);
                    final int end = text.indexOf(linkStr) + linkStr.length();
                    spannable.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            RouterManager.getInstance().build("/ic_common/page/web_view")
                                    .withString("PAGE_TRANSPORT_WEB_URL", linkStr)
                                    .withString("PAGE_TRANSPORT_WEB_TITLE", "")
                                    .navigation(getContext());
                        }
                    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new UnderlineSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(ResourceUtils.getColor(R.color.icm_blue_529BD0));
                            ds.setUnderlineText(true);
                        }
                    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Without LinkMovementMethod, the ClickableSpan would not receive taps.
                    tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                    tvContent.setText(spannable);

                }

                ImageView ivPoint = itemLayout.findViewById(R.id.iv_point);
                ivPoint.setImageDrawable(pointDrawable);
                //添加到父布局
                itemContainer.addView(itemLayout);
            }
        }
    }

    public ICMIntroduceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context, attrs);
    }

    public ICMIntroduceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context, attrs);
    }
}
