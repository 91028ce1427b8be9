/*
 * Shows a fixed help screen for failed scale connections: a header image followed by five
 * translated tips. buildItems tags each entry with a view type, and ICAFConnectHelpAdapter uses
 * that type to pick the row layout. initView sets the title and finds the list. initData needs
 * initView to have run first, since it sets the adapter on that list. The theme comes from the
 * module theme params held by ICAFCommonlyCenter.
 */
package cn.galvilio.ui.setting;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTitleBar;

import java.util.ArrayList;
import java.util.List;

public class ICAFConnectHelpActivity extends ICMInitBaseActivity {
    public ICAFConnectHelpAdapter adapter;
    public RecyclerView recyclerView;
    public ICMTitleBar titleBar;

    // View type 2 is the header image, 0 a tip text row
    public final List<ICAFRvCommonInfo> buildItems() {
        List<ICAFRvCommonInfo> list = new ArrayList<>();
        // The header is built from a drawable id, but the adapter binds nothing for type 2, so the
        // picture on screen comes from the header layout.
        ICAFRvCommonInfo header = new ICAFRvCommonInfo(R.drawable.ic_device_connect_help_top, 2);
        ICAFRvCommonInfo e1 = new ICAFRvCommonInfo(TranslatedStrings.getStringById(R.string.scale_connect_tips1),
                0);

        ICAFRvCommonInfo e2 = new ICAFRvCommonInfo(TranslatedStrings.getStringById(R.string.scale_connect_tips2),
                0);

        ICAFRvCommonInfo e3 = new ICAFRvCommonInfo(TranslatedStrings.getStringById(R.string.scale_connect_tips3),
                0);

        ICAFRvCommonInfo e4 = new ICAFRvCommonInfo(TranslatedStrings.getStringById(R.string.scale_connect_tips4),
                0);

        ICAFRvCommonInfo e5 = new ICAFRvCommonInfo(TranslatedStrings.getStringById(R.string.scale_connect_tips5),
                0);

        // Order matters: the header must sit at index 0 to appear above the five tips.
        list.add(header);
        list.add(e1);
        list.add(e2);
        list.add(e3);
        list.add(e4);
        list.add(e5);
        return list;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        adapter = new ICAFConnectHelpAdapter(this, buildItems());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        recyclerView = findViewById(R.id.rv_connect_tips);
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_unable_connect_title));
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_connect_help;
    }

    @Override
    public void setThemeParams() {
        // setModuleThemeParams has to run before getModuleThemeParams so that setTheme applies the
        // theme resource of the params just fetched from ICAFCommonlyCenter.
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }
}
