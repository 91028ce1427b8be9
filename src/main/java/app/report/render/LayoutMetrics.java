package app.report.render;

/**
 * Each pick method returns its first value when the flag is true and its second otherwise.
 */
public class LayoutMetrics {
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
     * Returns a non-final field, so reassigning metricQ or metricR changes the result; pickD,
     * pickH, pickI, pickT, pickU and pickV behave the same way, while literal picks never change.
     */
    public static int pickB(boolean isZh) {return isZh ? metricQ : metricR;}
    public static int pickCapB(boolean isZh) {return isZh ? 38 : 33;}
    public static int pickC(boolean isZh) {return isZh ? 2453 : 2450;}
    public static int pickCapC(boolean isZh) {return isZh ? 33 : 29;}
    public static int pickD(boolean isZh) {return isZh ? metricO : metricP;}
    public static int pickCapD(boolean isZh) {return isZh ? 78 : 88;}
    public static int pickE(boolean isZh) {return isZh ? 8 : 4;}
    public static int pickCapF(boolean isZh) {return isZh ? 167 : 25;}
    public static int pickCapG(boolean isZh) {return isZh ? 669 : 711;}
    public static int pickF(boolean isZh) {return isZh ? 17 : 8;}
    public static int pickG(boolean isZh) {return isZh ? 1101 : 1119;}
    public static int pickH(boolean isZh) {return isZh ? metricM : metricN;}
    public static int pickI(boolean isZh) {return isZh ? metricCapB : metricCapC;}
    public static int pickJ(boolean isZh) {return isZh ? 100 : 125;}
    public static int pickP(boolean isZh) {return isZh ? 283 : 304;}
    /**
     * Repeats pickP's literals instead of calling it, so edit both together: 283 + 71 = 354 when
     * true, 304 + 71 = 375 otherwise.
     */
    public static int pickQ(boolean isZh) {return (isZh ? 283 : 304) + 71;}
    public static int pickK(boolean isZh) {return isZh ? 933 : 966;}
    public static int pickL(boolean isZh) {return isZh ? 58 : 67;}
    public static int pickM(boolean isZh) {return isZh ? 2725 : 2764;}
    public static int pickR(boolean isZh) {return isZh ? 40 : 27;}
    public static final int pickN(boolean isZh) {return isZh ? 33 : 29;}
    public static final int pickO(boolean isZh) {return isZh ? 38 : 29;}

    public static int pickS(boolean isZh) {return isZh ? 28 : 38;}
    public static int pickT(boolean isZh) {return isZh ? metricX : metricY;}
    public static int pickU(boolean isZh) {return isZh ? metricV : metricW;}
    public static int pickV(boolean isZh) {return isZh ? metricCapD : metricCapE;}

    // Metrics
    public static int metricA = 354;
    /**
     * None of these fields are final; any class can reassign them, and picks returning them follow
     * that change.
     */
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
}
