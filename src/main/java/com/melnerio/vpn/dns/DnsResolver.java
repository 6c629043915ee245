/*
 * Runs as one worker thread that resolves queued DNS queries over HTTPS. Each query taken from the
 * shared queue is sent as a GET request to the first configured server, then the second, then the
 * third, stopping at the first success. The raw answer bytes are pushed back through the query's
 * tunnel, and the UDP entry for that client is then closed. The constructor starts the thread.
 * close clears the running flag and interrupts, which breaks a blocked take so the loop re-checks
 * the flag.
 */
package com.melnerio.vpn.dns;

import android.util.Base64;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.melnerio.api.MelneRioSDK;
import com.melnerio.vpn.bio.BioUdpHandler;
import com.melnerio.vpn.logging.AILogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;

import org.apache.commons.lang3.ArrayUtils;

class DnsResolver extends Thread {
    private boolean running = true;

    private BioUdpHandler.UdpDownWorker udpDownWorker;
    private BlockingQueue<DnsData> queue;
    private BioUdpHandler bioUdpHandler;
    private AILogger logger;
    private ObjectMapper mapper = new ObjectMapper();

    public DnsResolver(BioUdpHandler bioUdpHandler, BioUdpHandler.UdpDownWorker udpDownWorker, BlockingQueue<DnsData> queue, AILogger logger) {
        this.bioUdpHandler = bioUdpHandler;
        this.udpDownWorker = udpDownWorker;
        this.queue = queue;
        this.logger = logger;
        this.start();
    }

    public void close() {
        running = false;
        this.interrupt();
    }

    @Override
    public void run() {
        while (running) {
            try {
                // Several resolvers share this queue; take blocks until a query is available, and
                // each query goes to exactly one resolver.
                DnsData data = queue.take();
                try {
                    lookupHost(data);
                } catch (Exception e) {
                    System.out.println("STMDB DNS Lookup Error " + e.getMessage());
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void lookupHost(DnsData data) throws IOException {
        // dnsLookup returns false only when it caught an exception, so a later server is tried
        // just on failure. If all three fail, no answer is sent to the client.
        if ( !dnsLookup(data, MelneRioSDK.getDnsServer(), MelneRioSDK.isDnsServerIsUrl())) {
            if (!dnsLookup(data, MelneRioSDK.getDnsServer2(), MelneRioSDK.isDnsServer2IsUrl())) {
                dnsLookup(data, MelneRioSDK.getDnsServer3(), MelneRioSDK.isDnsServer3IsUrl());
            }
        }
    }

    private boolean dnsLookup(DnsData data, String server, boolean isUrl) throws IOException {
        int len;
        // Only a read chunk; answers longer than 512 bytes are accumulated below.
        byte[] buffer = new byte[512];
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            // DNS-over-HTTPS GET requests carry the DNS message as unpadded base64url in the dns
            // query parameter.
            String encoded = Base64.encodeToString(data.getRequest(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            URI url;
            // When the server is a full URL the parameter is appended to it; otherwise it is
            // treated as a host and the standard https port 443 path /dns-query is used.
            if (isUrl) {
                url = new URI(server + "?dns=" + encoded);
            } else {
                url = new URI("https", null, server, 443, "/dns-query", "dns=" + encoded, null);
            }
            if (logger != null && logger.isLogToFile()) {
                logger.logLocal("DNS LOG request [" + data.getId() + "] Size=[" + queue.size() + "]");
            }
            connection = (HttpURLConnection) url.toURL().openConnection();
            connection.setRequestProperty("Accept", "application/dns-message");
            // A server that never answers times out, so the next server is tried.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);

            byte[] all = new byte[0];
            inputStream = connection.getInputStream();
            // For a status of 400 or above, HttpURLConnection makes getInputStream throw, so such
            // responses fall into the catch and the next server is tried.
            connection.getResponseCode();
            len = 1;
            // Chunks are appended until end of stream; e.g. a 700-byte answer read as 512 and then
            // 188 bytes yields one 700-byte array.
            while (len != -1) {
                len = inputStream.read(buffer);
                if (len != -1) {
                    all = ArrayUtils.addAll(all, Arrays.copyOfRange(buffer, 0, len));
                }
            }
            connection.disconnect();
            udpDownWorker.sendUdpPack(data.tunnel, null, all);
            bioUdpHandler.closeByIpAndPort(data.ipAndPort);
            if (logger != null && logger.isLogToFile()) {
                logger.logLocal("DNS LOG Sent Response [" + data.getId() + "]");
            }

        } catch (Exception e) {
            // Any failure, such as a bad URI, a connect or read timeout, or an HTTP error, makes
            // this server count as failed.
            logger.logLocal("DNS LOG Error on lookup [" + data.getId() + "]" + e.getMessage());
            return false;
        } finally {
            // Runs on both success and failure so the stream and connection are released before
            // the next server is tried.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return true;
    }
}
