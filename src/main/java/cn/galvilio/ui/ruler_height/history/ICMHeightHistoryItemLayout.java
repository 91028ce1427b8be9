/*
 * Draws one height-history row (measured value, unit and time) plus a checkbox whose icon depends
 * on the list mode, and toggles the row's item in a selection list when the row is tapped. setData
 * binds the row's ExpandableItem and draws the checkbox from mode and checkedItems, so setMode and
 * setCheckedItems must be called before setData for the icon to be right. onItemClick edits
 * checkedItems using the item stored by setData and then notifies clickListener; rows given the
 * same list through setCheckedItems share one selection.
 */
package cn.galvilio.ui.ruler_height.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.history.view.ICAFTagAndResultView;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;

import app.model4.ExpandableItem;
import app.ui.style.ViewStyler;
import app.units.DateUtils2;
import app.units.UnitConverter;

import java.util.ArrayList;
import java.util.List;

import listener.ItemClickListener;

public class ICMHeightHistoryItemLayout extends RelativeLayout {
    public ICMCommonTextView timeView;
    public ICAFTagAndResultView resultView;
    public AppCompatImageView arrowView;
    public AppCompatImageView checkboxView;
    public ItemClickListener clickListener;
    /**
     * Replaced by setCheckedItems, so several rows can edit one shared list; this default list is
     * used only until then.
     */
    public List<ExpandableItem> checkedItems = new ArrayList<>();
    /**
     * The item bound by the last setData call; onItemClick toggles this object in checkedItems.
     */
    public ExpandableItem selectedItem;
    public ICAFCommonHistoryRecordMode mode = ICAFCommonHistoryRecordMode.NORMAL;

    public ICMHeightHistoryItemLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ICMHeightHistoryItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ICMHeightHistoryItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View convertView = inflater.inflate(R.layout.icm_adapter_history_height_list, this, true);

        // The whole row takes the tap, not a child view.
        this.setOnClickListener(ICMHeightHistoryItemLayout.this::onItemClick);

        // 初始化视图
        timeView = convertView.findViewById(R.id.tv_time);
        arrowView = convertView.findViewById(R.id.iv_arrow);
        checkboxView = convertView.findViewById(R.id.iv_checkbox);
        resultView = convertView.findViewById(R.id.v_weight);


    }

    public final void onItemClick(View v) {
        switch (mode) {
            case COMPARE:
                // 如果已经有2个选中，则不允许继续选中
                if (!checkedItems.remove(selectedItem)) {
                    if (getChildItemCheckSize()<2) {
                        if(!selectedItem.getSelected()){
                            checkedItems.add(selectedItem);
                        }

                    }
                }
                break;

            case DELETE:
            case EXPORT:
            case CLAIM:
                // Delete, export and claim toggle with no limit; NORMAL and USER_SELECT_COMPARE
                // change nothing but still reach the listener.
                if (!checkedItems.remove(selectedItem)) {
                    checkedItems.add(selectedItem);
                }
                break;
        }

        if (clickListener != null) {
            // The position passed is always -1.
            clickListener.onItemClick(v,-1);

        }
    }

    /**
     * 获取已经选中的数据数量
     */
    public int getChildItemCheckSize() {
        if (checkedItems == null) {
            return 0;
        }
        // Counts only checked items whose getSelected() is false, so items flagged selected do not
        // use up the two-item compare limit.
        int carbohydrateListSize = 0;
        for (int i = 0; i < checkedItems.size(); i++) {
            if (!checkedItems.get(i).getSelected()) {
                carbohydrateListSize++;
            }
        }
        return carbohydrateListSize;
    }
    public ItemClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Stores the caller's list itself, so adds and removes in onItemClick change the caller's list
     * too.
     */
    public void setCheckedItems(List<ExpandableItem> checkedItems) {
        this.checkedItems = checkedItems;
    }
    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setData(Object object) {

        if (object == null) return;
        // A null object only returns early; anything other than an ExpandableItem holding an
        // ICAFHeight fails the casts with ClassCastException.
        ExpandableItem item = (ExpandableItem) object;
        this.selectedItem = item;

        ICAFHeight data = (ICAFHeight)item.getData();

       // Value and unit label both use the app-wide height unit, so they change together when that
       // setting changes.
       String heightNumText =  UnitConverter.formatHeightEntity(data,ICAFCommonlyCenter.getInstance().getUnitHeight());
       String heightUnitText = UnitConverter.getLengthUnit(ICAFCommonlyCenter.getInstance().getUnitHeight());
        resultView.unitText.setText(heightUnitText);
        resultView.resultText.setText(heightNumText);

        timeView.setText(DateUtils2.formatTimeHourMinute(data.getMeasure_time()));

        resultView.tagNameText.setText(TranslatedStrings.getStringById(R.string.ruler_height_home_height));

        // Hidden only in NORMAL, yet the switch below still sets an icon for NORMAL.
        checkboxView.setVisibility((mode == ICAFCommonHistoryRecordMode.NORMAL) ? GONE : VISIBLE);
        switch (mode) {
            case DELETE:
            case EXPORT:
            case CLAIM:
            case USER_SELECT_COMPARE:
                ViewStyler.setHeightCheckIcon(checkedItems.contains(selectedItem),checkboxView);
                break;
            // Compare shows three states: checked for items in the list, unchecked while
            // getChildItemCheckSize is under two, and a disabled icon once two count, matching the
            // limit onItemClick enforces.
            case COMPARE:
                if (checkedItems.contains(selectedItem)) {
                    ViewStyler.setHeightCheckIcon(true,checkboxView);
                    LogUtils.logMessage("--","COMPARE true");
                } else{
                    if (getChildItemCheckSize() <2 ) {
                        LogUtils.logMessage("--","COMPARE false");
                        ViewStyler.setHeightCheckIcon(false,checkboxView);
                    } else {
                        LogUtils.logMessage("--","COMPARE max");
                        checkboxView.setImageResource(R.drawable.img_checkbox_disabled);
                    }
                }

                break;

            case NORMAL:
                checkboxView.setImageResource(R.drawable.ic_icm_svg_skip_no_check);
                break;
        }


    }
    /**
     * 设置当前选中模式
     */
    public void setMode(ICAFCommonHistoryRecordMode mode) {
        // Only stores the mode; a row keeps its old checkbox until setData runs again.
        this.mode = mode;

    }

}
