package net.zalrorix;

import mappers.IndexedMapper;

import com.fasterxml.jackson.databind.deser.std.q0_2;
import com.melnerio.vpn.logging.AppLogger;

import converters.RecordConverter;

import java.util.List;
import java.util.stream.Collectors;

import dnswire.DnsMessage;

public class DnsResponseDecoder {
    private DnsMessage message = null;

    /**
     * A parse failure is logged and swallowed, which leaves message null. The list getters then
     * return null rather than throwing.
     */
    public DnsResponseDecoder(byte[] data) {
        try
        {
            message = new DnsMessage(data);
        }
        catch (Exception e)
        {
            AppLogger.logErrorWithException("DnsResponseDecoder Failed", e);
        }
    }

    /*
    A record answers of the message, or null if it could not be parsed
     */
    public List<DnsRecord> getARecordAddresses() {
        if (this.message != null) {
            // The raw List cast returns the mapped elements under the declared element type with
            // no runtime check of their type.
            return (List) this.message.getSection(1).stream()
                    .filter(new q0_2(3))
                    .map(new RecordConverter(1, this))
                    .collect(Collectors.toList());

        }
        return null;
    }

    /*
    A record questions of the message, or null if it could not be parsed
     */
    public List<DnsQuestion> getARecordQuestions() {
        if (this.message != null) {
            return (List) this.message.getSection(0).stream()
                    .filter(new q0_2(4))
                    .map(new IndexedMapper(9))
                    .collect(Collectors.toList());
        }
        return null;
    }

    /**
     * Returns records from section 1 that pass filter 5, or null if the message could not be
     * parsed.
     */
    public List<DnsRecord> getCNameAddresses() {
        if (this.message != null) {
            return (List) this.message.getSection(1).stream()
                    .filter(new q0_2(5))
                    .map(new IndexedMapper(10))
                    .collect(Collectors.toList());

        }
        return null;
    }

    /*
    Return request packet id, or -1 if it could not be parsed
     */
    public int getId() {
        return message != null ? message.header.id : -1;
    }

}
