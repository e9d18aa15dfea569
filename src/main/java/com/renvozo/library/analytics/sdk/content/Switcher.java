/*
 * Names one analytics switch; the name is fixed once built. Two switchers with the same name are
 * still unequal, since equals is not overridden.
 */
package com.renvozo.library.analytics.sdk.content;

/**
 * An analytics switch, known by its name.
 */
public class Switcher {
    private final String name;

    public Switcher(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
