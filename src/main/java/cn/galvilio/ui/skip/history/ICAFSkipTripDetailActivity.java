/*
 * Shows the trip detail of one skip record, opened through its router path. initData reads the
 * ICAFSkip from the intent, builds detail items with SkipItemBuilder, and hands them to
 * ICAFSkipTripDetailAdapter. It uses the RecyclerView found in initView, so initView must have run
 * first.
 */
package cn.galvilio.ui.skip.history;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.ui.skip.history.entity.ICAFSkipDetailItem;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.List;

import app.skip.ui.SkipItemBuilder;

@Route(path = "/ic_common/page/device_rope_trip_detail")
public class ICAFSkipTripDetailActivity extends ICMInitBaseActivity{

    public RecyclerView recyclerView;
    public ICAFSkipTripDetailAdapter adapter;
    public ICMTitleBar titleBar;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // If the extra is missing, the screen closes before any list is built.
        ICAFSkip skip = (ICAFSkip) getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_SKIP");
        if (skip == null){
            finish();
            // Returning after finish keeps the null record away from buildTripItems.
            return;
        }
        List<ICAFSkipDetailItem> items = SkipItemBuilder.buildTripItems(skip);
        adapter = new ICAFSkipTripDetailAdapter(this, items);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        titleBar = findViewById(R.id.title_bar);
        recyclerView = findViewById(R.id.rv_skip_trip_detail);
    }

    @Override
    public void setThemeParams() {
        super.setThemeParams();
        // Applies the shared module theme parameters to this activity and then sets its theme
        // resource from them.
        ICAFCommonlyCenter center = ICAFCommonlyCenter.getInstance();
        setModuleThemeParams(center.getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_skip_data_trip_detail;
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // The title text is set again on every refresh from the translated strings.
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.skip_detail_trip_rope_detail));
    }

}
