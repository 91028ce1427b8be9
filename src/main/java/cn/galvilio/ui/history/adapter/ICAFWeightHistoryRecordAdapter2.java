/*
 * Flattens groups of weight records into one list of triples, each holding the group, one record
 * and a position code that becomes the row's view type. Codes 0 and 1 build a group widget that
 * wraps a record widget, while codes 2 and 3 build a plain record widget. Binding passes the group
 * to group widgets, then gives the record widget the record, mode, checked list and bfrTvGone
 * flag. None of the setters notify the adapter, so changes show only on rows bound afterwards.
 */
package cn.galvilio.ui.history.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.history.model.ICAFWeightHistoryRecordGroupItem;
import cn.galvilio.ui.history.model.ICAFWeightHistoryRecordItem;
import cn.galvilio.ui.history.utils.MutableObject;
import cn.galvilio.ui.history.widget.ICAFWeightHistoryRecordGroupItemWidget2;
import cn.galvilio.ui.history.widget.ICAFWeightHistoryRecordItemWidget2;
import cn.galvilio.ui.history.widget.ICWidget;

import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;

public class ICAFWeightHistoryRecordAdapter2 extends ICAdapter {
    public List<ICAFWeightHistoryRecordGroupItem> groupItems;

    /**
     * One entry per record, in group order; the third value is the view type from setGroupItems.
     */
    public List<Triple<ICAFWeightHistoryRecordGroupItem, ICAFWeightHistoryRecordItem, Integer>> triples;
    /**
     * Every bound widget receives this same MutableObject instance rather than a snapshot of its
     * value.
     */
    public MutableObject<ICAFCommonHistoryRecordMode> mode;
    /**
     * Handed by reference to each bound widget, so all rows see one shared list.
     */
    public List<ICAFWeightHistoryRecordItem> checkedItems;

    public boolean bfrTvGone;

    /**
     * Takes effect only for rows bound after the call.
     */
    public void setBfrTvGone(boolean bfrTvGone) {
        this.bfrTvGone = bfrTvGone;
    }

    public void setCheckedItems(List<ICAFWeightHistoryRecordItem> checkedItems) {
        this.checkedItems = checkedItems;
    }

    /**
     * Rebuilds triples from scratch on each call; a null list throws a NullPointerException in the
     * loop.
     */
    public void setGroupItems(List<ICAFWeightHistoryRecordGroupItem> groupItems) {
        triples = new ArrayList<>();

        this.groupItems = groupItems;

        // view type: 0 single item, 1 first of group, 2 middle of group, 3 last of group
        for (ICAFWeightHistoryRecordGroupItem groupItem : groupItems) {
            for (int i = 0; i < groupItem.items.size(); i++) {
                // A group of three records yields codes 1, 2, 3 and a group of two yields 1, 3. A
                // single record yields 0, and an empty group adds no rows.
                triples.add(new Triple<>(groupItem, groupItem.items.get(i), groupItem.items.size() == 1 ? 0 : i == 0 ? 1 : i < groupItem.items.size() - 1 ? 2 : 3));

            }
        }
    }

    public void setMode(MutableObject<ICAFCommonHistoryRecordMode> mode) {
        this.mode = mode;


    }

    @Override
    public int getItemCount() {
        // triples is null until setGroupItems has run.
        return triples.size();
    }

    @Override
    public int getItemViewType(int position) {
        return triples.get(position).getThird();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ICAFWeightHistoryRecordItemWidget2 iw;
        // Only types 0 and 1 make group widgets. Their inner record widget then goes through the
        // same record-level binding as a plain row.
        if (holder.itemView instanceof ICAFWeightHistoryRecordGroupItemWidget2) {
            ICAFWeightHistoryRecordGroupItemWidget2 widget = (ICAFWeightHistoryRecordGroupItemWidget2) holder.itemView;

            widget.setGroupItem(triples.get(position).getFirst());

            widget.setMode(this.mode);

            widget.setCheckedItems(checkedItems);

            iw = widget.getRecordItemWidget();
        } else {
            iw = (ICAFWeightHistoryRecordItemWidget2) holder.itemView;

        }


        iw.setBfrTvGone(bfrTvGone);
        iw.setItem(triples.get(position).getSecond());

        iw.setMode(this.mode);
        iw.setCheckedItems(checkedItems);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ICWidget widget = null;

        // View types come only from the codes 0 to 3 built in setGroupItems.
        switch (viewType) {
            case 0:
            case 1:
                widget = new ICAFWeightHistoryRecordGroupItemWidget2(parent.getContext(), null);

                ((ICAFWeightHistoryRecordGroupItemWidget2) widget).getRecordItemWidget().setViewType(viewType);

                break;
            case 2:
            case 3:

                widget = new ICAFWeightHistoryRecordItemWidget2(parent.getContext(), null);

                ((ICAFWeightHistoryRecordItemWidget2) widget).setViewType(viewType);

                break;
        }

        // Widgets built in code have no params yet, so each row gets full width and a wrapping
        // height.
        widget.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new RecyclerView.ViewHolder(widget) {

        };
    }
}
