/*
 * Shows the height-related "more" menu as a RecyclerView list and turns taps on its entries into
 * page navigation. Callers pass the entries through setData, which copies them into the shared
 * items list and hands that list to the adapter through refreshAdapter. The adapter and its click
 * listener are created on the first refresh, and later refreshes only replace the adapter's data.
 * One entry also clears all stored height messages before it navigates, by posting one delete
 * request per message on the event bus.
 */
package cn.galvilio.uikit.rulser_height;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.message.entity.ICAFMessage;
import cn.galvilio.center.message.request.ICAFDBMessageDeleteRequest;
import cn.galvilio.ui.device.measure.ICAFScaleMoreAdapter;
import cn.galvilio.ui.utils.TranslatedStrings;

import router.RouterManager;
import app.api.ApiConfig;
import app.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 :身高相关数据更多
 */
public class ICMRulerHeightMoreDataLayout extends RelativeLayout {

    public RecyclerView recyclerView;
    /**
     * This view owns the list and gives it to the adapter. setData clears and refills it rather
     * than replacing it, so the same list instance is kept across refreshes.
     */
    public final List<ICAFRvCommonInfo> items = new ArrayList<>();
    public ICAFScaleMoreAdapter adapter;

    public ICMRulerHeightMoreDataLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ICMRulerHeightMoreDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ICMRulerHeightMoreDataLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with attachToRoot true, so the returned view is this layout
        // itself and the lookup below searches the inflated children.
        View view = inflater.inflate(R.layout.icm_view_scale_more_list, this, true);
        recyclerView = view.findViewById(R.id.icm_rcy);
        // Both hooks are empty here and run from the constructors, after recyclerView is found but
        // before any data or adapter exists.
        initViews();
        initData();
    }


    public void initViews() {

    }

    public void initData() {

    }

    /**
     * Null is ignored and keeps the current list. Any other value must be a List of
     * ICAFRvCommonInfo, because it is cast without a check. An empty list clears the items and
     * refreshes to show nothing.
     */
    public void setData(Object data) {
        if (data == null) {
            return;
        }
        List<ICAFRvCommonInfo> infoList = (List<ICAFRvCommonInfo>) data;
        items.clear();
        items.addAll(infoList);
        refreshAdapter();
    }


    public final void refreshAdapter() {
        // The adapter is built on the first refresh, so the module theme color it receives is read
        // only once; later calls reuse that adapter and listener.
        if (adapter == null) {
            adapter = new ICAFScaleMoreAdapter(getContext(), items, ICAFCommonlyCenter.getInstance().getModuleThemeParams().getThemeColor());
            adapter.setClickListener((holder, pos) -> {
                ICAFRvCommonInfo info = adapter.getItem(pos);
                // Ids not listed below fall through the switch, and the tap does nothing.
                switch (info.getId()) {
                    case 9901:
                        RouterManager.getInstance().navigate("/ic_common/page/user_management");  // 用户管理
                        break;
                    case 9909:
                        RouterManager.getInstance().build("/ic_common/page/device_home_device_manager")          // 设备管理
                                .withInt("PAGE_TRANSPORT_DEVICE_TYPE", 2)
                                .withInt("PAGE_TRANSPORT_DEVICE_TYPE_SUB", 2)
                                .navigation();  // 设备管理
                        break;
                    case 9903:
                        RouterManager.getInstance().build("/ic_common/page/device_detail_unit")          // 单位设置
                                .withString("PAGE_TRANSPORT_FROM", "PAGE_TRANSPORT_FROM_VALUE_HEIGHT")
                                .navigation();  // 单位设置
                        break;
                    case 9906:
                        // The deletion requests are posted before navigating to the data claim
                        // page.
                        deleteHeightMessages();
                        RouterManager.getInstance().build("/ic_common/page/device_ruler_height_data_claim").navigation();    // 数据归属
                        break;
                    case 9907:
                        RouterManager.getInstance().build("/ic_common/page/feedback_category_list")             // 问题反馈
                                .withInt("FeedbackProductId", 4)
                                .navigation();  // 问题反馈
                        break;
                    case 9908:
                        RouterManager.getInstance().build("/ic_common/page/web_view")                          // 常见问题
                                .withString("PAGE_TRANSPORT_WEB_TITLE", TranslatedStrings.getStringById(R.string.scale_more_faq))
                                .withString("PAGE_TRANSPORT_WEB_URL", ApiConfig.getFaqUrl())
                                .navigation();  // 常见问题
                        break;
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.replaceData(items);
        }
    }

    /**
     * 清除所有身高数据
     */
    public final void deleteHeightMessages() {
        // Each stored height message gets its own request, and an empty list posts nothing.
        List<ICAFMessage> messages = ICAFCommonlyCenter.getInstance().getListHeightMessage();
        for (ICAFMessage message : messages) {
            // The event key is built from a fixed prefix and the request class's full name, so it
            // is the same for every message in the loop.
            String apiConfig = "ICAFApiConfigRequestPrefix_" + ICAFDBMessageDeleteRequest.class.getName();
            ICAFDBMessageDeleteRequest request = new ICAFDBMessageDeleteRequest(message.getData_id());
            EventBus.getInstance().post(apiConfig, request);
        }
    }

}
