/*
 * Mutable holder for one DNS answer record: a name, a record type, a numeric class, a
 * time-to-live, a content index and an address string. The constructor sets all six, and each
 * getter and setter reads or replaces one field without any checks.
 */
package net.zalrorix;

public class DnsRecord {
    private String name;
    private DnsRecordType type;
    private int aClass;
    /**
     * Held as a long, so it can carry any unsigned 32-bit value without turning negative.
     */
    private long ttl;
    private int contentIndex;
    /**
     * Kept as text rather than a parsed address; the constructor stores whatever string it is
     * given, null included.
     */
    private String ipAddress;

    public DnsRecord(String name, DnsRecordType type, int aClass, long ttl, int contentIndex, String ipAddress) {
        this.name = name;
        this.type = type;
        this.aClass = aClass;
        this.ttl = ttl;
        this.contentIndex = contentIndex;
        this.ipAddress = ipAddress;
    }

    /*
    Getters
     */

    public int getContentIndex() {
        return contentIndex;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getName() {
        return name;
    }

    public long getTtl() {
        return ttl;
    }

    public DnsRecordType getType() {
        return type;
    }

    public int getaClass() {
        return aClass;
    }

    /*
    Setters
     */

    public void setContentIndex(int contentIndex) {
        this.contentIndex = contentIndex;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public void setType(DnsRecordType type) {
        this.type = type;
    }

    public void setaClass(int aClass) {
        this.aClass = aClass;
    }
}
