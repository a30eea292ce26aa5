// Stand-in for Play Core's MissingSplitsManager (not served here).
package com.google.android.play.core.missingsplits;

public interface MissingSplitsManager {
    boolean disableAppIfMissingRequiredSplits();
}
