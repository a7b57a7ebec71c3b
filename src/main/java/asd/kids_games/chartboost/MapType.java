package asd.kids_games.chartboost;

/**
 * Level type as enum.
 */
enum MapType {
    pole, kambojia, lake;

    static MapType fromIndex(int levelId) {
        // Wraps around: level 0 is pole, 1 kambojia, 2 lake, 3 pole again.
        return values()[levelId % values().length];
    }

}
