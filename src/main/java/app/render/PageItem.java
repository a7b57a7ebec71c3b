/*
 * One level button in the scrollable level selector. Its icon texture is created once: indices up
 * to scroll.maxIndex get their number as a text label, and higher ones share a lock icon cached on
 * the ScrollableView. Each updateNodes call fades the button by its distance from the scroll
 * position and tints it by the stored score ratio. It then places the button relative to the
 * scroll offset and the host's animated value before the marker base lays out the nodes.
 */
package app.render;

import android.graphics.Color;

import java.util.Objects;

class PageItem extends MapMarker {
    final ScrollableView scroll;
    int index;
    Texture texture;

    PageItem(ScrollableView scroll, GameRenderer renderer, int index) {
        super(renderer, null);
        this.scroll = scroll;
        this.index = index;
        bodyNode.texture = TextureFactory.createTexture(IconType.levelButton);

        labelNode = null;
        // hiddenColor is the same array as bodyNode.color, so the alpha written in updateNodes
        // fades the body as well.
        hiddenColor = new float[]{1, 1, 1, 1};
        bodyNode.color = hiddenColor;
    }



    @Override
    public void onUpdate() {
        // Clicking a page makes it the scroll target; ScrollableView then moves to it.
        scroll.target = index;
        AppLog.logInfo("TMP", "Click " + (index + 1));
    }

    @Override
    public void updateNodes() {
        if (texture == null) {
            float[] aspectRatio = {1};
            if (index <= scroll.maxIndex) {
                String text = "" + (index + 1);
                texture = new TextLabelTexture(Objects.requireNonNull(App.getGame().textureFactory), text, scroll.host.owner.scene.view.fontSize, Color.WHITE, aspectRatio, scroll.host.owner.scene.view.fontSize);
            } else {
                if (scroll.texture == null) {
                    // The shared lock icon is 15% of the shorter screen side; for example, 1080
                    // gives 162.
                    int lockedSize = (int) (0.15f * Math.min(scroll.host.owner.scene.view.getScreenWidth(), scroll.host.owner.scene.view.getScreenHeight()));
                    scroll.texture = TextureFactory.createSizedTexture(IconType.lockedLevel, lockedSize);
                }
                texture = scroll.texture;
            }
            zoom = aspectRatio[0];
            iconNode.texture = texture;
        }
        // Distance 0 gives full opacity, distance 1 about 0.55, and 2.2 or more gives 0 or a
        // negative value.
        float opacity = 1 - Math.abs(index - scroll.scroll) / 2.2f;
        hiddenColor[3] = opacity;
        iconNode.color[3] = opacity;
        int bonusesCount = Prefs.getIntSetting("bonusesCount" + "_" + index, App.getAppContext());
        int score = Prefs.getIntSetting("level" + "_" + index, App.getAppContext());
        // The page at maxIndex and every page beyond it stay untinted white; earlier pages with no
        // stored bonus count keep their current color.
        if (index >= scroll.maxIndex) {
            iconNode.color[0] = 1;
            iconNode.color[1] = 1;
            iconNode.color[2] = 1;
        } else if (bonusesCount != 0) {
            // Ramps from red to green as score/bonusesCount goes from 0.5 (1,0,0) to 0.8333 (0,1,0).
            iconNode.color[0] = 1 - (1.0f * score / bonusesCount - 0.5f) * 3;
            iconNode.color[1] = (1.0f * score / bonusesCount - 0.5f) * 3;
            iconNode.color[2] = 0;
        }

        float boxWidth;
        float boxHeight;
        float centerX;
        float centerY;

        // Wide views size each box as a fifth of the background width; other views use a fixed
        // 0.15 by 0.09 box.
        if (scroll.host.owner.scene.view.viewScaleX > 1) {
            boxWidth = scroll.background.width / 5;
            boxHeight = scroll.background.height;
            // Pages sit one box apart around the center 0.5; for example, index 3 at scroll 2 with
            // a 0.15 box lands at 0.65.
            centerX = boxWidth * (index - scroll.scroll) + 0.5f;
            // The box moves from fully below 0 at appliedValue 0 to its full height above at
            // appliedValue 1.
            centerY = -boxHeight / 2 + boxHeight * scroll.host.appliedValue;
        } else {
            boxWidth = 0.15f;
            boxHeight = 0.09f;
            centerX = boxWidth * (index - scroll.scroll) + 0.5f;
            centerY = scroll.host.appliedValue * 0.18f + -0.045f;
        }
        width = boxWidth;
        height = boxHeight;
        normX = centerX;
        normY = centerY;
        super.updateNodes();
    }

}
