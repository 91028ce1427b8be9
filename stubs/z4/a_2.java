package z4;

/**
 * Stand-in for the NBZxing scanner library's scan settings (served only by JitPack): f tells the
 * QR reader to look again, by the code's border, for a code its finder-pattern detector missed.
 */
public class a_2 {
    public static boolean f = true;
}
