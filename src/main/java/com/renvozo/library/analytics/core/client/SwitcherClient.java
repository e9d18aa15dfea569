/*
 * Declares what analytics code asks of the switcher store: three plain reads, a per-switcher
 * check, and turning several switchers on or off in one call, with restoreOnRestart chosen per
 * call.
 */
package com.renvozo.library.analytics.core.client;

import com.renvozo.library.analytics.sdk.content.Switcher;

/**
 * Reads and changes the analytics switchers and reads the identifiers beside them.
 */
public interface SwitcherClient {
    String queryString();

    int queryInt();

    String getOaid();

    /**
     * Varargs let one call change any number of switchers, including none.
     */
    void disableSwitchers(boolean restoreOnRestart, Switcher... switchers);

    void enableSwitchers(boolean restoreOnRestart, Switcher... switchers);

    boolean isSwitchOn(Switcher switcher);
}
