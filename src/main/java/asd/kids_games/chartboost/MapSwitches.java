/*
 * An abstract type with no members, so it holds no state or behaviour.
 */
package asd.kids_games.chartboost;

abstract class MapSwitches {
}
