package com.melnerio.api.data;

/**
 * Read-only scoring entry for one key with its maximum score, score and percentage. The percentage
 * is stored as passed, not derived from the two scores, so callers must keep the three consistent.
 */
public class SecurityDataItem {
    String key;
    double maxScore;
    double score;
    double percentage;

    public SecurityDataItem(String key, double maxScore, double score, double percentage){
        this.key = key;
        this.maxScore = maxScore;
        this.score = score;
        this.percentage = percentage;
    }

    public String getKey() {
        return key;
    }

    public double getMaxScore() {
        return maxScore;
    }

    public double getScore() {
        return score;
    }

    public double getPercentage() {
        return percentage;
    }


}
