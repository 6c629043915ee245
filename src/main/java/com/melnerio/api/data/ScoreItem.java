/*
 * One scored entry with a key, its score, the maximum possible score and a percentage.
 */
package com.melnerio.api.data;

public class ScoreItem {
   public ScoreItem(String key, double maxScore, double score, double percentage) {
        this.key = key;
        this.maxScore = maxScore;
        this.score = score;
        // percentage is stored as passed rather than computed from score and maxScore, so the
        // caller must keep the three consistent.
        this.percentage = percentage;
    }


    String key;
    double maxScore;
    double score;
    double percentage;

    public String getKey() {
        return key;
    }

    public double getMaxScore() {
        return maxScore;
    }

    public double getPercentage() {
        return percentage;
    }

    public double getScore() {
        return score;
    }


}
