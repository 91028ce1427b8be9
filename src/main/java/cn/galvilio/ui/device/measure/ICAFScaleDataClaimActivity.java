/*
 * Hosts a two-page claim screen, with an unsigned page and an auto-signed page inside a ViewPager2
 * that can be switched only through a two-option header. initView looks up the views and wires the
 * back and header listeners. refreshData fills in the translated title and header labels, and
 * initData builds the pager. initPager uses viewPager, so initView must have run before initData.
 */
package cn.galvilio.ui.device.measure;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.page.ICAFBaseFragment;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.ui.home.ICMHomeViewPagerAdapter;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.scale_item.ICMHeaderTwoSelectLayout;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path, so other modules can open the screen by this path
 * string.
 */
@Route(path = "/ic_common/page/device_scale_data_claim")
public class ICAFScaleDataClaimActivity extends ICMInitBaseActivity {

    public ICMTitleBar titleBar;
    public ViewPager2 viewPager;
    public ICMHeaderTwoSelectLayout headerSelectLayout;
    /**
     * Filled only by initPager, in page order: index 0 is the unsigned page and index 1 is the
     * auto-signed page.
     */
    public final List<ICAFBaseFragment> fragments = new ArrayList<>();
    public ICMHomeViewPagerAdapter pagerAdapter;

    @Override
    public String getPageTag() {
        return "SCALE";
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_data_claim;
    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        titleBar = findViewById(R.id.tool_bar);
        viewPager = findViewById(R.id.vp);
        headerSelectLayout = findViewById(R.id.v_icm_header_two_select_layout);

        titleBar.setTitleTextSize(17.0F)
                .setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41))
                .setOnTitleBarClickListener(this::goBack);

        // Swiping is turned off, so only the header changes the page and the header selection and
        // the visible page cannot drift apart.
        viewPager.setUserInputEnabled(false);
        headerSelectLayout.setOnChangeHeaderSelectListener(this::selectPage);

    }

    @Override
    public void refreshData() {
        super.refreshData();

        // Text is set here rather than in initView, so each refresh re-reads the translated
        // strings.
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_more_data_claim));
        headerSelectLayout.setTitles(
                TranslatedStrings.getStringById(R.string.scale_more_data_claim_unsigned),
                TranslatedStrings.getStringById(R.string.scale_more_data_claim_auto_signed));
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        initPager();
    }

    private void goBack() {
        onBackPressed();
    }

    /**
     * Maps the header choice to a page index, for example first selected goes to 0 (unsigned) and
     * otherwise to 1 (auto-signed), matching the order in which initPager adds the fragments.
     */
    private void selectPage(boolean isSelectFirst) {
        viewPager.setCurrentItem(isSelectFirst ? 0 : 1);
    }

    public final void initPager() {
        // The list is appended to and not cleared, so this should run once per activity instance
        // or the pages would repeat.
        fragments.add(new ICAFScaleDataClaimUnsignedFragment());
        fragments.add(new ICAFScaleDataClaimAutoSignedFragment());

        pagerAdapter = new ICMHomeViewPagerAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments created and attached while the
        // other one is shown.
        viewPager.setOffscreenPageLimit(2);
    }

}
