/*
 * Mutable holder for one DNS question: a name, a record type and a numeric class. The constructor
 * sets all three, and each setter replaces one of them without checking it.
 */
package net.zalrorix;

public class DnsQuestion {
    private String name;
    private DnsRecordType type;
    /**
     * Kept as a raw int, so any value is accepted.
     */
    private int qClass;
    public DnsQuestion(String name, DnsRecordType type, int qClass) {
        this.name = name;
        this.type = type;
        this.qClass = qClass;
    }

    /*
    Getters
     */
    public String getName() { return name; }

    public DnsRecordType getType()
    {
        return type;
    }

    public int getqClass() {
        return qClass;
    }

    /*
    Setters
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setType(DnsRecordType type) {
        this.type = type;
    }

    public void setqClass(int qClass) {
        this.qClass = qClass;
    }
}
