/*
 * Kinds of touch input that ScreenManager queues as TouchEvents for dispatch.
 */
package app.render;

enum TouchAction {
    Select,
    DeselectAll,
    Click,
    Move

}
