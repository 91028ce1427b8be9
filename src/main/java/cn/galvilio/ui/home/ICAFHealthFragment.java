/*
 * Builds the Health tab's card list and routes card taps. The list comes from the account's card
 * setting, falling back to the registry's default types, with a final row of id 0 that opens the
 * card manager. The fragment subscribes to three response keys in initToolbar and unsubscribes
 * from the same keys in onViewDestroyed. Any matching event rebuilds the list through
 * refreshAdapter. A tap on a device card walks the bind list for the first device of that type and
 * opens its home page; if none is found, it opens the supported-device list.
 */
package cn.galvilio.ui.home;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFInitBaseFragment;
import cn.galvilio.center.device.db.request.ICAFDeviceBindBothQueryRequest;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.user.request.ICAFNetworkGetAccountSettingRequest;
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryLatestRequest;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.TranslatedStrings;

import app.api.DeviceApi;
import app.api.ResponseKeyNamer;
import app.api.WeightRequestSender;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import app.home.HomeCardRegistry;
import router.RouterManager;

import java.util.List;

/**
 * The Health tab: one card per type the account shows (MainModuleCardSetting, or the default
 * types), then a row that opens the card manager. A card opens the home page of the first bound
 * device of its type, or the supported-device list when none is bound.
 */
public class ICAFHealthFragment extends ICAFInitBaseFragment implements EventListener {
    /**
     * Set in initView. refreshAdapter does nothing until this is set, so data loaded before the
     * view exists is not shown.
     */
    public RecyclerView recyclerView;
    /**
     * Created once and kept in the field. When the view is rebuilt, refreshAdapter attaches this
     * same adapter to the new RecyclerView instead of making a new one.
     */
    public ICAFHealthCardAdapter adapter;
    /**
     * Computed in initToolbar and used both to subscribe and to unsubscribe. Each key must be the
     * same in both calls, or the listener would stay registered.
     */
    public String weightQueryKey;
    public String accountSettingKey;
    public String bindBothQueryKey;

    @Override
    public int getLayoutId() {
        return R.layout.icm_fragment_health;
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.icm_health_rv);
        // A vertical linear layout, so the cards are drawn one per row in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void initData() {
        // refreshAdapter builds the adapter the first time it runs.
        refreshAdapter();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        if (adapter != null) {
            // Redraws the existing rows with their current data. This is skipped while no adapter
            // has been built yet.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        // Each helper turns a request class name into the key under which its response is posted.
        // The three results are the only keys onEvent reacts to.
        weightQueryKey = WeightRequestSender.getInstance().toResponseName(ICAFDBWeightQueryLatestRequest.class.getName());
        accountSettingKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkGetAccountSettingRequest.class.getName());
        bindBothQueryKey = DeviceApi.getInstance().toResponseKey(ICAFDeviceBindBothQueryRequest.class.getName());
        EventBus.getInstance().subscribe(weightQueryKey, this);
        EventBus.getInstance().subscribe(accountSettingKey, this);
        EventBus.getInstance().subscribe(bindBothQueryKey, this);
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        EventBus.getInstance().unsubscribe(weightQueryKey, this);
        EventBus.getInstance().unsubscribe(accountSettingKey, this);
        EventBus.getInstance().unsubscribe(bindBothQueryKey, this);
    }

    @Override
    public void onEvent(String key, EventMessage message) {
        // The fragment is subscribed only to these three keys, so this check only filters out
        // anything else delivered to it. Whether the event is a weight, account-setting or bind
        // answer, the whole card list is reloaded.
        if (weightQueryKey.equals(key) || accountSettingKey.equals(key) || bindBothQueryKey.equals(key)) {
            refreshAdapter();
        }
    }

    /**
     * Always ends with the manager row. For example, a setting of [1, 3] gives cards for types 1
     * and 3, then a row with id 0. This relies on buildCards returning a list that can grow.
     */
    public final List<ICAFRvCommonInfo> loadCards() {
        List<Integer> types = ICAFCommonlyCenter.getInstance().getHomeCarsShowList();
        // An empty setting means no choice has been stored, so the registry's default types are
        // shown instead.
        if (types.isEmpty()) {
            types = HomeCardRegistry.getInstance().defaultCardTypes();
        }
        List<ICAFRvCommonInfo> cards = HomeCardRegistry.getInstance().buildCards(types);
        // Id 0 marks the manager row. onItemClick checks for this id before looking for a device.
        cards.add(new ICAFRvCommonInfo(0, TranslatedStrings.getStringById(R.string.scale_home_module_management)));
        return cards;
    }

    public void refreshAdapter() {
        // Without a view there is nowhere to attach an adapter. An event that arrives before
        // initView or after the view is gone is ignored.
        if (recyclerView == null) {
            return;
        }
        if (adapter == null) {
            adapter = new ICAFHealthCardAdapter(requireContext(), loadCards());
            adapter.setClickListener((holder, position) -> onItemClick(holder, position));
            recyclerView.setAdapter(adapter);
            return;
        }
        // After the view has been rebuilt, the new RecyclerView has no adapter, so the kept
        // adapter is attached again before its data is replaced.
        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        }
        adapter.replaceData(loadCards());
    }

    private void onItemClick(RecyclerHolder holder, int position) {
        // The card's id is its card type; 0 is the manager row added by loadCards.
        int type = adapter.getItem(position).getId();
        if (type == 0) {
            // Passes 66667 as the request code. The manager activity returns RESULT_OK when it
            // closes.
            RouterManager.getInstance().build("/ic_common/page/home_card_manaer").navigation(getActivity(), 66667);
            return;
        }
        // Binds are checked in list order, so when several bound devices share a type, the first
        // one wins. A bind whose device_id is missing from the device map is skipped.
        for (ICAFBindInfo bindInfo : ICAFCommonlyCenter.getInstance().getListBind()) {
            ICAFDevice device = ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyID().get(bindInfo.getDevice_id());
            if (device != null && HomeCardRegistry.getInstance().getDeviceCardType(device) == type) {
                // Passes both the device and its bind record, under these exact keys, to the home
                // page for that type.
                RouterManager.getInstance().build(homePath(type))
                        .withSerializable("PAGE_TRANSPORT_ICAF_DEVICE", device)
                        .withSerializable("PAGE_TRANSPORT_ICAF_BIND", bindInfo)
                        .navigation(getActivity());
                return;
            }
        }
        // Reached only when no bound device has the tapped card's type.
        RouterManager.getInstance().navigate("/ic_common/page/group_support");
    }

    /**
     * Maps types 1 to 4 to their device home pages. Every other value, for example 5, goes to the
     * kitchen scale home.
     */
    public static String homePath(int type) {
        switch (type) {
            case 1:
                return "/ic_common/page/device_scale_home";
            case 2:
                return "/ic_common/page/device_ruler_girth_home";
            case 3:
                return "/ic_common/page/device_rope_home";
            case 4:
                return "/ic_common/page/device_ruler_height_home";
            default:
                return "/ic_common/page/device_scale_kitchen_home";
        }
    }
}
