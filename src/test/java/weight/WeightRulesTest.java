package weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.report.ChartCalculator;
import app.units.UnitConverter;
import cn.galvilio.base.WeightDataUnit;
import cn.galvilio.center.user.entity.ICAFUser;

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
