package app.render;

/**
 * Thrown when a program or a draw step is not ready; the draw is skipped without logging.
 */
public class ShaderException extends Exception {
}
