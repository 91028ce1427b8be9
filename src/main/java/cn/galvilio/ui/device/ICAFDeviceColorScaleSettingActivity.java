/*
 * Lets the user choose and order which body-index cards the colour-screen scale shows. initData
 * reads the saved id order from ICAFCommonlyCenter, and ScaleCardItems builds the shown cards from
 * those ids and the hidden cards from the rest. Two RecyclerViews display them with the same
 * adapter type, and only the shown list can be dragged. Tapping a card's add/remove icon moves it
 * across and rebuilds both adapters, and nothing is saved until onBackPressed posts the shown
 * list's ids as an account setting.
 */
package cn.galvilio.ui.device;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.event.EventBus;
import app.event.EventMessage;
import app.log.LogManager;
import app.scale.cards.ScaleCardItems;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.libs.common.ICAFError;
import cn.galvilio.ui.device.measure.ICAFScaleBodyIndexCustomSetAdapter;
import cn.galvilio.ui.device.measure.ICAFWeightIndexCustomSetItemDragCallback;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * 彩屏秤首页展示设置页面
 *
 */
@Route(path = "/ic_common/page/device_color_scale_setting")
public class ICAFDeviceColorScaleSettingActivity extends ICMInitBaseActivity {
    public ICMTitleBar titleBar;
    public RecyclerView showRecycler;
    public RecyclerView hideRecycler;
    /**
     * Cards shown, in saved order; their ids are what onBackPressed saves.
     */
    public List<ICAFRvCommonInfo> showList = new ArrayList<>();
    /**
     * Cards not shown, built from the ids missing from the saved order.
     */
    public List<ICAFRvCommonInfo> hideList = new ArrayList<>();
    public ICAFScaleBodyIndexCustomSetAdapter showAdapter;
    public ICAFScaleBodyIndexCustomSetAdapter hideAdapter;

    @Override
    public String getPageTag() {
        return "DEVICE";
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // refreshAdapters uses the RecyclerViews, so initView must have run before this.
        loadSortSettings();
        refreshAdapters();
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_device_activity_device_color_scale_setting;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        showRecycler = findViewById(R.id.rcy_show);
        hideRecycler = findViewById(R.id.rcy_hide);

        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.color_screen_custom_show))
                .setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
                    @Override public void onBackClick() { ICAFDeviceColorScaleSettingActivity.this.onBackPressed(); }
                    @Override public void onRightTextClick() { }
                });
    }

    @Override
    public void refreshData() {
        super.refreshData();
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
    }

    @Override
    public void onEvent(String type, EventMessage data) {
        super.onEvent(type, data);

        LogManager.verbose(getPageTag(), TAG, "onReceiveNotification() name:" + type);

        // Any event clears the loading indicator, and no event changes the lists.
        hideLoading();

        ICAFError error = data.error;
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
    }

    /**
     * Both lists are cleared before refilling, so a repeat call doesn't duplicate cards.
     */
    public final void loadSortSettings() {
        List<Integer> sortSettings = ICAFCommonlyCenter.getInstance().getColorScaleBodyIndexSortSetting();
        ScaleCardItems catalog = new ScaleCardItems(this);

        showList.clear();
        showList.addAll(catalog.buildItemsForIds(sortSettings));

        hideList.clear();
        hideList.addAll(catalog.buildUnselectedItems(sortSettings));
    }

    public final void refreshAdapters() {
        refreshShowAdapter();
        refreshHideAdapter();
    }

    /**
     * The first call creates and wires the adapter. Later calls only hand the current list to
     * replaceData, so the listener is not attached twice.
     */
    public final void refreshHideAdapter() {
        if (hideAdapter == null) {
            hideAdapter = new ICAFScaleBodyIndexCustomSetAdapter(this, hideList, false);
            hideRecycler.setLayoutManager(new LinearLayoutManager(this));
            hideRecycler.setAdapter(hideAdapter);
            hideAdapter.setLongClickListener((view, position) -> moveToShowList(view, position));
        } else {
            hideAdapter.replaceData(hideList);
        }
    }

    /**
     * Same pattern as the hidden adapter, but this adapter is built with the flag true and is the
     * only one given an ItemTouchHelper for dragging.
     */
    public final void refreshShowAdapter() {
        if (showAdapter == null) {
            showAdapter = new ICAFScaleBodyIndexCustomSetAdapter(this, showList, true);
            showRecycler.setLayoutManager(new LinearLayoutManager(this));
            showRecycler.setAdapter(showAdapter);
            ICAFWeightIndexCustomSetItemDragCallback itemDragCallback = new ICAFWeightIndexCustomSetItemDragCallback(showAdapter);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragCallback);
            itemTouchHelper.attachToRecyclerView(showRecycler);
            showAdapter.setLongClickListener((view, position) -> moveToHideList(view, position));
        } else {
            showAdapter.replaceData(showList);
        }
    }

    private void moveToHideList(View view, int position) {
        // Acts only when the reported view is the add/remove icon. A removed card goes to the top
        // of the hidden list; for example, hiding the third shown card puts it at hidden index 0.
        if (view.getId() == R.id.iv_scale_weight_index_custom_add_or_remove) {
            // 从展示列表中去除，添加到去除列表中
            ICAFRvCommonInfo commonInfo = showList.get(position);
            hideList.add(0, commonInfo);
            // Removes by object rather than by index, then both adapters are refreshed from the
            // lists.
            showList.remove(commonInfo);
            refreshAdapters();
        }
    }

    private void moveToShowList(View view, int position) {
        // A restored card is appended, so it shows last until it is dragged elsewhere.
        if (view.getId() == R.id.iv_scale_weight_index_custom_add_or_remove) {
            // 从去除列表中去除，添加到展示列表中
            ICAFRvCommonInfo commonInfo = hideList.get(position);
            showList.add(commonInfo);
            hideList.remove(commonInfo);
            refreshAdapters();
        }
    }

    /**
     * The sort is saved only here. The title bar back arrow also goes through this method.
     */
    @Override
    public void onBackPressed() {
        // Saved under the setting name AccountColorScaleBodyIndexSort with the ids as JSON; for
        // example, shown cards with ids 3, 1 and 5 give [3,1,5].
        List<Integer> sortSetting = ScaleCardItems.toIdList(showList);
        LogManager.verbose("SCALE", TAG, "onBackPressed sort:" + ICAFJson.beanToJson(sortSetting));
        ICAFCommonlyCenter center = ICAFCommonlyCenter.getInstance();
        // With no center the method returns before super, so the page stays open.
        if (center == null) return;
        ICAFAccountSetting accountSetting = new ICAFAccountSetting();
        accountSetting.setAccount_id(center.getAccount().getAccount_id());
        accountSetting.setCls_name("AccountColorScaleBodyIndexSort");
        accountSetting.setCls_content(ICAFJson.beanToJson(sortSetting));
        // An existing setting's id is copied so the request targets that record; without one, no
        // id is set.
        ICAFAccountSetting setting = center.getSetting("AccountColorScaleBodyIndexSort");
        if (setting != null) {
            accountSetting.setSetting_id(setting.getSetting_id());
        }
        ICAFNetworkAccountSettingRequest request = new ICAFNetworkAccountSettingRequest(accountSetting);
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + request.getClass().getName(),request);

        // The page closes right after posting, without waiting for a reply.
        super.onBackPressed();
    }
}
