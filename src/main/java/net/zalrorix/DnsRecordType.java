/*
 * Enumerates DNS record kinds, each tied to an int code, and fills a static map from code to
 * constant once, when the class loads.
 */
package net.zalrorix;

import java.util.HashMap;
import java.util.Map;

public enum DnsRecordType {
    A(1),
    AAAA(2),
    ANAME(3),
    CNAME(4),
    SOA(5),
    NS(6),
    MX(7),
    TXT(8),
    SRV(9),
    SPF(10),
    PTR(11);


    /**
     * Maps each value to its record type
     */
    private static Map map = new HashMap<>();
    static {
        // Codes 1 through 11 are distinct, so each key ends up mapped to exactly one constant.
        for (DnsRecordType reqf : DnsRecordType.values())
        {
            map.put(reqf.value, reqf);
        }
    }

    private int value;

    private DnsRecordType(int v) {
        this.value = v;
    }

    public int getValue() {
        return value;
    }

    /**
     * The map keeps the codes the constants had at load time; this call does not update it.
     */
    public void setValue(int value) {
        this.value = value;
    }

}
