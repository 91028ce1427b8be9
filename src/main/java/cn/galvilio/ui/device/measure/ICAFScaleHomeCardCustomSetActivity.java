/*
 * Lets the user choose which scale home cards are shown and in what order, using one list of shown
 * cards and one of hidden cards. loadSortData fills both from the saved sort order, refreshLists
 * builds the two adapters the first time and swaps in the lists afterwards, and each row's add or
 * remove button moves its card to the other list. On back, the ids of the shown list are posted as
 * an account setting request over the event bus before the page closes.
 */
package cn.galvilio.ui.device.measure;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

import app.event.EventBus;
import app.log.LogManager;

import app.scale.cards.ScaleCardItems;

@Route(path = "/ic_common/page/device_scale_home_card_custom_set")
public class ICAFScaleHomeCardCustomSetActivity extends ICMInitBaseActivity {
    public ICMTitleBar titleBar;
    public RecyclerView showRecycler;
    public RecyclerView hideRecycler;
    /**
     * Cards in display order; only this list is turned into ids on back.
     */
    public List<ICAFRvCommonInfo> showList = new ArrayList<>();
    /**
     * Cards missing from the saved order; a card moved here is inserted at the top.
     */
    public List<ICAFRvCommonInfo> hideList = new ArrayList<>();

    public ICAFScaleHomeCardCustomSetAdapter showAdapter;
    public ICAFScaleHomeCardCustomSetAdapter hideAdapter;

    private void moveToShow(View view, int position) {
        if (view.getId() != R.id.iv_scale_weight_index_custom_add_or_remove) {
            return;
        }
        // The position comes from indexOf on the adapter's own data list, so that list must follow
        // hideList's order for the right card to move.
        ICAFRvCommonInfo item = hideList.get(position);
        // A card moved to the shown list is appended, so it lands last in display order.
        showList.add(item);
        hideList.remove(item);
        refreshLists();
    }

    private void moveToHide(View view, int position) {
        if (view.getId() != R.id.iv_scale_weight_index_custom_add_or_remove) {
            return;
        }
        ICAFRvCommonInfo item = showList.get(position);
        hideList.add(0, item);
        showList.remove(item);
        refreshLists();
    }

    public final void loadSortData() {
        List<Integer> scaleHomeSort = ICAFCommonlyCenter.getInstance().getScaleHomeSort();
        ScaleCardItems scaleCards = new ScaleCardItems();
        showList.clear();
        // Shown cards follow the saved id order; hidden ones are the cards that order leaves out.
        showList.addAll(scaleCards.buildItemsForLabels(scaleHomeSort));
        hideList.clear();
        hideList.addAll(scaleCards.buildMissingItems(scaleHomeSort));
    }

    public final void refreshHideList() {
        // The adapter and layout manager are created only once; later calls just replace the
        // adapter's data with the current list.
        if (hideAdapter == null) {
            hideAdapter = new ICAFScaleHomeCardCustomSetAdapter(this, hideList, false);
            hideRecycler.setLayoutManager(new LinearLayoutManager(this));
            hideRecycler.setAdapter(hideAdapter);
            hideAdapter.setLongClickListener((view, position) -> moveToShow(view, position));
        } else {
            hideAdapter.replaceData(hideList);
        }
    }

    public final void refreshShowList() {
        if (showAdapter == null) {
            showAdapter = new ICAFScaleHomeCardCustomSetAdapter(this, showList, true);
            showRecycler.setLayoutManager(new LinearLayoutManager(this));
            showRecycler.setAdapter(showAdapter);
            // Only the shown list can be reordered by dragging, through an ItemTouchHelper bound
            // to its adapter.
            ICAFScaleHomeCardCustomSetItemDragCallback callback = new ICAFScaleHomeCardCustomSetItemDragCallback(showAdapter);
            ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(showRecycler);
            showAdapter.setLongClickListener((view, position) -> moveToHide(view, position));
        } else {
            showAdapter.replaceData(showList);
        }
    }

    public final void refreshLists() {
        refreshShowList();
        refreshHideList();
    }


    @Override
    public void initData(@Nullable Bundle bundle) {
        loadSortData();
        refreshLists();
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
        titleBar = findViewById(R.id.tool_bar);
        showRecycler = findViewById(R.id.rcy_show);
        hideRecycler = findViewById(R.id.rcy_hide);
        titleBar.setTitleTextSize(17).setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41))
                .setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
                    // The title bar back button goes through onBackPressed, so it also posts the
                    // sort order.
                    @Override public void onBackClick() { onBackPressed(); }
                });
    }

    @Override
    public void onBackPressed() {
        List<Integer> sortList = ScaleCardItems.toIdList(showList);

        LogManager.verbose("SCALE",TAG, "onBackPressed sort:" + ICAFJson.beanToJson(sortList));
        ICAFCommonlyCenter back = ICAFCommonlyCenter.getInstance();
        // With no center the method returns before super.onBackPressed, so the page stays open and
        // nothing is posted.
        if (back == null) {
            return;
        }
        ICAFAccountSetting accountSetting = new ICAFAccountSetting();
        accountSetting.setAccount_id(back.getAccount().getAccount_id());
        accountSetting.setCls_name("AccountScaleCardSort");
        accountSetting.setCls_content(ICAFJson.beanToJson(sortList));
        ICAFAccountSetting oldSetting = back.getSetting("AccountScaleCardSort");
        // When a sort setting already exists its id is carried over, so the request names that
        // setting instead of leaving the id unset.
        if (oldSetting != null) {
            accountSetting.setSetting_id(oldSetting.getSetting_id());
        }
        ICAFNetworkAccountSettingRequest request = new ICAFNetworkAccountSettingRequest(accountSetting);
        // The request is posted on the event bus under its class name with a prefix rather than
        // sent from here.
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest.class.getName(), request);
        super.onBackPressed();
    }

    @Override
    public int getLayoutId(@Nullable Bundle bundle) {
        return R.layout.icm_activity_scale_home_card_setting;
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // The title text is reloaded on every refresh so it follows the current translation.
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_home_module_management));
    }
}
