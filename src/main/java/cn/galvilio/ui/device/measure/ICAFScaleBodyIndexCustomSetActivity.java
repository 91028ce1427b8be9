/*
 * Settings page for the body-index cards: the user sorts the shown list by drag and moves cards
 * between shown and hidden lists. initData loads the saved id order and splits the cards into the
 * two lists through ScaleCardItems; refreshAdapters then builds or refills both RecyclerViews, so
 * it relies on initView having found them. Tapping a row's add/remove icon moves that card across
 * and rebuilds both lists. Leaving with back saves the shown ids as JSON through an
 * account-setting request posted on EventBus.
 */
package cn.galvilio.ui.device.measure;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log.LogManager;
import app.event.EventBus;
import app.scale.cards.ScaleCardItems;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置 -> 'Body Index', 用户可以对列表进行拖动排序.
 */
@Route(path = "/ic_common/page/device_scale_body_index_custom_set")
public class ICAFScaleBodyIndexCustomSetActivity extends ICMInitBaseActivity {
  public ICMTitleBar titleBar;
  public RecyclerView showRecyclerView, hideRecyclerView;
  /**
   * Both lists are passed to the adapters, so they are cleared and refilled rather than replaced.
   */
  public List<ICAFRvCommonInfo> showList = new ArrayList<>(),
      hideList = new ArrayList<>(); // 显示的参数列表 排序

  public ICAFScaleBodyIndexCustomSetAdapter showAdapter, hideAdapter;

  @Override
  public void initData(@Nullable Bundle savedInstanceState) {
    loadSortData();
    refreshAdapters();
  }

  /**
   * The shown list follows the saved id order; the hidden list receives the static cards missing
   * from that order.
   */
  public final void loadSortData() {
    List<Integer> sort = ICAFCommonlyCenter.getInstance().getScaleBodyIndexSort();
    ScaleCardItems items = new ScaleCardItems(this);
    showList.clear();
    showList.addAll(items.buildItemsFromLabels(sort));
    hideList.clear();
    hideList.addAll(items.buildMissingFromStatic(sort));
  }

  @Override
  public void initView(@Nullable Bundle savedInstanceState) {
    showRecyclerView = findViewById(R.id.rcy_show);
    hideRecyclerView = findViewById(R.id.rcy_hide);

    titleBar = findViewById(R.id.tool_bar);

    titleBar
        .setLeftText("Body Index")
        .setTitleTextSize(17)
        .setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41))
        .setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
          @Override public void onBackClick() { onBackPressed(); }
        });

  }

  @Override
  public int getLayoutId(@Nullable Bundle savedInstanceState) {
    return R.layout.icm_activity_scale_weight_index_setting;
  }

  /**
   * Saves the shown order as an AccountScaleBodyIndexSort setting and then leaves; if the commonly
   * centre is null it returns early and the screen stays open.
   */
  @Override
  public void onBackPressed() {
    List<Integer> list = ScaleCardItems.toIdList(showList);
    LogManager.verbose("SCALE", TAG, "onBackPressed sort:" + ICAFJson.beanToJson(list));

    // 保存排序
    ICAFCommonlyCenter commonlyCenter = ICAFCommonlyCenter.getInstance();
    if (commonlyCenter == null) {
      return;
    }
    ICAFAccountSetting setting = new ICAFAccountSetting();
    setting.setAccount_id(commonlyCenter.getAccount().getAccount_id());
    setting.setCls_name("AccountScaleBodyIndexSort");
    setting.setCls_content(ICAFJson.beanToJson(list));

    // When a setting under this name already exists, its setting_id is copied onto the new one.
    ICAFAccountSetting accountSetting =
        commonlyCenter.getSetting("AccountScaleBodyIndexSort");
    if (accountSetting != null) {
      setting.setSetting_id(accountSetting.getSetting_id());
    }

    ICAFNetworkAccountSettingRequest request = new ICAFNetworkAccountSettingRequest(setting);

      EventBus.getInstance()
          .post(
              "ICAFApiConfigRequestPrefix_"
                  + ICAFNetworkAccountSettingRequest.class.getName(),
              request);
    super.onBackPressed();
  }

  public final void refreshAdapters() {
    refreshShowAdapter();
    refreshHideAdapter();
  }

  /**
   * The first call builds the adapter and attaches drag sorting to the shown list only; later
   * calls just hand the current list to replaceData.
   */
  public final void refreshShowAdapter() {
    if (showAdapter == null) {
      // 排序
      showAdapter = new ICAFScaleBodyIndexCustomSetAdapter(this, showList, true);
      showRecyclerView.setLayoutManager(new LinearLayoutManager(this));
      showRecyclerView.setAdapter(showAdapter);
      ItemTouchHelper.Callback callback =
          new ICAFWeightIndexCustomSetItemDragCallback(showAdapter);
      ItemTouchHelper helper = new ItemTouchHelper(callback);
      helper.attachToRecyclerView(showRecyclerView);

      showAdapter.setLongClickListener((v, position) -> moveShowToHide(v, position));
    } else {
      showAdapter.replaceData(showList);
    }
  }

  /**
   * The hidden list has no drag helper; its icon only moves cards back to the shown list.
   */
  public final void refreshHideAdapter() {
    if (hideAdapter == null) {
      hideAdapter = new ICAFScaleBodyIndexCustomSetAdapter(this, hideList, false);
      hideRecyclerView.setLayoutManager(new LinearLayoutManager(this));
      hideRecyclerView.setAdapter(hideAdapter);
      hideAdapter.setLongClickListener((v, position) -> moveHideToShow(v, position));
    } else {
      hideAdapter.replaceData(hideList);
    }
  }

  /**
   * Only the add/remove icon moves a card; it goes to the top of the hidden list and is removed
   * from the shown list by object.
   */
  private void moveShowToHide(View view, int position) {
    if (view.getId() == R.id.iv_scale_weight_index_custom_add_or_remove) {
      ICAFRvCommonInfo info = showList.get(position);
      hideList.add(0, info);
      showList.remove(info);
      refreshAdapters();
    }
  }

  /**
   * A restored card is appended to the end of the shown order.
   */
  private void moveHideToShow(View v, int position) {
    if (v.getId() == R.id.iv_scale_weight_index_custom_add_or_remove) {
      ICAFRvCommonInfo info = hideList.get(position);
      showList.add(info);
      hideList.remove(info);
      refreshAdapters();
    }
  }

}
