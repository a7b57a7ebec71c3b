/*
 * Immutable leaderboard entry holding a place, a player name and a score, all fixed by the
 * constructor.
 */
package app.render;

/**
 * One leaderboard row: place, player name and score.
 */
class LeaderboardRow {
    final int place;
    final String name;
    final int score;

    LeaderboardRow(int place, String name, int score) {
        this.place = place;
        this.name = name;
        this.score = score;
    }
}
