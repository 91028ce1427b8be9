/*
 * Holds the integer resource identifier for the app name string; the private constructor blocks
 * instantiation.
 */
package cn.galvilio.icdevicemanager;

public final class R$string {
    public static final int app_name = 2131820629;

    private R$string() {
    }
}
