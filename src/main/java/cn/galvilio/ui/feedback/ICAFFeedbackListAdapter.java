/*
 * Binds feedback records to list rows showing the feedback number, submission date, type label and
 * an optional selection checkbox. Selection is stored in each record's select flag, and the list
 * activity toggles those flags and asks the helpers here for the selected subset, whether any or
 * all are selected. showCheckbox and themeColor only take effect on the next bind, so callers
 * notify the adapter after changing them.
 */
package cn.galvilio.ui.feedback;

import android.content.Context;

import app.ui.style.ViewStyler;
import cn.ajido.ajidohealth.R;
import cn.galvilio.center.feedback.entity.ICAFFeedback;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.DateUtils2;
import cn.galvilio.ui.utils.TranslatedStrings;

import java.util.ArrayList;
import java.util.List;

public class ICAFFeedbackListAdapter
        extends RecyclerAdatper<ICAFFeedback> {

    public boolean showCheckbox;
    public int themeColor = ViewStyler.getPrimaryColor();

    public void setShowCheckbox(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    public ICAFFeedbackListAdapter(Context context, List<ICAFFeedback> datas) {
        super(context, datas);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.icm_adapter_feedback_list;
    }

    /**
     * Returns the selected records in list order; an empty list or no selection gives an empty
     * result.
     */
    public List<ICAFFeedback> getSelectedFeedbacks() {
        List<ICAFFeedback> result = new ArrayList<>();
        for (ICAFFeedback fb : getDataList()) {
            if (fb.isSelect()) {
                result.add(fb);
            }
        }
        return result;
    }

    /**
     * Same mapping as the detail page: 2, 3 and 4 have their own labels, and every other code is
     * labelled "other".
     */
    public final String getTypeLabel(int type) {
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
     * Returns true for an empty list, because no row is unselected.
     */
    public boolean isAllSelected() {
        for (ICAFFeedback fb : getDataList()) {
            if (!fb.isSelect()) return false;
        }
        return true;
    }

    /**
     * Returns false for an empty list.
     */
    public boolean hasSelected() {
        for (ICAFFeedback fb : getDataList()) {
            if (fb.isSelect()) return true;
        }
        return false;
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFFeedback item, int position) {
        holder.setText(R.id.feedback_list_title, item.getFeedback_no());
        //时间戳 *1000转换成毫秒
        holder.setText(R.id.feedback_list_time, DateUtils2.formatDate(item.getFeedback_time() * 1000L, "MM/dd/yyyy"));

        if (showCheckbox) {
            holder.setVisible(R.id.feedback_list_ckb, true);
            holder.setSelected(R.id.feedback_list_ckb, item.isSelect());
        } else {
            holder.setVisible(R.id.feedback_list_ckb, false);
        }

        // For the girth theme color the checkbox gets a different selector drawable; this is
        // applied whether or not the checkbox is visible.
        if (themeColor == ViewStyler.getGirthColor()) {
            holder.setImageResource(R.id.feedback_list_ckb, R.drawable.icm_selector_user_chose_bg_skip);
        }

        holder.setText(R.id.feedback_list_category, getTypeLabel(item.getType()));
    }
}
