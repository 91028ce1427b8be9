/*
 * Changes ViewPager2's page scroll duration. It swaps the internal RecyclerView's layout manager
 * for a ScrollDurationManger built from the duration and the old manager. Reflection then points
 * ViewPager2's private layout-manager references at the new manager, so that its internals agree
 * with the RecyclerView. The field names are ViewPager2 internals; if one is missing, the
 * exception is printed and any changes already made stay in place.
 */
package app.viewpager;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.galvilio.bannerview.provider.ScrollDurationManger;

import java.lang.reflect.Field;

public class ScrollSpeedHelper {

    public static void setScrollDuration(ViewPager2 viewPager2, int duration) {
        try {
            // Assumes the first child is the RecyclerView; a ClassCastException here is not
            // caught.
            RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // With no layout manager the method returns with only the overscroll mode changed.
            if (layoutManager == null) return;
            ScrollDurationManger scrollDurationManger = new ScrollDurationManger(viewPager2, duration, layoutManager);
            recyclerView.setLayoutManager(scrollDurationManger);
            // 改变 mRecyclerView 的值
            Field recyclerLayoutField = RecyclerView.LayoutManager.class.getDeclaredField("mRecyclerView");
            recyclerLayoutField.setAccessible(true);
            recyclerLayoutField.set(layoutManager, recyclerView);

            // 改变 mLayoutManager 的值
            Field lmField = ViewPager2.class.getDeclaredField("mLayoutManager");
            lmField.setAccessible(true);
            lmField.set(viewPager2, scrollDurationManger);

            // 改变mPageTransformerAdapter中 mLayoutManager 的值
            Field pagerTransformerAdapterField = ViewPager2.class.getDeclaredField("mPageTransformerAdapter");
            pagerTransformerAdapterField.setAccessible(true);
            Object pagerTransformerAdapter = pagerTransformerAdapterField.get(viewPager2);
            // A null adapter is skipped, and the remaining fields are still updated.
            if (pagerTransformerAdapter != null) {
                Field adapterLayoutManagerField = pagerTransformerAdapter.getClass().getDeclaredField("mLayoutManager");
                adapterLayoutManagerField.setAccessible(true);
                adapterLayoutManagerField.set(pagerTransformerAdapter, scrollDurationManger);
            }

            // 改变mScrollEventAdapter 中 mLayoutManager 的值
            Field scrollEventAdapterField = ViewPager2.class.getDeclaredField("mScrollEventAdapter");
            scrollEventAdapterField.setAccessible(true);
            Object scrollEventAdapterObj = scrollEventAdapterField.get(viewPager2);
            if (scrollEventAdapterObj != null) {
                Field eventAdapterLayoutManagerField = scrollEventAdapterObj.getClass().getDeclaredField("mLayoutManager");
                eventAdapterLayoutManagerField.setAccessible(true);
                eventAdapterLayoutManagerField.set(scrollEventAdapterObj, scrollDurationManger);
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
