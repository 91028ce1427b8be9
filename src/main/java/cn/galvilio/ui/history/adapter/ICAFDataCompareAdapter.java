/*
 * Shows a list of IndexRow entries with one row per entry, each drawn by a compare item widget
 * built in code instead of inflated from a layout. setItems only swaps the list reference, and
 * items starts null, so it must run before the RecyclerView asks for a count.
 */
package cn.galvilio.ui.history.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.galvilio.ui.history.widget.ICAFDataCompareItemWidget;

import app.report2.IndexRow;

import java.util.List;

public class ICAFDataCompareAdapter extends ICAdapter {
    public List<IndexRow> items;

    public ICAFDataCompareAdapter() {

    }

    public void setItems(List<IndexRow> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Throws a NullPointerException if setItems has not supplied a list yet.
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IndexRow item = items.get(position);

        // The cast holds because onCreateViewHolder makes every holder's itemView this widget
        // type.
        ICAFDataCompareItemWidget widget = (ICAFDataCompareItemWidget) holder.itemView;

        widget.setPairedWeightInfo(item);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        ICAFDataCompareItemWidget widget = new ICAFDataCompareItemWidget(parent.getContext(), null);


        // The widget is created without a parent, so it gets RecyclerView params here: full width
        // and wrapping height.
        widget.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new RecyclerView.ViewHolder(widget) {

        };
    }
}
