/*
 * Keeps at most one compound button checked among all the buttons nested anywhere inside this
 * linear layout, and records its id in checkedId. When a direct child is added, the hierarchy
 * wrapper finds every compound button in its subtree and attaches the shared checked-change
 * handler. Each user toggle then unchecks the previously recorded button. Whenever the group
 * changes check states itself, it sets suppressEvents around the change so the handler ignores it.
 * Buttons that are already checked when added, including those added during inflation, are
 * recorded by addView and checked again once inflation finishes.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ICMRadioGroup extends LinearLayout {
    // suppressEvents is set while the group changes check states itself, so the listener ignores those changes
    public CompoundButton.OnCheckedChangeListener checkedListener; public ChildChangeListener hierarchyListener; public int checkedId = -1; public boolean suppressEvents = false;
    public interface CheckListener {}
    /**
     * The base setBaseAttributes throws when layout_width or layout_height is missing; this
     * override uses WRAP_CONTENT instead, so children may omit either attribute.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams { public LayoutParams(Context context, AttributeSet attrs){ super(context, attrs); } public LayoutParams(int width,int height){ super(width,height);} @Override public void setBaseAttributes(TypedArray a,int widthAttr,int heightAttr){ if(a.hasValue(widthAttr)) width=a.getLayoutDimension(widthAttr,"layout_width"); else width=ViewGroup.LayoutParams.WRAP_CONTENT; if(a.hasValue(heightAttr)) height=a.getLayoutDimension(heightAttr,"layout_height"); else height=ViewGroup.LayoutParams.WRAP_CONTENT; } }
    public ICMRadioGroup(Context context){ super(context); initialize(); }
    public ICMRadioGroup(Context context, AttributeSet attrs){ super(context, attrs); initialize(); }
    /**
     * This runs before super.addView, so the handler is not yet attached to the new buttons. If
     * the child holds several checked buttons, the last one found wins. For example, with A
     * recorded, adding a checked B unchecks A silently and records B.
     */
    @Override public void addView(View child,int index,ViewGroup.LayoutParams params){ List<CompoundButton> buttons=collectCompoundButtons(child); for(CompoundButton button : buttons){ if(button!=null&&button.isChecked()){ suppressEvents=true; if(checkedId!=-1) setButtonChecked(checkedId,false); suppressEvents=false; setCheckedId(button.getId()); } } super.addView(child,index,params); }
    /**
     * Params of any other type fail this check, so ViewGroup converts them before use.
     */
    @Override public boolean checkLayoutParams(ViewGroup.LayoutParams params){ return params instanceof LayoutParams; }
    public int getCheckedRadioButtonId(){ return checkedId; }
    @Override public LayoutParams generateLayoutParams(AttributeSet attrs){ return new LayoutParams(getContext(),attrs); }
    @Override public LinearLayout.LayoutParams generateDefaultLayoutParams(){ return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); }
    /**
     * This installs the wrapper through super because the overridden setter only stores a listener
     * inside that wrapper.
     */
    public final void initialize(){ checkedId = -1; checkedListener = new CheckedChangeHandler(); hierarchyListener = new ChildChangeListener(); super.setOnHierarchyChangeListener(hierarchyListener); }
    public final void setButtonChecked(int id, boolean checked){ View view = findViewById(id); if(view!=null) ((CompoundButton)view).setChecked(checked); }
    /**
     * Re-checks the id recorded by addView once inflation finishes, with events suppressed.
     */
    @Override public void onFinishInflate(){ super.onFinishInflate(); if(checkedId!=-1){ suppressEvents=true; setButtonChecked(checkedId,true); suppressEvents=false; setCheckedId(checkedId);} }
    public void setOnCheckedChangeListener(CheckListener listener){}
    @Override public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener){ hierarchyListener.wrappedListener = listener; }
    /**
     * Suppressed changes return at once. For an ICMRadioButton with its no-event flag set, the
     * previous button is unchecked and the new state reapplied. checkedId then becomes the id when
     * checked, or -1 when unchecked, and both flags are cleared. For any other button, the
     * previous one is unchecked and the id is recorded.
     */
    public class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener { @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){ if(suppressEvents) return; int id= buttonView.getId(); CompoundButton button= findViewById(id); CompoundButton checkedButton=findViewById(checkedId); if(button instanceof ICMRadioButton){ if(((ICMRadioButton)button).isNoEvent()){ suppressEvents=true; if(checkedButton!=null){ checkedButton.setChecked(false); ((ICMRadioButton)checkedButton).setIsNoEvent(false);} button.setChecked(isChecked); suppressEvents=false; if(isChecked) checkedId=id; else checkedId=-1; ((ICMRadioButton)button).setIsNoEvent(false);} else { suppressEvents=true; if(checkedId!=-1) setButtonChecked(checkedId,false); button.setChecked(isChecked); suppressEvents=false; setCheckedId(id);} return; } suppressEvents=true; if(checkedId!=-1) setButtonChecked(checkedId,false); suppressEvents=false; setCheckedId(id); } }
    /**
     * Only direct children of this group are wired, but every button in their subtree is covered.
     * Removal detaches the handler, and both events are then forwarded to the caller's listener.
     */
    public class ChildChangeListener implements OnHierarchyChangeListener { public OnHierarchyChangeListener wrappedListener; @Override public void onChildViewAdded(View parent, View child){ if(parent==ICMRadioGroup.this){ for(CompoundButton button : collectCompoundButtons(child)) if(button!=null) button.setOnCheckedChangeListener(checkedListener);} if(wrappedListener!=null) wrappedListener.onChildViewAdded(parent,child);} @Override public void onChildViewRemoved(View parent, View child){ if(parent==ICMRadioGroup.this){ for(CompoundButton button : collectCompoundButtons(child)) if(button!=null) button.setOnCheckedChangeListener(null);} if(wrappedListener!=null) wrappedListener.onChildViewRemoved(parent,child);} }
    /**
     * Depth-first search: a compound button is returned alone without scanning inside it, and any
     * other non-group view yields an empty list.
     */
    public static List<CompoundButton> collectCompoundButtons(View view){ List<CompoundButton> buttons=new ArrayList<>(); if(view instanceof CompoundButton) buttons.add((CompoundButton)view); else if(view instanceof ViewGroup){ ViewGroup group=(ViewGroup)view; for(int index=0; index<group.getChildCount(); index++) buttons.addAll(collectCompoundButtons(group.getChildAt(index)));} return buttons; }
    private void setCheckedId(int id){ checkedId = id; }
}
