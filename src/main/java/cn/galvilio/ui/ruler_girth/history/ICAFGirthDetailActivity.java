/*
 * Lists a girth record's valid items between a header row of type 801 and a footer row of type
 * 602. From there the user can open a standard page for an item or share the record. initData
 * reads the record and calls loadData, which rebuilds itemList and either creates the adapter with
 * its click binder or replaces the adapter's data. Tapping any row except the footer, when its
 * item has a non-empty range, opens the standard page with that item's index type and the record.
 * The share icon opens the single-record share page, and refreshData sets the title text.
 */
package cn.galvilio.ui.ruler_girth.history;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.ruler_girth.history.adapter.ICAFGirthItemDetailAdapter;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

import app.adapter.RecyclerItemBinder;

import router.RouterManager;

import app.girth2.GirthIndexUtils;

/**
 * 体围数据详情界面
 *
 */
@Route(path = "/ic_common/page/device_ruler_girth_data_detail")
public class ICAFGirthDetailActivity extends ICMInitBaseActivity {
    private ICMTitleBar titleBar;    // 标题栏
    private RecyclerView rvData;
    private ICAFHeight height;
    /**
     * One list instance is reused. loadData clears and refills it, then passes it to the adapter
     * on first load and to replaceData afterwards.
     */
    private List<ICAFBodyIndexInfo> itemList = new ArrayList<>();
    private ICAFGirthItemDetailAdapter detailAdapter;

    @Override
    public void setThemeParams() {
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        rvData = findViewById(R.id.rcy_girth_data);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_girth_data_detail;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        height = (ICAFHeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_HEIGHT");
        if (height == null) {
            finish();
        }
        loadData();
    }

    private void loadData() {
        // Clearing first keeps a repeated loadData call from stacking duplicate rows.
        itemList.clear();
        List<ICAFBodyIndexInfo> validItems = GirthIndexUtils.buildValidItems(height);
        itemList.addAll(validItems);
        // 头部条目
        ICAFBodyIndexInfo header = new ICAFBodyIndexInfo();
        header.setViewType(801);
        // Inserting at 0 after addAll puts the header first. For example, 3 valid items give
        // header, 3 items, then footer, for 5 rows.
        itemList.add(0, header);
        // 底部提示条目
        ICAFBodyIndexInfo footer = new ICAFBodyIndexInfo();
        footer.setViewType(602);
        itemList.add(footer);

        // The first call creates the adapter and its click binder. Later calls keep them and only
        // swap the data.
        if (detailAdapter == null) {
            detailAdapter = new ICAFGirthItemDetailAdapter(getContext(), itemList);
            detailAdapter.setClickListener(new RecyclerItemBinder() {
                @Override
                public void convert(RecyclerHolder holder, int position) {
                    // The footer row never navigates.
                    if (holder.getItemViewType() == 602) {
                        return;
                    }

                    ICAFBodyIndexInfo bodyIndexInfo = detailAdapter.getItem(position);
                    // Rows whose item has a null or empty range stay on this page, because the
                    // standard page needs a range to show.
                    if (bodyIndexInfo.getBodyIndexRange() == null || bodyIndexInfo.getBodyIndexRange().length <= 0) {
                        return;
                    }

                    RouterManager
                            .getInstance()
                            .build("/ic_common/page/device_ruler_girth_standard")
                            .withInt("PAGE_TRANSPORT_BODY_INDEX", bodyIndexInfo.getnIndexType())
                            .withSerializable("PAGE_TRANSPORT_VALUE_HEIGHT", height)
                            .navigation();
                }
            });
            rvData.setAdapter(detailAdapter);
        } else {
            detailAdapter.replaceData(itemList);
        }
    }

    @Override
    public void initListener() {
        titleBar.setRightIconResource(R.drawable.ic_icm_svg_scale_share)
                .setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
            @Override
            public void onBackClick() {
                // Back goes through onBackPressed, so normal back handling applies instead of a
                // direct finish.
                onBackPressed();
            }

            @Override
            public void onRightTextClick() {
                // The share page reads the record back under the same PAGE_TRANSPORT_VALUE_HEIGHT
                // key.
                RouterManager
                        .getInstance()
                        .build("/ic_common/page/device_ruler_girth_data_share")
                        .withSerializable("PAGE_TRANSPORT_VALUE_HEIGHT", height)
                        .navigation();
            }
        });
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // The title text is set in refreshData, after the base refresh, using the translated
        // history-detail string.
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_history_data_detail));
    }
}
