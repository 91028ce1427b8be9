/*
 * Builds one dot per page in the given layout and, as a ViewPager page-change listener, gives the
 * selected page's dot the selected drawable and every other dot the unselected one.
 */
package cn.galvilio.uikit.appnotification.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import cn.ajido.ajidohealth.R;

import java.util.ArrayList;
import java.util.List;

public class PageIndicator implements ViewPager.OnPageChangeListener {
  /**
   * count is fixed at construction, and dots holds exactly count views in page order.
   */
  public int count;
  public List<ImageView> dots;
  public int selectedDrawable;
  public int unselectedDrawable;

  public PageIndicator(Context context, LinearLayout layout, int count) {
    this.count = count;
    this.dots = new ArrayList<ImageView>();
    this.selectedDrawable = R.drawable.icm__dot_select;
    this.unselectedDrawable = R.drawable.icm_dot_unselect;

    for (int i = 0; i < this.count; i++) {
      ImageView dot = new ImageView(context);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
          new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      // These values are raw pixels, not dp, so each dot is 25 by 25 px with 15 px on each side,
      // and its visible size changes with screen density.
      params.leftMargin = 15;
      params.rightMargin = 15;
      params.height = 25;
      params.width = 25;
      // The first dot starts selected because ViewPager does not report the initial page as
      // selected.
      if (i == 0) {
        dot.setBackgroundResource(this.selectedDrawable);
      } else {
        dot.setBackgroundResource(this.unselectedDrawable);
      }
      layout.addView(dot, params);
      dots.add(dot);
    }
  }

  @Override public void onPageScrollStateChanged(int state) {
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override public void onPageSelected(int position) {
    for (int i = 0; i < count; i++) {
      // With count 0 the loop body never runs, so the modulo never divides by zero. Example: with
      // 4 pages, position 2 marks dot 2 selected and dots 0, 1 and 3 unselected.
      if (position % count == i) {
        dots.get(i).setBackgroundResource(this.selectedDrawable);
      } else {
        dots.get(i).setBackgroundResource(this.unselectedDrawable);
      }
    }
  }
}
