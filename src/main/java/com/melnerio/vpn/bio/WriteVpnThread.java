/*
 * Runs as a background thread that takes packets from a blocking queue and writes each one to the
 * VPN output channel, retrying writes that fail. The constructor starts the thread at once, so the
 * channel and queue must already be usable when it is built. closeResources clears the loop flag,
 * nulls the channel and queue, and interrupts the thread. A blocked take then throws, or a later
 * take fails on the null queue, and run ends.
 */
package com.melnerio.vpn.bio;

import android.util.Log;

import com.melnerio.data.DatabaseManager;
import com.melnerio.vpn.config.Config;
import com.melnerio.vpn.logging.AppLogger;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.BlockingQueue;

public class WriteVpnThread extends Thread {
    private static final String TAG = WriteVpnThread.class.getSimpleName();

    private FileChannel vpnOutput;
    private boolean stay = true;
    private BlockingQueue<ByteBuffer> networkToDeviceQueue;
    private AppLogger logger = AppLogger.getInstance();

    public WriteVpnThread(FileChannel vpnOutput, BlockingQueue<ByteBuffer> networkToDeviceQueue) {
        this.vpnOutput = vpnOutput;
        this.networkToDeviceQueue = networkToDeviceQueue;
        this.start();
    }

    /**
     * Synchronized so two callers never interleave partial writes of different packets on the
     * channel.
     */
    public synchronized void writeToVpn(ByteBuffer buffer) throws IOException {
        int len;
        // The buffer arrives in fill mode; flip sets limit to the bytes written and position to 0
        // so write drains exactly that data.
        buffer.flip();
        // A channel write may consume only part of the buffer, so writing repeats until no bytes
        // remain.
        while (buffer.hasRemaining()) {
            boolean writeEm = true;
            int tries = 0;
            while (writeEm) {
                try {
                    len = vpnOutput.write(buffer);
                    if (Config.logRW) {
                        Log.d(TAG, "vpn write " + len);
                    }
                    writeEm = false;
                } catch (Exception e) {
                    tries++;
                    // Give up on this packet once the output is gone
                    if (vpnOutput == null || buffer == null) {
                        return;
                    }
                    // With the 500 ms sleep enabled, 7200 tries is about one hour of retrying
                    // before the packet is abandoned.
                    if (tries >= 7200) {
                        logger.logLocal("writeToVpn fail exiting because failed count too high", "");
                        return;
                    }
                    try {
                        if (DatabaseManager.includeSleep) {
                            sleep(500);
                        }
                    } catch (Exception err) {
                    }
                }
            }
        }
    }

    @Override
    public void run() {
        while (stay) {
            try {
                writeToVpn(networkToDeviceQueue.take());
            } catch (Exception err) {
                Log.i(TAG, "WriteVpnThread fail", err);
                if (networkToDeviceQueue == null) {
                    Log.i(TAG, "Bailing because queue is null");
                    stay = false;
                }
            }
        }
    }

    public void closeResources() {
        logger.logLocal("WriteVpnThread closeResources called");
        stay = false;
        vpnOutput = null;
        networkToDeviceQueue = null;
        this.interrupt();
    }
}
