/*
 * Static helpers for density-based dp-to-pixel conversion and one shared Random.
 */
package alib.wordcommon.util;

import android.content.Context;

import java.util.Random;

/**
 * Screen unit conversion, and a shared random source.
 */
public class DimenUtil
{
    private static final Random random = new Random();

    public static int dpToPx(Context context, int dp)
    {
        // Rounded to the nearest pixel, e.g. 15 dp at density 1.5 gives 22.5, which rounds to 23.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Returns a random index from 0 to bound - 1.
     */
    public static int randomIndex(int bound)
    {
        // bound must be positive, since Random.nextInt throws for zero or less.
        return random.nextInt(bound);
    }
}
