/*
 * Overall score result holding a total and a maximum, the creation date and a list of ScoreItem
 * entries.
 */
package com.melnerio.api.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScoreReport {

    public ScoreReport(int maxScore, int totalScore, Date createdDate) {
        this.maxScore = maxScore;
        this.totalScore = totalScore;
        this.createdDate = createdDate;
    }

    private int maxScore;
    private int totalScore;
    private Date createdDate;
    /**
     * Starts empty and has no setter; items are added by mutating the list that getDataItems
     * returns, which is this field itself.
     */
    private List<ScoreItem> dataItems = new ArrayList<ScoreItem>();

    public Date getCreatedDate() {
        return createdDate;
    }

    public List<ScoreItem> getDataItems() {
        return dataItems;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public int getTotalScore() {
        return totalScore;
    }

}
