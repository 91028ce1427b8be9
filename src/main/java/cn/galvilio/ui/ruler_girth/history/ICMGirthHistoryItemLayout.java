/*
 * Shows one girth measurement as a selectable history row: it inflates its layout into itself,
 * then setData fills the time, up to two summary values and a checkbox icon. The checkbox icon
 * depends on mode and on checkedItems, a list the adapter hands in so all rows edit the same
 * selection. A click on the row adds or removes currentItem from that list according to the mode,
 * then calls clickListener so the owner can refresh. The adapter calls setMode before setData,
 * because setData reads the mode to pick the icon.
 */
package cn.galvilio.ui.ruler_girth.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.girth.entity.ICAFGirthExt;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.history.view.ICAFTagAndResultView;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.uikit.ICMCommonTextView;

import app.units.UnitConverter;
import app.units.DateUtils2;
import app.girth2.GirthIndexUtils;
import girth.chart.LabeledValue;
import listener.ItemClickListener;
import app.model4.ExpandableItem;
import app.ui.style.ViewStyler;

import java.util.ArrayList;
import java.util.List;

public class ICMGirthHistoryItemLayout extends RelativeLayout {

    public View lineBottom;
    public ICAFTagAndResultView weightView;
    public ICAFTagAndResultView bodyFatView;
    public ICMCommonTextView timeText;

    public AppCompatImageView checkBox;
    public ExpandableItem currentItem;
    public ItemClickListener clickListener;
    /**
     * NORMAL is the default; in this mode a click changes no selection and the checkbox is hidden.
     */
    public ICAFCommonHistoryRecordMode mode = ICAFCommonHistoryRecordMode.NORMAL;
    /**
     * Starts as a private list, but the adapter replaces it through setCheckedItems so every row
     * reads and writes the adapter's single selection list.
     */
    public List<ExpandableItem> checkedItems = new ArrayList<>();
    public ICMGirthHistoryItemLayout(Context context) {
        super(context);
        initView(context, null);
    }
    public ICMGirthHistoryItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMGirthHistoryItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        // The layout is attached to this view (attachToRoot true), so the returned root is this
        // layout and the child views below are looked up inside it.
        View root = LayoutInflater.from(context).inflate(R.layout.icm_adapter_history_girth_list, this, true);
        // The whole row is the click target, not just the checkbox.
        this.setOnClickListener(this::toggleSelection);
        timeText = root.findViewById(R.id.tv_time);
        checkBox = root.findViewById(R.id.iv_checkbox);
        lineBottom = root.findViewById(R.id.line_bottom);
        weightView = root.findViewById(R.id.v_weight);
        bodyFatView = root.findViewById(R.id.v_body_fat);

    }
    /**
     * remove() returns true when the item was already checked, so in EXPORT, CLAIM and DELETE one
     * call either unchecks or checks the item. NORMAL, USER_SELECT_COMPARE and any other mode have
     * no case here, so the selection is left unchanged but the listener is still called, always
     * with position -1.
     */
    public final void toggleSelection(View v) {
        switch (mode) {
            case EXPORT:
            case CLAIM:
            case DELETE:
                if (!checkedItems.remove(currentItem)) {
                    checkedItems.add(currentItem);
                }
                break;
            case COMPARE:
                // 对比模式最多只能选两条记录
                if (!checkedItems.remove(currentItem)&&getChildItemCheckSize() < 2&&!currentItem.getSelected()) {
                    checkedItems.add(currentItem);
                }
                break;
        }
        if(clickListener!=null) clickListener.onItemClick(v, -1);
    }

    /**
     * Counts only checked items whose getSelected() is false, so items reporting true never count
     * toward the two-item compare limit; a null list counts as 0.
     */
    public int getChildItemCheckSize(){
        if(checkedItems==null){
            return 0;
        }
        int childCount = 0;
        for(ExpandableItem item: checkedItems){
            if(!item.getSelected()){
                childCount++;
            }
        }
        return childCount;
    }

    public ItemClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Keeps the reference rather than copying it, so later changes made here are seen by the
     * adapter and by other rows.
     */
    public void setCheckedItems(List<ExpandableItem> checkedItems) {
        this.checkedItems = checkedItems;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
    /**
     * A null argument returns at once and leaves the previous row content on screen. Otherwise the
     * argument must be an ExpandableItem whose data is an ICAFHeight; any other type fails the
     * casts below.
     */
    public void setData(Object object) {
        if(object == null) return;
        currentItem = (ExpandableItem) object;
        int unitType = ICAFCommonlyCenter.getInstance().getUnitHeight();
        ICAFHeight girth = (ICAFHeight) currentItem.getData();
        ICAFGirthExt ext = girth.getGirthExt();
        // The order is centimetre precision then inch precision, and it is passed with the current
        // height unit type so the formatter can choose one.
        int[] precisions = {ext.getPrecision_cm(),ext.getPrecision_in()};
        String unit = UnitConverter.getHeightUnit(ICAFCommonlyCenter.getInstance().getUnitHeight());
        // The first summary item fills weightView and the second fills bodyFatView; any further
        // items are not shown.
        List<LabeledValue> summaryItems = GirthIndexUtils.getSummaryItems(girth);
        weightView.unitText.setText(unit);
        // The bottom divider is hidden while the item is expanded.
        lineBottom.setVisibility(currentItem.getExpanded()?GONE:VISIBLE);
        timeText.setText(DateUtils2.formatTimeHourMinute(girth.getMeasure_time()));
        if(summaryItems.size()>0){
            weightView.tagNameText.setText(summaryItems.get(0).getLabel());
            weightView.resultText.setText(UnitConverter.formatWeight(summaryItems.get(0).getValue(),unitType,precisions));
        }else{
            // With no summary items the texts are cleared, so a reused row does not keep an older
            // record's values.
            weightView.tagNameText.setText("");
            weightView.resultText.setText("");
        }
        if(summaryItems.size()<=1){
            // INVISIBLE rather than GONE keeps the second value's space, so the rows stay aligned
            // when a record has only one summary value.
            bodyFatView.setVisibility(INVISIBLE);
        }else{
            bodyFatView.setVisibility(VISIBLE);
            bodyFatView.unitText.setText(unit);
            bodyFatView.tagNameText.setText(summaryItems.get(1).getLabel());
            bodyFatView.resultText.setText(UnitConverter.formatWeight(summaryItems.get(1).getValue(),unitType,precisions));

        }
        checkBox.setVisibility(mode!=ICAFCommonHistoryRecordMode.NORMAL?VISIBLE:GONE);
        switch (mode){
            case NORMAL:
                checkBox.setImageResource(R.drawable.ic_icm_svg_skip_no_check);
                break;
            case EXPORT:
            case CLAIM:
            case DELETE:
            case USER_SELECT_COMPARE:
                ViewStyler.setGirthCheckIcon(checkedItems.contains(currentItem),checkBox);
                break;
            // A checked item shows the checked icon. An unchecked item shows the normal unchecked
            // icon while fewer than two items count, and the disabled icon once two do; for
            // example, with A and B checked, every other row shows the disabled icon.
            case COMPARE:
                if(checkedItems.contains(currentItem)){
                    ViewStyler.setGirthCheckIcon(true,checkBox);
                    LogUtils.logMessage("--","COMPARE true");
                }else if(getChildItemCheckSize()<2){
                    LogUtils.logMessage("--","COMPARE false");
                    ViewStyler.setGirthCheckIcon(false,checkBox);
                }else{
                    LogUtils.logMessage("--","COMPARE max");
                    checkBox.setImageResource(R.drawable.img_checkbox_disabled);
                }
                break;

        }

    }

    public void setMode(ICAFCommonHistoryRecordMode mode) {
        this.mode = mode;
    }
}
