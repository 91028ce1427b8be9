/*
 * Shows language rows with a check icon tinted in the primary color for the flagged pair and an
 * untinted normal icon for the rest. setSelectedPosition does not store the selected index itself;
 * bindItem records it whenever it binds a flagged item.
 */
package cn.galvilio.ui.setting;

import android.content.Context;
import android.widget.ImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;

import app.mine.StringPair;

import java.util.List;

import app.ui.style.ViewStyler;

public class ICAFLanguageListAdapter extends RecyclerAdatper<StringPair> {
    /**
     * Starts at 0 and changes only inside bindItem, so it holds the flagged row bound most
     * recently.
     */
    public int selectedPosition;

    public ICAFLanguageListAdapter(Context context, List<StringPair> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.icm_adapter_language_list;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void bindItem(RecyclerHolder holder, StringPair item, int position) {
        if (item.getFlag()) {
            selectedPosition = position;
            holder.setImageResource(R.id.language_status, R.drawable.icom_icon_language_checked);
            ViewStyler.tintImagesFilled(ViewStyler.getPrimaryColor(), (ImageView) holder.getView(R.id.language_status));
        } else {
            holder.setImageResource(R.id.language_status, R.drawable.icom_icon_language_normal);
            ViewStyler.tintImagesFilled(0, (ImageView) holder.getView(R.id.language_status));
        }
        holder.setText(R.id.language_name, item.getSecond());
    }

    public void setSelectedPosition(int selectedPosition) {
        // Expects a position that differs from the current one. For example, moving from 1 to 3
        // sets item 3 true and item 1 false, and the full redraw then sets selectedPosition to 3
        // while binding.
        getItem(selectedPosition).setFlag(true);
        getItem(this.selectedPosition).setFlag(false);
        notifyDataSetChanged();
    }
}
