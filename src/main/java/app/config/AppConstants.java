package app.config;

/**
 * 应用全局常量。
 */
public final class AppConstants {

    /**
     * Boxed Integer, so it unboxes wherever an int is expected.
     */
    public static final Integer DEFAULT_LEVEL = 3;

}
