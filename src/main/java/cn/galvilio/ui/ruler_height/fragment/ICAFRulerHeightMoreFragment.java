/*
 * Shows a "more" menu whose claim entry depends on whether any unclaimed height records exist.
 * initData first draws the menu with hasData false, then starts a local query for unclaimed
 * heights. A response posted under the key subscribed in initToolbar updates hasData and redraws
 * the menu. initView must run before initData, because refreshData uses dataLayout.
 */
package cn.galvilio.ui.ruler_height.fragment;

import android.view.View;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.page.ICAFBaseFragment;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.height.db.request.ICAFDBHeightDataNotClaimRequest;
import cn.galvilio.center.height.db.response.ICAFDBHeightDataNotClaimResponse;
import cn.galvilio.ui.utils.MoreMenuBuilder;
import cn.galvilio.uikit.rulser_height.ICMRulerHeightMoreDataLayout;

import app.api.HeightApi;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;

public class ICAFRulerHeightMoreFragment extends ICAFBaseFragment implements EventListener {


    /**
     * Stays false until a response reports at least one unclaimed height.
     */
    public boolean hasData = false;
    public String queryNotifyName;
    public ICMRulerHeightMoreDataLayout dataLayout;

    @Override
    public int getLayoutId() {
        return R.layout.icm_fragment_ruler_height_more;
    }

    @Override
    public void initData() {
        refreshData();
        // A response posted under queryNotifyName is handled in onEvent.
        HeightApi.getInstance().queryUnclaimedHeightLocal();
    }

    @Override
    public void initView(View inflate) {
        dataLayout = inflate.findViewById(R.id.v_ruler_height_more_data_layout);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        queryNotifyName = HeightApi.getInstance().toResponseKey(ICAFDBHeightDataNotClaimRequest.class.getName());
        EventBus.getInstance().subscribe(queryNotifyName, this);
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        EventBus.getInstance().unsubscribe(queryNotifyName, this);
    }


    public final void refreshData() {
        dataLayout.setData(MoreMenuBuilder.getMoreMenuItemsWithClaim(hasData, true));
    }

    @Override
    public void onEvent(String name, EventMessage message) {
        if (queryNotifyName.equals(name)) {
            // The event data is a command response that wraps the not-claim response, hence the
            // two casts.
            ICAFDBHeightDataNotClaimResponse response = (ICAFDBHeightDataNotClaimResponse) ((ICAFDBCommandResponse) message.data).getData();

            // A null response, a null list or an empty list all give false. A single unclaimed
            // height gives true.
            hasData = response != null && response.getHeights() != null && response.getHeights().size() > 0;
            refreshData();
        }
    }
}
