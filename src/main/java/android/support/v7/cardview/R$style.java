/*
 * Public integer constants identifying card view style resources.
 */
package android.support.v7.cardview;

public final class R$style
{

    public static final int Base_CardView = 0x7f0b0093;
    public static final int CardView;
    public static final int CardView_Dark = 0x7f0b00bd;
    public static final int CardView_Light = 0x7f0b00be;

    static
    {
        // Assigned here rather than inline, so CardView is not a compile-time constant that
        // callers inline.
        CardView = 0x7f0b0088;
    }

    public R$style()
    {
    }
}
