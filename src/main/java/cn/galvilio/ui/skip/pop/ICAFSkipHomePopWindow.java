/*
 * A popup menu for the skip-rope home page. The constructor inflates a shared list layout and
 * binds the caller's entries to an adapter and an item decoration. A tap first dismisses the
 * popup, then routes by the tapped entry's id: 1 opens the device manager, 2 the voice settings, 3
 * the latest skip record, and 4 an FAQ web page. Any other id only closes the popup. Show and
 * dismiss use mirrored scale animations.
 */
package cn.galvilio.ui.skip.pop;

import android.content.Context;
import android.view.animation.Animation;

import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.ui.device.measure.pop.ICAFScaleHomePopWindowAdapter;
import cn.galvilio.ui.utils.ICMRcyDecoration;
import cn.galvilio.ui.utils.TranslatedStrings;
import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;

import app.api.ApiConfig;
import router.RouterManager;

import java.util.List;

/**
 * 跳绳首页弹出框
 */
public class ICAFSkipHomePopWindow extends BasePopupWindow {
    public final String TAG = "ICAFSkipHomePopWindow";

    public final RecyclerView recyclerView;
    public final ICAFScaleHomePopWindowAdapter adapter;

    public ICAFSkipHomePopWindow(Context context, List<ICAFRvCommonInfo> data) {
        super(context);
        setContentView(R.layout.icm_common_list_popwindo_layout);
        recyclerView = findViewById(R.id.icm_rv_pop);

        // The adapter and the decoration receive the same data list, so the click position below
        // indexes the entry that was drawn.
        adapter = new ICAFScaleHomePopWindowAdapter(context, data);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ICMRcyDecoration(context, data));
        adapter.setClickListener((holder, position) -> {
            // Dismiss runs before the switch, so the popup closes for every tap, including unknown
            // ids and the early return in case 3.
            dismiss();
            switch (data.get(position).getId()) {
                case 1://管理设备
                    // The device manager page receives the fixed int extra 3 under this key.
                    RouterManager.getInstance().build("/ic_common/page/device_home_device_manager")
                            .withInt("PAGE_TRANSPORT_DEVICE_TYPE", 3)
                            .navigation();
                    break;
                case 2://语音设置
                    RouterManager.getInstance().build("/ic_common/page/device_skip_more_voice_setting")
                            .navigation();
                    break;
                case 3:
                    // Uses the most recent stored skip record. If there is none, the listener
                    // returns and no page opens, but the popup is already gone.
                    ICAFSkip skip = ICAFCommonlyCenter.getInstance().getSkipLast();
                    if (skip == null) return;
                    RouterManager.getInstance().build("/ic_common/page/device_rope_detail")
                            .withSerializable("PAGE_TRANSPORT_VALUE_SKIP", skip)
                            .navigation();
                    break;
                case 4://高频问题
                    // The title and URL are read at tap time, so they follow the current language
                    // and API configuration.
                    String faqTitle = TranslatedStrings.getStringById(R.string.scale_more_faq);
                    String url = ApiConfig.getFaqUrl();
                    RouterManager.getInstance().build("/ic_common/page/web_view")
                            .withString("PAGE_TRANSPORT_WEB_TITLE", faqTitle)
                            .withString("PAGE_TRANSPORT_WEB_URL", url)
                            .navigation();
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public Animation onCreateShowAnimation(int width, int height) {
        // Shows by scaling from top to bottom. The dismiss animation runs the reverse direction.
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
