// Stand-in for an R8-merged lambda holder (q0_2): the record-type filters of DnsResponseDecoder.
package com.fasterxml.jackson.databind.deser.std

import org.xbill.DNS.Record
import org.xbill.DNS.Type
import java.util.function.Predicate

class q0_2(val kind: Int) : Predicate<Record> {
    override fun test(record: Record) = when (kind) {
        3, 4 -> record.type == Type.A
        5 -> record.type == Type.CNAME
        else -> false
    }
}
