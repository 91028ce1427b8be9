/*
 * Dropdown menu whose entries lead to girth measurement pages, chosen by the tapped entry's id. Id
 * 303 opens the device manager for device type 2, subtype 1, and 304 opens the detail page of the
 * active user's last girth record. Id 305 opens girth history, and 306 opens the FAQ web page. The
 * popup is closed first, whatever the id.
 */
package cn.galvilio.ui.device.measure.pop;

import android.content.Context;
import android.view.animation.Animation;

import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.ICMRcyDecoration;
import cn.galvilio.ui.utils.TranslatedStrings;
import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;

import router.RouterManager;

import java.util.List;

import app.api.ApiConfig;

/**
 * Des ：首页弹出菜单栏
 */
public class ICAFRulerGirthHomePopWindow extends BasePopupWindow {

    public final String tag = "ICAFRulerGirthHomePopWindow";
    public final RecyclerView recyclerView;
    public final ICAFScaleHomePopWindowAdapter adapter;

    public ICAFRulerGirthHomePopWindow(Context context, List<ICAFRvCommonInfo> dataList) {
        super(context);
        setContentView(R.layout.icm_common_list_popwindo_layout);
        recyclerView = findViewById(R.id.icm_rv_pop);
        adapter = new ICAFScaleHomePopWindowAdapter(context, dataList);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new ICMRcyDecoration(context, dataList));

        adapter.setClickListener(this::onItemClick);
    }


    private void onItemClick(RecyclerHolder holder, int position) {
        // Closing first means a null entry or an unknown id still dismisses the popup.
        dismiss();
        ICAFRvCommonInfo info = adapter.getDataList().get(position);
        if (info == null) {
            return;
        }

        switch (info.getId()) {
            case 303:
                RouterManager.getInstance().build("/ic_common/page/device_home_device_manager")
                        .withInt("PAGE_TRANSPORT_DEVICE_TYPE", 2)
                        .withInt("PAGE_TRANSPORT_DEVICE_TYPE_SUB", 1)
                        .navigation();
                break;
            case 304:  // 本次测量数据
                // The last girth record comes back as an ICAFHeight and is passed under the same
                // PAGE_TRANSPORT_VALUE_HEIGHT key that the height popup uses. With no record the
                // method returns early, so the popup is already gone and no page opens.
                ICAFHeight height  = ICAFCommonlyCenter.getInstance().getActiveUserGirthLast();
                if (height == null) {
                    return;
                }
                RouterManager.getInstance().build("/ic_common/page/device_ruler_girth_data_detail")
                        .withSerializable("PAGE_TRANSPORT_VALUE_HEIGHT", height)
                        .navigation();
                break;
            case 305: // 历史数据
                // Flag 2 is also what the height popup sends to its history page.
                RouterManager.getInstance().build("/ic_common/page/device_ruler_girth_history")
                        .withInt("PAGE_TRANSPORT_HISTORY_RECORD_FLAG", 2)
                        .navigation();
                break;
            case 306:
                RouterManager.getInstance().build("/ic_common/page/web_view")
                        .withString("PAGE_TRANSPORT_WEB_TITLE", TranslatedStrings.getStringById(R.string.scale_more_faq))
                        .withString("PAGE_TRANSPORT_WEB_URL", ApiConfig.getFaqUrl()).navigation();
                break;
        }
    }


    @Override
    public Animation onCreateShowAnimation(int width, int height) {
        return AnimationHelper.asAnimation()
                .withScale(ScaleConfig.TOP_TO_BOTTOM)
                .toShow();
    }

    @Override
    public Animation onCreateDismissAnimation(int width, int height) {
        return AnimationHelper.asAnimation()
                .withScale(ScaleConfig.BOTTOM_TO_TOP)
                .toDismiss();
    }
}
