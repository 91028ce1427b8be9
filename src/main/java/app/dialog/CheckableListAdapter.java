/*
 * Adapter for a bottom dialog list of strings where each row has a check image, in one of three
 * choice modes set in the constructor: 0 none, 1 multiple, 2 single. Row state lives in two
 * SparseBooleanArray maps keyed by position. toggle changes both maps together, convert draws each
 * row from checkedStates, and the two getters copy checkedStates into selectedStates while
 * collecting results. State follows positions, not values.
 */
package app.dialog;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.widget.ImageView;

import cn.ajido.ajidohealth.R;

import java.util.ArrayList;
import java.util.List;

import ui.adapter.ItemAdapter;
import ui.adapter.ViewHolder;

public class CheckableListAdapter extends ItemAdapter<String> {

    private SparseBooleanArray selectedStates;  // 本地选择缓存状态，用于批处理
    private SparseBooleanArray checkedStates;   // 统一CheckBox状态
    private int choiceMode; // 0--不可选择,1--多选,2--单选

    public CheckableListAdapter(Context context, List<String> list, int choiceMode) {
        super(context, list);
        this.choiceMode = choiceMode;
        selectedStates = new SparseBooleanArray();
        checkedStates = new SparseBooleanArray();
        // With a null list both maps stay empty; SparseBooleanArray.get returns false for a
        // missing key, so every row still reads as unchecked.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                selectedStates.put(i, false);
                checkedStates.put(i, false);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.icm_item_dialog_checked_bottom;
    }

    @Override
    public void convert(ViewHolder holder, String bean, int position) {
        holder.setText(R.id.tv_left, bean);
        holder.setVisible(R.id.tv_left, true);
        holder.setVisible(R.id.tv_middle, false);
        ImageView checkBox = holder.getViewById(R.id.checkbox);
        // The check image is driven by its selected state, so the layout's selected drawable shows
        // the check for positions that checkedStates marks true.
        checkBox.setSelected(checkedStates.get(position));
    }

    public List<Integer> getSelectedPositions() {
        List<Integer> selectedPositions = new ArrayList<>();

        for (int i = 0; i < getList().size(); i++) {
            // Each position is first synced from checkedStates and then tested, so with rows 0 and
            // 2 checked the result is [0, 2].
            selectedStates.put(i, checkedStates.get(i));
            if (selectedStates.get(i)) {
                selectedPositions.add(i);
            }
        }
        return selectedPositions;
    }

    public List<String> getSelectedItems() {
        List<String> selectedPositions = new ArrayList<>();

        for (int i = 0; i < getList().size(); i++) {
            selectedStates.put(i, checkedStates.get(i));
            if (selectedStates.get(i)) {
                // This collects the strings themselves, in list order rather than in the order
                // they were tapped.
                selectedPositions.add(getList().get(i));
            }
        }
        return selectedPositions;
    }

    public void commitSelection() {
        for (int i = 0; i < getList().size(); i++) {
            // Copies selectedStates into checkedStates for every position, then redraws the rows.
            checkedStates.put(i, selectedStates.get(i));
        }
        notifyDataSetChanged();
    }

    public void toggle(int position) {
        if (choiceMode == 1) { // 多选
            // Multiple mode flips only the tapped row, so a second tap unchecks it.
            selectedStates.put(position, !selectedStates.get(position));
            checkedStates.put(position, !checkedStates.get(position));
        } else if (choiceMode == 2) { // 单选
            // Single mode clears every row before checking the tapped one, so tapping the checked
            // row keeps it checked. Mode 0 changes nothing here but still redraws.
            for (int i = 0; i < getList().size(); i++) {
                selectedStates.put(i, false);
                checkedStates.put(i, false);
            }
            selectedStates.put(position, true);
            checkedStates.put(position, true);
        }
        notifyDataSetChanged();
    }

    public void selectItems(List<String> items) {
        if (null == items || items.isEmpty()) {
            return;
        }
        for (int i = 0; i < getList().size(); i++) {
            for (int j = 0; j < items.size(); j++) {
                if (getList().get(i).equals(items.get(j))) {
                    // Each match goes through toggle. In multiple mode, a value listed twice or a
                    // row that is already checked is flipped back off; for example, list [a,b,c]
                    // with items [a,a] leaves a unchecked. In single mode the last matching row in
                    // list order stays checked.
                    toggle(i);
                }
            }
        }
    }
}
