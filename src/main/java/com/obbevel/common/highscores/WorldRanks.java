package com.obbevel.common.highscores;

/**
 * The world ranks that scores reach, from a table of "lowest score,rank" lines, best first.
 */
public class WorldRanks {

    static int[] lowestScores = new int[0];
    static int[] ranks = new int[0];

    /**
     * Both tables are replaced only after every line parses. A line with no comma or no number
     * throws and leaves the old tables in place.
     */
    public static void init(String[] rankData) {
        int[] scores = new int[rankData.length];
        int[] rankList = new int[rankData.length];
        for (int i = 0; i < rankData.length; i++) {
            String[] pair = rankData[i].split(",");
            scores[i] = Integer.parseInt(pair[0].trim());
            rankList[i] = Integer.parseInt(pair[1].trim());
        }
        lowestScores = scores;
        ranks = rankList;
    }

    /**
     * The best rank whose lowest score the given score reaches; 0 where it reaches none.
     */
    public static int getWorldRank(int score) {
        for (int i = 0; i < lowestScores.length; i++) {
            if (score >= lowestScores[i])
                return ranks[i];
        }
        return 0;
    }

}
