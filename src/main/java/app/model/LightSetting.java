package app.model;

/**
 * One colour of a light effect and the jump rate (rpm) from which it shows.
 */
public class LightSetting implements Comparable<LightSetting> {
    public int r;
    public int g;
    public int b;
    public int rpm;

    public LightSetting(int r, int g, int b, int rpm) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.rpm = rpm;
    }

    /**
     * Orders by rpm, lowest first.
     */
    @Override
    public int compareTo(LightSetting o) {
        return Integer.compare(rpm, o.rpm);
    }
}
