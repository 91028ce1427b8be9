/*
 * Fragment that shows the scale "more" menu through ICMScaleMoreDataLayout, filled from
 * MoreMenuBuilder. initView finds the layout and posts a database query for weights not yet
 * claimed by a user. initToolbar subscribes to the account-setting response key and to that
 * query's response key, and onViewDestroyed removes both subscriptions. When the weight reply
 * arrives, onEvent calls initData, which rebuilds the menu. The reply is handled only if the
 * subscription is active by the time it is delivered.
 */
package cn.galvilio.ui.device.measure;

import android.view.View;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFInitBaseFragment;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse;
import cn.galvilio.center.weight.db.request.ICAFDBWeightDataNotClaimRequest;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.ui.utils.MoreMenuBuilder;
import cn.galvilio.uikit.scale_item.ICMScaleMoreDataLayout;

import java.util.HashMap;

import app.api.ResponseKeyNamer;
import app.api.WeightRequestSender;

import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;

public class ICAFScaleMoreFragment extends ICAFInitBaseFragment implements EventListener {

    public ICMScaleMoreDataLayout dataLayout;
    /**
     * Response key for account-setting updates. It is computed in initToolbar and reused for
     * unsubscribing.
     */
    public String accountSettingEventKey;
    /**
     * Response key for the unclaimed-weight query. It is derived through WeightRequestSender and
     * compared against incoming keys in onEvent.
     */
    public String weightEventKey;

    @Override
    public int getLayoutId() {
        return R.layout.icm_fragment_body_fat_scale_more;
    }

    @Override
    public void initData() {
        dataLayout.setData(MoreMenuBuilder.getScaleMenuItems());
    }

    @Override
    public void initView(View v) {
        dataLayout = v.findViewById(R.id.v_scale_more_data_layout);
        // The reply to this query arrives in onEvent under weightEventKey.
        requestUnclaimedWeights();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        // !<监听更新数据
        accountSettingEventKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFDBAccountSettingUpdateRequest.class.getName());
        // !<监听查询更新体重是否声认
        weightEventKey =  WeightRequestSender.getInstance().toResponseName(ICAFDBWeightDataNotClaimRequest.class.getName());
        EventBus.getInstance().subscribe(accountSettingEventKey, this);
        EventBus.getInstance().subscribe(weightEventKey, this);
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        EventBus.getInstance().unsubscribe(accountSettingEventKey, this);
        EventBus.getInstance().unsubscribe(weightEventKey, this);
    }


    /**
     * The where-clause is keyed by the ICAFWeight class name and filters on the current account
     * with uid "0". For example, account 42 gives {"account_id":"42","uid":"0"}. The command is
     * posted under the request prefix plus the request class name.
     */
    public final void requestUnclaimedWeights() {
        long account_id = ICAFCommonlyCenter.getInstance().getAccount().getAccount_id();
        ICAFDBCommandRequest command = new ICAFDBWeightDataNotClaimRequest(); // !<数据库查询
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("account_id", String.valueOf(account_id));
        hashMap.put("uid", String.valueOf(0));
        HashMap<String, HashMap<String, String>> where = new HashMap<>();
        where.put(ICAFWeight.class.getName(), hashMap);
        command.setWhere(where);

        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFDBWeightDataNotClaimRequest.class.getName(), command);
    }


    @Override
    public void onEvent(String key, EventMessage message) {
        if (accountSettingEventKey.equals(key)) {
            ICAFDBAccountSettingUpdateResponse response = (ICAFDBAccountSettingUpdateResponse) message.data;
            if ("DisableScaleMeasureVoice".equals(accountSettingEventKey)) {
            }
        }
        else if (weightEventKey.equals(key)) {
            // The reply's data is not read here; the menu is simply rebuilt from MoreMenuBuilder.
            initData();
        }
    }

}
