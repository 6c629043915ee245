/*
 * Mutable triple of a block count, a string id and an order number, each replaceable after
 * construction through its setter.
 */
package com.melnerio.api.data;

public class OrderedBlockCount {

    private int blockCount;
    private String id;
    /**
     * orderNum is stored as given; nothing in this class sorts by it or checks it for duplicates.
     */
    private int orderNum;

    public OrderedBlockCount(int blockCount, String id, int orderNum) {
        this.blockCount = blockCount;
        this.id = id;
        this.orderNum = orderNum;
    }

    public int getBlockCount() {
        return blockCount;
    }

    public String getId() {
        return id;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setBlockCount(int blockCount) {
        this.blockCount = blockCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }
}
