/*
 * Lets subclasses fill a row through a ViewHolder taken from the row view's tag, with the row
 * position recorded on it.
 */
package ui.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

public abstract class ItemAdapter<T> extends LayoutAdapter<T>{


    public ItemAdapter(Context context, List<T> items) {
        super(context, items);
    }

    public abstract void convert(ViewHolder holder,T item,int pos);

    @Override
    public void bindView(View view, T item, int pos) {
        convert(ViewHolder.from(view,pos),item,pos);
    }
}
