package asd.kids_games.chartboost;

import app.render.App;
import app.render.Log2;
import app.render.TouchGestureListener;

/**
 * Forwards taps and drags to the engine and turns scroll gestures into row or lane shifts of the
 * RunnerSprite.
 */
class GameGestures extends TouchGestureListener {

    @Override
    public void onPinch(float pinchSize) {
        ((GameActivity) App.getGame()).scenes.zoom = pinchSize;
    }

    @Override
    public void onDiagonalSwipe(boolean isDiagonal, boolean isParatrip) {
        // A diagonal swipe is split into its parts: vertical first, then horizontal.
        onSwipeVertical(isParatrip);
        onSwipeHorizontal(isDiagonal);
    }

    @Override
    public void onSwipeVertical(boolean isParatrip) {
    }

    @Override
    public void onSwipeHorizontal(boolean isDiagonal) {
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
    public void onScrollY(boolean isScrollUp, float liquidScore) {

        Log2.logInfo("swipe", "q=" + liquidScore);
        // A gesture scoring above 0.9 always shifts. A weaker one shifts only toward the path item
        // two cells ahead.
        boolean allowVerticalPlacement = liquidScore > 0.9f;
        if (!allowVerticalPlacement) {

            Level level = (Level) App.getGame().getLevel();
            // get returns null where no item was placed, for example past the end of the level,
            // and the shift is then refused. Up is allowed only if the item's z is above targetRow, and
            // down only if it is below.
            PlacedItem immovableObject = level.placedItems.get((int) ((RunnerSprite) level.scene).y + 2);
            allowVerticalPlacement = immovableObject != null
                    && (((immovableObject.position.z() > ((RunnerSprite) level.scene).targetRow) && (isScrollUp))
                    || ((immovableObject.position.z() < ((RunnerSprite) level.scene).targetRow) && (!isScrollUp)));
        }

        if (allowVerticalPlacement) {
            ((RunnerSprite) App.getGame().getLevel().scene).shiftRow(isScrollUp);
        }
    }

    @Override
    public void onScrollX(boolean isPerendicular, float liquidScore) {

        Log2.logInfo("swipe", "q=" + liquidScore);
        boolean allowPerendicularPlacement = liquidScore > 0.9f;
        if (!allowPerendicularPlacement) {

            Level level = (Level) App.getGame().getLevel();
            // Looks one cell ahead and compares the item's x with targetLane instead of lane.
            PlacedItem innateObject = level.placedItems.get((int) ((RunnerSprite) level.scene).y + 1);
            allowPerendicularPlacement = innateObject != null
                    && (((innateObject.position.x() > ((RunnerSprite) level.scene).targetLane) && (isPerendicular))
                    || ((innateObject.position.x() < ((RunnerSprite) level.scene).targetLane) && (!isPerendicular))
            );
        }

        if (allowPerendicularPlacement) {
            ((RunnerSprite) App.getGame().getLevel().scene).shiftLane(isPerendicular);
        }
    }

    @Override
    public void onMove(float x, float y) {
        // The drag is reported before the down event for the same point.
        App.getGame().getGameView().renderer.interfaceRenderer.onMove(x, y);
        App.getGame().getGameView().renderer.interfaceRenderer.onSelect(x, y);
    }
}
