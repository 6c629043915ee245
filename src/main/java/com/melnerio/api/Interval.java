/*
 * Maps each interval to an SQLite strftime expression that groups eventTime into time buckets.
 */
package com.melnerio.api;

public enum Interval {

    /**
     * Minutes are floored to a multiple of five and padded to two digits: minute 17 gives (17/5)*5
     * = 15, and minute 3 gives '00'.
     */
    Five_Minutes("strftime('%d/%m/%Y %H:',eventTime)||substr('00'||((strftime('%M',eventTime)/5)*5),-2,2) "),

    Thirty_Minutes("strftime('%d/%m/%Y %H:',eventTime)||substr('00'||((strftime('%M',eventTime)/30)*30),-2,2) "),

    Hour("strftime('%d/%m/%Y %H:00',eventTime)"),
    Day("strftime('%d/%m/%Y',eventTime)");

    private String format ;

    public String getFormat() {
        return format;
    }

    Interval(String format){
        this.format = format;
    }
}
