/*
 * ShaderProgram.readyChecks holds these; some implementations bind GL state as part of test.
 */
package app.render;

/**
 * A check run on every program switch; false means the program is not ready to draw.
 */
interface Predicate {
    boolean test();
}
