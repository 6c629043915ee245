/*
 * Runs a single background thread that takes queued block and warn messages and saves them through
 * DatabaseManager. queueBlock packs its arguments into a Bundle inside a Message and offers it to
 * a bounded queue. run takes messages one at a time and hands them to handleMessage, which
 * dispatches on the "message" key. logConnection skips the queue and writes on the caller's
 * thread. getInstance creates and starts the thread only once, and shutdown clears the singleton
 * and ends the loop.
 */
package app.lifecycle;

import android.content.Context;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Debug;
import android.os.Message;

import com.melnerio.data.DatabaseManager;
import com.melnerio.vpn.LocalVPNService;
import com.melnerio.vpn.logging.AppLogger;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class TrafficLogger extends Thread {

    private BlockingQueue<Message> trafficQueue;
    private boolean running = true;
    private Context context;
    private DatabaseManager trafficDatabase;

    /**
     * Read and written only under the class lock, through the static synchronized getInstance and
     * through shutdown.
     */
    private static TrafficLogger instance;

    /**
     * Later calls return the existing thread and ignore their context argument.
     */
    public static synchronized TrafficLogger getInstance(VpnService context) {
        if (instance == null)
            instance = new TrafficLogger(context);

        return instance;
    }

    private TrafficLogger(Context con) {
        this.context = con;
        // Holds at most 1000 messages; once it is full, offer returns false and the message is
        // dropped without blocking the caller.
        trafficQueue = new ArrayBlockingQueue<>(1000);
        trafficDatabase = DatabaseManager.getInstance(con);
        // Started inside the constructor, so run can begin before getInstance returns.
        start();
    }

    public static String bytesToIp(byte[] bytes){
        String ip = "";
        for(int i=0; i<bytes.length; i++){
            ip = ip + String.valueOf((bytes[i] & 0xFF)) + ".";
        }
        // Drop the trailing dot.
        return ip.substring(0, ip.length()-1);
    }

    public final void shutdown(){
        synchronized (TrafficLogger.class) {
            if (instance == this)
                instance = null;
            running = false;
        }
        // Wakes a blocked take(); run catches the InterruptedException, sees running is false and
        // leaves the loop.
        interrupt();
    }

    /**
     * Writes dump.hprof into the app files directory at most once, guarded by
     * LocalVPNService.heapCreated. If the dump fails, heapCreated stays false, so a later call
     * tries again.
     */
    public final synchronized void dumpHeap() {
        if (!LocalVPNService.heapCreated) {
            try {
                File dump = new File(context.getFilesDir(), "dump.hprof");
                Debug.dumpHprofData(dump.getAbsolutePath());
                LocalVPNService.createHeapDump = false;
                LocalVPNService.heapCreated = true;
            } catch (Exception ex) {
                AppLogger.logWithTag("Heap Creation Error", ex.getMessage());
                ex.printStackTrace();
            }
        }
    }

    public final void handleMessage(Message m) {
        try {
            Bundle b = m.getData();
            String message = b.getString("message");
            String appName = b.getString("appName");
            // The Block and Warn checks are independent; any other message value is ignored. A
            // single message can save both a host row and an IP row.
            if (message.equals("Block")) {
                byte[] ipAddress = b.getByteArray("ipAddress");
                String host = b.getString("host");
                boolean web = b.getBoolean("web");
                String blockList = b.getString("blockList");
                boolean fromCountry = b.getBoolean("country");
                boolean premium = b.getBoolean("premium");
                boolean loggable = b.getBoolean("loggable");

                if(host != null){
                    trafficDatabase.saveBlockedHost(host, appName, web, fromCountry,blockList, premium, loggable);
                }
                if(ipAddress != null){
                    trafficDatabase.saveBlocked(bytesToIp(ipAddress), appName, web, fromCountry, blockList, premium, loggable);
                }
            }

            if (message.equals("Warn")) {
                byte[] ipAddress = b.getByteArray("ipAddress");
                String host = b.getString("host");
                if(host != null){
                    trafficDatabase.saveWarnHost(host, appName);
                }
                if(ipAddress != null){
                    trafficDatabase.saveWarn(bytesToIp(ipAddress), appName);
                }
            }
        }catch (Exception ex){
            // Any exception, including a missing "message" key, is logged and swallowed so the
            // worker thread keeps running.
            AppLogger.getInstance().logStatus("Handler Exception", ex.getMessage());
        }
    }

    public final void queueBlock(byte[] ipAddress, String appName, boolean country, String blockList, boolean premium, boolean loggable) {
        Bundle b = new Bundle();
        b.putString("message", "Block");
        b.putString("appName", appName);
        b.putString("blockList", blockList);
        b.putByteArray("ipAddress", ipAddress);
        // No "host" key is set here, so handleMessage saves only the IP row for these messages.
        b.putBoolean("web", false);
        b.putBoolean("country", country);
        b.putBoolean("premium", premium);
        b.putBoolean("loggable", loggable);
        Message msg = new Message();
        msg.setData(b);
        try {
            trafficQueue.offer(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on the caller's thread rather than going through the queue.
     */
    public final void logConnection(byte[] sourceAddress, byte[] destAddress, boolean warnedOnly, int warningCount, boolean blocked, String reason, int queryType, boolean isEncrypted){
        String source = bytesToIp(sourceAddress);
        String dest = bytesToIp(destAddress);
        trafficDatabase.saveEntry(source, dest, warnedOnly, warningCount, blocked, reason, queryType, isEncrypted);
    }

    @Override
    public final void run() {
        while (running) {
            try {
                handleMessage(trafficQueue.take());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
