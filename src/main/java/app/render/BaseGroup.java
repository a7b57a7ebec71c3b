/*
 * Empty abstract base type with no fields or methods of its own.
 */
package app.render;

abstract class BaseGroup {
}
