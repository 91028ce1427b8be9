/*
 * Lays out a horizontal segmented control that is rebuilt from a list of TabItem values by
 * setTabList. The list becomes n equal-width tab text views, with n - 1 divider views interleaved
 * in child order. Every child carries its tab index as an Integer tag: onMeasure sizes tabs and
 * dividers, and onLayout places each tab by its tag and each divider at the right edge of the tab
 * laid out before it. updateSelection keeps one tab selected. It disables that tab, colors every
 * tab, and hides the dividers that touch the selected tab. Setters store styling and either
 * restyle the existing tab views or request a layout.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.ui.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class ICMSegmentLayout extends ViewGroup {
    public static final int DEFAULT_SELECT_TEXT_COLOR = ResourceUtils.getColor(R.color.ic_segment_label_color_pressed); public static final int DEFAULT_UNSELECT_TEXT_COLOR = ResourceUtils.getColor(R.color.ic_segment_label_color_normal);
    /**
     * tabCount stays 0 until setTabList adds tabs, and setters that restyle tabs return early
     * while it is 0.
     */
    public int tabBackground; public int selectTextColor; public int unSelectTextColor; public float tabTextSize; public boolean showDivider; public int dividerColor; public int dividerWidth; public int dividerPadding; public int selectIndex; public int tabCount; public boolean tabClickable; public boolean tabEnable; public final List<ICMCenterTextView> tabViews; public final List<View> dividerViews; public boolean firstLayout;
    public interface OnTabChangeListener {}
    public static class TabItem { public String text; public int iconRes; public int getIconRes(){ return this.iconRes; } public String getText(){ return this.text; } }
    public ICMSegmentLayout(@NonNull Context context){ this(context, null); }
    public ICMSegmentLayout(@NonNull Context context, @Nullable AttributeSet attributeSet){ this(context, attributeSet, 0); }
    /**
     * Defaults are assigned first, so loadAttributes only replaces those values that the XML
     * actually supplies.
     */
    public ICMSegmentLayout(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyle){ super(context, attributeSet, defStyle); this.tabBackground = R.drawable.icm_segment_selector_white; this.selectTextColor = DEFAULT_SELECT_TEXT_COLOR; this.unSelectTextColor = DEFAULT_UNSELECT_TEXT_COLOR; this.tabTextSize = spToPx(16.0F); this.showDivider = true; this.dividerColor = -5721411; this.dividerWidth = dipToPx(0.5F); this.dividerPadding = dipToPx(15.0F); this.tabClickable = true; this.tabEnable = true; this.tabViews = new ArrayList(); this.dividerViews = new ArrayList(); this.firstLayout = true; this.loadAttributes(context, attributeSet); }
    /**
     * Styleable entries are read by position, so the indices 0 to 7 must match the declared
     * attribute order. The gray background is applied only when no background was set.
     */
    public final void loadAttributes(Context context, AttributeSet attributeSet){ if(attributeSet!=null){ TypedArray array= this.getContext().obtainStyledAttributes(attributeSet, cn.galvilio.ajidohealth.R.styleable.IcmSegmentLayout); this.tabBackground=array.getResourceId(0, R.drawable.icm_segment_selector_white); this.selectTextColor=array.getColor(5, DEFAULT_SELECT_TEXT_COLOR); this.unSelectTextColor=array.getColor(6, DEFAULT_UNSELECT_TEXT_COLOR); this.tabTextSize=array.getDimensionPixelSize(7, spToPx(16.0F)); this.showDivider=array.getBoolean(3, true); this.dividerColor=array.getColor(1, -5721411); this.dividerWidth=array.getDimensionPixelSize(4, dipToPx(0.5F)); this.dividerPadding=array.getDimensionPixelSize(2, dipToPx(15.0F)); array.recycle(); } if(this.getBackground()==null){ this.setBackground(ContextCompat.getDrawable(context, R.drawable.icm_bg_segment_gray)); } }
    /**
     * Left empty so that selecting this layout does not push selected state onto the tabs, whose
     * state belongs to updateSelection.
     */
    @Override public void dispatchSetSelected(boolean selected){}
    /**
     * Unit 2 is SP and unit 1 is DIP, and both results are truncated toward zero; for example, 16
     * sp at a font scale of 2.0 gives 32 px.
     */
    public final int spToPx(float sp){ return (int)TypedValue.applyDimension(2, sp, this.getResources().getDisplayMetrics()); }
    public final int dipToPx(float dip){ return (int)TypedValue.applyDimension(1, dip, this.getResources().getDisplayMetrics()); }
    @ColorInt public int getDividerColor(){ return this.dividerColor; }
    public int getDividerPadding(){ return this.dividerPadding; }
    public int getDividerWidth(){ return this.dividerWidth; }
    public int getSelectIndex(){ return this.selectIndex; }
    @ColorInt public int getSelectTextColor(){ return this.selectTextColor; }
    public int getTabBackground(){ return this.tabBackground; }
    @ColorInt public int getUnSelectTextColor(){ return this.unSelectTextColor; }
    /**
     * Tab x = paddingLeft + (tabWidth + divider) * tag. For example, tag 2, tab width 332 and
     * divider 2 give 668. A divider is centered vertically and starts at tabRight, so it relies on
     * coming directly after its tab in child order.
     */
    @Override public void onLayout(boolean changed, int left, int top, int right, int bottom){ int divider= this.showDivider? this.dividerWidth:0; int tabRight= 0; for(int index=0; index<this.getChildCount(); ++index){ View child= this.getChildAt(index); int tag= (Integer)child.getTag(); if(child instanceof TextView){ int tabLeft= this.getPaddingLeft()+(child.getMeasuredWidth()+divider)*tag; tabRight= tabLeft+child.getMeasuredWidth(); child.layout(tabLeft, this.getPaddingTop(), tabRight, this.getPaddingTop()+child.getMeasuredHeight()); child.invalidate(); } else { int dividerTop= (this.getMeasuredHeight()-child.getMeasuredHeight())/2; child.layout(tabRight, dividerTop, tabRight+child.getMeasuredWidth(), dividerTop+child.getMeasuredHeight()); } } }
    /**
     * The spec sizes are used whatever their mode. Tab width = round((width - horizontal padding -
     * (n - 1) * divider) / n). For example, 1000 px, no padding, 3 tabs and 2 px dividers give
     * 332. Divider height is the full height minus dividerPadding on each side.
     */
    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){ super.onMeasure(widthMeasureSpec, heightMeasureSpec); int width= MeasureSpec.getSize(widthMeasureSpec); int height= MeasureSpec.getSize(heightMeasureSpec); this.setMeasuredDimension(width, height); if(this.tabCount==0){ return; } int divider= this.showDivider? this.dividerWidth:0; width=Math.round((float)(width-this.getPaddingLeft()-this.getPaddingRight()-(this.tabCount-1)*divider)/(float)this.tabCount); int measureHeight=height-this.getPaddingTop()-this.getPaddingBottom(); for(int index=0; index<this.getChildCount(); ++index){ View child= this.getChildAt(index); LayoutParams params= child.getLayoutParams(); if(child instanceof TextView){ params.width=width; params.height=measureHeight; } else { params.width=divider; params.height=height-this.dividerPadding*2; } child.setLayoutParams(params); this.measureChild(child, widthMeasureSpec, heightMeasureSpec); } }
    public void setDividerColor(@ColorInt int color){ this.dividerColor=color; if(this.tabCount==0){ return; } for(View divider: this.dividerViews){ divider.setBackgroundColor(this.dividerColor); } }
    public void setDividerPadding(int padding){ if(this.dividerPadding==padding){ return; } this.dividerPadding=padding; this.requestLayout(); }
    public void setDividerWidth(int width){ if(this.dividerWidth==width){ return; } this.dividerWidth=width; this.requestLayout(); }
    public void setOnTabChangeListener(@Nullable OnTabChangeListener listener){}
    /**
     * A click needs both flags, while setSelectIndex itself checks only tabEnable.
     */
    private void onTabClicked(View view){ if(this.tabEnable && this.tabClickable){ this.setSelectIndex((Integer)view.getTag()); } }
    public void setSelectIndex(int index){ if(!this.tabEnable){ return; } this.updateSelection(index, true); }
    public void setSelectIndexNoEvent(int index){ if(!this.tabEnable){ return; } this.updateSelection(index, false); }
    /**
     * Only the selected tab takes the new color; the others keep theirs until setUnSelectTextColor
     * or the next selection change.
     */
    public void setSelectTextColor(@ColorInt int color){ this.selectTextColor=color; if(this.tabCount==0){ return; } for(int index=0; index<this.tabViews.size(); ++index){ ICMCenterTextView textView=(ICMCenterTextView)this.tabViews.get(index); if(this.selectIndex==index){ textView.setTextColor(this.selectTextColor); break; } } }
    public void setShowDivider(boolean showDivider){ if(this.showDivider==showDivider){ return; } this.showDivider=showDivider; this.requestLayout(); }
    /**
     * Passing 0 always proceeds, and setBackgroundResource(0) removes the tab backgrounds.
     */
    public void setTabBackgroundResource(@DrawableRes int backgroundResId){ if(backgroundResId!=0 && backgroundResId==this.tabBackground){ return; } this.tabBackground=backgroundResId; if(this.tabCount==0){ return; } for(ICMCenterTextView textView: this.tabViews){ textView.setBackgroundResource(this.tabBackground); } }
    public void setTabClickable(boolean clickable){ if(this.tabClickable==clickable){ return; } this.tabClickable=clickable; }
    public void setTabEnable(boolean enable){ if(this.tabEnable==enable){ return; } this.tabEnable=enable; }
    /**
     * Rebuilds everything from scratch. firstLayout forces updateSelection to apply index 0 even
     * though selectIndex is already 0; it is applied even while tabs are disabled. A null or empty
     * list leaves no tabs, and selection is then a no-op. n tabs get n - 1 dividers, each added
     * right after its tab. Gravity 17 centers the text, and the icon padding is applied only when
     * the tab has text.
     */
    public void setTabList(@Nullable List<TabItem> tabList){ this.tabCount=0; this.removeAllViews(); this.tabViews.clear(); this.dividerViews.clear(); this.selectIndex=0; this.firstLayout=true; if(tabList==null || tabList.isEmpty()){ this.setSelectIndexNoEvent(this.selectIndex); this.requestLayout(); this.firstLayout=false; return; } this.tabCount=tabList.size(); for(int index=0; index<tabList.size(); ++index){ ICMCenterTextView textView=new ICMCenterTextView(this.getContext()); textView.setTextSize(0, this.tabTextSize); textView.setTextColor(DEFAULT_UNSELECT_TEXT_COLOR); FontUtils.setTypeface(textView, "fonts/GravityBold.otf"); textView.setText(tabList.get(index).getText()); if(tabList.get(index).getIconRes()!=0){ Drawable drawable=ContextCompat.getDrawable(this.getContext(), tabList.get(index).getIconRes()); if(drawable!=null){ drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); textView.setCompoundDrawables(drawable, null, null, null); if(!TextUtils.isEmpty(tabList.get(index).getText())) { textView.setCompoundDrawablePadding(CommonUtil.dpToPxWithContext(this.getContext(), 4.0F)); } } } textView.setBackgroundResource(this.tabBackground); textView.setGravity(17); textView.setTag(index); textView.setOnClickListener(this::onTabClicked); this.addView(textView); this.tabViews.add(textView); if(index!=tabList.size()-1){ View divider=new View(this.getContext()); divider.setBackgroundColor(this.dividerColor); divider.setTag(index); this.addView(divider); this.dividerViews.add(divider); } } this.updateSelection(this.selectIndex, false); this.requestLayout(); this.firstLayout=false; }
    /**
     * Recolors every tab except the selected one.
     */
    public void setUnSelectTextColor(@ColorInt int color){ this.unSelectTextColor=color; if(this.tabCount==0){ return; } for(int index=0; index<this.tabViews.size(); ++index){ ICMCenterTextView textView=(ICMCenterTextView)this.tabViews.get(index); if(this.selectIndex!=index){ textView.setTextColor(this.unSelectTextColor); } } }
    /**
     * The index is clamped, so 5 with 3 tabs becomes 2 and -1 becomes 0. The selected tab is
     * disabled, so clicks on it are ignored. Divider i sits between tabs i and i + 1 and is shown
     * only when neither is selected. For example, selecting tab 0 of 3 hides divider 0 and shows
     * divider 1.
     */
    public final void updateSelection(int selectIndex, boolean notify){ if(this.tabCount<=0){ return; } if(this.firstLayout||this.selectIndex!=selectIndex||this.tabCount==0){ this.selectIndex=selectIndex<0?0:(selectIndex>=this.tabCount?this.tabCount-1:selectIndex); for(int index=0; index<this.tabViews.size(); ++index){ ICMCenterTextView textView=(ICMCenterTextView)this.tabViews.get(index); if(this.selectIndex==index){ textView.setSelected(true); textView.setEnabled(false); textView.setTextColor(this.selectTextColor); } else { textView.setSelected(false); textView.setEnabled(true); textView.setTextColor(this.unSelectTextColor); } } for(int index=0; index<this.dividerViews.size(); ++index){ if(!((ICMCenterTextView)this.tabViews.get(index)).isSelected() && !((ICMCenterTextView)this.tabViews.get(index+1)).isSelected()){ this.dividerViews.get(index).setVisibility(View.VISIBLE); } else { this.dividerViews.get(index).setVisibility(View.INVISIBLE); } } } }
}
