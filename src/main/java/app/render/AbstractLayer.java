/*
 * An abstract base type with no members or behavior of its own.
 */
package app.render;

abstract class AbstractLayer {
}
