/*
 * Drains a queue of packets bound for the device and writes each one to the VPN output channel on
 * its own thread, which the constructor starts. The run loop blocks on the queue, and writeToVpn
 * flips each buffer and retries failed writes until every byte is written. closeResources stops
 * the loop by clearing the flag, nulling the channel and queue, and interrupting the blocked take.
 */
package com.melnerio.vpn.bio;

import android.util.Log;

import com.melnerio.data.DatabaseManager;
import com.melnerio.vpn.logging.AppLogger;

import config.AppConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.BlockingQueue;

public class VpnWriterThread extends Thread {
    private static final String TAG = "e";

    private FileChannel vpnOutput;
    private BlockingQueue<ByteBuffer> networkToDeviceQueue;
    private boolean stay = true;
    private AppLogger logger = AppLogger.getInstance();

    public VpnWriterThread( FileChannel vpnOutput,BlockingQueue<ByteBuffer> networkToDeviceQueue) {

        super();
        this.vpnOutput = vpnOutput;
        this.networkToDeviceQueue = networkToDeviceQueue;
        start();
    }

    public final void closeResources(){
        AppLogger.logMessage("WriteVpnThread closeResources called");
        this.stay = false;
        this.vpnOutput = null;
        this.networkToDeviceQueue = null;
        interrupt();

    }

    /**
     * Flip expects the buffer in fill mode: after putting 40 bytes, position 40 turns into limit
     * 40 with position 0, so the loop writes exactly those 40 bytes.
     */
    public final synchronized void writeToVpn(final ByteBuffer buffer) {
        ((Buffer) buffer).flip();
        while(buffer.hasRemaining()) {
            boolean writing = true;
            // The failure count restarts for each partial write, not once per buffer.
            int failures = 0;
            // retry the write until it succeeds or the output is gone
            while (writing) {
                try {
                    int num = this.vpnOutput.write(buffer);
                    if (AppConfig.logRW) {
                        Log.d(TAG, "vpn write " + num);
                    }
                    writing = false;
                } catch (Exception e) {
                    ++failures;
                    if (this.vpnOutput == null) {
                        return;
                    }
                    // With the 500 ms sleep, 7200 failures wait about an hour before the remaining
                    // bytes are dropped.
                    if (failures >= 7200) {
                        AppLogger.logWithTag("writeToVpn fail exiting because failed count too high", "");
                        return;
                    }
                    try {
                        if (DatabaseManager.includeSleep) {
                            Thread.sleep(500L);
                        }

                    } catch (Exception ignored) {
                    }
                }
            }
        }

    }

    @Override
    public final void run() {
        while (this.stay) {
            try {
                this.writeToVpn(this.networkToDeviceQueue.take());
            } catch (Exception e) {
                Log.i(TAG, "WriteVpnThread fail", e);
                // A null queue means closeResources ran; any other failure is logged and the loop
                // goes back to taking.
                if (this.networkToDeviceQueue == null) {
                    Log.i(TAG, "Bailing because queue is null");
                    this.stay = false;
                }
            }

        }
    }
}
