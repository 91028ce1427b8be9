/*
 * Shows one swipeable page per girth index found in a height record passed in the intent, opening
 * on the index the caller asked for. initData reads the user's height unit, the requested index
 * type and the record, and derives display precision. buildIndexInfos then turns the record into
 * ICAFBodyIndexInfo entries, and setupPager wraps each entry in a fragment. indexInfos is the
 * shared list: its order sets page order, findCurrentIndex searches it, and the page callback
 * reads titles from it. setupPager uses titleBar and viewPager, which initView assigns, so
 * initView must run before initData.
 */
package cn.galvilio.ui.ruler_girth;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import app.girth2.GirthIndexUtils;
import app.units.UnitConverter;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBaseFragment;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.girth.entity.ICAFGirthType;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.home.ICMHomeViewPagerAdapter;
import cn.galvilio.ui.ruler_girth.fragment.ICAFGirthStandardFragment;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/ic_common/page/device_ruler_girth_standard")
public class ICAFGirthStandardActivity extends ICMInitBaseActivity {
  public int unit;
  public int bodyIndexType;
  public ICAFHeight height;
  public ICMTitleBar titleBar;
  public ViewPager2 viewPager;
  public List<ICAFBaseFragment> fragments = new ArrayList<>();
  public ICMHomeViewPagerAdapter pagerAdapter;
  public List<ICAFBodyIndexInfo> indexInfos = new ArrayList<>();

  // Decimal places and unit precisions used for the displayed values
  public int decimal = 1;
  /**
   * Placeholder until initData replaces it with the record's precisions.
   */
  public int[] ranges = {1, 2};

  @Override
  public int getLayoutId(@Nullable Bundle savedInstanceState) {
    return R.layout.icm_activity_girth_standard;
  }

  /**
   * Initialize data, including unit, current body index type, index info list,
   * decimal precision and precision ranges.
   */
  @Override
  public void initData(@Nullable Bundle savedInstanceState) {
    unit = ICAFCommonlyCenter.getInstance().getUnitHeight();
    // 0 is used when the extra is missing; findCurrentIndex then opens the page of type 0 or falls
    // back to the first page.
    bodyIndexType = getIntent().getIntExtra("PAGE_TRANSPORT_BODY_INDEX", 0);
    height = (ICAFHeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_HEIGHT");

    ranges = UnitConverter.getGirthPrecisions(height);
    // ranges[0] applies to unit code 1 and ranges[1] to any other code.
    decimal = unit == 1 ? ranges[0] : ranges[1];

    // Delegate index construction to helper methods
    List<Integer> standardIds = ICAFGirthType.getStandardIds();
    buildIndexInfos(standardIds);
    setupPager();
  }

  /**
   * Build indexInfos list based on given standard ids and current height instance.
   */
  public final void buildIndexInfos(List<Integer> standardIds) {
    // Cleared first so a rebuild does not duplicate entries.
    indexInfos.clear();

    int[] colors = GirthIndexUtils.getStatusColors();
    HashMap<Integer, Integer> nameResMap = GirthIndexUtils.buildNameResMap();
    HashMap<Integer, Integer> girthValueMap = GirthIndexUtils.buildGirthValueMap(height);

    for (Integer indexType : standardIds) {
      int indexTypeInt = indexType.intValue();
      ICAFBodyIndexInfo info = new ICAFBodyIndexInfo();
      info.setnIndexType(indexTypeInt);
      info.setDecimal(decimal);

      // Type 200 is derived from two stored girths, keys 7 and 8, through fillWhrValue instead of
      // a single lookup.
      if (indexTypeInt == 200) {
        GirthIndexUtils.fillWhrValue(info,
            girthValueMap.get(7).intValue(),
            girthValueMap.get(8).intValue());
      } else {
        // Stored values are hundredths: 8550 gives a raw value of 85.5, while the shown text is
        // formatted for the current unit and precisions.
        info.setValueOrigin(girthValueMap.get(indexTypeInt).intValue() / 100.0);
        info.setValue(UnitConverter.formatWeight(
            girthValueMap.get(indexTypeInt).intValue(),
            unit, ranges));
        info.setUnit(UnitConverter.getHeightUnit(unit));
      }
      // Indexes without a positive raw value, such as a stored 0, get no page.
      if (info.getValueOrigin() <= 0.0) continue;
      info.setBodyIndexSupportColor(GirthIndexUtils.getStatusColors());

      int nameRes = nameResMap.get(indexTypeInt).intValue();
      info.setStrIndexName(TranslatedStrings.getStringById(nameRes));

      // The range lookup uses the sex, height and birthday from the record itself.
      ICAFUser user = new ICAFUser();
      user.setSex(height.getSex());
      user.setHeight(height.getHeight());
      user.setBirthday(height.getBirthday());

      // Bounds are computed twice. boundsCurr, in the display unit, is stored for drawing.
      // boundsCm, in unit code 1, is matched against valueOrigin, which for non-200 types is raw
      // hundredths over 100 whatever the unit, so the status colour does not depend on the display
      // unit.
      double[] boundsCurr = GirthIndexUtils.getRangeBounds(indexTypeInt, unit, ranges, user);
      double[] boundsCm = GirthIndexUtils.getRangeBounds(indexTypeInt, 1, ranges, user);
      int rangeIndex = GirthIndexUtils.findRangeIndex(info.getValueOrigin(), boundsCm);

      // The range index picks directly from the status colour array.
      info.setStatusColor(colors[rangeIndex]);
      info.setBodyIndexRange(boundsCurr);
      info.setBodyIndexOrgRange(boundsCm);

      indexInfos.add(info);
    }
  }

  /**
   * Create and attach the ViewPager and adapter, also add a page change listener.
   */
  public final void setupPager() {
    fragments.clear();
    for (ICAFBodyIndexInfo info : indexInfos) {
      ICAFGirthStandardFragment fragment = new ICAFGirthStandardFragment();
      Bundle bundle = new Bundle();
      bundle.putSerializable("PAGE_TRANSPORT_ICAF_BODY_INDEX", info);
      fragment.setArguments(bundle);
      fragments.add(fragment);
    }
    // One fragment per entry, so page positions line up with indexInfos positions.
    pagerAdapter = new ICMHomeViewPagerAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
    viewPager.setAdapter(pagerAdapter);
    viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
      @Override
      public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
      }

      @Override
      public void onPageSelected(int position) {
        super.onPageSelected(position);
        // The title follows the selected page by position, which relies on fragments and
        // indexInfos sharing one order.
        titleBar.setLeftText(indexInfos.get(position).getStrIndexName());
      }
    });
    // Jumps without animation to the requested index's page.
    viewPager.setCurrentItem(findCurrentIndex(), false);
  }

  /**
   * Compute the initial index based on bodyIndexType.
   */
  public final int findCurrentIndex() {
    // The first match wins; the result is 0 when nothing matches, for example when the requested
    // index was skipped for having no value.
    int index = 0;
    for (int i = 0; i < indexInfos.size(); i++) {
      if (bodyIndexType == indexInfos.get(i).getnIndexType()) {
        index = i;
        break;
      }
    }
    return index;
  }

  @Override
  public void initView(@Nullable Bundle savedInstanceState) {
    titleBar = findViewById(R.id.tool_bar);
    viewPager = findViewById(R.id.vp);
    titleBar.setTitleTextSize(17).setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41));
  }

  @Override
  public void setThemeParams() {
    super.setThemeParams();
    setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
    int themeId = getModuleThemeParams().getThemeResID();
    setTheme(themeId);
  }
}
