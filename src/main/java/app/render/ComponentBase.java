/*
 * Empty abstract base class with package-private access.
 */
package app.render;

abstract class ComponentBase {
}
