/*
 * "More" menu list. It inflates a RecyclerView, accepts a list of ICAFRvCommonInfo through
 * setData, copies it into items and shows it with an ICAFScaleMoreAdapter tinted with the module
 * theme color. Tapping a row reads that row's id, and the five ids in the switch each route to a
 * different page with fixed extras; any other id does nothing. The adapter is created on the first
 * non-null setData and reused after that. The two empty hooks run in a fixed order at the end of
 * initView.
 */
package cn.galvilio.uikit.ruler_girth;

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

import app.api.ApiConfig;
import router.RouterManager;

import java.util.ArrayList;
import java.util.List;

public class ICMRulerGirthMoreDataLayout extends RelativeLayout {

    /* ---------------- view ---------------- */

    public RecyclerView recyclerView;
    /**
     * Null until the first non-null setData; afterwards it is reused and refreshed with
     * replaceData.
     */
    public ICAFScaleMoreAdapter adapter;

    /* ---------------- data ---------------- */

    public final List<ICAFRvCommonInfo> items = new ArrayList<>();

    public ICMRulerGirthMoreDataLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMRulerGirthMoreDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMRulerGirthMoreDataLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /* ===================================================================== */
    /* 初始化 */
    /* ===================================================================== */

    public void initView(Context context, AttributeSet attrs) {

        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.icm_view_scale_more_list, this, true);

        recyclerView = rootView.findViewById(R.id.icm_rcy);

        // Hooks run in this order after inflation and before any data has been set, so the list is
        // empty at this point.
        onReady();

        onAttached();
    }

    /* ===================================================================== */
    /* 数据绑定入口 */
    /* ===================================================================== */

    /**
     * setData(List<ICAFRvCommonInfo> list)
     */
    @SuppressWarnings("unchecked")
    public void setData(Object data) {

        // A null argument leaves the current rows untouched. A non-null list replaces them
        // completely, so an empty list clears the menu, and a non-List argument throws
        // ClassCastException at the cast.
        if (data == null) {
            return;
        }

        List<ICAFRvCommonInfo> list = (List<ICAFRvCommonInfo>) data;

        // The contents are copied into items, so later changes to the caller's list do not show
        // until setData is called again.
        items.clear();
        items.addAll(list);

        refreshAdapter();
    }

    /* ===================================================================== */
    /* adapter 管理 */
    /* ===================================================================== */

    public final void refreshAdapter() {

        // The first call creates the adapter with items and the theme color and attaches the click
        // handler. Later calls only hand items back through replaceData.
        if (adapter == null) {

            adapter = new ICAFScaleMoreAdapter(
                    getContext(),
                    items,
                    ICAFCommonlyCenter.getInstance().getModuleThemeParams().getThemeColor()
            );

            adapter.setClickListener((holder, position) -> onItemClick(holder, position));

            recyclerView.setAdapter(adapter);

        } else {
            adapter.replaceData(items);
        }
    }

    /* ===================================================================== */
    /* item 点击处理 */
    /* ===================================================================== */

    private void onItemClick(RecyclerHolder holder, int position) {

        // The row is read back from the adapter by position, and its id alone selects the
        // destination.
        ICAFRvCommonInfo item = adapter.getItem(position);
        int id = item.getId();

        switch (id) {

            case 9907:
                // Opens the feedback category list with product id 4.
                RouterManager.getInstance()
                        .build("/ic_common/page/feedback_category_list")
                        .withInt("FeedbackProductId", 4)
                        .navigation();
                break;

            case 9908:
                // Opens the in-app web view, titled with the translated FAQ string and loading the
                // URL from ApiConfig.getFaqUrl().
                RouterManager.getInstance()
                        .build("/ic_common/page/web_view")
                        .withString(
                                "PAGE_TRANSPORT_WEB_TITLE",
                                TranslatedStrings.getStringById(R.string.scale_more_faq)
                        )
                        .withString(
                                "PAGE_TRANSPORT_WEB_URL",
                                ApiConfig.getFaqUrl()
                        )
                        .navigation();
                break;

            case 9901:
                // The only case that calls navigate with a path directly; it carries no extras.
                RouterManager.getInstance()
                        .navigate("/ic_common/page/user_management");
                break;

            case 9903:
                // Opens the unit settings page, with the origin extra set to the height value.
                RouterManager.getInstance()
                        .build("/ic_common/page/device_detail_unit")
                        .withString(
                                "PAGE_TRANSPORT_FROM",
                                "PAGE_TRANSPORT_FROM_VALUE_HEIGHT"
                        )
                        .navigation();
                break;

            case 9909:
                // Opens the device manager with device type 2 and subtype 1.
                RouterManager.getInstance()
                        .build("/ic_common/page/device_home_device_manager")
                        .withInt(
                                "PAGE_TRANSPORT_DEVICE_TYPE",
                                2
                        )
                        .withInt(
                                "PAGE_TRANSPORT_DEVICE_TYPE_SUB",
                                1
                        )
                        .navigation();
                break;

            // Unlisted ids are ignored, so a tap on such a row has no effect.
            default:
                break;
        }
    }

    /* ===================================================================== */
    /* 生命周期 */
    /* ===================================================================== */

    /**
     * inflate 完成后回调
     */
    public void onReady() {
    }

    /**
     * onReady 之后回调
     */
    public void onAttached() {
    }

}
