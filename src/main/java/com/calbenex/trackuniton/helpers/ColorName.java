/*
 * Pairs each color constant with a lowercase label that toString returns and fromLabel matches
 * without regard to case.
 */
package com.calbenex.trackuniton.helpers;

public enum ColorName {
    UNKNOWN("none"),
    RED("red"),
    GREEN("green"),
    BLUE("blue"),
    YELLOW("yellow");

    private String label;

    ColorName(String label) {
        this.label = label;
    }

    /**
     * A null or unknown label returns UNKNOWN, as does "none".
     */
    public static ColorName fromLabel(String label) {
        for (ColorName c : ColorName.values()) {
            if (c.label.equalsIgnoreCase(label)) {
                return c;
            }
        }
        return UNKNOWN;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
