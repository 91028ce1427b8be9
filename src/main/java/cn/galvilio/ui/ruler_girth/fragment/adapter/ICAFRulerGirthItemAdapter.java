/*
 * Inflates the same ruler-girth item layout for every view type and binds nothing into it. Its
 * protected constructor passes no context or data, so only this package or subclasses can create
 * it.
 */
package cn.galvilio.ui.ruler_girth.fragment.adapter;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;

public class ICAFRulerGirthItemAdapter extends RecyclerAdatper<ICAFRvCommonInfo> {
    protected ICAFRulerGirthItemAdapter() {
        super(null,null);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.icm_adapter_ruler_girth_item;
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFRvCommonInfo item, int p) {

    }
}
