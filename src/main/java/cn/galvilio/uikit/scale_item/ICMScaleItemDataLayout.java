/*
 * Shows a titled card of body-index items laid out three per row in a RecyclerView, collapsed to
 * the first three items behind a "more" toggle. setItems or setItemsAndShowAll copies the items
 * into allItems, stamps each item with its index, then calls refreshList. refreshList rebuilds
 * visibleItems from expanded, showAll and allItems, updates the toggle, arrow and explanation gap,
 * and either creates the ICAFScaleDataAdapter or replaces its rows. Tapping an expandable cell
 * looks the item up in allItems by its stamped index and routes to the detail page with the whole
 * list. The toggle flips expanded and runs refreshList again.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.ICAFRecyclerMultipleThree;
import cn.galvilio.base.ListItem;
import cn.galvilio.ui.device.measure.ICAFScaleDataAdapter;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMSvgImageView;

import router.RouterManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 测量数据列表布局
 */

public class ICMScaleItemDataLayout extends RelativeLayout {

    public ICMCommonTextView titleText;
    public RelativeLayout moreLayout;
    public RecyclerView recyclerView;
    public AppCompatImageView moreImage;
    public ICMCommonTextView explanationText;
    public View explanationGapView;
    /**
     * Hidden in initView; only a caller can make it visible, and setIvDataEditOnClickListener
     * attaches its tap handler.
     */
    public ICMSvgImageView editImage;
    /**
     * Expanded state of this instance. initView starts it as false.
     */
    public boolean expanded = false;

    /**
     * Created lazily by the first refreshList; it stays null until items are first set.
     */
    public ICAFScaleDataAdapter adapter;
    /**
     * Holds the full item list owned by this card, in order; the click handler indexes into it by
     * each item's stamped position.
     */
    public final List<ListItem> allItems = new ArrayList<>();
    /**
     * Always the first visibleCount entries of allItems, rebuilt by every refreshList.
     */
    public final List<ListItem> visibleItems = new ArrayList<>();
    /**
     * Recomputed by every refreshList; true only in collapsed mode when there are more than three
     * items.
     */
    public boolean hasMore = true;
    /**
     * When true, refreshList shows every item and hides the toggle, whatever expanded says.
     */
    public boolean showAll = false;


    public ICMScaleItemDataLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMScaleItemDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMScaleItemDataLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        expanded = false;
        LayoutInflater.from(context).inflate(R.layout.icm_view_scale_data, this, true);
        titleText = findViewById(R.id.tv_scale_data_title);
        recyclerView = findViewById(R.id.rcy_scale_data);
        moreLayout = findViewById(R.id.rl_scale_data_more);
        moreImage = findViewById(R.id.iv_scale_data_more);
        explanationText = findViewById(R.id.tv_explanation);
        explanationGapView = findViewById(R.id.v_gap_explanation_bottom);
        editImage = findViewById(R.id.iv_scale_data_edit);
        //默认隐藏编辑项
        editImage.setVisibility(GONE);

        // Each tap flips expanded and refreshes; the toggle is GONE whenever hasMore is false, so
        // it cannot be tapped then.
        moreLayout.setOnClickListener(v -> {
            toggleExpanded(v);
        });
        // The hook runs after all view lookups and before the texts are bound.
        onPreInit();
        bindTexts();
    }

    public void setIvDataEditOnClickListener(View.OnClickListener listener) {
        if (editImage == null) {
            return;
        }
        editImage.setOnClickListener(listener);
    }

    /**
     * 批量设置列表项
     *
     * @param items 列表项集合
     */
    public void setItems(List<ListItem> items) {
        setItemsAndShowAll(items, false);
    }

    /**
     * Null items or a missing RecyclerView return early and leave showAll, the lists and the
     * adapter untouched. Only the list references are copied, so setListItemPosition changes the
     * caller's item objects as well.
     */
    public void setItemsAndShowAll(List<ListItem> items, boolean showAll) {
        if (items == null || recyclerView == null) {
            return;
        }
        this.showAll = showAll;
        allItems.clear();
        allItems.addAll(items);
        // Positions must be stamped before refreshList, because the click handler built there maps
        // a cell back into allItems by getPosition().
        setListItemPosition(allItems);
        refreshList();
    }

    /**
     * Static accessor that the anonymous click listener uses to reach allItems.
     */
    public static List getAllItems(ICMScaleItemDataLayout self) {
        return self.allItems;
    }

    public final void refreshList() {
        visibleItems.clear();
        int visibleCount;
        if (showAll) {
            hasMore = false;
            visibleCount = allItems.size();
        } else {
            // Example: 7 items collapsed gives hasMore true and 3 visible, and expanded gives all
            // 7; with 3 items hasMore is false and all 3 show.
            hasMore = allItems.size() > 3;
            visibleCount = hasMore ? (expanded ? allItems.size() : 3) : allItems.size();
        }
        for (int i = 0; i < visibleCount; i++) {
            visibleItems.add(allItems.get(i));
        }
        moreLayout.setVisibility(hasMore ? VISIBLE : GONE);
        // The gap is adjusted only while the explanation is visible, so setTvExplanationVis has to
        // be called before refreshList for the gap to match.
        if (explanationText.getVisibility() == VISIBLE) {
            explanationGapView.setVisibility(hasMore ? GONE : VISIBLE);
        }
        // 展开时展示向上箭头，收起时展示向下箭头
        moreImage.setImageResource(
                expanded ? R.drawable.ic_icm_svg_scale_more_up : R.drawable.ic_icm_svg_scale_more_down);

        // The listener reads allItems, not visibleItems, so the stamped position stays valid
        // whether the card is collapsed or expanded.
        if (adapter == null) {
            adapter = new ICAFScaleDataAdapter(getContext(), groupIntoRows(visibleItems));
            adapter.setOnBodyIndexClickListener(new ICMScaleItemDataItemLayout2.OnBodyIndexClickListener() {
                @Override
                public void onBodyIndexClick(int pos) {
                    final ICAFBodyIndexInfo info = (ICAFBodyIndexInfo) getAllItems(ICMScaleItemDataLayout.this).get(pos);
                    // Items that are not expandable ignore the tap.
                    if (info == null || !info.isExpandable()) {
                        return;
                    }
                    List list = getAllItems(ICMScaleItemDataLayout.this);
                    // allItems is an ArrayList, so the Serializable cast succeeds; the page
                    // receives the tapped index type and the full list.
                    RouterManager.getInstance()
                            .build("/ic_common/page/device_scale_data_detail")
                            .withSerializable("PAGE_TRANSPORT_BODY_INDEX", info.getnIndexType())
                            .withSerializable("PAGE_TRANSPORT_LIST_ICAF_BODY_INDEX", (Serializable) list)
                            .navigation();
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.replaceData(groupIntoRows(visibleItems));
        }
        // The adapter receives hasMore, which is false whenever showAll is set or there are three
        // items or fewer.
        adapter.setEnabled(hasMore);
    }

    /**
     * Groups items into full rows of three, then one remainder row holding one or two items, and
     * hides the divider of the last row. Example: 7 items give [0,1,2], [3,4,5] and [6]; 8 items
     * end with [6,7]; an empty or null list gives no rows.
     */
    public static List<ICAFRecyclerMultipleThree> groupIntoRows(List<ListItem> items) {
        List<ICAFRecyclerMultipleThree> rows = new ArrayList<>();
        if (items != null) {
            for (int i = 0; i < items.size() / 3; i++) {
                ICAFRecyclerMultipleThree row = new ICAFRecyclerMultipleThree();
                row.setMeasureInfoOne(items.get(0 + i * 3));
                row.setMeasureInfoTwo(items.get(1 + i * 3));
                row.setMeasureInfoThree(items.get(2 + i * 3));
                rows.add(row);
            }
            int size = (items.size() / 3 * 3);
            if (items.size() - size > 0) {
                ICAFRecyclerMultipleThree row = new ICAFRecyclerMultipleThree();
                // size is the first leftover index, so this check always passes; size + 1 is in
                // range only when two items are left over.
                if (size < items.size()) {
                    row.setMeasureInfoOne(items.get(size));
                }
                size += 1;
                if (size < items.size()) {
                    row.setMeasureInfoTwo(items.get(size));
                }
                rows.add(row);
            }
        }
        if (rows.size() > 0) {
            rows.get(rows.size() - 1).setShowLine(false);
        }
        return rows;
    }

    /**
     * 设置Item在List中的绝对位置
     */
    private static void setListItemPosition(List<ListItem> items) {
        // An empty list has nothing to stamp.
        if (items == null || items.size() <= 0) {
            return;
        }

        for (int pos = 0; pos < items.size(); pos++) {
            items.get(pos).setPosition(pos);
        }
    }

    //设置item
    public void setData(Object info) {

    }


    public void onPreInit() {

    }

    /**
     * Called once from initView; the texts come from TranslatedStrings by resource id.
     */
    public void bindTexts() {
        titleText.setText(TranslatedStrings.getStringById(R.string.scale_weight_card_body_index));
        explanationText.setText(TranslatedStrings.getStringById(R.string.scale_body_index_health_basis_explanation));
    }

    /**
     * Changes only the text's visibility; the bottom gap is updated by the next refreshList.
     */
    public void setTvExplanationVis(boolean visi) {
        explanationText.setVisibility(visi ? VISIBLE : GONE);
    }

    /**
     * The clicked view is not used; only expanded flips before the refresh.
     */
    public void toggleExpanded(View more) {
        expanded = !expanded;
        refreshList();
    }

}
