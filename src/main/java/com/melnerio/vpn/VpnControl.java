/*
 * Runs the device-to-network side of the tunnel. run reads raw IP packets from the VPN file
 * descriptor and wraps each one in a Packet. UDP packets go onto a queue, and TCP packets go
 * straight to the TCP handler. WriteVpnThread gets a channel on the same descriptor, together with
 * the network-to-device queue. networkConnected gates forwarding: while it is false, packets are
 * still read but dropped. setTcpHandler must be called before TCP traffic arrives. The loop ends
 * on an interrupt or a read error, then closes its input and releases everything through
 * closeResources.
 */
package com.melnerio.vpn;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.melnerio.api.broadcast.NetworkStateReceiver;
import com.melnerio.vpn.bio.NioSingleThreadTcpHandler;
import com.melnerio.vpn.bio.WriteVpnThread;
import com.melnerio.vpn.config.Config;
import com.melnerio.vpn.logging.AppLogger;
import com.melnerio.vpn.protocol.tcpip.Packet;
import com.melnerio.vpn.util.ByteBufferPool;
import com.melnerio.vpn.util.address.AddressCache;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.BlockingQueue;

public class VpnControl implements Runnable {
    private static final String TAG = "VpnControl";
    private final Context context;
    private AddressCache addressCache = AddressCache.getInstance();
    private NioSingleThreadTcpHandler tcpHandler = null;
    private NetworkStateReceiver networkBroadcast = null;
    /**
     * The flag is volatile because setNetworkConnected may be called from a thread other than the
     * one running the read loop.
     */
    private volatile boolean networkConnected = true;
    private WriteVpnThread writeThread;

    private FileChannel vpnOutput;

    public WriteVpnThread getWriteThread() {
        return writeThread;
    }

    public void setTcpHandler(NioSingleThreadTcpHandler tcpHandler) {
        this.tcpHandler = tcpHandler;
    }

    private FileDescriptor vpnFileDescriptor;
    private BlockingQueue<Packet> deviceToNetworkUDPQueue;
    private BlockingQueue<Packet> deviceToNetworkTCPQueue;
    private BlockingQueue<ByteBuffer> networkToDeviceQueue;

    public VpnControl(FileDescriptor vpnFileDescriptor,
                       BlockingQueue<Packet> deviceToNetworkUDPQueue,
                       BlockingQueue<Packet> deviceToNetworkTCPQueue,
                       BlockingQueue<ByteBuffer> networkToDeviceQueue,
                       Context context) {

        this.context = context;

        //Register the broadcast receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkBroadcast = new NetworkStateReceiver(this);
        // The receiver registered here is unregistered in closeResources.
        context.registerReceiver(networkBroadcast, filter, Context.RECEIVER_EXPORTED);

        this.vpnFileDescriptor = vpnFileDescriptor;
        this.deviceToNetworkUDPQueue = deviceToNetworkUDPQueue;
        this.deviceToNetworkTCPQueue = deviceToNetworkTCPQueue;
        this.networkToDeviceQueue = networkToDeviceQueue;

        // Writes back to the device go through this second channel on the same descriptor that run
        // reads from.
        FileChannel outputChannel = new FileOutputStream(this.vpnFileDescriptor).getChannel();

        writeThread = new WriteVpnThread(outputChannel, networkToDeviceQueue);
    }

    public void setNetworkConnected(boolean networkConnected) {
        this.networkConnected = networkConnected;
    }

    public void closeResources()
    {
        AppLogger.logLocal("VpnControl closeResources called");

        if(networkBroadcast != null)
        {
            try {
                context.unregisterReceiver(networkBroadcast);
            }catch (Exception ignored){}
        }

        try {
            writeThread.closeResources();
        }catch (Exception ex){
            AppLogger.logLocal("VpnRunnable closeResources Error " + ex.getMessage());
        }
        // Clearing these references means run cannot start again afterwards, because
        // FileInputStream rejects a null descriptor. A second call only logs the failure from
        // writeThread.
        writeThread = null;

        addressCache = null;
        vpnFileDescriptor = null;
        deviceToNetworkUDPQueue = null;
        deviceToNetworkTCPQueue = null;
        networkToDeviceQueue = null;
    }

    @Override
    public void run() {

        Runtime runtime = Runtime.getRuntime();

        AppLogger.logLocal("Main Loop Starting");

        FileChannel vpnInput = new FileInputStream(vpnFileDescriptor).getChannel();

        boolean keepRunning = true;

        int count = 0;
        // Thread.interrupted also clears the interrupt flag, so an interrupt ends the loop only at
        // the next check.
        while (!Thread.interrupted() && keepRunning)
        {
            count++;

            // Memory stats are logged every 500 iterations while file logging is on
            if(count == 500 && AppLogger.isLogToFile())
            {
                long maxMemory = runtime.maxMemory();
                // Bytes are divided by 1048576 (2^20) to get MiB, so 52,428,800 used bytes become
                // 50.
                long usedMemInMB = (runtime.totalMemory() - runtime.freeMemory()) / 1048576L;
                long maxHeapSizeInMB = runtime.maxMemory() / 1048576L;
                long availHeapSizeInMB = maxHeapSizeInMB - usedMemInMB;

                AppLogger.logLocal("Available Memory  " + availHeapSizeInMB);

                AppLogger.logLocal("Memory", maxMemory + " Net Connected " + networkConnected);
                count=0;
            }

            try {

                ByteBuffer bufferToNetwork = ByteBufferPool.acquire();
                int readBytes = vpnInput.read(bufferToNetwork);

                if (readBytes > 0) {

                    // flip sets the limit to the bytes just read and rewinds the position to 0, so
                    // Packet parses from the start of the data.
                    bufferToNetwork.flip();

                    Packet packet = new Packet(bufferToNetwork);

                    // When the network is down, the parsed packet is simply discarded.
                    if(networkConnected) {

                        if (packet.isUDP()) {
                            if(Config.logRW) {
                                Log.i(TAG, "read udp" + readBytes);
                            }
                            // offer never blocks; it returns false and drops the packet if the
                            // queue is full.
                            deviceToNetworkUDPQueue.offer(packet);
                        } else if (packet.isTCP()) {
                            if(Config.logRW) {
                                Log.i(TAG, "read tcp "+ readBytes);
                            }

                            // Failures are caught per packet, so one bad TCP packet does not stop
                            // the read loop.
                            try {
                                tcpHandler.handlePacket(packet);
                            }catch (Exception ex) {
                                ex.printStackTrace();
                            }


                        } else {
                            // Packets of any other IP protocol are logged with their protocol
                            // number and not forwarded.
                            AppLogger.logLocal(TAG, "Unknown packet protocol type " + packet.getVHeader().protocolNum);
                        }
                    }


                }

            } catch (IOException e) {
                AppLogger.logLocal("Main Loop Exception", e);
                Log.w(TAG, e.toString(), e);
                AppLogger.getInstance().appError(e);
                // Any IOException ends the loop, because a failed read on the tunnel descriptor is
                // treated as fatal.
                keepRunning = false;
            }
        }

        AppLogger.logLocal("Main Loop Exiting");

        LocalVPNService.closeResources(vpnInput, vpnOutput);

        // Cleanup runs on the loop's own thread after the channels are closed.
        closeResources();
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            AppLogger.logLocal("Finalize Running");
            closeResources();
        }catch(Exception ex){
            AppLogger.logLocal("VpnRunnable Finalize Error " + ex.getMessage());
        }
    }


}
