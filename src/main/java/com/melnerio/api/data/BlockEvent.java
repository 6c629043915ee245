/*
 * Mutable record of one blocking event: when it happened, the IP address and host involved, and
 * the name of the block that matched. Each field can be set by the constructor or replaced later
 * by its setter, and none is checked for null.
 */
package com.melnerio.api.data;

import java.util.Date;

public class BlockEvent {
    /**
     * Date is mutable and is stored and returned by reference, so changing the returned object
     * also changes this event.
     */
    Date eventDate;
    String  ipAddress;
    String host;
    String blockName;

    public BlockEvent(Date eventDate, String ipAddress, String host, String blockName) {
        this.eventDate = eventDate;
        this.ipAddress = ipAddress;
        this.host = host;
        this.blockName = blockName;
    }

    public String getBlockName() {
        return blockName;
    }

    public Date getEventDate() {
        return eventDate;
    }

    public String getHost() {
        return host;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public void setEventDate(Date eventDate) {
        this.eventDate = eventDate;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
