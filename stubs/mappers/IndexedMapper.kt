// Stand-in for a compiler-generated lambda (renamed): kind 9 maps a question record to a DnsQuestion,
// kind 10 a CNAME answer to a DnsRecord whose address field holds the alias target.
package mappers

import net.zalrorix.DnsQuestion
import net.zalrorix.DnsRecord
import net.zalrorix.DnsRecordType
import org.xbill.DNS.CNAMERecord
import org.xbill.DNS.Record
import java.util.function.Function

class IndexedMapper(val kind: Int) : Function<Record, Any> {
    override fun apply(record: Record): Any = if (kind == 9) {
        DnsQuestion(record.name.toString(true), DnsRecordType.A, record.dClass)
    } else {
        DnsRecord(record.name.toString(true), DnsRecordType.CNAME, record.dClass, record.ttl, 0,
            (record as CNAMERecord).target.toString(true))
    }
}
