/*
 * Lists the available languages and switches the app language when the user picks a different one.
 * The adapter marks the current choice from each pair's flag. A tap moves that flag, applies the
 * value held in the pair's first field, requests translations again and replaces the cached food
 * category and translated search lists with empty ones. refreshData then resets the title from the
 * translated strings.
 */
package cn.galvilio.ui.setting;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.ui.adapter.divider.ICMDividerItemDecoration;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.LanguageUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.style.StyleBuilder;

import app.style.StyleSet;

import java.util.ArrayList;

@Route(path = "/ic_common/page/language_setting")
public class ICAFLanguageActivity extends ICMInitBaseActivity {
    public RecyclerView recyclerView;
    public ICMTitleBar titleBar;
    public ICAFLanguageListAdapter adapter;
    public ICAFRvCommonInfo info;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        info = (ICAFRvCommonInfo) getIntent().getSerializableExtra("setting");
        if (info != null) {
            titleBar.setLeftText(info.getName());
        }
        adapter = new ICAFLanguageListAdapter(this, LanguageUtils.getLanguageOptions());
        // The method reference matches RecyclerItemBinder's convert signature, receiving the
        // holder and the tapped position.
        adapter.setClickListener(this::onLanguageSelected);
        recyclerView.addItemDecoration(new LanguageDividerDecoration(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.rv_common_setting);
        titleBar = findViewById(R.id.title_bar);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_setting_activity_common_layout;
    }

    private void onLanguageSelected(RecyclerHolder holder, int position) {
        // Avoid repeat notify
        if (adapter.getSelectedPosition() == position) {
            return;
        }

        // The guard above also protects this call. setSelectedPosition sets the new flag before
        // clearing the old one, so re-selecting position 2 would set item 2 true and then false,
        // leaving no row checked.
        adapter.setSelectedPosition(position);
        // The pair's first value is what LanguageUtils receives; the second is the label shown in
        // the row.
        LanguageUtils.setLanguage(adapter.getDataList().get(position).getFirst());
        requestTranslation();
        clearFoodCaches();
    }

    public final void clearFoodCaches() {
        // Both lists are swapped for new empty lists rather than emptied in place.
        ICAFCommonlyCenter.getInstance().setListFoodCategory(new ArrayList<>());
        ICAFCommonlyCenter.getInstance().setFoodTranslationSearchResult(new ArrayList<>());
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Uses the translated language title instead of the name from the "setting" extra, so the
        // title shows the newly chosen language.
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.frame_mine_language));
    }

    public static class LanguageDividerDecoration extends ICMDividerItemDecoration {
        public final int dividerColor = ResourceUtils.getColor(R.color.icm_gray_f6f8);

        public LanguageDividerDecoration(Context context) {
            super(context);
        }

        @Override
        public StyleSet getDividerSpec(int position) {
            return new StyleBuilder()
                    .setTopStyle(true, dividerColor, 1.0F, 0.0F, 0.0F)
                    .build();
        }
    }
}
