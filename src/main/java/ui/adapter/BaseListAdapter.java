/*
 * Holds a context and an item list for an Android list adapter, reporting a count of 0 while the
 * list is null and using each position as its item id. removeItem ignores positions outside the
 * list and refreshes attached views after a removal.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	public Context context;
	public List<T> items;

	public Context getContext() {
		return context;
	}

	public LayoutInflater getLayoutInflater(){
	    return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

	public List<T> getList(){
		return items;
	}


	public final void init(Context context, List<T> items) {
		this.items = items;
		this.context = context;
	}

	public BaseListAdapter(Context context, List<T> items) {
		init(context, items);
	}

	@Override
	public int getCount() {
		return items==null?0:items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void removeItem(int position) {

		if (position<0 || items.size()<=position) {
			return;
		}
		items.remove(position);
		notifyDataSetChanged();
	}

}
