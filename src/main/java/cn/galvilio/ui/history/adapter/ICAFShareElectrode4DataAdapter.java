/*
 * Shows a list of body index entries with one row per entry, each drawn by a share item widget
 * built in code. setItems only swaps the list reference and calls no notify method. items starts
 * null, so it must be set before the RecyclerView asks for a count.
 */
package cn.galvilio.ui.history.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.ui.history.widget.ICAFShareElectrode4DataItemWidget;

import java.util.List;

public class ICAFShareElectrode4DataAdapter extends ICAdapter {
    public List<ICAFBodyIndexInfo> items;

    public ICAFShareElectrode4DataAdapter() {

    }

    public void setItems(List<ICAFBodyIndexInfo> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Throws a NullPointerException until setItems has supplied a list.
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ICAFBodyIndexInfo item = items.get(position);

        // The cast holds because onCreateViewHolder only ever builds this widget type.
        ICAFShareElectrode4DataItemWidget widget = (ICAFShareElectrode4DataItemWidget) holder.itemView;

        widget.setWeightInfo(item);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        ICAFShareElectrode4DataItemWidget widget = new ICAFShareElectrode4DataItemWidget(parent.getContext(), null);


        // A widget made in code has no params yet; this gives it full width and a height that
        // wraps its content.
        widget.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new RecyclerView.ViewHolder(widget) {

        };
    }
}
