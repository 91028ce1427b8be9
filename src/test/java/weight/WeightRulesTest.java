package weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.Year;
import java.util.Arrays;

import app.core.UnitUtils;
import app.report.ChartCalculator;
import app.report.ReportFormatter;
import app.units.BodyIndexRanges;
import app.units.UnitConverter;
import cn.galvilio.base.WeightDataUnit;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.ui.utils.DateUtils2;

/** The rules the scale screens rest on: weight units, index bands, and whose unassigned weight it is. */
@RunWith(RobolectricTestRunner.class)
public class WeightRulesTest {

    @Test
    public void weightIsShownInTheChosenUnit() {
        assertEquals("70.5", UnitConverter.formatWeightValue(70.5, 1, 0));
        assertEquals("141.0", UnitConverter.formatWeightValue(70.5, 1, 1));
        assertEquals("155.4", UnitConverter.formatWeightValue(70.5, 1, 2));
        assertEquals("11:1.4", UnitConverter.formatWeightValue(70.5, 1, 3));
    }

    @Test
    public void aValueFallsInTheBandItsBoundsMark() {
        double[] bmi = {18.5, 24, 28};
        assertEquals(0, ChartCalculator.getIndexInRange(bmi, 17.0));
        assertEquals(1, ChartCalculator.getIndexInRange(bmi, 23.0));
        assertEquals(2, ChartCalculator.getIndexInRange(bmi, 24.0));
        assertEquals(3, ChartCalculator.getIndexInRange(bmi, 31.0));
    }

    /** The body report shows 182.5 cm (71.85 in) in feet and inches as 6'0": twelve inches carry into a foot. */
    @Test
    public void heightIsShownInFeetAndInches() {
        assertEquals("6'0\"", ReportFormatter.formatHeight(182.5, 1, "cm"));
    }

    /**
     * A member whose birthday is today, born in a leap year (past February the leap day shifts the
     * day of the year), has the full age; a man's basal metabolic range takes the male formula.
     */
    @Test
    public void aMembersAgeAndBasalMetabolicRange() {
        LocalDate today = LocalDate.now();
        int born = today.getYear() - 30;
        while (!Year.isLeap(born)) {
            born--;
        }
        String birthday = LocalDate.of(born, today.getMonth(), today.getDayOfMonth()).toString();
        assertEquals(today.getYear() - born, DateUtils2.calculateAge(birthday));
        assertEquals(today.getYear() - born, UnitUtils.ageFromBirthday(birthday));

        // 25 years, 70 kg: 15.3 * 70 + 679 for a man (sex 1), 14.7 * 70 + 496 for a woman (sex 2)
        assertEquals(1750.0, BodyIndexRanges.getStandardRange("en", 6, weight(1, 25, 70))[0], 0);
        assertEquals(1525.0, BodyIndexRanges.getStandardRange("en", 6, weight(2, 25, 70))[0], 0);
    }

    static ICAFWeight weight(int sex, int age, double kg) {
        ICAFWeight weight = new ICAFWeight();
        weight.setSex(sex);
        weight.setAge(age);
        weight.setWeight_kg(kg);
        return weight;
    }

    @Test
    public void anUnassignedWeightGoesToTheOneMemberWithinTwoKilograms() {
        ICAFUser alex = user(1, "70");
        ICAFUser sam = user(2, "80");
        ICAFUser kim = user(3, "71");
        assertTrue(WeightDataUnit.isWeightMatch(alex, 72.0));
        assertFalse(WeightDataUnit.isWeightMatch(alex, 72.1));
        assertSame(alex, WeightDataUnit.findUniqueUserByWeight(70.5, Arrays.asList(alex, sam)));
        assertNull("nobody near 75 kg", WeightDataUnit.findUniqueUserByWeight(75, Arrays.asList(alex, sam)));
        assertNull("two members near 70.5 kg", WeightDataUnit.findUniqueUserByWeight(70.5, Arrays.asList(alex, kim)));
    }

    static ICAFUser user(long uid, String kg) {
        ICAFUser user = new ICAFUser();
        user.setUid(uid);
        user.setWeight(kg);
        return user;
    }
}
