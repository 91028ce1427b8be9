/*
 * Lets the user pick a day on a nutrition calendar and lists that day's record below it.
 * loadRecords copies every kitchen record from the shared center into allRecords and settles the
 * selected record. It then pushes the records to the calendar and rebuilds the list. onDayClick
 * only changes the selection and rebuilds the list. isTodaySelected decides on reload whether the
 * selection follows today's record or is kept only while a record with its data id still exists.
 */
package cn.galvilio.ui.scale_kitchen.fragment.trend;

import android.text.format.DateUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFInitBaseFragment;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.ui.scale_kitchen.fragment.adapter.ICAFScaleKitchenTrendDayAdapter;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.uikit.calendar_view.CalendarEventListener;
import cn.galvilio.uikit.scale_kitchen.ICMNutritionCalendarLayout;

import app.chart.CalendarEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.nutrition.NutritionUtils;

public class ICAFScaleKitchenTrendEveryFragment extends ICAFInitBaseFragment implements CalendarEventListener {

    public ICMNutritionCalendarLayout calendarLayout;
    public RecyclerView recyclerView;
    public ICAFScaleKitchenTrendDayAdapter dayAdapter;
    /**
     * The adapter is built on this same list, so each refresh clears and refills it in place
     * rather than swapping in a new list.
     */
    public List<ICAFRvCommonInfo> dayItems = new ArrayList<>();
    public List<ICAFNutritionRecord> allRecords = new ArrayList<>();

    public ICAFNutritionRecord selectedRecord;
    /**
     * Starts true so the first load shows today's record; onDayClick resets it from whether the
     * tapped date is today.
     */
    public boolean isTodaySelected = true;

    @Override
    public int getLayoutId() {
        return R.layout.icm_fragment_scale_kitchen_trend_every;
    }

    @Override
    public void initData() {
        selectedRecord = ICAFCommonlyCenter.getInstance().getTodayNutritionRecord();
        loadRecords();
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.rv_kitchen_trend_day);
        calendarLayout = view.findViewById(R.id.v_nutrition_calendar_view);
        calendarLayout.setCalendarEventListener(this);
    }

    public void loadRecords() {
        allRecords.clear();
        List<ICAFNutritionRecord> records = ICAFCommonlyCenter.getInstance().getListAllKitchenData();
        // A null result leaves allRecords empty, so the calendar receives an empty list, never
        // null.
        if (records != null) {
            allRecords.addAll(records);
        }

        // Today's record is read again from the center so it reflects the reloaded data; a past
        // day goes through the id check instead.
        if (isTodaySelected) {
            selectedRecord = ICAFCommonlyCenter.getInstance().getTodayNutritionRecord();
        } else {
            resolveSelectedRecord();
        }

        refreshCalendar();
        refreshDayList();
    }

    /**
     * Matching is by data id alone. If the selected record was removed, the selection becomes null
     * and the list is built from null. If a match is found, the old object is kept, not the
     * reloaded one.
     */
    public final void resolveSelectedRecord() {
        if (selectedRecord == null) {
            return;
        }
        boolean stillExists = false;
        for (ICAFNutritionRecord item : allRecords) {
            if (selectedRecord.getData_id().equals(item.getData_id())) {
                stillExists = true;
                break;
            }
        }
        if (!stillExists) {
            selectedRecord = null;
        }
    }

    public final void refreshDayList() {
        dayItems.clear();
        // The false flag differs from the today page, which passes true; a null selection is
        // passed through unchanged.
        List<ICAFRvCommonInfo> showItems = NutritionUtils.buildRecordItems(selectedRecord, false);
        dayItems.addAll(showItems);

        // The adapter is created on the first call only; later calls give it the same dayItems
        // list through replaceData.
        if (dayAdapter == null) {
            dayAdapter = new ICAFScaleKitchenTrendDayAdapter(requireContext(), dayItems);
            recyclerView.setAdapter(dayAdapter);
        } else {
            dayAdapter.replaceData(dayItems);
        }
    }

    public final void refreshCalendar() {
        calendarLayout.setListData(allRecords);
    }

    @Override
    public void onDayClick(Date date, CalendarEvent event) {
        // This is decided from the tapped date alone, before the event is examined.
        isTodaySelected = DateUtils.isToday(date.getTime());
        // A day without an event, or with an event whose data is not a nutrition record, clears
        // the selection.
        if (event != null) {
            if (event.getData() instanceof ICAFNutritionRecord) {
                selectedRecord = (ICAFNutritionRecord) event.getData();
            } else {
                selectedRecord = null;
            }
        } else {
            selectedRecord = null;
        }
        // Only the list is rebuilt; the calendar keeps the data it was given in loadRecords.
        refreshDayList();
        LogUtils.logMessage("onDayClick", date.toString());
    }

    /**
     * A date change leaves the selection and both views as they are.
     */
    @Override
    public void onDateChanged(Date date) {
    }

}
