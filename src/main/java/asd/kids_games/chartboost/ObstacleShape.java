package asd.kids_games.chartboost;

import java.lang.reflect.Array;
import java.util.Random;

// Препятствие: сетка 3x3 занятых клеток
class ObstacleShape {
    final Level level;
    boolean[][] cells;
    ObstacleType type;

    /**
     * cells[row][col] on a 3x3 grid. Dragon fills the anti-diagonal, brevno fills one column, and
     * smerch and kamish fill one random row.
     */
    ObstacleShape(Level level, ObstacleType type, int y, int x) {
        this.level = level;
        this.cells = (boolean[][]) Array.newInstance(Boolean.TYPE, 3, 3);
        this.type = type;
        switch (type) {
            case dragon:
                this.cells[0][2] = true;
                this.cells[1][1] = true;
                this.cells[2][0] = true;
                return;
            case brevno:
                // x - rowOffset + 1 must not be negative, or % gives a negative index. Example: x =
                // rowOffset gives column 1 or 2.
                int col = (((x - level.rowOffset) + 1) + new Random().nextInt(2)) % 3;
                this.cells[0][col] = true;
                this.cells[1][col] = true;
                this.cells[2][col] = true;
                return;
            case smerch:
                int row = new Random().nextInt(3);
                this.cells[row][2] = true;
                this.cells[row][1] = true;
                this.cells[row][0] = true;
                return;
            case kamish:
                int row2 = new Random().nextInt(3);
                this.cells[row2][2] = true;
                this.cells[row2][1] = true;
                this.cells[row2][0] = true;
                return;
            default:
                return;
        }
    }

    /**
     * Requires targetLane in -1..1 and targetRow - rowOffset in 0..2, or the index goes out of bounds.
     */
    boolean isOccupied(RunnerSprite runner) {
        return this.cells[runner.targetLane + 1][runner.targetRow - this.level.rowOffset];
    }
}
