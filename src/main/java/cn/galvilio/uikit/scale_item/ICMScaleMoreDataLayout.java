/*
 * Shows a list of extra entries for the scale in a RecyclerView and turns taps on them into page
 * navigation. setData copies the given entries into the shared items list. refreshAdapter then
 * either creates the adapter on first use or pushes the list into the existing one. The adapter
 * reports toggle changes, which become account-setting requests posted on the EventBus. It also
 * reports item taps, which onItemClick maps by item id to a route; the claim entry additionally
 * posts delete requests for related scale messages.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.message.entity.ICAFMessage;
import cn.galvilio.center.message.request.ICAFDBMessageDeleteRequest;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.device.measure.ICAFScaleMoreAdapter;
import cn.galvilio.ui.utils.TranslatedStrings;

import router.RouterManager;

import app.api.ApiConfig;
import app.event.EventBus;
import listener.OnCheckedChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表
 */
public class ICMScaleMoreDataLayout extends RelativeLayout  {
    public @Nullable RecyclerView recyclerView;
    public @Nullable ICAFScaleMoreAdapter adapter;
    /**
     * Owned by this layout and reused across setData calls; the adapter is built over this same
     * list instance.
     */
    public final List<ICAFRvCommonInfo> items = new ArrayList<>();

    public ICMScaleMoreDataLayout(Context context) {
        super(context);
        initView(context, null);
    }


    public ICMScaleMoreDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMScaleMoreDataLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void onInit() {

    }

    public void onLoaded(){

    }


    /**
     * Only the RecyclerView is looked up here; no adapter exists until the first setData call
     * reaches refreshAdapter.
     */
    public void initView(Context context, AttributeSet attrs) {

        View view = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_more_list, this, true);
        recyclerView = view.findViewById(R.id.icm_rcy);
        onInit();
        onLoaded();
    }

    /**
     * Null is ignored and leaves the current list. Any other argument is cast unchecked to a list
     * of ICAFRvCommonInfo, so it must be one. Its entries are copied into items rather than
     * keeping the caller's list.
     */
    public void setData(Object data){

        if (data == null){
            return;
        }
        List<ICAFRvCommonInfo> datas = (List<ICAFRvCommonInfo>)data;
        items.clear();
        items.addAll(datas);
        refreshAdapter();
    }

    //region recycler view----------------
    public final void refreshAdapter() {
        // The first call builds the adapter over items, attaches both listeners and sets the
        // adapter on the RecyclerView. Later calls only hand items to replaceData, so the
        // listeners are attached once.
        ICAFScaleMoreAdapter adater = adapter;
        if (adater == null) {
            adater = new ICAFScaleMoreAdapter(getContext(), items);
            adapter = adater;
            adater.setListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(boolean checked, int id) {
                    // Only toggle id 1 is handled. It writes the DisableScaleMeasureVoice setting
                    // as "0" when checked and "1" when unchecked, the inverse of the checked
                    // state.
                    if (id != 1) return;
                    ICAFAccountSetting setting = ICAFCommonlyCenter.getInstance().getSettingWithInit("DisableScaleMeasureVoice");
                    setting.setCls_content(checked ? "0" : "1");
                    ICAFNetworkAccountSettingRequest request = new ICAFNetworkAccountSettingRequest(setting);
                    // The request is not sent here. It is posted on the EventBus under a topic
                    // built from a fixed prefix plus the request class name, and whichever
                    // subscriber listens on that topic carries it out.
                    EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest.class.getName(), request);
                }
            });
            adapter.setClickListener(this::onItemClick);
            recyclerView.setAdapter(adapter);
        } else {
            adater.replaceData(items);
        }
    }
    //endregion
    public final void deleteScaleMessages(){
        // Walks every scale message from the common center and posts a delete request keyed by
        // data id for each one of type 1. The request goes out on the same prefix-plus-class-name
        // topic; messages of other types are kept.
        List<ICAFMessage> scales =  ICAFCommonlyCenter.getInstance().getListScaleMessage();
        for (ICAFMessage mess : scales){
            if (mess.getMessage_type() == 1){
                ICAFDBMessageDeleteRequest mRequest = new ICAFDBMessageDeleteRequest(mess.getData_id());
                EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFDBMessageDeleteRequest.class.getName(), mRequest);
            }
        }
    }

    //列表出口类型
    private void onItemClick(RecyclerHolder holder, int position) {

        // The tapped entry is looked up through the adapter, and its id, not its position, decides
        // the destination. Ids with no matching case fall to default and do nothing.
        ICAFRvCommonInfo info =  adapter.getItem(position);
        int itemId = info.getId();
        switch (itemId){
            case 9901://用户管理
                RouterManager.getInstance().navigate("/ic_common/page/user_management");
                break;
            case 9903://设置单位
                RouterManager.getInstance().navigate("/ic_common/page/device_detail_unit");
                break;
            case 9904://称重提醒
                RouterManager.getInstance().navigate("/ic_common/page/weighing_reminder");
                break;
            case 9905://图表自定义
                RouterManager.getInstance().navigate("/ic_common/page/device_scale_home_card_custom_set");
                break;
            case 9906://认领
                // 显示认领数据页面
                RouterManager.getInstance().build("/ic_common/page/device_scale_data_claim").navigation();
                //删除认领相关的消息
                deleteScaleMessages();

                break;
            // Feedback opens with a fixed product id of 2. The FAQ page gets a translated title
            // and the URL from ApiConfig, and device management is opened with device type 1.
            case 9907:// 反馈
                RouterManager.getInstance().build("/ic_common/page/feedback_category_list")
                        .withInt("FeedbackProductId", 2).navigation();
                break;
            case 9908://常见问题
                RouterManager.getInstance().build("/ic_common/page/web_view")
                        .withString("PAGE_TRANSPORT_WEB_TITLE", TranslatedStrings.getStringById(R.string.scale_more_faq))
                        .withString("PAGE_TRANSPORT_WEB_URL",
                                ApiConfig.getFaqUrl()
                        ).navigation();
                break;
            case 9909://设备管理
                RouterManager.getInstance().build("/ic_common/page/device_home_device_manager")
                        .withInt("PAGE_TRANSPORT_DEVICE_TYPE",
                                1)
                        .navigation();
                break;

            default:
                break;
        }
    }

    
}
