/*
 * Turns touch gestures into game actions. A tap triggers a click, pressing selects, moving updates
 * the pointer and releasing deselects everything. A pinch sets the scene zoom. Vertical and
 * horizontal scrolls shift the runner's row or lane. A scroll whose amount is above 0.9 always
 * shifts. A weaker scroll shifts only when the item placed just ahead lies on the scrolled side of
 * the runner's target row or lane.
 */
package asd.kids_games.chartboost;

import app.render.App;
import app.render.AppLog;
import app.render.TouchGestureListener;

class GameGestures extends TouchGestureListener {

    @Override
    public void onPinch(float pinchSize) {
        ((GameActivity) App.getGame()).scenes.zoom = pinchSize;
    }

    @Override
    public void onDiagonalSwipe(boolean right, boolean up) {
        // A diagonal swipe is split into a vertical and then a horizontal swipe, but both handlers
        // are empty in this class.
        onSwipeVertical(up);
        onSwipeHorizontal(right);
    }

    @Override
    public void onSwipeVertical(boolean up) {
    }

    @Override
    public void onSwipeHorizontal(boolean right) {
    }

    @Override
    public void onSecondDown(float x, float y) {
    }

    @Override
    public void onUp(float x, float y) {
    }

    @Override
    public void onTapUp(float x, float y) {
        App.getGame().getGameView().renderer.interfaceRenderer.onClick(x, y);
    }

    @Override
    public void onDown(float x, float y) {
        App.getGame().getGameView().renderer.interfaceRenderer.onSelect(x, y);
    }

    @Override
    public void onDrag(float x, float y) {

    }

    @Override
    public void onRelease(float x, float y) {
        App.getGame().getGameView().renderer.interfaceRenderer.onDeselectAll();
    }

    @Override
    public void onScrollY(boolean isScrollUp, float amount) {

        AppLog.logInfo("swipe", "q=" + amount);
        // A scroll stronger than 0.9 skips the placement check entirely.
        boolean allowShift = amount > 0.9f;
        if (!allowShift) {

            Level level = (Level) App.getGame().getLevel();
            // get returns null where no item was placed, for example past the end of the level,
            // and the shift is then refused. Up is allowed only if the item's z is above targetRow, and
            // down only if it is below.
            PlacedItem item = level.placedItems.get((int) ((RunnerSprite) level.scene).y + 2);
            allowShift = item != null
                    && (((item.position.z() > ((RunnerSprite) level.scene).targetRow) && (isScrollUp))
                    || ((item.position.z() < ((RunnerSprite) level.scene).targetRow) && (!isScrollUp)));
        }

        if (allowShift) {
            ((RunnerSprite) App.getGame().getLevel().scene).shiftRow(isScrollUp);
        }
    }

    @Override
    public void onScrollX(boolean right, float amount) {

        AppLog.logInfo("swipe", "q=" + amount);
        boolean allowShift = amount > 0.9f;
        if (!allowShift) {

            Level level = (Level) App.getGame().getLevel();
            // The horizontal check looks only one step ahead (y + 1) and compares the item's x
            // with targetLane. For example, an item at x 1 with targetLane 0 lets a right scroll
            // shift, but refuses a left one. No item at that index refuses the shift.
            PlacedItem item = level.placedItems.get((int) ((RunnerSprite) level.scene).y + 1);
            allowShift = item != null
                    && (((item.position.x() > ((RunnerSprite) level.scene).targetLane) && (right))
                    || ((item.position.x() < ((RunnerSprite) level.scene).targetLane) && (!right))
            );
        }

        if (allowShift) {
            ((RunnerSprite) App.getGame().getLevel().scene).shiftLane(right);
        }
    }

    @Override
    public void onMove(float x, float y) {
        // The pointer position is updated first, and then selection is re-run at the same point,
        // so the selection follows the finger.
        App.getGame().getGameView().renderer.interfaceRenderer.onMove(x, y);
        App.getGame().getGameView().renderer.interfaceRenderer.onSelect(x, y);
    }
}
