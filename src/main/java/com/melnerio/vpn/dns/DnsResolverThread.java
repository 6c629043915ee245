/*
 * Takes DNS queries off the shared queue and answers each one by sending the raw request to a
 * DNS-over-HTTPS server as a GET parameter, then writing the response bytes back to the query's
 * tunnel. run blocks on the queue and tries up to three configured servers in order, stopping at
 * the first one for which resolveOverHttps returns true. shutdown clears the loop flag and
 * interrupts a blocked take so the thread can exit.
 */
package com.melnerio.vpn.dns;

import X9.A_2;

import android.util.Base64;

import com.melnerio.api.MelneRioSdk;
import com.melnerio.vpn.logging.AppLogger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;

class DnsResolverThread extends Thread {
    private boolean running = true;
    private A_2 mapper = new A_2();
    private com.melnerio.vpn.bio.BioUdpHandler bioUdpHandler;
    private com.melnerio.vpn.bio.BioUdpHandler.UdpDownWorker udpDownWorker;
    private BlockingQueue<DnsQuery> queue;
    private AppLogger logger;

    public DnsResolverThread(com.melnerio.vpn.bio.BioUdpHandler bioUdpHandler, com.melnerio.vpn.bio.BioUdpHandler.UdpDownWorker udpDownWorker, BlockingQueue<DnsQuery> queue, AppLogger logger) {
        this.bioUdpHandler = bioUdpHandler;
        this.udpDownWorker = udpDownWorker;
        this.queue = queue;
        this.logger = logger;
        // Starting here means the thread is already running when the pool adds it to its list.
        this.start();
    }

    public final void shutdown() {
        this.running = false;
        this.interrupt();
    }

    public final boolean resolveOverHttps(DnsQuery query, String dnsServer, boolean isUrl) {
        byte[] body = new byte[0];
        byte[] buffer = new byte[512];
        HttpURLConnection con = null;
        InputStream inputStream = null;

        try {

            // Unpadded URL-safe base64 with no line breaks lets the request bytes sit directly in
            // the dns query parameter.
            String requestBase64 = Base64.encodeToString(query.request, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
            URI uri;

            // With isUrl, the server string is a full endpoint and the parameter is appended to
            // it; otherwise it is a host name, and an https URI on port 443 with path /dns-query
            // is built around it.
            if (isUrl)
                uri = new java.net.URI(dnsServer + "?dns=" + requestBase64);
            else
                uri = new java.net.URI("https", null, dnsServer, 443, "/dns-query", "dns=" + requestBase64, null);

            if (logger != null && AppLogger.isLogToFile())
                AppLogger.logMessage("DNS LOG request [" + query.getId() + "] Size=[" + queue.size() + "]");
            con = (HttpURLConnection) uri.toURL().openConnection();
            con.setRequestProperty("Accept", "application/dns-message");
            // A server that never answers times out, so the next server is tried.
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            // HttpURLConnection throws from getInputStream for statuses of 400 and above, so those
            // replies reach the catch and count as a failure.
            inputStream = con.getInputStream();

            con.getResponseCode();
            int n = 1;
            while (n != -1) {
                n = inputStream.read(buffer);

                // -1 marks the end of the stream; each positive count is trimmed and appended, so
                // a 300-byte body plus a 212-byte chunk gives a new 512-byte array.
                if (n != -1) {
                    buffer = Arrays.copyOfRange(buffer, 0, n);
                    // Append the chunk just read to the response body
                    if (body == null)
                        body = buffer == null ? null : buffer.clone();
                    else if (buffer == null)
                        body = body.clone();
                    else {
                        byte[] merged = new byte[body.length + buffer.length];
                        System.arraycopy(body, 0, merged, 0, body.length);
                        System.arraycopy(buffer, 0, merged, body.length, buffer.length);
                        body = merged;
                    }
                }
            }

            con.disconnect();

            // The reply goes to the tunnel first, and only then is the channel for this ip:port
            // released.
            udpDownWorker.sendToTunnel(query.tunnel, body);
            bioUdpHandler.releaseChannel(query.ipAndPort);

            if (logger != null && AppLogger.isLogToFile())
                AppLogger.logMessage("DNS LOG Sent Response [" + query.getId() + "]");

            return true;
        } catch (Exception ex) {
            // Any failure, including timeouts, error statuses and bad URIs, returns false so run
            // moves on to the next server, and nothing is written to the tunnel.
            AppLogger.logMessage("DNS LOG Error on lookup [" + query.getId() + "]" + ex.getMessage());
            return false;
        } finally {
            // This runs on success and failure alike, so the stream and connection are closed even
            // after an exception.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
            if (con != null)
                con.disconnect();
        }
    }

    @Override
    public final void run() {
        while (running) {
            try {
                // Blocks until a query arrives; the interrupt from shutdown ends the wait with
                // InterruptedException.
                DnsQuery query = queue.take();

                try {
                    // Try the primary server, then fall back to the second and third ones
                    if (!resolveOverHttps(query, MelneRioSdk.getDnsServer(), MelneRioSdk.isDnsServerIsUrl())) {
                        if (!resolveOverHttps(query, MelneRioSdk.getDnsServer2(), MelneRioSdk.isDnsServer2IsUrl())) {
                            // The third server's result is ignored; if all three fail, the query
                            // gets no reply.
                            resolveOverHttps(query, MelneRioSdk.getDnsServer3(), MelneRioSdk.isDnsServer3IsUrl());
                        }
                    }
                } catch (Exception ex) {
                    // Catching here keeps the worker looping when a server getter throws.
                    System.out.println("STMDB DNS Lookup Error " + ex.getMessage());
                }

            } catch (InterruptedException e) {
                // After an interrupt the loop checks running again, so shutdown ends the thread
                // while any other interrupt just resumes waiting.
                e.printStackTrace();
            }
        }
    }
}
