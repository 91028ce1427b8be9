/*
 * Shows a comparison of two girth records received through the intent. initData reads the left and
 * right ICAFHeight extras, then initAdapter turns them into rows with
 * GirthIndexUtils.buildCompareItems and attaches the compare adapter. The title bar's back action
 * closes the page. Its right icon opens the comparison share page with both records under the same
 * extra keys.
 */
package cn.galvilio.ui.ruler_girth.history;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.ui.ruler_girth.history.adapter.ICAFGirthItemCompareAdapter;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import router.RouterManager;

import app.girth2.GirthIndexUtils;

import java.util.List;

/**
 * 体围数据对比界面
 *
 */
@Route(path = "/ic_common/page/device_ruler_girth_data_compare")
public class ICAFGirthDataCompareActivity extends ICMInitBaseActivity {

    private ICMTitleBar titleBar;
    RecyclerView rvCompare;
    private ICAFGirthItemCompareAdapter compareAdapter;

    /**
     * Both records are only assigned in initData and are then read by initAdapter and by the share
     * click.
     */
    private ICAFHeight leftHeight;
    private ICAFHeight rightHeight;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        rvCompare = findViewById(R.id.rv_girth_compare);
        // The title listener is set up in initView, before initData fills the records. This works
        // because the share click reads the fields at click time, not when the listener is
        // created.
        initTitleBar();
    }

    private void initTitleBar() {
        // The left text is the translated compare label next to a visible back icon, and the right
        // icon is the share drawable.
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_weight_card_compared))
                .setLeftIconVisible(true)
                .setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41))
                .setRightIconResource(R.drawable.ic_share)
                .setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        finish();
                    }

                    @Override
                    public void onRightTextClick() {
                        // The share page reads both records back under these same keys in its
                        // initData, so keys and types must stay in step.
                        RouterManager
                                .getInstance()
                                .build("/ic_common/page/device_ruler_girth_data_compare_share")
                                .withSerializable("PAGE_TRANSPORT_VALUE_LEFT_HEIGHT", leftHeight)
                                .withSerializable("PAGE_TRANSPORT_VALUE_RIGHT_HEIGHT", rightHeight)
                                .navigation();
                    }
                });
    }

    private void initAdapter() {
        // Must run after both heights are read from the intent in initData. A missing extra
        // reaches buildCompareItems and the share page as null.
        List<ICAFBodyIndexInfo> list = GirthIndexUtils.buildCompareItems(leftHeight, rightHeight);
        compareAdapter = new ICAFGirthItemCompareAdapter(this, list);
        rvCompare.setAdapter(compareAdapter);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_girth_data_compare;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        leftHeight = (ICAFHeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_LEFT_HEIGHT");
        rightHeight = (ICAFHeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_RIGHT_HEIGHT");

        // Called here rather than from initView because building the rows needs the records just
        // read.
        initAdapter();
    }




}
