/*
 * Lists the obstacle kinds and groups them into three static arrays, one per scene, filled once at
 * class load.
 */
package asd.kids_games.chartboost;

// Тип препятствия
enum ObstacleType {
    dragon,
    brevno,
    smerch,
    kamish;

    static ObstacleType[] kambojiaTypes;
    static ObstacleType[] poleTypes;
    static ObstacleType[] lakeTypes;

    static {
        kambojiaTypes = new ObstacleType[]{dragon, brevno};
        poleTypes = new ObstacleType[]{smerch};
        lakeTypes = new ObstacleType[]{kamish};
    }
}
