/*
 * Static screen width and height fields, both starting at zero.
 */
package app.ads;

public class AdCounters {

    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public AdCounters() {
    }
}
