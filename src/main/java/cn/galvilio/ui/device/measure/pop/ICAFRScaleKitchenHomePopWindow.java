/*
 * Shows a dropdown menu of ICAFRvCommonInfo entries and acts on the tapped entry by its id rather
 * than its position. Id 303 opens the device manager page for device type 1, subtype 3, and 306
 * opens the FAQ web page. Ids 304 and 307 are passed to the caller's ClickListener, which is set
 * with setListener. Any other id only closes the popup. It scales in from the top and collapses
 * back upward.
 */
package cn.galvilio.ui.device.measure.pop;

import android.content.Context;
import android.view.animation.Animation;

import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.ICMRcyDecoration;
import cn.galvilio.ui.utils.TranslatedStrings;
import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;

import java.util.List;

import listener.ClickListener;

import app.api.ApiConfig;

import router.RouterManager;

public class ICAFRScaleKitchenHomePopWindow extends BasePopupWindow {

    public final String tag = ICAFRScaleKitchenHomePopWindow.class.getSimpleName();
    public final RecyclerView recyclerView;
    public final ICAFScaleHomePopWindowAdapter adapter;
    /**
     * Stays null until setListener is called; while it is null, taps on 304 and 307 close the
     * popup and do nothing else.
     */
    public ClickListener listener;

    public ICAFRScaleKitchenHomePopWindow(Context context, List<ICAFRvCommonInfo> dataList) {
        super(context);
        setContentView(R.layout.icm_common_list_popwindo_layout);
        recyclerView = findViewById(R.id.icm_rv_pop);
        adapter = new ICAFScaleHomePopWindowAdapter(context, dataList);
        recyclerView.setAdapter(adapter);

        // The decoration gets the same list object that the adapter shows.
        recyclerView.addItemDecoration(new ICMRcyDecoration(context, dataList));

        adapter.setClickListener(this::onItemClick);
    }


    private void onItemClick(RecyclerHolder holder, int position) {
        // Dismissed before the lookup, so the popup closes even when the entry is null or its id
        // has no case.
        dismiss();
        ICAFRvCommonInfo info = adapter.getDataList().get(position);
        if (info == null) {
            return;
        }

        switch (info.getId()) {
            case 303:
                RouterManager.getInstance().build("/ic_common/page/device_home_device_manager")
                        .withInt("PAGE_TRANSPORT_DEVICE_TYPE", 1)
                        .withInt("PAGE_TRANSPORT_DEVICE_TYPE_SUB", 3)
                        .navigation();
                break;
            case 304:
                if(listener != null){
                    // Only the id is reported, with null data, so the listener decides what 304
                    // and 307 do.
                    listener.onClick(304,null);
                }
                break;
            case 306:
                RouterManager.getInstance().build("/ic_common/page/web_view")
                        .withString("PAGE_TRANSPORT_WEB_TITLE", TranslatedStrings.getStringById(R.string.scale_more_faq))
                        .withString("PAGE_TRANSPORT_WEB_URL", ApiConfig.getFaqUrl()).navigation();
                break;
            case 307:
                if(listener != null){
                    listener.onClick(307,null);
                }
                break;
        }
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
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
