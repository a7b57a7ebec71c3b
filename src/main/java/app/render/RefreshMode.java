/*
 * Plain enum of four refresh modes with no fields or behaviour of its own.
 */
package app.render;

public enum RefreshMode {
    once,
    eachFrame,
    quality10fps,
    quality1fps
}
