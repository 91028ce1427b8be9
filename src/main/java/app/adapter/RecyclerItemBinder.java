/*
 * Declares a single callback that fills a RecyclerHolder for a given integer argument.
 */
package app.adapter;

import cn.galvilio.ui.adapter.recycler.RecyclerHolder;

public interface RecyclerItemBinder {
    void convert(RecyclerHolder recyclerHolder, int i);
}
