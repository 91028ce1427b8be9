/*
 * Shows two weight measurements side by side and lists how their body indexes compare. initView,
 * which the base class calls from onCreate, binds the views and the reselect button.
 * onAttachedToWindow then reads the two records from the intent extras and sets up the title bar.
 * It fills in the time gap, dates and years, and builds the comparison rows through ReportManager
 * before handing them to the RecyclerView adapter. The title bar's back action and the reselect
 * button both close the page. Share opens a separate route with the earlier record placed on the
 * left.
 */
package cn.galvilio.ui.history.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.ListItem;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.ui.history.adapter.ICAFDataCompareAdapter;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.units.DateUtils2;
import app.units.UnitConverter;

import app.report2.IndexRow;
import app.report2.ReportManager;

import router.RouterManager;

import app.weight2.WeightRecord2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Route path through which router navigation can open this page.
 */
@Route(path = "/ic_common/page/device_scale_weight_data_compare")
public class ICAFWeightDataCompareActivity extends ICActivity {

    public ICMTitleBar  titleBar;
    public TextView     daysText;
    public TextView     daysUnitText;
    public TextView     dateLeftText;
    public TextView     yearLeftText;
    public TextView     dateRightText;
    public TextView     yearRightText;
    public RecyclerView compareRecyclerView;
    public ICMTextButton reselectButton;

    /**
     * The two records being compared, assigned from the "left_weight" and "right_weight" intent
     * extras in onAttachedToWindow; the share handler reads both again when clicked.
     */
    public ICAFWeight leftWeight;
    public ICAFWeight rightWeight;
    /**
     * Holds only the IndexRow entries of the report comparison and is replaced by a new list each
     * time loadCompareItems runs.
     */
    public List<IndexRow> compareItems;

    @Override
    public void initView() {
        setContentView(R.layout.icm_activity_data_compare);
        titleBar = findViewById(R.id.title_bar);
        daysText = findViewById(R.id.tv_days);
        daysUnitText = findViewById(R.id.tv_days_unit);
        dateLeftText = findViewById(R.id.tv_date_left);
        yearLeftText = findViewById(R.id.tv_year_left);
        dateRightText = findViewById(R.id.tv_date_right);
        yearRightText = findViewById(R.id.tv_year_right);
        compareRecyclerView = findViewById(R.id.rv_compare);
        reselectButton = findViewById(R.id.v_reselect);
        reselectButton.setOnClickListener(this::onReselectClick);
    }

    /**
     * Builds one report record per measurement with the same user, unit and index settings, then
     * asks ReportManager to compare them; only the first record goes through prepare before the
     * comparison.
     */
    public List<ListItem> buildCompareItems(ICAFWeight weightA, ICAFWeight weightB) {
        // True only when the app language is exactly "zh_hans"; any other value, including null,
        // gives false.
        boolean leftCalculated = "zh_hans".equals(ICAFCommonlyCenter.getInstance().getLanguage());
        WeightRecord2 recA = new WeightRecord2();
        recA.context = getContext();
        recA.setCalculated(leftCalculated);
        recA.weight = weightA;
        recA.composition = weightA.getIcafComposition();
        recA.user = ICAFCommonlyCenter.getInstance().getUserActive();
        recA.sampleCount = 1;
        recA.unitType = 7;
        recA.oldValues = new HashMap<>();
        recA.setMinValue(ICAFCommonlyCenter.getInstance().getUnitWeight());
        // The index order is copied into a new list, so each record holds its own list rather than
        // the shared one.
        recA.setSelectedIds(new ArrayList<>(ICAFCommonlyCenter.getInstance()
                .getScaleBodyIndexSort()));
        // Precision is derived from the min value set just above, so this call has to follow
        // setMinValue.
        recA.setPrecision(UnitConverter.getWeightDivision(
                recA.getWeight(), recA.getMinValue()));

        // Configured exactly like recA, so the two records differ only in weight and composition.
        boolean rightCalculated = "zh_hans".equals(ICAFCommonlyCenter.getInstance().getLanguage());
        WeightRecord2 recB = new WeightRecord2();
        recB.context = getContext();
        recB.setCalculated(rightCalculated);
        recB.weight = weightB;
        recB.composition = weightB.getIcafComposition();
        recB.user = ICAFCommonlyCenter.getInstance().getUserActive();
        recB.sampleCount = 1;
        recB.unitType = 7;
        recB.oldValues = new HashMap<>();
        recB.setMinValue(ICAFCommonlyCenter.getInstance().getUnitWeight());
        recB.setSelectedIds(new ArrayList<>(ICAFCommonlyCenter.getInstance().getScaleBodyIndexSort()));
        recB.setPrecision(UnitConverter.getWeightDivision(recB.getWeight(), recB.getMinValue()));

        ReportManager.getInstance().prepare(recA);
        return ReportManager.getInstance().compare(recA, recB).getItems();
    }

    /**
     * Keeps only the IndexRow rows from the comparison; other ListItem kinds are dropped before
     * the list reaches the adapter.
     */
    public final void loadCompareItems(ICAFWeight weightA, ICAFWeight weightB) {
        compareItems = new ArrayList<>();

        java.util.List<ListItem> allItems = buildCompareItems(weightA, weightB);
        for (ListItem item : allItems) {
            if (item instanceof IndexRow) {
                compareItems.add((IndexRow) item);
            }
        }
    }

    /**
     * The share handler dereferences leftWeight and rightWeight at click time; onAttachedToWindow
     * assigns both before calling this.
     */
    public final void setupTitleBar() {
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
                        // The share page always shows the earlier record on the left
                        if (rightWeight.getMeasure_time() < leftWeight.getMeasure_time()) {
                            RouterManager.getInstance().build("/ic_common/page/device_scale_weight_share_compare")
                                    .withSerializable("left_weight", rightWeight)
                                    .withSerializable("right_weight", leftWeight)
                                    .navigation();
                        } else {
                            // Equal measure times also land here and keep the order the page was
                            // given.
                            RouterManager.getInstance().build("/ic_common/page/device_scale_weight_share_compare")
                                    .withSerializable("left_weight", leftWeight)
                                    .withSerializable("right_weight", rightWeight)
                                    .navigation();
                        }
                    }
                });
    }

    @Override
    public void onAttachedToWindow() {
        // The base call registers this page with EventBus before the extras are read.
        super.onAttachedToWindow();
        leftWeight = (ICAFWeight) getIntent().getSerializableExtra("left_weight");
        rightWeight = (ICAFWeight) getIntent().getSerializableExtra("right_weight");
        setupTitleBar();

        // Each time is divided by 60 before subtracting, so seconds are dropped per value: 59 and
        // 61 give 0 and 1, a one-minute gap; times 90000 apart give 1500 minutes, 25 hours and 1
        // day.
        int intervalMin = (int) (rightWeight.getMeasure_time() / 60 - leftWeight.getMeasure_time() / 60);
        int intervalHour = intervalMin / 60;
        int intervalDay = intervalHour / 24;
        // The largest non-zero unit is shown, truncated, so 25 hours displays as 1 day and 59
        // minutes as 59 minutes; a right record earlier than the left one yields negative counts.
        if (intervalDay != 0) {
            daysText.setText(String.valueOf(intervalDay));
            daysUnitText.setText(TranslatedStrings.getStringById(R.string.scale_history_compared_day));
        } else if (intervalHour != 0) {
            daysText.setText(String.valueOf(intervalHour));
            daysUnitText.setText(TranslatedStrings.getStringById(R.string.scale_history_compared_hour));
        } else {
            daysText.setText(String.valueOf(intervalMin));
            daysUnitText.setText(TranslatedStrings.getStringById(R.string.scale_history_compared_minute));
        }
        // Dates and years follow the order the extras gave, unlike sharing, which reorders by
        // time.
        dateLeftText.setText(DateUtils2.formatDateTimeShort(leftWeight.getMeasure_time()));
        yearLeftText.setText(DateUtils2.formatYear(leftWeight.getMeasure_time()));
        dateRightText.setText(DateUtils2.formatDateTimeShort(rightWeight.getMeasure_time()));
        yearRightText.setText(DateUtils2.formatYear(rightWeight.getMeasure_time()));

        // Rows are built before the adapter is created so setItems receives the filled list.
        loadCompareItems(leftWeight, rightWeight);

        DividerItemDecoration dividerDecoration = new DividerItemDecoration(this, RecyclerView.VERTICAL);
        dividerDecoration.setDrawable(getDrawable(R.drawable.div_weight_history_record_line));
        compareRecyclerView.addItemDecoration(dividerDecoration);
        ICAFDataCompareAdapter adapter = new ICAFDataCompareAdapter();
        adapter.setItems(compareItems);
        compareRecyclerView.setAdapter(adapter);
        updateReselectButton();
    }

    public final void updateReselectButton() {
        reselectButton.setText(TranslatedStrings.getStringById(R.string.common_re_select));
    }

    /**
     * Re-selecting simply closes this page, returning to the screen that opened it.
     */
    public void onReselectClick(View view) {
        finish();
    }

}
