/*
 * Stays 0 until assigned, so sizes computed from it before then come out 0.
 */
package app.slideshow.util.screen;

/**
 * The screen's width in pixels, set by the launcher; grid cells are sized from it.
 */
public class ScreenInfo {
    public static int width;
}
