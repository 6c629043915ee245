package com.melnerio.api.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Overall score with its maximum, total and creation date, plus a list of per-key SecurityDataItem
 * entries.
 */
public class SecurityScore {
    /**
     * Starts empty and has no setter. Entries are added through the list that getDataItems
     * returns, which is the same instance on every call.
     */
    private List<SecurityDataItem> dataItems = new ArrayList<>();
    private int maxScore;
    private int totalScore;
    /**
     * Kept by reference, so later changes to the passed Date object show up here.
     */
    private Date createdDate;

    public SecurityScore(int maxScore, int totalScore, Date createdDate){
        this.maxScore = maxScore;
        this.totalScore = totalScore;
        this.createdDate = createdDate;
    }

    public List<SecurityDataItem> getDataItems(){
        return dataItems;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public Date getCreatedDate(){
        return createdDate;
    }

}
