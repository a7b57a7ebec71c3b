/*
 * Lookup from RefreshMode ordinals to case numbers: eachFrame 1, quality10fps 2, quality1fps 3.
 * Every other constant keeps the array's default of 0.
 */
package app.render;

abstract class RefreshModeSwitch {

    /**
     * Maps refresh mode ordinals to the case indices of switch statements.
     */
    static final int[] SWITCH_MAP = new int[RefreshMode.values().length];

    static {
        // Each entry is guarded on its own, so a missing constant leaves its entry at 0 and the
        // class still initializes.
        try {
            SWITCH_MAP[RefreshMode.eachFrame.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[RefreshMode.quality10fps.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[RefreshMode.quality1fps.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }

}
