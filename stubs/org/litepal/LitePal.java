// Stand-in for LitePal (not served here): no job stores anything in its database, so initialising
// only keeps the context.
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context context;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
    }
}
