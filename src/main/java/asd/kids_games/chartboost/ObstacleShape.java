package asd.kids_games.chartboost;

import java.util.Random;

// Препятствие: сетка 3x3 занятых клеток
class ObstacleShape {
    final Level level;
    boolean[][] cells;
    ObstacleType type;

    /**
     * cells[lane][row] on a 3x3 grid. Dragon fills the anti-diagonal, brevno fills one row, and
     * smerch and kamish fill one random lane.
     */
    ObstacleShape(Level level, ObstacleType type, int pathLane, int pathRow) {
        this.level = level;
        this.cells = new boolean[3][3];
        this.type = type;
        switch (type) {
            case dragon:
                this.cells[0][2] = true;
                this.cells[1][1] = true;
                this.cells[2][0] = true;
                return;
            case brevno:
                // pathRow - rowOffset + 1 must not be negative, or % gives a negative index. Example:
                // pathRow = rowOffset gives row 1 or 2.
                int blockedRow = (((pathRow - level.rowOffset) + 1) + new Random().nextInt(2)) % 3;
                this.cells[0][blockedRow] = true;
                this.cells[1][blockedRow] = true;
                this.cells[2][blockedRow] = true;
                return;
            case smerch:
                int blockedLane = new Random().nextInt(3);
                this.cells[blockedLane][2] = true;
                this.cells[blockedLane][1] = true;
                this.cells[blockedLane][0] = true;
                return;
            case kamish:
                int reedLane = new Random().nextInt(3);
                this.cells[reedLane][2] = true;
                this.cells[reedLane][1] = true;
                this.cells[reedLane][0] = true;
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
