// Stand-in for Play Core's MissingSplitsManagerFactory (not served here): the app is installed
// whole, so no split is ever missing and nothing is disabled.
package com.google.android.play.core.missingsplits;

import android.content.Context;

public class MissingSplitsManagerFactory {
    public static MissingSplitsManager create(Context context) {
        return () -> false;
    }
}
