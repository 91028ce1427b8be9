/*
 * Renders the activity's flat TreeNode list, choosing a layout from each node's view type and
 * binding record rows through ICMSkipHistoryItemLayout and date headers directly. The adapter owns
 * the checked-row list: it shares that list with every item layout and returns it to the activity,
 * which reads it after each click. setMode clears the checks, a header click in delete or export
 * mode toggles its whole group, and selectAll toggles every record row. Clicks on both kinds of
 * row are forwarded to the registered listener with the bound position.
 */
package cn.galvilio.ui.skip.history;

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
import cn.galvilio.ui.utils.TranslatedStrings;

import java.util.ArrayList;
import java.util.List;

import app.tree.TreeNode;
import app.skip2.SkipValueHelper;
import app.ui.style.ViewStyler;
import listener.ItemClickListener;

@SuppressLint("NotifyDataSetChanged")
public class ICAFSkipHistoryAdapter extends RecyclerAdatper<TreeNode> {
    public ICAFCommonHistoryRecordMode mode = ICAFCommonHistoryRecordMode.NORMAL;
    /**
     * The same list instance is handed to every item layout and returned by getCheckedItems, so
     * all of them see the same selection.
     */
    public List<TreeNode> checkedItems = new ArrayList<>();
    public int gapSmall, gapMedium, gapTiny;

    public ICAFSkipHistoryAdapter(Context context, List<TreeNode> list) {
        super(context, list);
        gapSmall = DensityUtils.dpToPx(6.0F);
        gapMedium = DensityUtils.dpToPx(10.0F);
        gapTiny = DensityUtils.dpToPx(2.0F);
    }

    private void onHeaderClick(TreeNode header, int position, View v) {
        // Toggles the whole day: if all of its rows are checked they are removed, otherwise they
        // are removed and re-added so no row appears twice.
        if (mode == ICAFCommonHistoryRecordMode.DELETE || mode == ICAFCommonHistoryRecordMode.EXPORT) {
            if (checkedItems.containsAll(header.getChildren())) {
                checkedItems.removeAll(header.getChildren());
            } else {
                checkedItems.removeAll(header.getChildren());
                checkedItems.addAll(header.getChildren());
            }
            notifyDataSetChanged();
        }
        // Forwarded in every mode so the activity can refresh its state; in NORMAL the activity
        // ignores header clicks.
        if (getLongClickListener() != null)
            getLongClickListener().onItemClick(v, position);
    }

    // view types: 801-804 group items (top, middle, bottom, single), 2 date header, 4 spacing
    @Override
    public int getLayoutId(int type) {
        // Unknown view types fall back to layout id 0.
        int layout = 0;
        switch (type) {
            case 801:
                layout = R.layout.icm_adapter_corner_top;
                break;
            case 802:
                layout = R.layout.icm_adapter_corner_middle;
                break;
            case 803:
                layout = R.layout.icm_adapter_corner_bottom;
                break;
            case 804:
                layout = R.layout.icm_adapter_corner_single;
                break;
            case 2:
                layout = R.layout.icm_adapter_history_skip_rope_header;
                break;
            case 4:
                layout = R.layout.icm_adapter_scale_gap;
                break;
            default:
        }
        return layout;
    }

    @Override
    public void bindItem(RecyclerHolder holder, TreeNode item, int position) {
        LogUtils.logMessage("getItemViewType", holder.getItemViewType() + " ");
        switch (holder.getItemViewType()) {
            case 801:
            case 802:
            case 803:
            case 804:
                ICMSkipHistoryItemLayout itemLayout = getItemLayout((RelativeLayout) holder.getView(R.id.rl_root));
                itemLayout.setClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(View v, int index) {
                        // Rebinds every row so the check marks are redrawn, then reports the
                        // position captured at bind time to the activity.
                        if (getLongClickListener() != null) {
                            notifyDataSetChanged();
                            getLongClickListener().onItemClick(v, position);
                        }
                    }
                });
                itemLayout.setMode(mode);
                itemLayout.setData(item);
                break;

            case 2:
                holder.setText(R.id.tv_date, item.getName());
                // The header's type field holds the day's summed skip count, filled in by
                // buildGroupedList.
                holder.setText(R.id.tv_count, item.getType() + "");

                int skipCount = item.getChildren().size();

                // The plural unit is used only for more than one record, so a day with 3 records
                // reads "3 workouts - " followed by the summed duration.
                String unit = " " + TranslatedStrings.getStringById(skipCount > 1 ? R.string.unit_workouts : R.string.unit_workout);

                String prefix = skipCount + unit + " - ";

                holder.setText(R.id.tv_time, prefix + SkipValueHelper.formatDurationLong(item.getCount()));
                ImageView view = holder.getView(R.id.iv_checkbox);
                holder.setOnClickListener(R.id.ll_header, v -> onHeaderClick(item, position, v));
                view.setVisibility(mode == ICAFCommonHistoryRecordMode.NORMAL ? View.GONE : View.VISIBLE);
                // The header checkbox is ticked only when the day has rows and all of them are
                // checked.
                if (!checkedItems.isEmpty() && (!item.getChildren().isEmpty() && checkedItems.containsAll(item.getChildren()))) {
                    ViewStyler.setSkipCheckIcon(true, view);
                } else {
                    ViewStyler.setSkipCheckIcon(false, view);
                }
                break;
        }
    }

    public void setMode(ICAFCommonHistoryRecordMode mode) {
        this.mode = mode;
        // Any mode change drops the current selection.
        checkedItems.clear();
        notifyDataSetChanged();
    }

    public void selectAll(List<TreeNode> selectedItems) {
        // With data present this toggles: if every given row is already checked, all checks are
        // cleared, otherwise the missing rows are added. An empty selectedItems counts as all
        // checked and clears everything.
        if (getDataList().size() > 0) {
            if (checkedItems.containsAll(selectedItems)) {
                checkedItems.clear();
            } else {
                for (TreeNode item : selectedItems) {
                    if (!checkedItems.contains(item))
                        checkedItems.add(item);
                }
            }
        } else {
            for (TreeNode item : selectedItems) {
                if (!checkedItems.contains(item))
                    checkedItems.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return getDataList().get(position).getViewType();
    }

    public List<TreeNode> getCheckedItems() {
        return checkedItems;
    }

    public final ICMSkipHistoryItemLayout getItemLayout(RelativeLayout rootLayout) {
        ICMSkipHistoryItemLayout rect;
        // Each row root gets one ICMSkipHistoryItemLayout the first time it is bound, and
        // rebinding reuses it; the shared checked list is passed in both cases.
        if (rootLayout.getChildCount() <= 0) {
            rect = new ICMSkipHistoryItemLayout(getAdapterContext());
            rect.setCheckedItems(checkedItems);
            rootLayout.addView(rect);
        } else {
            rect = (ICMSkipHistoryItemLayout) rootLayout.getChildAt(0);
            rect.setCheckedItems(checkedItems);
        }
        return rect;
    }

    public boolean hasCheckedItems() {
        return !checkedItems.isEmpty();
    }
}
