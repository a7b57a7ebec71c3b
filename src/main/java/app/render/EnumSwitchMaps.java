/*
 * Declares an empty abstract type with no members or behavior.
 */
package app.render;

abstract class EnumSwitchMaps {
}
