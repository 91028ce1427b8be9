package cn.galvilio.ui.ruler_girth.fragment;

import android.view.View;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.page.ICAFBaseFragment;
import cn.galvilio.ui.utils.MoreMenuBuilder;
import cn.galvilio.uikit.ruler_girth.ICMRulerGirthMoreDataLayout;

import app.event.EventListener;
import app.event.EventMessage;

/**
 * Shows the ruler girth "more" menu. It subscribes to no events, and onEvent ignores everything.
 */
public class ICAFRulerGirthMoreFragment extends ICAFBaseFragment implements EventListener {

    // UI Components
    public ICMRulerGirthMoreDataLayout dataLayout;

    @Override
    public int getLayoutId() {
        return R.layout.icm_fragment_ruler_girth_more;
    }

    @Override
    public void initData() {
        // Load menu data
        loadData();
    }

    @Override
    public void initView(View rootView) {
        // Initialize UI components
        dataLayout = rootView.findViewById(R.id.v_ruler_girth_more_data_layout);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
    }

    /**
     * Setup menu data
     */
    public final void loadData() {
        // initView must have set dataLayout before initData runs, because this dereferences it.
        dataLayout.setData(MoreMenuBuilder.getMoreMenuItems());
    }

    @Override
    public void onEvent(String notifyName, EventMessage message) {

    }

}
