/*
 * Starts a background thread from its constructor that takes VPN state messages from a blocking
 * queue and writes each one to the data stream as two newline-terminated lines, name first and
 * then payload.
 */
package com.melnerio.api;

import com.melnerio.vpn.logging.data.VPNStateMessage;

import java.io.DataOutputStream;
import java.util.concurrent.BlockingQueue;

/**
 * thread that can send messages
 */
class DataSender extends Thread {
    private DataOutputStream dataOut;
    private BlockingQueue<VPNStateMessage> messages;

    public DataSender(BlockingQueue<VPNStateMessage> messages, DataOutputStream dataOut) {

        this.messages = messages;
        this.dataOut = dataOut;
        start();
    }

    @Override
    public void run() {

        // Any exception, such as an interrupted take() or a write to a stream that close() has
        // shut, ends the loop and the thread.
        try {
            while (true) {
                VPNStateMessage message = messages.take();
                dataOut.writeBytes(message.getName() + "\n");
                dataOut.writeBytes(message.getPayload() + "\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void close() {
        try {
            dataOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
