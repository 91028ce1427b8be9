/*
 * Dropdown menu that dispatches a tapped row partly by its position and partly by its data. The
 * first row always opens the device manager for device type 1, and an entry with id 4 opens the
 * FAQ web page. Any other entry with a route path navigates to that path, carrying its data as
 * extras when that data is a Bundle. Rows matching none of these only close the menu.
 */
package cn.galvilio.ui.device.measure.pop;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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

import router.RouterManager;

import java.util.List;

import app.api.ApiConfig;

/**
 * Des ：首页弹出菜单栏
 */
public class ICAFScaleHomePopWindow extends BasePopupWindow {

    public final String tag = ICAFScaleHomePopWindow.class.getSimpleName();
    public final RecyclerView recyclerView;
    public final ICAFScaleHomePopWindowAdapter adapter;


    public ICAFScaleHomePopWindow(Context context, List<ICAFRvCommonInfo> dataList) {
        super(context);
        setContentView(R.layout.icm_common_list_popwindo_layout);
        recyclerView = findViewById(R.id.icm_rv_pop);
        adapter = new ICAFScaleHomePopWindowAdapter(context, dataList);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new ICMRcyDecoration(context, dataList));

        adapter.setClickListener(this::onItemClick);
    }


    private void onItemClick(RecyclerHolder holder, int position) {
        dismiss();
        ICAFRvCommonInfo info = adapter.getItem(position);
        // Position is tested before id, so row 0 goes to the device manager even if its id is 4 or
        // it has a route path. An entry at position 2 with id 4 opens the FAQ and ignores its
        // route. Data that is not a Bundle is dropped, and null is passed to with.
        if (position == 0) {
            // 设备管理
            RouterManager.getInstance().build("/ic_common/page/device_home_device_manager").withInt("PAGE_TRANSPORT_DEVICE_TYPE", 1).navigation();
        } else if (info.getId() == 4) {
            // 常见问题
            RouterManager.getInstance().build("/ic_common/page/web_view").withString("PAGE_TRANSPORT_WEB_TITLE", TranslatedStrings.getStringById(R.string.scale_more_faq)).withString("PAGE_TRANSPORT_WEB_URL", ApiConfig.getFaqUrl()).navigation();
        } else if (!TextUtils.isEmpty(info.getStrRoutePath())) {
            // routerPath
            RouterManager.getInstance().build(info.getStrRoutePath()).with(info.getData() instanceof Bundle ? (Bundle) info.getData() : null).navigation();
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
