/*
 * Checks, without any screens, the calculations the ruler flows rely on: the growth standard the
 * app unpacks and the band a child's height falls in, the waist-hip ratio and its band for each
 * sex, and how a raw height becomes centimetres, inches and feet-inches text. Each test calls the
 * app's helpers directly and compares the results with fixed numbers.
 */
package ruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.App.await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.api.HeightApi;
import app.girth2.GirthIndexUtils;
import app.girth2.GirthManager;
import app.ruler.HeightDataBuilder;
import app.ruler.HeightRulerHelper;
import app.units.UnitConverter;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.girth.entity.ICAFGirthOption;
import cn.galvilio.center.girth.entity.ICAFGirthPart;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.user.entity.ICAFUser;

/** The rules the ruler jobs rest on: growth bands, the waist-hip ratio, length units. */
@RunWith(RobolectricTestRunner.class)
public class RulerRulesTest {

    /** The shipped standard, unpacked by the app: 10-year-old boys, -3SD..+3SD, and the band a height falls in. */
    @Test
    public void growthBandsAgainstTheShippedStandard() {
        HeightApi.getInstance().initLorriLix();
        // Unpacking runs in the background, so the test waits until both the lookup table and the
        // female standard are filled before reading either of them.
        await("the growth standard", () -> !ICAFCommonlyCenter.getInstance().isLorriLixEmpty()
                && !ICAFCommonlyCenter.getInstance().getHashMapFemaleStandard().isEmpty());
        assertEquals(229, ICAFCommonlyCenter.getInstance().getLorriLixBySex(1).size());
        List<Double> boys = ICAFCommonlyCenter.getInstance().getHashMapLorriLixBySex(1).get(120).getList();
        // Seven values run from -3SD to +3SD, so index 3 is the middle one, the median: 137.8 cm
        // for boys and 138.6 cm for girls.
        List<Double> girls = ICAFCommonlyCenter.getInstance().getHashMapLorriLixBySex(2).get(120).getList();
        assertEquals(137.8, boys.get(3), 0.001);
        assertEquals(138.6, girls.get(3), 0.001);
        // On the boys' row, 132.5 cm falls in band 2 and 140.0 cm in band 3. A height equal to the
        // median gets its own code, and heights past either end get the out-of-range codes.
        assertEquals(2, HeightRulerHelper.classifyHeight(132.5, boys));
        assertEquals(3, HeightRulerHelper.classifyHeight(140.0, boys));
        assertEquals(HeightRulerHelper.exactMedianCode, HeightRulerHelper.classifyHeight(137.8, boys));
        assertEquals(HeightRulerHelper.belowRangeCode, HeightRulerHelper.classifyHeight(110.0, boys));
        assertEquals(HeightRulerHelper.aboveRangeCode, HeightRulerHelper.classifyHeight(160.0, boys));
    }

    /** Waist 80 cm over hip 95 cm is 0.84, in the normal band for men (0.8-0.9) and women (0.75-0.85). */
    @Test
    public void waistHipRatioAndItsBand() {
        List<ICAFGirthOption> options = new ArrayList<>();
        ICAFGirthOption waist = new ICAFGirthOption(new ICAFGirthPart(7), 0);
        waist.setnNewValue(8000);
        options.add(waist);
        options.add(new ICAFGirthOption(new ICAFGirthPart(8), 9500));
        double ratio = GirthManager.getInstance().computeRatio(options);
        // 8000 / 9500 is 0.8421, which is 0.0021 away from 0.84 and so outside the 0.0001
        // tolerance; the expected value is therefore the quotient rounded to two places.
        assertEquals(0.84, ratio, 0.0001);

        ICAFUser man = new ICAFUser();
        man.setSex(1);
        ICAFUser woman = new ICAFUser();
        woman.setSex(2);
        // 0 means below, 1 inside and 2 above the normal range: 0.84 is inside both ranges, 0.88
        // is above the women's 0.85, and 0.7 is below the men's 0.8.
        assertEquals(1, GirthIndexUtils.findRangeIndex(ratio, GirthIndexUtils.getWaistToHipRange(man)));
        assertEquals(1, GirthIndexUtils.findRangeIndex(ratio, GirthIndexUtils.getWaistToHipRange(woman)));
        assertEquals(2, GirthIndexUtils.findRangeIndex(0.88, GirthIndexUtils.getWaistToHipRange(woman)));
        assertEquals(0, GirthIndexUtils.findRangeIndex(0.7, GirthIndexUtils.getWaistToHipRange(man)));

        waist.setnNewValue(0);
        assertEquals(0.0, GirthManager.getInstance().computeRatio(options), 0.0);
    }

    /** A raw 13250 (hundredths of a cm) is 132.5 cm, 52.17 in, shown as 4'4.1". */
    @Test
    public void heightUnitConversion() {
        ICAFHeight height = HeightDataBuilder.buildHeight(13250, 1700000000, null);
        assertEquals(132.5, height.getDistance_cm(), 0.0001);
        assertEquals(52.17, height.getDistance_in(), 0.0001);
        assertEquals("132.5", UnitConverter.formatHeightEntity(height, 1));
        // 52.17 in is 4 ft with 4.17 in left over, and the expected text is 4.1, not the 4.2 that
        // rounding would give.
        assertEquals("4'4.1\"", UnitConverter.formatHeightEntity(height, 2));
        assertTrue(UnitConverter.formatDistance(13250, 1).startsWith("132.5"));
    }
}
