/*
 * Drives a short, fading flash from a random start and writes the brightness into the renderer's
 * tint on each call to update.
 */
package asd.kids_games.chartboost;

/**
 * Occasional lightning in the rain: brightens the corridor's shared tint for a few frames. The
 * walls, columns and decor hold that tint array as node colour, so it is changed in place.
 */
class LightningEffect {
    final MapScenes.KambojiaRenderer owner;
    int flashLength = 8;
    int flashLeft;

    LightningEffect(MapScenes.KambojiaRenderer owner) {
        this.owner = owner;
    }

    void update() {
        // At full rain a flash starts about once every 200 frames.
        if (flashLeft == 0 && owner.random.nextFloat() < owner.visibility * 0.005f) {
            flashLeft = flashLength;
        }
        // Brightness falls linearly from 2.0 on the starting frame through 1.875 down to 1.125,
        // then rests at 1.0 until the next flash.
        float light = 1.0f + flashLeft * 1.0f / flashLength;
        owner.tint[0] = light;
        owner.tint[1] = light;
        owner.tint[2] = light;
        if (flashLeft > 0) {
            flashLeft--;
        }
    }
}
