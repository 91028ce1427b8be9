/*
 * Shows the height-standard table for the active user's sex, with the height passed in the intent
 * used to mark the matching age row. initData reads that height, initialises the standards through
 * HeightApi, fills standardList with a blank row in front, then builds or refreshes the adapter;
 * it needs recyclerView, set in initView.
 */
package cn.galvilio.ui.ruler_height;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.height_standard.entity.ICAFLorriLix;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.ruler_height.fragment.adapter.ICAFRulerLorriLixAdapter;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

import app.api.HeightApi;

@Route(path = "/ic_common/page/device_ruler_height_standard_source")
public class ICAFRulerLorriLixSourceActivity extends ICMInitBaseActivity {
    public ICMTitleBar titleBar;
    public RecyclerView recyclerView;
    public ICAFRulerLorriLixAdapter adapter;
    public ICAFHeight height;
    public ICAFUser user;
    /**
     * The same list instance is handed to the adapter when it is created, so its contents must be
     * rebuilt before refreshAdapter runs.
     */
    public List<ICAFLorriLix> standardList = new ArrayList<ICAFLorriLix>();

    public final void loadHeightStandards() {
        this.user = ICAFCommonlyCenter.getInstance().getUserActive();
        // With no active user, sex defaults to 1 and the user stays null for the adapter.
        int nSex = this.user != null ? this.user.getSex() : 1;
        this.standardList.clear();
        this.standardList.addAll(ICAFCommonlyCenter.getInstance().getLorriLixBySex(nSex));
        // An empty entry is inserted at position 0 after filling, so there is one row more than
        // standards: 10 standards give 11 rows.
        this.standardList.add(0, new ICAFLorriLix());
    }

    /**
     * The first call creates the adapter and attaches it; later calls replace its data and reapply
     * the selected age.
     */
    public final void refreshAdapter() {
        if (this.adapter == null) {
            this.adapter = new ICAFRulerLorriLixAdapter(this, this.standardList);
            this.adapter.updateSelectedAge(this.height, this.user);
            this.recyclerView.setAdapter(this.adapter);
            return;
        }
        this.adapter.replaceData(this.standardList);
        this.adapter.updateSelectedAge(this.height, this.user);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Null when the extra is missing; the adapter then receives a null height.
        this.height = (ICAFHeight)getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_HEIGHT");
        HeightApi.getInstance().initLorriLix();
        loadHeightStandards();
        refreshAdapter();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        this.titleBar = findViewById(R.id.tool_bar);
        this.recyclerView = findViewById(R.id.rcy);
        this.titleBar.setTitleTextSize(17).setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41)).setLeftIconResource(R.drawable.ic_icm_svg_close);
    }

    @Override
    public void setThemeParams() {
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        this.setTheme(this.getModuleThemeParams().getThemeResID());
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_height_source;
    }

    @Override
    public void refreshData() {
        super.refreshData();
        this.titleBar.setLeftText(TranslatedStrings.getStringById(R.string.ruler_height_height_analysis_source));
    }
}
