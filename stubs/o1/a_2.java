package o1;

/**
 * Stand-in for the internal constant that generated view bindings read.
 */
public final class a_2 {
    public static int a;
}
