package v2;

/**
 * Stand-in for the ad SDK's banner size.
 */
public final class f_2 {
    /** The standard 320 x 50 dp banner. */
    public static final f_2 j_3 = new f_2(320, 50);

    public final int width;
    public final int height;

    public f_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
