/*
 * Exercises the pickers and small UI kit widgets on a bare Robolectric activity, with no backend
 * and no signed-in user. Each test builds one widget, feeds it input through its setters or
 * through synthetic touch events from drag, and checks the value or state it reports back. The
 * weight test compares what the picker shows with UnitConverter's own arithmetic, so both sides of
 * a unit conversion are checked together. The time and ruler tests move their views by real touch
 * gestures, sized in the view's own item height or step width, so they do not depend on pixel
 * density.
 */
package uikit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.dialog2.BaseCommonDialog;
import app.picker.TimePickerDialog;
import app.picker.WeightPickerDialog;
import app.units.UnitConverter;
import cn.galvilio.uikit.ICMLabelTextView;
import cn.galvilio.uikit.ICMSegmentLayout;
import cn.galvilio.uikit.ruler_view.ICMRulerSelectView;
import cn.galvilio.uikit.wheelpicker.WheelPicker;

/** The pickers the member, reminder and manual-entry screens read their values from. */
@RunWith(RobolectricTestRunner.class)
public class PickerRulesTest {
    /**
     * JUnit makes a new test instance for each test, so every test gets its own activity, already
     * taken through setup() (create, start and resume) by Robolectric.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void theWeightPickerShowsAndGivesBackAWeightInEachUnit() {
        WeightPickerDialog stones = new WeightPickerDialog(activity, 3);
        // The stones picker is given its value in pounds: 70.5 kg is about 155.4 lb, and with 14
        // lb to the stone that is 11 st and 155.4 − 154 = 1.4 lb, the two values the picker is
        // expected to show.
        stones.setSecondValue((float) UnitConverter.kgToPounds(70.5, 1));
        assertArrayEquals(new String[]{"11", "1.4"}, stones.getValues());
        // The reverse conversion only needs to land within 0.05 kg of 70.5, because 1.4 lb is
        // already rounded to one decimal.
        assertEquals(70.5, UnitConverter.stonesToKgValue(11, 1.4), 0.05);

        WeightPickerDialog pounds = new WeightPickerDialog(activity, 2);
        pounds.setValue(155.4f);
        String[] values = pounds.getValues();
        // Joined, the two pound values read 155.4, so the assertion holds however the picker
        // splits the whole and the decimal part between its wheels.
        assertEquals("155.4", values[0] + values[1]);
        assertEquals(70.5, UnitConverter.roundOneDecimal(UnitConverter.convertFromUnit(155.4, 2)), 0.001);
    }

    @Test
    public void theTimeTurnedOnTheWheelIsHandedOverBySaveNotByCancel() {
        TimePickerDialog picker = new TimePickerDialog(activity);
        picker.setValues("07", "30");
        WheelPicker hours = picker.timePickerView.hourPicker;
        // Moving the finger up by two item heights turns the hour wheel forward two rows, so 07
        // becomes the 09 expected after saving.
        drag(hours, 0, -2 * hours.itemHeight);
        List<String> saved = new ArrayList<>();
        // as the reminder and manual-entry screens write it: the save step is the right-hand
        // button's callback, onCancel
        picker.setListener(new BaseCommonDialog.ButtonListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                saved.addAll(List.of(picker.getValues()));
            }
        });
        picker.leftButton.performClick();
        // The left button must not reach onCancel, so nothing is recorded before the right button
        // is clicked.
        assertEquals(List.of(), saved);
        picker.rightButton.performClick();
        assertEquals(List.of("09", "30"), saved);
    }

    @Test
    public void draggingTheRulerReportsTheValueWithinItsScale() {
        ICMRulerSelectView ruler = new ICMRulerSelectView(activity);
        ruler.setMinScale(20);
        ruler.setMaxScale(200);
        // The ruler starts at 80 inside a scale of 20 to 200; the drags that follow are measured
        // from there.
        ruler.setFirstScale(80f);
        List<String> chosen = new ArrayList<>();
        ruler.setOnChooseResulterListener(new ICMRulerSelectView.OnChooseResulterListener() {
            @Override
            public void onScrollResult(String result) {
            }

            @Override
            public void onChooseResult(String result) {
                chosen.add(result);
            }
        });
        // Five steps to the left move 80 to 80.5, so one step is 0.1 here; the second drag asks
        // for 500 more, which would reach 580.5 but is held at the maximum and reported as 200.0.
        drag(ruler, -5 * ruler.stepWidth, 0);
        drag(ruler, -5000 * ruler.stepWidth, 0);
        assertEquals(List.of("80.5", "200.0"), chosen);
    }

    @Test
    public void hidingTheLabelTipIconTakesItOffTheLabel() {
        ICMLabelTextView label = new ICMLabelTextView(activity);
        label.setTipDrawable(new ColorDrawable(Color.RED));
        label.setShowIcon(true);
        label.setShowIcon(false);
        // Index 2 of getCompoundDrawables is the right-hand drawable, where the tip icon sits;
        // turning the icon off again must clear it.
        assertNull(label.getCompoundDrawables()[2]);
    }

    @Test
    public void aDisabledSegmentStillSelectsItsFirstTab() {
        ICMSegmentLayout segment = new ICMSegmentLayout(activity);
        // Tabs are disabled before the list is set, so the first tab's selection has to come from
        // setTabList itself and not from a click.
        segment.setTabEnable(false);
        segment.setTabList(List.of(tab("Day"), tab("Week")));
        assertTrue(segment.tabViews.get(0).isSelected());
    }

    /** A background resource of 0 clears the tabs' backgrounds. */
    @Test
    public void aZeroTabBackgroundClearsTheTabs() {
        ICMSegmentLayout segment = new ICMSegmentLayout(activity);
        segment.setTabList(List.of(tab("Day")));
        segment.setTabBackgroundResource(0);
        assertNull(segment.tabViews.get(0).getBackground());
    }

    private static ICMSegmentLayout.TabItem tab(String text) {
        ICMSegmentLayout.TabItem tab = new ICMSegmentLayout.TabItem();
        tab.text = text;
        return tab;
    }

    /** A slow finger drag: down, one move, a pause and up, so the view settles without a fling. */
    static void drag(View view, float dx, float dy) {
        // All three events share down time 0, start at (100, 100) and have no meta state; the 2000
        // ms gaps keep the tracked speed near zero, so the view settles where the finger stops.
        long t = 0;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }
}
