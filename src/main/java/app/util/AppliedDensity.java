package app.util;

/**
 * The display density and scaled density that BaseActivity last applied.
 */
public class AppliedDensity {
    public static float scaledDensity;
    public static float density;
}
