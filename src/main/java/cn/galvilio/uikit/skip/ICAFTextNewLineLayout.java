/*
 * Renders a list of strings as stacked rows, each made of a dot and a line of text. The
 * constructors inflate the host layout and keep its ll_root container. setData(List) then empties
 * that container and adds one inflated row per string, in list order.
 */
package cn.galvilio.uikit.skip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.ui.style.ViewStyler;
import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.uikit.ICMCommonTextView;

import java.util.List;

public class ICAFTextNewLineLayout extends RelativeLayout {

    public LinearLayoutCompat rootLayout;

    public ICAFTextNewLineLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ICAFTextNewLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICAFTextNewLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.icm_view_new_line_text_layout, this, true);
        rootLayout = view.findViewById(R.id.ll_root);
    }

    /**
     * Empty overload: a call whose argument is typed as Object resolves here and changes nothing;
     * only an argument typed as a List reaches the row-building overload.
     */
    public void setData(Object o) {

    }

    public void setData(List<String> data) {
        // If the inflated layout had no ll_root view, there is nowhere to add rows, so the call
        // does nothing.
        if (rootLayout == null) {
            return;
        }
        // The container is cleared first so a repeated call replaces the rows instead of appending
        // to them; a null or empty list leaves it empty.
        rootLayout.removeAllViews();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                // The row is inflated without a parent, so the layout_ attributes on the row
                // layout's root are not applied, and addView gives the row the container's default
                // parameters.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.icm_view_item_change_line_text, null);
                View v_point = view.findViewById(R.id.v_point);
                ICMCommonTextView tv_content = view.findViewById(R.id.tv_content);
                // Each dot gets a new oval drawable in the fixed grey colour instead of a shared
                // drawable.
                v_point.setBackground(ViewStyler.createOvalDrawable(ResourceUtils.getColor(R.color.icm_text_A8B2BD)));
                tv_content.setText(data.get(i));
                rootLayout.addView(view);
            }
        }
    }
}
