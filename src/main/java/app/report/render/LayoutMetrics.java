/*
 * Supplies integer layout values for the report renderers as a set of two-way constants. Each pick
 * method returns one of two numbers chosen by its boolean flag: some return literals, and some
 * return one of the mutable metric fields. The named accessors wrap those pick methods for the
 * body-composition sheet. The named static fields below them copy single metric values once, when
 * the class loads.
 */
package app.report.render;

public class LayoutMetrics {
    /**
     * Every pick method returns its first value when the flag is true and its second otherwise, so
     * pickX(true) is 38 and pickX(false) is 32; nothing here reads the locale itself.
     */
    public static int pickX(boolean zh){
        return zh ? 38 : 32;
    }
    public static int pickY(boolean zh){
        return zh ? 30 : 36;
    }
    public static int pickZ(boolean zh){
        return zh ? 29 : 25;
    }
    public static final int pickCapE(boolean isZh) {
        return isZh ? 38: 34;
    }
    public static int pickW(boolean isZh) {return isZh ? 38 : 27;}
    public static int pickA(boolean isZh) {return isZh ? 1770 : 1831;}
    public static int pickCapA(boolean isZh) {return isZh ? 33 : 29;}
    /**
     * Reads metricQ or metricR each time it is called, so reassigning either public field changes
     * the result; with the declared values this gives 1766 or 1983.
     */
    public static int pickB(boolean isZh) {return isZh ? metricQ : metricR;}
    public static int pickCapB(boolean isZh) {return isZh ? 38 : 33;}
    public static int pickC(boolean isZh) {return isZh ? 2453 : 2450;}
    public static int pickCapC(boolean isZh) {return isZh ? 33 : 29;}
    /**
     * Like pickB, this resolves at call time, giving metricO (1398) or metricP (1539) unless those
     * fields have been reassigned.
     */
    public static int pickD(boolean isZh) {return isZh ? metricO : metricP;}
    public static int pickCapD(boolean isZh) {return isZh ? 78 : 88;}
    public static int pickE(boolean isZh) {return isZh ? 8 : 4;}
    public static int pickCapF(boolean isZh) {return isZh ? 167 : 25;}
    public static int pickCapG(boolean isZh) {return isZh ? 669 : 711;}
    public static int pickF(boolean isZh) {return isZh ? 17 : 8;}
    public static int pickG(boolean isZh) {return isZh ? 1101 : 1119;}
    /**
     * Returns metricM or metricN at call time, which is 13 or 18 with the declared values.
     */
    public static int pickH(boolean isZh) {return isZh ? metricM : metricN;}
    /**
     * Returns metricCapB or metricCapC at call time, which is 2736 or 3006 with the declared
     * values.
     */
    public static int pickI(boolean isZh) {return isZh ? metricCapB : metricCapC;}
    public static int pickJ(boolean isZh) {return isZh ? 100 : 125;}
    public static int pickP(boolean isZh) {return isZh ? 283 : 304;}
    /**
     * Always 71 above pickP for the same flag: (283 + 71) = 354 when true, (304 + 71) = 375 when
     * false. This keeps compositionTableTop a fixed 71 below compositionTitleTop.
     */
    public static int pickQ(boolean isZh) {return (isZh ? 283 : 304) + 71;}
    public static int pickK(boolean isZh) {return isZh ? 933 : 966;}
    public static int pickL(boolean isZh) {return isZh ? 58 : 67;}
    public static int pickM(boolean isZh) {return isZh ? 2725 : 2764;}
    public static int pickR(boolean isZh) {return isZh ? 40 : 27;}
    public static final int pickN(boolean isZh) {return isZh ? 33 : 29;}
    public static final int pickO(boolean isZh) {return isZh ? 38 : 29;}

    public static int pickS(boolean isZh) {return isZh ? 28 : 38;}
    /**
     * These three read field pairs at call time: pickT gives 29 or 25, pickU gives 33 or 29, and
     * pickV gives 38 or 29 with the declared values.
     */
    public static int pickT(boolean isZh) {return isZh ? metricX : metricY;}
    public static int pickU(boolean isZh) {return isZh ? metricV : metricW;}
    public static int pickV(boolean isZh) {return isZh ? metricCapD : metricCapE;}

    // Metrics
    public static int metricA = 354;
    public static int metricB = 225;
    public static int metricC = 191;
    public static int metricD = 646;
    public static int metricE = 27;
    public static int metricF = 50;
    public static int metricG = 2;
    public static int metricH = 25;
    public static int metricI = 17;
    public static int metricJ = 38;
    public static int metricK = 16;
    public static int metricL = 8;
    public static int metricM = 13;
    public static int metricN = 18;
    public static int metricO = 1398;
    public static int metricP = 1539;
    public static int metricQ = 1766;
    public static int metricR = 1983;
    public static int metricS = 904;
    public static int metricT = 29;
    public static int metricU = 37;
    public static int metricV = 33;
    public static int metricW = 29;
    public static int metricX = 29;
    public static int metricY = 25;
    public static int metricZ = 304;
    public static int metricCapA = 223;
    public static int metricCapB = 2736;
    public static int metricCapC = 3006;
    public static int metricCapD = 38;
    public static int metricCapE = 29;
    public static int metricCapF = 2;
    public static int metricCapG = 38;
    public static int metricCapH = 83;
    public static int metricCapI = 3122;
    public static int metricCapJ = 1429;
    public static int metricCapK = 36;
    public static int metricCapL = 29;

    // Named metrics of the body-composition sheet (BodyCompositionReportRenderer)
    public static int infoBarPadding(boolean isZh) {return pickCapF(isZh);}
    public static int compositionTitleTop(boolean isZh) {return pickP(isZh);}
    public static int compositionTableTop(boolean isZh) {return pickQ(isZh);}
    public static int compositionHeaderTextSize(boolean isZh) {return pickCapB(isZh);}
    public static int compositionLabelTextSize(boolean isZh) {return pickCapE(isZh);}
    public static int weightControlTop(boolean isZh) {return pickCapG(isZh);}
    public static int muscleFatTop(boolean isZh) {return pickK(isZh);}
    public static int obesityTop(boolean isZh) {return pickG(isZh);}
    public static int fatAnalysisTop(boolean isZh) {return pickD(isZh);}
    public static int bodyTypeTop(boolean isZh) {return pickA(isZh);}
    public static int bodyTypeTextSize(boolean isZh) {return pickT(isZh);}
    public static int segmentalTop(boolean isZh) {return pickB(isZh);}
    public static int segmentalTextSize(boolean isZh) {return pickZ(isZh);}
    public static int segmentalRatingTextSize(boolean isZh) {return pickCapA(isZh);}
    public static int exerciseTop(boolean isZh) {return pickC(isZh);}
    public static int otherIndicatorsTop(boolean isZh) {return pickM(isZh);}
    public static int impedanceTop(boolean isZh) {return pickI(isZh);}
    public static int impedanceHeaderTextSize(boolean isZh) {return pickN(isZh);}
    public static int scaleHeaderHeight(boolean isZh) {return pickCapD(isZh);}
    public static int scaleRowHeight(boolean isZh) {return pickJ(isZh);}
    public static int scaleHeaderTextSize(boolean isZh) {return pickU(isZh);}
    public static int scaleLabelTextSize(boolean isZh) {return pickV(isZh);}
    public static int scaleIndicatorOffset(boolean isZh) {return pickH(isZh);}
    public static int rangeBarLabelOffset(boolean isZh) {return pickE(isZh);}
    public static int rangeBarBottomPadding(boolean isZh) {return pickF(isZh);}
    public static int rangeBarLabelTextSize(boolean isZh) {return pickCapC(isZh);}
    public static int rangeBarTitleTextSize(boolean isZh) {return pickO(isZh);}

    /**
     * These copy a metric's value once, when the class initializes. Reassigning metricCapI later
     * does not update suggestionTop, unlike the pick methods that read fields on every call.
     */
    public static int suggestionTop = metricCapI;
    public static int suggestionWidth = metricCapJ;
    public static int suggestionTextSize = metricU;
    public static int exerciseDescriptionTextSize = metricT;
    public static int segmentalRightX = metricS;
    public static int segmentalTitleGap = metricCapG;
    public static int segmentalValueTextSize = metricCapK;
    public static int impedanceLabelWidth = metricZ;
    public static int impedanceCellWidth = metricC;
    public static int impedanceGap = metricCapF;
    public static int impedanceRowHeight = metricF;
    public static int impedanceValueTextSize = metricCapL;
    public static int scaleLabelWidth = metricA;
    public static int scaleLowWidth = metricB;
    public static int scaleStandardWidth = metricCapA;
    public static int scaleHighWidth = metricD;
    public static int scaleGap = metricG;
    public static int scaleStartOffset = metricI;
    public static int scaleEndOffset = metricCapH;
    public static int tickLength = metricK;
    public static int tickLabelOffset = metricL;
    public static int tickTextSize = metricH;
    public static int percentUnitTextSize = metricE;
    public static int scaleValueTextSize = metricJ;
}
