package cn.galvilio.ui.skip.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBaseFragment;
import cn.galvilio.ui.skip.ICAFSkipHomeActivity;
import cn.galvilio.ui.skip.fragment.adapter.ICAFSkipMoreAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Skip "more" tab. It has two fixed rows, and its adapter shows the host activity's voice settings
 * and the user header.
 */
public class ICAFSkipHomeMoreFragment extends ICAFBaseFragment {
    public RecyclerView recyclerView;
    public ICAFSkipMoreAdapter adapter;
    public List<ICAFRvCommonInfo> items;

    public ICAFSkipHomeActivity hostActivity;

    public ICAFSkipHomeMoreFragment() {
        items = new ArrayList<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.icm_fragment_skip_home_more;
    }

    @Override
    public void initData() {
        // Must be set before refreshAdapter, which reads its voice params. A different host
        // activity throws ClassCastException here.
        hostActivity = (ICAFSkipHomeActivity)getActivity();
        initItems();
        setupAdapter();
        refreshAdapter();
    }

    @Override
    public void initView(View mView) {
        recyclerView = mView.findViewById(R.id.icm_rcy_more);
    }

    @Override
    public void initBeforeView() {
        super.initBeforeView();
        setThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    public final void initItems() {
        // one list row per view type of the more adapter
        items.clear();
        // Clearing first stops repeated calls from duplicating rows. Row type 2 is listed above
        // type 0.
        items.add(new ICAFRvCommonInfo(2));
        items.add(new ICAFRvCommonInfo(0));
    }

    public final void setupAdapter() {
        // Created and attached once; later calls only swap the rows.
        if (adapter == null) {
            adapter = new ICAFSkipMoreAdapter(this.getContext(), items);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.replaceData(items);
        }
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.setVoiceParams(hostActivity.getVoiceParams());
        }
    }

    public void resetAdapter() {
        if (adapter != null) {
            adapter.refreshUserHeader();
        }
    }
}
