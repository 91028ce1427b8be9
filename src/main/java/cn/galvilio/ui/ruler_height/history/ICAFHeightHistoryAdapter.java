/*
 * Adapter for the height history list that maps each row's view type to a layout and binds headers
 * and record rows. It owns the list of checked rows; the activity reads that list, and each row
 * view receives the same list through obtainItemLayout. Row and header clicks go back to the
 * activity through the long-click listener, after the adapter has updated the checks and redrawn.
 * Changing the record mode clears all checks.
 */
package cn.galvilio.ui.ruler_height.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.utils.DensityUtils;
import cn.galvilio.ui.utils.LogUtils;

import app.model4.ExpandableItem;
import app.ui.style.ViewStyler;

import java.util.ArrayList;
import java.util.List;

import listener.ItemClickListener;

@SuppressLint({"NotifyDataSetChanged"})
public class ICAFHeightHistoryAdapter extends RecyclerAdatper<ExpandableItem> {

    // The list of checked record rows, shared by reference with the row views and with the
    // activity.
    public List<ExpandableItem> checkedItems;
    public ICAFCommonHistoryRecordMode recordMode = ICAFCommonHistoryRecordMode.NORMAL;
    // Spacing values converted from dp to pixels once, when the adapter is created.
    public int smallSpacing = DensityUtils.dpToPx(6.0f);
    public int mediumSpacing = DensityUtils.dpToPx(10.0f);
    public int tinySpacing = DensityUtils.dpToPx(2.0f);



    public ICAFHeightHistoryAdapter(Context context, List<ExpandableItem> list) {
        super(context, list);
        checkedItems = new ArrayList<>();
    }

    @Override
    public int getLayoutId(int viewType) {
        // Type 2 is a date header and type 4 is a padding gap. Types 801 to 804 are record rows
        // shaped as top, middle, bottom or single. Any other type gives 0.
        if (viewType != 2) {
            if (viewType !=  4) {
                switch (viewType) {
                    case 801:
                        return R.layout.icm_adapter_corner_top;
                    case 802:
                        return R.layout.icm_adapter_corner_middle;
                    case 803:
                        return R.layout.icm_adapter_corner_bottom;
                    case 804:
                        return R.layout.icm_adapter_corner_single;
                }
                return 0;
            }
            return R.layout.icm_adapter_scale_gap;
        }
        return R.layout.icm_adapter_history_skip_rope_header;
    }


    public void selectAllItems(List<ExpandableItem> list) {
        // 已全选则清空，否则补全未选中的项
        if (getDataList().size() > 0 && checkedItems.containsAll(list)) {
            checkedItems.clear();
        } else {
            for (ExpandableItem className : list) {
                if (!checkedItems.contains(className)) {
                    checkedItems.add(className);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(RecyclerHolder holder, ExpandableItem item, int position) {
        LogUtils.logMessage("getItemViewType",holder.getItemViewType()+" ");

        switch (holder.getItemViewType()) {

            case 801:
            case 802:
            case 803:
            case 804:
                // The row view is built once per holder and reused on later binds.
                ICMHeightHistoryItemLayout itemLayout = obtainItemLayout(holder.getView(R.id.rl_root));
                itemLayout.setClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(View v, int pos) {
                        if (getLongClickListener() != null) {
                            // Redraws before forwarding the click, then forwards the bound
                            // position rather than pos.
                            notifyDataSetChanged();
                            getLongClickListener().onItemClick(v, position);
                        }
                    }
                });
                itemLayout.setMode(recordMode);
                itemLayout.setData(item);
                break;
            case 2:
                holder.setText(R.id.tv_date, item.getLabel());
                holder.setText(R.id.tv_count, "");
                holder.setVisible(R.id.tv_line, false);
                ImageView imageView = holder.getView(R.id.iv_checkbox);
                holder.setOnClickListener(R.id.ll_header, v -> onHeaderCheckClick(item, position, v));
                // Header checkboxes are shown only outside normal mode. A header shows as checked
                // only when all of its day's rows are checked.
                imageView.setVisibility(recordMode == ICAFCommonHistoryRecordMode.NORMAL ? View.GONE : View.VISIBLE);
                if (checkedItems.isEmpty() || item.getChildren().isEmpty() || !checkedItems.containsAll(item.getChildren())) {
                    ViewStyler.setHeightCheckIcon(false, imageView);
                } else {
                    ViewStyler.setHeightCheckIcon(true, imageView);
                }
                break;
            default:
                break;
        }
    }

    private void onHeaderCheckClick(ExpandableItem item, int position, View view) {
        // Checks only toggle in delete and export modes. The click is still forwarded in every
        // mode, and the activity ignores header clicks in normal mode.
        if (this.recordMode == ICAFCommonHistoryRecordMode.DELETE || this.recordMode == ICAFCommonHistoryRecordMode.EXPORT) {

            if (checkedItems.containsAll(item.getChildren())) {
                checkedItems.removeAll(item.getChildren());
            } else {
                // Removing before adding stops a partly checked day from getting duplicate
                // entries.
                checkedItems.removeAll(item.getChildren());
                checkedItems.addAll(item.getChildren());
            }
            notifyDataSetChanged();
        }
        if (getLongClickListener() != null) {
            getLongClickListener().onItemClick(view, position);
        }
    }

    public List<ExpandableItem> getCheckedItems() {
        return checkedItems;
    }

    public boolean hasCheckedItems() {
        return !checkedItems.isEmpty();
    }

    @Override
    public int getItemViewType(int index) {
        return getDataList().get(index).getViewType();
    }

    public void setRecordMode(ICAFCommonHistoryRecordMode mode) {
        recordMode = mode;
        // A new mode always starts with nothing checked.
        checkedItems.clear();
        notifyDataSetChanged();
    }

    public final ICMHeightHistoryItemLayout obtainItemLayout(RelativeLayout parent) {
        ICMHeightHistoryItemLayout itemLayout;
        // A reused holder already has the row view as child 0. It gets the checked list again, so
        // it always sees this adapter's list.
        if (parent.getChildCount() <= 0) {
            itemLayout = new ICMHeightHistoryItemLayout(getAdapterContext());
            itemLayout.setCheckedItems(checkedItems);
            parent.addView(itemLayout);
        } else {
            itemLayout = (ICMHeightHistoryItemLayout) parent.getChildAt(0);
            itemLayout.setCheckedItems(checkedItems);
        }
        return itemLayout;
    }

}
