/*
 * Serves three roles chosen by constructor, all sharing target and four loosely named fields. On
 * an HttpURLConnection, execute configures and sends a request. On a ConfigService, tryAddEvent
 * gathers events into a batch limited by size and count. On a PrefsStore, the fields hold
 * preference keys that resetHealthMonitor clears or restamps. Each method casts target to its own
 * role's type, so it works only on an instance from the matching constructor.
 */
package network;

import content.StreamingContent;

import checks.Preconditions;

import json.JsonFields;

import android.content.SharedPreferences;

import com.google.android.gms.internal.measurement.g1_2;
import com.google.android.gms.internal.measurement.p1;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import app.analytics2.ConfigService;
import app.analytics2.MeasurementContext;
import app.analytics2.MeasurementFlags;
import app.analytics2.PrefsStore;

public final class HttpRequest {

    public final Object target;
    public Object contentEncoding;

    public Serializable contentType;

    public Object body;

    public long contentLength;

    public HttpRequest(ConfigService ctx) {
        this.target = ctx;
    }

    /**
     * Here the fields hold preference key names rather than request metadata, and contentLength
     * keeps the positive event limit.
     */
    public HttpRequest(PrefsStore metadataConfig, long maxEvents) {
        this.target = metadataConfig;
        Preconditions.checkNotEmpty("health_monitor");
        Preconditions.checkArgument(maxEvents > 0L);
        this.contentEncoding = "health_monitor:start";
        this.contentType = "health_monitor:count";
        this.body = "health_monitor:value";
        this.contentLength = maxEvents;
    }


    public HttpRequest(HttpURLConnection connection) {
        // -1 marks the length as unknown, which later selects chunked streaming.
        contentLength = -1;
        this.target = connection;
        connection.setInstanceFollowRedirects(false);
    }


    public void addHeader(String name, String value) {
        ((HttpURLConnection) this.target).addRequestProperty(name, value);
    }

    public HttpResponse execute() throws IOException {
        HttpURLConnection delegateJRE = (HttpURLConnection) this.target;
        StreamingContent streamingContent = (StreamingContent) this.body;
        // Without a body, no headers or output are set up, and the request only connects.
        if (streamingContent != null) {

            String type = (String) this.contentType;
            if (type != null) {
                addHeader("Content-Type", type);
            }
            String encoding = (String) this.contentEncoding;
            if (encoding != null) {
                addHeader("Content-Encoding", encoding);
            }
            long contentLength = this.contentLength;
            if (contentLength >= 0) {
                delegateJRE.setRequestProperty("Content-Length", Long.toString(contentLength));
            }
            String requestMethod = delegateJRE.getRequestMethod();
            // Only POST and PUT stream a body. Other methods are checked for a zero length and
            // never write the body.
            if (!"POST".equals(requestMethod) && !"PUT".equals(requestMethod)) {
                JsonFields.checkArgument(
                        contentLength == 0,
                        "%s with non-zero content length is not supported",
                        requestMethod);
            } else {
                delegateJRE.setDoOutput(true);
                // A length from 0 to Integer.MAX_VALUE uses fixed-length mode, so 5 sends exactly
                // 5 bytes. A length of -1 or one above Integer.MAX_VALUE uses chunked mode, where
                // chunk size 0 selects the default.
                if (contentLength >= 0 && contentLength <= Integer.MAX_VALUE) {
                    delegateJRE.setFixedLengthStreamingMode((int) contentLength);
                } else {
                    delegateJRE.setChunkedStreamingMode(0);
                }
                OutputStream out = delegateJRE.getOutputStream();
                try {
                    streamingContent.writeTo(out);
                } catch (Throwable e) {
                    // a failure while closing must not hide the write failure
                    try {
                        out.close();
                    } catch (IOException exception) {
                    }
                    throw e;
                }
                out.close();
            }
        }
        try {
            // A failure while connecting disconnects before the exception propagates.
            delegateJRE.connect();
            return new HttpResponse(delegateJRE);
        } catch (Throwable e) {
            delegateJRE.disconnect();
            throw e;
        }
    }



    public void setTrace(p1 trace) {
        this.contentEncoding = trace;
    }


    public boolean tryAddEvent(long eventSize, g1_2 event) {
        ConfigService config = (ConfigService) this.target;
        // The lists are created lazily. body holds accepted events, contentType holds their
        // eventSize values, and contentLength holds the running total of event.a(null).
        if (this.body == null) {
            body = new ArrayList();
        }
        if (this.contentType == null) {
            this.contentType = new ArrayList();
        }
        // all events of one batch must fall within the same hour
        if (!((ArrayList) this.body).isEmpty() && ((g1_2) ((ArrayList) this.body).get(0)).B() / 1000 / 60 / 60 != event.B() / 1000 / 60 / 60) {
            // A differing hour bucket refuses the event. For example, B() values 7,200,000 and
            // 10,799,999 both divide down to 2, but 10,800,000 gives 3.
            return false;
        }
        long currentSize = this.contentLength + event.a(null);
        config.ensureInitialized();
        // The new total must stay below maxBatchSize, floored at 0, so a non-positive limit
        // rejects every event. The total is stored only once the event is accepted.
        if (currentSize >= Math.max(0, ((Integer) MeasurementFlags.maxBatchSize.get(null)).intValue())) {
            return false;
        }
        this.contentLength = currentSize;
        ((ArrayList) this.body).add(event);
        ((ArrayList) this.contentType).add(Long.valueOf(eventSize));
        int size = ((ArrayList) this.body).size();
        config.ensureInitialized();
        // False here means the event was added and the batch reached maxBatchCount, floored at 1.
        // For example, a limit of 3 returns false on the third add, which the return value alone
        // does not distinguish from a refusal.
        return size < Math.max(1, ((Integer) MeasurementFlags.maxBatchCount.get(null)).intValue());
    }



    public void resetHealthMonitor() {
        PrefsStore prefs = (PrefsStore) this.target;
        prefs.checkInitialized();
        ((MeasurementContext) prefs.context).clock.getClass();
        // The current time is written as the new start, and the count and value keys are removed.
        // apply updates memory at once and writes to disk in the background.
        long nowMs = System.currentTimeMillis();
        SharedPreferences.Editor edit = prefs.getPreferences().edit();
        edit.remove((String)this.contentType);
        edit.remove((String)this.body);
        edit.putLong((String)this.contentEncoding,nowMs);
        edit.apply();
    }
}
