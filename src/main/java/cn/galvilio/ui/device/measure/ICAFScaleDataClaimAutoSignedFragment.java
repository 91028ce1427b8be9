/*
 * Loads the current account's auto-sign records through an event-bus request and response, then
 * lists them or shows a no-data view when there are none. initToolbar creates a request key and
 * subscribes to it, and initData posts the query. onEvent accepts only messages on that key,
 * rebuilds claimList with corner view types, pushes it to the adapter and toggles between the
 * content and empty views. onViewDestroyed drops the subscription with the same key.
 */
package cn.galvilio.ui.device.measure;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBaseFragment;
import cn.galvilio.center.autosign.entity.ICAFAutoSign;
import cn.galvilio.center.autosign.request.ICAFDBAutoSignedQueryRequest;
import cn.galvilio.center.autosign.response.ICAFDBAutoSignedQueryResponse;
import cn.galvilio.uikit.ICMHistoryNoDataLayout;

import java.util.ArrayList;
import java.util.List;

import api.RequestKeyGenerator;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;

public class ICAFScaleDataClaimAutoSignedFragment extends ICAFBaseFragment implements EventListener {

    public RecyclerView recyclerView;
    public ICMHistoryNoDataLayout noDataLayout;
    public LinearLayoutCompat contentLayout;
    /**
     * Rebuilt in place by fillClaimList on each response and passed to the adapter.
     */
    public List<ICAFRvCommonInfo> claimList = new ArrayList<>();
    public ICAFScaleDataClaimAutoSignedAdapter claimAdapter;
    public String requestKey;

    @Override
    public int getLayoutId() {
        return R.layout.icm_fragment_data_claim_auto_signed;
    }


    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.icm_rcy);
        noDataLayout = view.findViewById(R.id.v_history_no_data);
        contentLayout = view.findViewById(R.id.ll_history_content);

    }

    @Override
    public void initData() {
        requestAutoSigned();
    }

    @Override
    public void initListeners() {
        super.initListeners();

    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        // The generated key is kept in a field so that onEvent filtering and the later unsubscribe
        // use exactly the same key.
        requestKey = RequestKeyGenerator.getInstance().generate(ICAFDBAutoSignedQueryRequest.class.getName());
        EventBus.getInstance().subscribe(requestKey, this);
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        // Unsubscribing here stops responses from arriving after the views they would update are
        // gone.
        EventBus.getInstance().unsubscribe(requestKey, this);
    }

    // Items default to the middle corner style; the first/last ones get top/bottom (or single) corners
    public final void fillClaimList(List<ICAFAutoSign> list) {
        // Cleared before the null check, so a null list leaves the list empty and onEvent then
        // shows the no-data view.
        claimList.clear();
        if (list == null) return;
        for (ICAFAutoSign autoSign : list) {
            // Every record starts as a middle item (802); the first and last ones are fixed up
            // below.
            ICAFRvCommonInfo commonInfo = new ICAFRvCommonInfo(802);
            commonInfo.setData(autoSign);
            claimList.add(commonInfo);
        }

        // Worked cases: 1 record becomes 804 (single); 3 records become 801, 802, 803; 0 records
        // are left untouched.
        if (claimList.size() == 1) {
            claimList.get(claimList.size() - 1).setViewType(804);
        } else if (claimList.size() > 1) {
            claimList.get(0).setViewType(801);
            claimList.get(claimList.size() - 1).setViewType(803);
        }
    }


    public final void requestAutoSigned() {
        // The logged-in account's id goes into the request so that only its auto-sign records are
        // queried.
        long currentUid = ICAFCommonlyCenter.getInstance().getLongAccountID();
        // Posted under the prefixed request class name; the result is handled in onEvent only when
        // it is delivered under requestKey.
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFDBAutoSignedQueryRequest.class.getName(),
                new ICAFDBAutoSignedQueryRequest(currentUid));
    }

    @Override
    public void onEvent(String key, EventMessage msg) {
        // Events for other keys, and messages whose data is not a query response, are ignored.
        if (requestKey.equals(key))
            if (msg.data != null && msg.data instanceof ICAFDBAutoSignedQueryResponse) {
                ICAFDBAutoSignedQueryResponse response = (ICAFDBAutoSignedQueryResponse) msg.data;
                response.getListAutoSign();
                fillClaimList(response.getListAutoSign());
                updateAdapter();
                // The content is shown only when at least one record was returned.
                updateEmptyView(claimList.size() > 0);
            }
    }


    public final void updateAdapter() {
        ICAFCommonlyCenter commonlyCenter = ICAFCommonlyCenter.getInstance();
        // On the first response the adapter and layout manager are created. On later responses
        // only the account info and data are refreshed.
        if (claimAdapter == null) {
            claimAdapter = new ICAFScaleDataClaimAutoSignedAdapter(getContext(), claimList);
            // Account info is re-read on every response, so a changed weight unit or user map
            // reaches the rows. The account's muid is the uid that rows are compared against.
            claimAdapter.setAccountInfo(commonlyCenter.getAccount().getMuid(),
                                        commonlyCenter.getUnitWeight(),
                                        commonlyCenter.getHashMapUser());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(claimAdapter);
        } else {
            claimAdapter.setAccountInfo(commonlyCenter.getAccount().getMuid(),
                                        commonlyCenter.getUnitWeight(),
                                        commonlyCenter.getHashMapUser());
            claimAdapter.setDataSilently(claimList);
        }
    }


    public final void updateEmptyView(boolean isShowContent) {
        // The content and no-data views are always set to opposite visibility, so exactly one of
        // them is shown.
        contentLayout.setVisibility(isShowContent ? View.VISIBLE : View.GONE);
        noDataLayout.setVisibility(isShowContent ? View.GONE : View.VISIBLE);
    }

}
