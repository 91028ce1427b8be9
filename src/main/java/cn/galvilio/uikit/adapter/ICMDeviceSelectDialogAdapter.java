/*
 * Backs a device and group picker list with check icons, section headers and a select-all button.
 * Each row's selected state lives on its ICMDeviceSelectData. Clicks change those objects and then
 * call notifyDataSetChanged, so every row is bound again from them. The select-all label is read
 * only from the first item's selectAll flag, which onItemClick and toggleSelectAll keep current. A
 * header appears at each point where the item type switches between 1 and any other value.
 */
package cn.galvilio.uikit.adapter;

import android.view.View;

import cn.ajido.ajidohealth.R;
import cn.galvilio.model.ICMDeviceSelectData;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class ICMDeviceSelectDialogAdapter extends RecyclerAdatper<ICMDeviceSelectData> {

    /**
     * Any value other than 1 or 2 makes selectItem change nothing, while binding still shows radio
     * icons.
     */
    public int selectMode;//1表示多选 2表示单选

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.icm_item_device_select_list_view;
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICMDeviceSelectData data, int position) {
        holder.setTypefaceWithFlags(R.id.tv_type, FontUtils.getTypeface("fonts/GravityBold.otf"));
        holder.setTypefaceWithFlags(R.id.tv_select_all, FontUtils.getTypeface("fonts/GravityNormal.otf"));
        holder.setTypefaceWithFlags(R.id.tv_device_name, FontUtils.getTypeface("fonts/GravityNormal.otf"));
        holder.setText(R.id.tv_device_name, data.getName());
        holder.setImageUrl(R.id.iv_icon, data.getLogoUrl());
        // Hidden first on every bind because row views are reused; it is shown again only on row 0
        // in multi-select mode.
        holder.setVisible(R.id.tv_select_all, false);
        // Header example: types [1, 1, 0, 0] give GROUPS above row 0 and DEVICES above row 2,
        // while rows 1 and 3 hide ll_type.
        if (position == 0) {
            holder.setVisible(R.id.ll_type, true);
            if (selectMode == 1) {
                holder.setVisible(R.id.tv_select_all, true);
                // isSelectAll is true while not every item is selected, so the button offers
                // "Select all"; once everything is selected it offers "Deselect".
                holder.setText(R.id.tv_select_all, data.isSelectAll() ? "Select all" : "Deselect");
                holder.setTextColorRes(R.id.tv_select_all,
                                   data.isSelectAll() ? R.color.ic_green2 : R.color.red_core);
            }
            if (data.getType() == 1) {
                holder.setText(R.id.tv_type, "GROUPS");
            } else {
                holder.setText(R.id.tv_type, "DEVICES");
            }
        } else if (data.getType() != 1 && getItem(position - 1).getType() == 1) {
            //当前设备 前一个群组
            holder.setVisible(R.id.ll_type, true);
            holder.setText(R.id.tv_type, "DEVICES");
        } else if (data.getType() == 1 && getItem(position - 1).getType() != 1) {
            //当前群组 前一个设备
            holder.setVisible(R.id.ll_type, true);
            holder.setText(R.id.tv_type, "GROUPS");
        } else {
            holder.setVisible(R.id.ll_type, false);
        }
        if (data.isSelect()) {
            if (selectMode == 1) {
                holder.setImageResource(R.id.iv_right, R.drawable.icm_square_check_icon);
            } else {
                holder.setImageResource(R.id.iv_right, R.drawable.icm_radio_select_icon);
            }
        } else {
            if (selectMode == 1) {
                holder.setImageResource(R.id.iv_right, R.drawable.icm_square_uncheck_icon);
            } else {
                holder.setImageResource(R.id.iv_right, R.drawable.icm_radio_unselect_icon);
            }
        }
        // The position is captured at bind time; every change calls notifyDataSetChanged, so rows
        // are bound again with current positions.
        holder.getRootView().setOnClickListener(view -> {
            onItemClick(position, view);
        });

        // Set on every row, though the button is visible only on row 0 in multi-select mode.
        holder.getView(R.id.tv_select_all).setOnClickListener(view -> {
            onSelectAllClick(view);
        });
    }

    private void onItemClick(int position, View view) {
        selectItem(position);
        // Recomputes item 0's flag after the change. With 3 items of which 2 are now selected, 2
        // != 3 gives true, so the label reads "Select all".
        getDataList().get(0).setSelectAll(getSelectedItems().size() != getItemCount());
    }

    private void onSelectAllClick(View view) {
        toggleSelectAll();
    }

    /**
     * Scans the whole list on each call; item clicks and toggleSelectAll both run it.
     */
    public List<ICMDeviceSelectData> getSelectedItems() {
        List<ICMDeviceSelectData> list = new ArrayList<>();
        for (int index = 0; index < getDataList().size(); index++) {
            if (getDataList().get(index).isSelect()) {
                list.add(getDataList().get(index));
            }
        }
        return list;
    }

    /**
     * Multi-select flips the tapped item. Single-select clears every item and then selects the
     * tapped one, so tapping the selected row keeps it selected.
     */
    public void selectItem(int position) {
        if (selectMode == 1) {
            getDataList().get(position).setSelect(!getDataList().get(position).isSelect());
        } else if (selectMode == 2) {
            for (int i = 0; i < getDataList().size(); i++) {
                getDataList().get(i).setSelect(false);
            }
            getDataList().get(position).setSelect(true);
        }
        notifyDataSetChanged();
    }

    public void toggleSelectAll() {
        // If any item is unselected, this selects all; otherwise it clears all. Example: 3 items
        // with 1 selected gives 1 != 3, so all three become selected and their selectAll flags
        // become false, which shows "Deselect".
        boolean selectAll = getSelectedItems().size() != getItemCount();
        for (int index = 0; index < getDataList().size(); index++) {
            getDataList().get(index).setSelect(selectAll);
            // Every item gets the flag, though binding reads it only from item 0.
            getDataList().get(index).setSelectAll(!selectAll);
        }
        notifyDataSetChanged();
    }

    /**
     * Passes null for both base constructor arguments; only subclasses or classes in this package
     * can construct it.
     */
    protected ICMDeviceSelectDialogAdapter() {
        super(null, null);
    }
}
