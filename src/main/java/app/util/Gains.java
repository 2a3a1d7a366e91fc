package app.util;

/**
 * Two static gain values shared across the app.
 */
public class Gains {
    public static float gainHigh;
    public static float gainLow;
}
