/*
 * Pairs a world position with a scale for one placed item.
 */
package asd.kids_games.chartboost;

import app.render.Vector3;

class PlacedItem {
    Vector3 position;
    float scale;

    PlacedItem(Level level, Vector3 position, float scale) {
        this.position = position;
        this.scale = scale;
    }
}
