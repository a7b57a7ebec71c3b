package asd.kids_games.chartboost;

// Тип препятствия
enum ObstacleType {
    dragon,
    brevno,
    smerch,
    kamish;

    /**
     * The three pools are filled once by the static block when the class loads.
     */
    static ObstacleType[] earlyTypes;
    static ObstacleType[] midTypes;
    static ObstacleType[] lateTypes;

    static {
        ObstacleType obstacleType = dragon;
        ObstacleType obstacleType2 = brevno;
        ObstacleType obstacleType3 = smerch;
        ObstacleType obstacleType4 = kamish;
        earlyTypes = new ObstacleType[]{obstacleType, obstacleType2};
        midTypes = new ObstacleType[]{obstacleType3};
        lateTypes = new ObstacleType[]{obstacleType4};
    }
}
