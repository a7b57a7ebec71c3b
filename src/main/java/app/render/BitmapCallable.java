/*
 * Renders a TextLabelTexture's text as a bitmap through a Callable, passing the node's text, font
 * size, colour, text size, width ratio and bitmap config to GameRenderer.renderTextBitmap.
 */
package app.render;

import android.graphics.Bitmap;

import java.util.concurrent.Callable;

class BitmapCallable implements Callable {
    final TextLabelTexture node;

    BitmapCallable(TextLabelTexture node) {
        this.node = node;
    }

    @Override
    public Bitmap call() {
        TextLabelTexture node = this.node;
        return GameRenderer.renderTextBitmap(node.text,
                node.fontSize,
                node.textColor,
                node.textSize,
                node.widthRatio,
                node.config);
    }
}
