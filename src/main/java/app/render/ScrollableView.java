/*
 * Horizontal, momentum-based scroller over level pages, measured in page units. scroll is the
 * shown position, target is where scrolling should go, and speed is added to target by scrollBy.
 * layout applies friction and a snap toward the nearest whole page, and keeps PageItems only in a
 * window around scroll. maxIndex follows GameActivity.getLevelId, and the page nearest scroll
 * becomes the game's currentLevel.
 */
package app.render;

import android.util.SparseArray;

class ScrollableView {
    final AnimatedValue host;

    Texture texture;
    ScrollBackground background;
    float scroll;
    float target;
    float speed;
    float maxSpeed;
    float friction;
    Long timestamp;
    int maxIndex;
    SparseArray<PageItem> pages;
    float[] dragPoint;

    ScrollableView(AnimatedValue host, GameRenderer engine) {
        this.host = host;
        maxIndex = 0;
        // Overwritten below by the level id; target and scroll then start equal.
        scroll = -1;
        target = 0;
        speed = 0;
        maxSpeed = 5;
        friction = 0.03f;
        pages = new SparseArray<>();

        background = new ScrollBackground(this, engine);
        target = scroll = GameActivity.getLevelId();
        AppLog.logDebug("TMP", "MyScrollable scrollNew=" + target);
    }

    void update() {
        if (scroll != target
                || speed != 0
                || Math.abs(((scroll + 0.5f) % 1) - 0.5f) > 0.05f) {
            // Once speed is under 0.01 and scroll is within 0.05 of a whole page, the position
            // snaps to the rounded target and motion stops.
            if (Math.abs(speed) < 0.01 && Math.abs(((scroll + 0.5f) % 1) - 0.5f) < 0.05f) {
                speed = 0;
                target = Math.round(target);
                scroll = target;
            }
            // scroll only follows target, and layout only runs, while target lies within 0 to
            // maxIndex.
            if (target >= 0 && target <= maxIndex) {
                scroll = target;
                layout();
            }
        }
        // Nodes are attached on every call, even when nothing moved.
        background.attachNodes();
        for (int i = 0; i < pages.size(); i++) {
            pages.valueAt(i).attachNodes();
        }
    }

    void layout() {
        AppLog.logDebug("TMP", "MyScrollable init scrollNew=" + target);
        AppLog.logDebug("TMP", "MyScrollable init scroll=" + scroll);
        AppLog.logDebug("TMP", "MyScrollable init scrollSpeed=" + speed);
        background.updateNodes();
        maxIndex = GameActivity.getLevelId();
        // Friction and snapping are skipped while the host has a drag point, so a drag controls
        // the position directly.
        if (host.input.dragPoint == null) {
            // Speed shrinks by 0.03 per call; for example, 0.1 becomes 0.07, then 0.04, then 0.01.
            if (Math.abs(speed) >= friction) {
                if (speed > 0) {
                    speed -= friction;
                } else {
                    speed += friction;
                }
            } else {
                if (Math.abs(scroll % 1) < 0.5) {
                    // Below friction, speed pulls toward the nearest whole page in proportion to
                    // the offset; for example, scroll 2.3 gives -0.009.
                    speed = -friction * Math.abs(scroll % 1);
                } else {
                    speed = friction * (1 - Math.abs(scroll % 1));
                }
            }
            scrollBy(speed);
        }
        //list page
        int start = (int) Math.max(0, scroll - 3);
        int end = (int) Math.min(maxIndex + 2, scroll + 3);
        // Walking backwards lets entries be removed without skipping any.
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (pages.keyAt(i) < start || pages.keyAt(i) > end) {
                int index = pages.keyAt(i);
                // Only unlocked pages own their label texture; locked pages share scroll.texture,
                // so it is not released here.
                if (index <= maxIndex) {
                    pages.get(index).iconNode.texture.release();
                }
                pages.remove(index);
            }
        }
        for (int index = start; index <= end; index++) {
            if (pages.get(index) == null) {
                pages.put(index, new PageItem(this, host.owner.scene.view, index));
            }
        }
        for (int i = 0; i < pages.size(); i++) {
            pages.valueAt(i).updateNodes();
        }
    }

    void scrollBy(float amount) {
        // Target is clamped to between 0 and maxIndex.
        target = Math.min(Math.max(0, target + amount), maxIndex);
        // currentLevel follows the page nearest the shown position, not the target.
        int level = Math.round(scroll);
        if (App.getGame().currentLevel != level) {
            App.getGame().currentLevel = level;
        }
    }

}
