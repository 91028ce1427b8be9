/*
 * A "more" menu list. setData copies a list of ICAFRvCommonInfo rows into the owned items list,
 * and updateAdapter shows them through an ICAFScaleMoreAdapter tinted with the module theme color.
 * A tap goes to onItemClick, which reads the tapped row's id. For four ids it opens a router path
 * with fixed extras; every other id does nothing.
 */
package cn.galvilio.uikit.scale_kitchen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.device.measure.ICAFScaleMoreAdapter;
import cn.galvilio.ui.utils.TranslatedStrings;

import router.RouterManager;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiConfig;

public class ICMScaleKitchenMoreDataLayout extends RelativeLayout {

    public RecyclerView recyclerView;
    public final List<ICAFRvCommonInfo> items = new ArrayList<>();
    public ICAFScaleMoreAdapter adapter;

    public ICMScaleKitchenMoreDataLayout(Context context) {
        super(context);
        initViews(context, null);
    }

    public ICMScaleKitchenMoreDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public ICMScaleKitchenMoreDataLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    private void onItemClick(RecyclerHolder holder, int position) {
        // The row is read back from the adapter by position. Any id other than 9903, 9907, 9908
        // and 9909 falls through the switch with no action.
        ICAFRvCommonInfo data = adapter.getItem(position);
        switch (data.getId()){
            case 9903:
                // A fixed source marker is passed under the PAGE_TRANSPORT_FROM key.
                RouterManager.getInstance().build("/ic_common/page/device_detail_unit")
                .withString("PAGE_TRANSPORT_FROM", "PAGE_TRANSPORT_FROM_VALUE_SCALE_KITCHEN")
                .navigation();
                break;
            case 9907:
                // The feedback list always receives product id 6.
                RouterManager.getInstance().build("/ic_common/page/feedback_category_list")
                        .withInt("FeedbackProductId", 6)
                        .navigation();
                break;
            case 9908:
                // The web page gets a translated title and the address that ApiConfig.getFaqUrl
                // returns at the moment of the tap.
                RouterManager.getInstance().build("/ic_common/page/web_view")
                        .withString("PAGE_TRANSPORT_WEB_TITLE", TranslatedStrings.getStringById(R.string.scale_more_faq))
                        .withString("PAGE_TRANSPORT_WEB_URL", ApiConfig.getFaqUrl())
                        .navigation();
                break;
            case 9909:
                // Device management opens with fixed extras: type 1 and subtype 3.
                RouterManager.getInstance().build("/ic_common/page/device_home_device_manager")
                        .withInt("PAGE_TRANSPORT_DEVICE_TYPE", 1)
                        .withInt("PAGE_TRANSPORT_DEVICE_TYPE_SUB", 3)
                        .navigation();
                break;
        }
    }

    public void initViews(Context context, AttributeSet attrs) {
        View root = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_more_list, this, true);
        recyclerView = root.findViewById(R.id.icm_rcy);
        onViewsReady();
        // Both hooks are empty, so rows appear only once setData is called.
        onDataReady();
    }

    public void onViewsReady() {
    }

    public void onDataReady() {
    }

    public final void updateAdapter() {
        if (adapter == null) {
            // The theme color is read and the click listener attached only when the adapter is
            // first created. Later calls just replace the data.
            adapter = new ICAFScaleMoreAdapter(getContext(), items, ICAFCommonlyCenter.getInstance().getModuleThemeParams().getThemeColor());
            adapter.setClickListener(this::onItemClick);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.replaceData(items);
        }
    }

    public void setData(Object model) {
        // Only null is rejected. A non-List value throws ClassCastException at the cast, before
        // items is cleared.
        if (model == null) {
            return;
        }
        List<ICAFRvCommonInfo> rows = (List<ICAFRvCommonInfo>) model;
        items.clear();
        items.addAll(rows);
        updateAdapter();
    }

}
