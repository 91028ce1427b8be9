/*
 * Lets the user choose which Health tab cards are shown and in what order. The shown and hidden
 * cards live in two lists, each owned by one adapter. A long press on a row's add/remove icon
 * moves the card between the lists, and only the shown list can be reordered by dragging. Leaving
 * the page, by the system back or the title bar's back, turns the shown list into type ids and
 * posts them as an account-setting upload. It then sets RESULT_OK.
 */
package cn.galvilio.ui.home;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.ui.device.measure.ICAFScaleHomeCardCustomSetAdapter;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.event.EventBus;
import app.home.HomeCardRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses and orders the Health tab's cards. Shown cards can be dragged into order; leaving the
 * page saves the order as the MainModuleCardSetting account setting and returns RESULT_OK.
 */
@Route(path = "/ic_common/page/home_card_manaer")
public class ICAFHomeCardMangerActivity extends ICMInitBaseActivity {
    public ICMTitleBar titleBar;
    public RecyclerView showRecycler;
    public RecyclerView hideRecycler;
    /**
     * The adapters get these same list objects. Later refreshes hand the same lists back through
     * replaceData instead of building new ones.
     */
    public List<ICAFRvCommonInfo> showList = new ArrayList<>();
    public List<ICAFRvCommonInfo> hideList = new ArrayList<>();
    public ICAFScaleHomeCardCustomSetAdapter showAdapter;
    public ICAFScaleHomeCardCustomSetAdapter hideAdapter;

    /**
     * Moves a hidden card to the end of the shown list. A long press anywhere else on the row is
     * ignored because of the view id check.
     */
    private void moveToShow(View view, int position) {
        if (view.getId() != R.id.iv_scale_weight_index_custom_add_or_remove) {
            return;
        }
        showList.add(hideList.remove(position));
        refreshLists();
    }

    private void moveToHide(View view, int position) {
        if (view.getId() != R.id.iv_scale_weight_index_custom_add_or_remove) {
            return;
        }
        // A card removed from the shown list goes to the top of the hidden list, so it is the
        // first one offered to add back.
        hideList.add(0, showList.remove(position));
        refreshLists();
    }

    /**
     * Uses the same fallback to default types as the Health tab, so both pages start from the same
     * cards. Everything the registry does not list as selected goes to the hidden list.
     */
    public final void loadCards() {
        List<Integer> types = ICAFCommonlyCenter.getInstance().getHomeCarsShowList();
        if (types.isEmpty()) {
            types = HomeCardRegistry.getInstance().defaultCardTypes();
        }
        showList.clear();
        showList.addAll(HomeCardRegistry.getInstance().buildCards(types));
        hideList.clear();
        hideList.addAll(HomeCardRegistry.getInstance().getUnselectedCards(types));
    }

    /**
     * Needs showRecycler and hideRecycler from initView. The first call creates both adapters and
     * later calls only push the lists again.
     */
    public final void refreshLists() {
        if (showAdapter == null) {
            showAdapter = new ICAFScaleHomeCardCustomSetAdapter(this, showList, true);
            showRecycler.setLayoutManager(new LinearLayoutManager(this));
            showRecycler.setAdapter(showAdapter);
            // The drag helper is attached only to the shown list. Dragging reorders showList, and
            // onBackPressed saves that order.
            new ItemTouchHelper(new ICMRecyclerViewSwipeHelper(showAdapter)).attachToRecyclerView(showRecycler);
            showAdapter.setLongClickListener((view, position) -> moveToHide(view, position));
            hideAdapter = new ICAFScaleHomeCardCustomSetAdapter(this, hideList, false);
            hideRecycler.setLayoutManager(new LinearLayoutManager(this));
            hideRecycler.setAdapter(hideAdapter);
            hideAdapter.setLongClickListener((view, position) -> moveToShow(view, position));
        } else {
            showAdapter.replaceData(showList);
            hideAdapter.replaceData(hideList);
        }
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        // The lists must be filled before refreshLists hands them to new adapters.
        loadCards();
        refreshLists();
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
        titleBar = findViewById(R.id.tool_bar);
        showRecycler = findViewById(R.id.rcy_show);
        hideRecycler = findViewById(R.id.rcy_hide);
        titleBar.setTitleTextSize(17).setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41))
                .setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
                    // Routed through onBackPressed so the title bar's back also saves the order.
                    @Override public void onBackClick() { onBackPressed(); }
                });
    }

    @Override
    public void onBackPressed() {
        // Ids are taken in the current order of showList, which includes any drags. The first
        // shown card becomes the first type in the setting.
        List<Integer> types = HomeCardRegistry.getInstance().toIds(showList);
        ICAFNetworkAccountSettingRequest request = new ICAFNetworkAccountSettingRequest(ICAFCommonlyCenter.getHomeCarsShowListUpload(types));
        // The request is posted on the bus under the prefixed key instead of being sent directly.
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest.class.getName(), request);
        // Set before super.onBackPressed finishes the page, so the caller that used request code
        // 66667 gets RESULT_OK.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public int getLayoutId(@Nullable Bundle bundle) {
        return R.layout.icm_activity_home_card_manager;
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // The title is set here and not in initView, so it is rewritten whenever refreshData runs.
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_home_module_management));
    }
}
