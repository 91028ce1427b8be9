/*
 * Places two ICMCommonPickerFourView pages in a view pager under a two-option header.
 * createContentView inflates the layout, creates the pickers in code and points the header at the
 * pager. setupPagers then binds an adapter over those two views and keeps the header selection in
 * step with the pager's position. The getters expose the header, pickers and pager so callers can
 * fill and read them.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.style.ViewStyler;
import cn.ajido.ajidohealth.R;
import cn.galvilio.uikit.ICMNoScrollViewPager;
import cn.galvilio.uikit.dialog.ICMCommonPickerFourView;
import cn.galvilio.uikit.scale_item.ICMHeaderTwoSelectLayout;

import java.util.ArrayList;

public class TwoSelectPickerDialog extends BaseCommonDialog {
    public ICMHeaderTwoSelectLayout headerSelect;
    public ICMCommonPickerFourView firstPicker;
    public ICMCommonPickerFourView secondPicker;
    public ICMNoScrollViewPager viewPager;

    public TwoSelectPickerDialog(Context context) {
        super(context, 2, null);
    }

    /**
     * 创建内容视图
     *
     * @param data 内容数据
     * @return 内容视图
     */
    @Override
    public View createContentView(@Nullable Object data) {

        View view = View.inflate(getContext(), R.layout.icm_dialog_two_select_picker, null);
        headerSelect = view.findViewById(R.id.v_icm_header_two_select_layout);
        viewPager = view.findViewById(R.id.vp);
        // The pickers are created here, before setupPagers, because setupPagers captures these two
        // instances in its page list.
        firstPicker = new ICMCommonPickerFourView(getContext());
        secondPicker = new ICMCommonPickerFourView(getContext());
        headerSelect.setClickJustSendListener(true);
        headerSelect.setThemeColor(ViewStyler.getGirthColor());
        headerSelect.setOnChangeHeaderSelectListener(new ICMHeaderTwoSelectLayout.HeaderSelectListener() {
            @Override
            public void onHeaderSelected(boolean b) {
                //true set vp0
                //false set vp1
                viewPager.setCurrentItem(b ? 0 : 1);
            }
        });
        // Must run after viewPager and both pickers are assigned, because it uses all three.
        setupPagers();
        setTopLineVisible(false);
        return view;
    }

    public final void setupPagers() {
        // The page list is fixed at two views. The adapter keeps returning these same instances,
        // so each picker keeps its state when the user switches pages.
        ArrayList<View> pages = new ArrayList<>();
        pages.add(firstPicker);
        pages.add(secondPicker);
        PagerAdapter adapter = new PagerAdapter() {

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView(pages.get(position));
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page object is the view itself, so a plain identity check is enough.
                return view == object;
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the leftmost page in view. While the pager moves from page 0 toward
                // page 1, the header stays on the first option until page 1 fills the pager.
                headerSelect.updateSelection(position == 0);
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // A limit of 2 covers both pages, so neither page is torn down when the other is shown.
        viewPager.setOffscreenPageLimit(2);
    }




    public ICMHeaderTwoSelectLayout getHeaderSelect() {
        return headerSelect;
    }

    public ICMCommonPickerFourView getFirstPicker() {
        return firstPicker;
    }

    public ICMCommonPickerFourView getSecondPicker() {
        return secondPicker;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
