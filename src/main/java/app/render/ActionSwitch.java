/*
 * Lookup table that turns a TouchAction ordinal into a small case number from 1 to 4 for use in
 * switch statements. Ordinals that are never assigned keep the array's default of 0.
 */
package app.render;

abstract class ActionSwitch {

    /**
     * Maps touch action ordinals to the case indices of switch statements.
     */
    static final int[] SWITCH_MAP = new int[TouchAction.values().length];

    static {
        // Each assignment sits in its own try, so a NoSuchFieldError for one constant leaves only
        // that slot at 0 and the remaining slots are still filled.
        try {
            SWITCH_MAP[TouchAction.Select.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[TouchAction.DeselectAll.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[TouchAction.Click.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[TouchAction.Move.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }

}
