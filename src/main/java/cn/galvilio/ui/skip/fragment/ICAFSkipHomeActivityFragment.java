package cn.galvilio.ui.skip.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.chart2.SkipChartData;
import app.dialog2.BaseCommonDialog;
import app.dialog2.WheelPickerDialog;
import app.event.EventBus;
import app.log.LogManager;
import app.skip2.SkipSettingsRepository;
import app.skip2.SkipValueHelper;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBaseFragment;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.skip.entity.ICAFSkipGoal;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.ui.skip.fragment.adapter.ICAFSkipActivityAdapter;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;

import router.RouterManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Skip activity tab. It shows four fixed rows and chart data that is built asynchronously from all
 * stored skip records.
 */
public class ICAFSkipHomeActivityFragment extends ICAFBaseFragment {
    public RecyclerView recyclerView;
    public ICAFSkipActivityAdapter adapter;
    public List<ICAFRvCommonInfo> items;
    public WheelPickerDialog goalDialog;

    public SkipChartData chartHelper;
    public List<ICAFSkip> skipList = new ArrayList<>();

    public ICAFSkipHomeActivityFragment() {
        items = new ArrayList<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.icm_fragment_skip_home_activity;
    }

    @Override
    public String getPlaceholderText() {
        return "SKIP";
    }

    @Override
    public void initData() {
        // Rows must exist before the adapter is created. The adapter must exist before chart data
        // arrives, because refreshSkipData only pushes data to an existing adapter.
        initItems();
        setupAdapter();
        loadChartData();
    }

    @Override
    public void initView(View mView) {
        recyclerView = mView.findViewById(R.id.icm_rcy_activity);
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
        // one list row per view type of the activity adapter
        items.clear();
        // Clearing first stops repeated calls from duplicating rows. The add order is the display
        // order.
        items.add(new ICAFRvCommonInfo(5001));
        items.add(new ICAFRvCommonInfo(5002));
        items.add(new ICAFRvCommonInfo(5003));
        items.add(new ICAFRvCommonInfo(5004));
    }

    public final void setupAdapter() {
        // The first call creates and attaches the adapter, so initView must already have found
        // recyclerView. Later calls reuse the adapter and only swap the rows.
        if (adapter == null) {
            adapter = new ICAFSkipActivityAdapter(this.getContext(), items, this::onViewClick);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.replaceData(items);
        }
    }

    public void loadChartData() {
        LogManager.verbose(getPlaceholderText(), this.tag, "refreshChart()");

        // The list is replaced, not appended to, so a reload never counts a record twice.
        skipList.clear();
        skipList.addAll(ICAFCommonlyCenter.getInstance().getListAllSkipData());
        updateChart();
    }

    private void refreshSkipData() {
        // The loading view is hidden on every completion, even when updateChart never showed it.
        hideLoading();
        if (adapter != null) {
            adapter.setChartData(chartHelper);
        }
    }

    public void refreshProgressAndStatistics() {
        LogManager.verbose(getPlaceholderText(), this.tag, "refreshSkipActivityProgressAndStatistics()");
        if (adapter != null) {
            adapter.refreshProgress();
            adapter.refreshStatistics();
        }
    }

    public void refreshAdapterStatus() {
        if (adapter != null) {
            adapter.refreshBadge();
        }
    }

    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_skip_goal_edit:
                showGoalDialog();
                break;
            case R.id.ll_root_badge:
                RouterManager.getInstance().build("/ic_common/page/device_rope_badge_statistics").navigation();
                break;
        }
    }

    public final void showGoalDialog() {
        if (goalDialog == null) {
            goalDialog = new WheelPickerDialog(getContext());
            goalDialog.setTitleText(TranslatedStrings.getStringById(R.string.skip_activity_workout_goal))
                    .setLeftText(TranslatedStrings.getStringById(R.string.common_cancel))
                    .setRightText(TranslatedStrings.getStringById(R.string.common_save))
                    .setRightTextColor(ResourceUtils.getColor(R.color.colorPrimaryRope));
            goalDialog.setData(SkipValueHelper.getActivityGoalPickerData());
            goalDialog.setListener(new BaseCommonDialog.ButtonListener() {
                @Override
                public void onConfirm() {
                    goalDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    goalDialog.dismiss();

                    // 获取更新的数据
                    int[] indices = goalDialog.getSelectedValues();
                    ICAFSkipGoal sg = ICAFCommonlyCenter.getInstance().getSkipActivityGoal();
                    // Picker indices are zero-based, so index 0 on the first wheel is a goal value
                    // of 1. On the second wheel, index 0 maps to mode 1 and any other index maps
                    // to mode 2.
                    sg.setValue(indices[0] + 1);
                    sg.setMode(indices[1] == 0 ? 1 : 2);
                    LogManager.verbose(getPlaceholderText(), tag, "showGoalSelectDialog():" + sg.toString());

                    // 保存到服务器
                    EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest.class.getName(), new ICAFNetworkAccountSettingRequest(SkipSettingsRepository.saveSkipGoal(sg)));
                }
            });
        }
        goalDialog.showDialog();

        // The wheels are reset from the stored goal every time the dialog opens, using the inverse
        // mapping. For example, value 10 with mode 2 selects {9, 1}.
        ICAFSkipGoal sg = ICAFCommonlyCenter.getInstance().getSkipActivityGoal();
        goalDialog.setSelectedValues(new int[]{
                sg.getValue() - 1,
                sg.getMode() == 2 ? 1 : 0
        });
    }

    public final void updateChart() {
        // The helper is created once and reused across reloads.
        if (chartHelper == null) {
            chartHelper = new SkipChartData();
        }
        // The loading view is shown only for lists the helper judges too large; small lists load
        // without it.
        if (chartHelper.isTooLarge(this.skipList)) {
            showLoading();
        }
        chartHelper.loadAsync(skipList, this::refreshSkipData);
    }
}
