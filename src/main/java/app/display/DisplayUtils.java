package app.display;

import android.content.Context;

public class DisplayUtils {
  
  /**
   * Rounds to the nearest whole pixel. For example, a density of 2.0 and a size of 24 gives 48.
   */
  public static int dpToPx(Context context, int size) {
    return Math.round(getDensity(context) * size);
  }
  
  // Logical density: dp to pixels against the 160 dpi baseline.
  public static float getDensity(Context context) {
    return context.getResources().getDisplayMetrics().density;
  }

}
