/*
 * Gives each engine drawable a named int constant equal to its resource id in the generated R
 * class, so drawing code can pick an image through these names instead of naming R directly. The
 * class holds only static constants and has no behaviour. Any int is accepted where one of these
 * is expected, so nothing checks that a value came from here.
 */
package app.render;

/**
 * The engine's names for its own drawables.
 */
public final class IconType {
    public static final int primaryIcon = R.drawable.primary_icon;
    public static final int secondaryIcon = R.drawable.secondary_icon;
    public static final int tertiaryIcon = R.drawable.tertiary_icon;
    public static final int quaternaryIcon = R.drawable.quaternary_icon;
    public static final int keyBackground = R.drawable.key_background;
    public static final int backspace = R.drawable.backspace;
    public static final int shift = R.drawable.shift;
    public static final int blank = R.drawable.blank;
    public static final int scrollBackground = R.drawable.scroll_background;
    public static final int scrollBackgroundBlend = R.drawable.scroll_background_blend;
    /**
     * Upper-case and camel-case constants behave the same; each is just the id of the drawable
     * named beside it.
     */
    public static final int MENU_BACKGROUND = R.drawable.menu_background;
    public static final int MENU_BACKGROUND_BLEND = R.drawable.menu_background_blend;
    public static final int FRAME = R.drawable.frame;
    public static final int LOADING_BACKGROUND = R.drawable.loading_background;
    public static final int paint = R.drawable.paint;
    public static final int SETTINGS_BACKGROUND = R.drawable.settings_background;
    public static final int settings = R.drawable.settings;
    public static final int volumeBar = R.drawable.volume_bar;
    public static final int controlButtons = R.drawable.control_buttons;
    /**
     * The selected look has its own drawable id, so code that shows the selected state must pick
     * this constant.
     */
    public static final int controlButtonsSelected = R.drawable.control_buttons_selected;
    public static final int levelButton = R.drawable.level_button;
    public static final int lockedLevel = R.drawable.locked_level;
    public static final int firstKindIcon = R.drawable.first_kind_icon;
    public static final int secondKindIcon = R.drawable.second_kind_icon;
    public static final int thirdKindIcon = R.drawable.third_kind_icon;
    public static final int sliderThumb = R.drawable.slider_thumb;
}
