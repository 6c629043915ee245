package com.melnerio.data;

import android.content.Context;

import com.google.common.net.InternetDomainName;
import com.melnerio.stmutils.data.User;
import com.melnerio.stmutils.data.domain.DomainRequest;
import com.melnerio.stmutils.restapi.DataProfiler;
import com.melnerio.stmutils.restapi.data.ApiResponse;
import com.melnerio.vpn.logging.AILogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

public class DatabaseTrafficLoggingCache extends Thread {

    private String userid;
    private boolean running;
    private Object notifyObject;

    private DataProfiler profiler;
    private List<DomainRequest> queue = new ArrayList<DomainRequest>();

    public DatabaseTrafficLoggingCache(Context context) {
        queue = new ArrayList<DomainRequest>();
        this.notifyObject = new Object();
        this.running = true;
        profiler = new DataProfiler(false);
        this.userid = User.getUserId(context);
        start();
    }

    public void run() {
        while(running) {
            try {
                if (queue.size() < 10) {
                    synchronized (notifyObject) {
                        notifyObject.wait();
                    }
                } else {
                    List<DomainRequest> dataList = null;
                    synchronized (queue) {
                        dataList = queue.stream().collect(Collectors.toList());
                        queue.clear();
                    }
                    if (dataList != null) {
                        try {
                            List<DomainRequest> domains = new ArrayList<>();
                            for (DomainRequest req : dataList){
                                String domain = req.getDomain();
                                InternetDomainName ind = InternetDomainName.from(domain);
                                if (ind != null) {
                                    InternetDomainName top = ind.topDomainUnderRegistrySuffix();
                                    if (top != null)
                                        domain = top.toString();
                                }
                                req.setDomain(domain);
                                if (!domains.contains(req))
                                    domains.add(req);
                            }
                            ApiResponse resp = profiler.sendDomainRequest(domains);
                            if (!resp.isSuccess()) {
                                AILogger.logLocal("Failed to send DomainRequest " + resp.getMessage());
                            }
                        } catch (Exception ex) {
                            AILogger.logLocal("DomainRequest API Failed " + ex.getMessage());
                        }
                    }
                }
            } catch (Exception ex3) {
                AILogger.logLocal("DomainRequest Task Failed " + ex3.getMessage());
                ex3.printStackTrace();
            }
        }
    }

    public void postEntryToCache(String domain) {
        synchronized (queue) {
            DomainRequest dr = new DomainRequest(userid,profiler.formatDate(new Date()), domain);
            if(!queue.contains(dr))
                queue.add(dr);
            if (queue.size() >= 10) {
                synchronized (notifyObject) {
                    notifyObject.notify();
                }
            }
        }
    }

    public void close() {
        running = false;
        synchronized (notifyObject) {
            notifyObject.notify();
        }
    }
}
