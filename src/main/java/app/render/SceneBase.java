/*
 * Package-private abstract class with no members of its own.
 */
package app.render;

abstract class SceneBase {
}
