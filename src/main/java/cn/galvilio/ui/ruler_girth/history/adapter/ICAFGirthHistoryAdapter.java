/*
 * Drives the girth history list, where each ExpandableItem's view type selects a layout: 2 is a
 * date group header, 801–804 are record rows with top, middle, bottom or single corner
 * backgrounds, and 4 is a gap. The adapter holds the mode and one checkedItems list, which
 * obtainItemLayout passes to every record row, so row clicks, header clicks and toggleAllSelection
 * all edit the same list. After each of these changes the adapter calls notifyDataSetChanged, so
 * checkbox icons are redrawn from the list. Header and row clicks are both forwarded through the
 * base class's long-click listener.
 */
package cn.galvilio.ui.ruler_girth.history.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.ruler_girth.history.ICMGirthHistoryItemLayout;
import cn.galvilio.ui.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import app.ui.style.ViewStyler;
import app.model4.ExpandableItem;

@SuppressLint("NotifyDataSetChanged")
public class ICAFGirthHistoryAdapter extends RecyclerAdatper<ExpandableItem> {

    public ICAFCommonHistoryRecordMode mode = ICAFCommonHistoryRecordMode.NORMAL;
    public List<ExpandableItem> checkedItems = new ArrayList<>();

    public ICAFGirthHistoryAdapter(Context context, List<ExpandableItem> items) {
        super(context, items);
    }


    /**
     * 切换组项的选择状态
     */
    private void toggleGroupSelection(ExpandableItem item, int position,View view) {
        // Group selection applies only in DELETE and EXPORT; in other modes a header click only
        // reaches the listener. If every child is already checked, all are removed. Otherwise the
        // children are removed first and then added, so none appears twice: for a group of 3 with
        // 1 already checked, the list ends with all 3 once.
        switch (mode) {
            case DELETE:
            case EXPORT:
                if (checkedItems.containsAll(item.getChildren())) {
                    checkedItems.removeAll(item.getChildren());
                } else {
                    checkedItems.removeAll(item.getChildren());
                    checkedItems.addAll(item.getChildren());
                }
                notifyDataSetChanged();
                break;
        }
        if (getLongClickListener() != null) getLongClickListener().onItemLongClick(view, position);
    }



    /**
     * 子项点击后刷新列表并通知监听器
     */
    private void notifyChildClicked(int position, View v, int i) {
        // The list is refreshed only when a listener is set.
        if (getLongClickListener() != null) {
            notifyDataSetChanged();
            getLongClickListener().onItemLongClick(v, position);
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    public void toggleAllSelection(List<ExpandableItem> selectedItems) {
        // Acts as select all or deselect all. When the list has data and every given item is
        // already checked, the whole selection is cleared, including items outside selectedItems.
        // Otherwise only the missing items are appended; with an empty data list it always takes
        // this adding path.
        if (getDataList().size() > 0 && checkedItems.containsAll(selectedItems)) {
            // clear() keeps the same list object, which every row layout still holds through
            // setCheckedItems.
            checkedItems.clear();
        } else {
            for (ExpandableItem item : selectedItems) {
                if (!checkedItems.contains(item)) checkedItems.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(RecyclerHolder holder, ExpandableItem item, int position) {
        LogUtils.logMessage("getItemViewType", holder.getItemViewType() + " ");
        switch (holder.getItemViewType()) {
            case 2: {
                holder.setText(R.id.tv_date, item.getLabel());
                holder.setText(R.id.tv_count, "");
                holder.setVisible(R.id.tv_line, false);
                ImageView imageView = holder.getView(R.id.iv_checkbox);
                holder.setOnClickListener(R.id.ll_header, v -> {
                    toggleGroupSelection(item, position, v);
                });
                // The group checkbox is hidden in NORMAL and COMPARE.
                if (mode == ICAFCommonHistoryRecordMode.NORMAL || mode == ICAFCommonHistoryRecordMode.COMPARE)
                    imageView.setVisibility(View.GONE);
                else
                    imageView.setVisibility(View.VISIBLE);

                // The group shows as checked only when it has children and every child is in
                // checkedItems; a group with no children always shows unchecked.
                if (checkedItems.isEmpty() || item.getChildren().isEmpty() || !checkedItems.containsAll(item.getChildren()))
                    ViewStyler.setGirthCheckIcon(false, imageView);
                else
                    ViewStyler.setGirthCheckIcon(true, imageView);

                break;
            }

            case 801:
            case 802:
            case 803:
            case 804:
                ICMGirthHistoryItemLayout historyRecordItemLayout = obtainItemLayout((RelativeLayout) holder.getView(R.id.rl_root));
                historyRecordItemLayout.setClickListener((v, i) -> {
                    notifyChildClicked(position, v, i);
                });
                // Mode must be set before setData, since setData chooses the checkbox icon from
                // it.
                historyRecordItemLayout.setMode(mode);
                historyRecordItemLayout.setData(item);
                break;
        }
    }
    /**
     * Clears the selection on every mode change, including a change to the same mode, so choices
     * made in one mode do not carry into another.
     */
    public void setMode(ICAFCommonHistoryRecordMode mode) {
        this.mode = mode;
        checkedItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId(int viewType) {
        switch (viewType) {
            case 2:
                return R.layout.icm_adapter_history_skip_rope_header;
            case 801:
                return R.layout.icm_adapter_corner_top;
            case 803:
                return R.layout.icm_adapter_corner_bottom;
            case 802:
                return R.layout.icm_adapter_corner_middle;
            case 804:
                return R.layout.icm_adapter_corner_single;
            case 4:
                return R.layout.icm_adapter_scale_gap;
            default:
                return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getDataList().get(position).getViewType();
    }

    public List<ExpandableItem> getCheckedItems() {
        return checkedItems;
    }

    /**
     * Creates the row layout the first time a container is bound and reuses its first child after
     * that. It sets the shared checkedItems in both cases, so a reused row always points at this
     * adapter's list.
     */
    public final ICMGirthHistoryItemLayout obtainItemLayout(RelativeLayout root) {
        ICMGirthHistoryItemLayout view;
        if (root.getChildCount() <= 0) {
            view = new ICMGirthHistoryItemLayout(getAdapterContext());
            view.setCheckedItems(checkedItems);
            root.addView(view);
        } else {
            view = (ICMGirthHistoryItemLayout) root.getChildAt(0);
            view.setCheckedItems(checkedItems);
        }
        return view;
    }

    public boolean hasCheckedItems() {
        return !checkedItems.isEmpty();
    }
}
