/*
 * Turns groups of claimable height items into one flat list of rows for a RecyclerView. Each row
 * is tagged with its place in its group, so that a group's first or only row is drawn with a
 * group-header widget and every later row with a plain item widget. entries stays null until
 * buildEntries runs, so it must be called before the adapter is asked for a count or a row. The
 * mode holder, the checked-item list and the bfrTvGone flag are handed by reference to every bound
 * widget.
 */
package cn.galvilio.ui.ruler_height.claim;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.galvilio.ui.history.adapter.ICAdapter;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.history.utils.MutableObject;

import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;

public class ICAFHeightDataClaimAdapter extends ICAdapter {

    public boolean bfrTvGone;
    /**
     * Each triple holds the owning group, the item shown in the row and the row's view type, 0 to
     * 3, as computed in buildEntries.
     */
    public List<Triple<ICAFHeightClaimGroupItem, ICAFHeightClaimItem, Integer>> entries;
    public MutableObject<ICAFCommonHistoryRecordMode> mode;
    public List<ICAFHeightClaimItem> checkedItems;

    public void setBfrTvGone(boolean bfrTvGone) {
        this.bfrTvGone = bfrTvGone;
    }

    public void setCheckedItems(List<ICAFHeightClaimItem> checkedItems) {
        this.checkedItems = checkedItems;
    }

    /**
     * Replaces entries with a new list on every call, and calls no notify method itself. A group
     * with three items gives types 1, 2, 3, a group with one item gives 0, and a group with no
     * items adds no rows.
     */
    public void buildEntries(List<ICAFHeightClaimGroupItem> itemGroupSources) {
        entries = new ArrayList<>();
        for (ICAFHeightClaimGroupItem item : itemGroupSources) {
            for (int j = 0; j < item.items.size(); j++) {
                // view type: 0 only item, 1 first item, 2 middle item, 3 last item
                entries.add(new Triple<>(
                        item,
                        item.items.get(j),
                        item.items.size() == 1 ? 0 : //只有一个
                                j == 0 ? 1 :
                                        j < item.items.size() - 1 ? 2 : 3
                ));
            }
        }
    }

    public void setMode(MutableObject<ICAFCommonHistoryRecordMode> mode) {
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public int getItemViewType(int position) {
        return entries.get(position).getThird();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = null;
        // Types 0 and 1 start a group, so they get the group widget, which passes the type on to
        // its embedded record widget. Types 2 and 3 get a standalone item widget.
        switch (viewType) {
            case 0:
            case 1: {
                ICAFHeightClaimGroupItemWidget groupWidget = new ICAFHeightClaimGroupItemWidget(parent.getContext(), null);
                groupWidget.getRecordItemWidget().setViewType(viewType);
                itemView = groupWidget;
                break;
            }
            case 2:
            case 3: {
                ICAFHeightClaimItemWidget itemWidget = new ICAFHeightClaimItemWidget(parent.getContext(), null);
                itemWidget.setViewType(viewType);
                itemView = itemWidget;
                break;
            }
        }
        // Rows fill the list's width and are as tall as their content.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to hold
        // the view.
        return new RecyclerView.ViewHolder(itemView) {
        };

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ICAFHeightClaimItemWidget widget = null;
        View itemView = holder.itemView;
        // Group rows also get the group and the shared state. Their embedded record widget is then
        // bound exactly like a plain item row, so both paths share the item binding below.
        if (itemView instanceof ICAFHeightClaimGroupItemWidget) {
            ICAFHeightClaimGroupItemWidget itemWidget = (ICAFHeightClaimGroupItemWidget) itemView;
            itemWidget.setGroupItem(entries.get(position).getFirst());
            itemWidget.setMode(this.mode);
            itemWidget.setCheckedItems(this.checkedItems);
            widget = itemWidget.getRecordItemWidget();
        } else {
            ICAFHeightClaimItemWidget itemWidget = (ICAFHeightClaimItemWidget) itemView;
            widget = itemWidget;
        }
        widget.setBfrTvGone(bfrTvGone);
        widget.setItem(entries.get(position).getSecond());
        widget.setMode(this.mode);
        widget.setCheckedItems(this.checkedItems);
    }
}
