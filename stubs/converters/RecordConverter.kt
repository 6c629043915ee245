// Stand-in for a compiler-generated lambda (renamed): an A answer record into a DnsRecord.
package converters

import net.zalrorix.DnsRecord
import net.zalrorix.DnsRecordType
import org.xbill.DNS.ARecord
import org.xbill.DNS.Record
import java.util.function.Function

class RecordConverter(val kind: Int, val owner: Any?) : Function<Record, DnsRecord> {
    override fun apply(record: Record) = DnsRecord(
        record.name.toString(true), DnsRecordType.A, record.dClass, record.ttl, 0,
        (record as ARecord).address.hostAddress,
    )
}
