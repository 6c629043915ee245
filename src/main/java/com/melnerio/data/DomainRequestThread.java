package com.melnerio.data;

import android.content.Context;

import com.melnerio.stmutils.data.UserIdentity;
import com.melnerio.stmutils.data.domain.DomainRequest;
import com.melnerio.stmutils.restapi.RestApiClient;
import com.melnerio.stmutils.restapi.data.ApiResponse;
import com.melnerio.vpn.logging.AppLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Background sender that batches hostnames and uploads them once at least 10 are queued. The
 * thread starts itself in the constructor.
 */
public class DomainRequestThread extends Thread {
    private List<DomainRequest> queue = new ArrayList<DomainRequest>();
    private Object notifyObject = new Object();
    private boolean running = true;
    private RestApiClient profiler;
    private String userid;

    public DomainRequestThread(Context ctx) {
        profiler = new RestApiClient(false);
        userid = UserIdentity.getOrCreateUserId(ctx);
        start();
    }

    /**
     * Stamps the hostname with the current time. A request equal to one already queued is not
     * added again.
     */
    public void queueDomain(String hostname) {
        synchronized (queue) {
            DomainRequest req = new DomainRequest(userid, profiler.formatDate(new Date()), hostname);
            if (!queue.contains(req))
                queue.add(req);
            // wake the sender once a batch of 10 is waiting
            if (queue.size() >= 10) {
                synchronized (notifyObject) {
                    notifyObject.notify();
                }
            }
        }
    }

    @Override
    public void run() {
        while (running) {
            try {
                // Waits until a caller has queued 10 entries. Fewer entries stay queued until
                // then.
                if (queue.size() < 10) {
                    synchronized (notifyObject) {
                        notifyObject.wait();
                    }
                } else {
                    List<DomainRequest> temp = null;
                    // The queue is copied and cleared under its lock, so hostnames queued during
                    // the upload go into the next batch.
                    synchronized (queue) {
                        temp = queue.stream().collect(Collectors.toList());
                        queue.clear();
                    }
                    if (temp != null) {
                        try {
                            ArrayList<DomainRequest> distinctRequests = new ArrayList<DomainRequest>();
                            for (DomainRequest dr : temp) {
                                // Each domain is replaced by its registrable domain before the
                                // duplicate check, so entries that become equal after rewriting
                                // are sent once.
                                dr.setDomain(com.google.common.net.InternetDomainName.from(dr.getDomain()).topDomainUnderRegistrySuffix().toString());
                                if (!distinctRequests.contains(dr)) {
                                    distinctRequests.add(dr);
                                }
                            }
                            // Failures are only logged. The batch was already cleared and is not
                            // requeued.
                            ApiResponse resp = profiler.submitDomainRequest(distinctRequests);
                            if (!resp.isSuccess())
                                AppLogger.logMessage("Failed to send DomainRequest " + resp.getMessage());
                        } catch (Exception ex) {
                            AppLogger.logMessage("DomainRequest API Failed " + ex.getMessage());
                        }
                    }
                }
            } catch (Exception ex) {
                AppLogger.logMessage("DomainRequest Task Failed " + ex.getMessage());
                ex.printStackTrace();
            }
        }
    }
}
