/*
 * Holds display density and width in static fields. init must run before dpToPx; before it,
 * density is 1.
 */
package util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {

    public static int screenWidth;
    private static float density = 1f;

    /**
     * Called once at application start, before any conversion.
     */
    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        screenWidth = metrics.widthPixels;
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds: 10 dp at density 2.75 is 27.5 + 0.5 = 28 px.
        return (int) (dp * density + 0.5f);
    }
}
