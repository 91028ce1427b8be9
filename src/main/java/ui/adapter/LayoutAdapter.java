/*
 * Inflates rows from the subclass's layout id and hands each row, with its item and position, to
 * bindView; it also keeps an AdapterHelper for subclasses.
 */
package ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import helper.AdapterHelper;

public abstract class LayoutAdapter<T> extends BaseListAdapter<T>{
   public AdapterHelper helper;
    public abstract int getLayoutId();

    public LayoutAdapter(Context context, List<T> items) {
        super(context, items);
    }

    public AdapterHelper getHelper() {
        return helper;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row view is reused as is, so bindView must reset every field it may have set
        // for an earlier item.
        if(view==null)
            view = getLayoutInflater().inflate(getLayoutId(),parent,false);
        bindView(view,getItem(position),position);
        return view;
    }

    public abstract void bindView(View view, T item, int pos);

    public void setHelper(AdapterHelper helper) {
        this.helper = helper;
    }
}
