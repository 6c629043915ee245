/*
 * Sends a command line, plus an optional data line, over a new TCP connection to localhost port
 * 8762 on its own thread. Call start, not run, to keep the socket work off the caller's thread.
 */
package com.melnerio.vpn.logging;

import java.io.DataOutputStream;
import java.net.Socket;

class CommandSender extends Thread
{
    final LogSocketBridge bridge;

    final String command;

    final String data;

    public CommandSender(LogSocketBridge bridge,String command, String data) {
        super();
        this.bridge = bridge;
        this.command = command;
        this.data = data;
    }

    @Override
    public final void run()
    {
        try {
            Socket clientSocket = new Socket("localhost", 8762);
            try {
            DataOutputStream os = new DataOutputStream(clientSocket.getOutputStream());
            // writeBytes keeps only the low byte of each char.
            os.writeBytes(command+"\n");
            if (data != null)
            {
                os.writeBytes(data+"\n");
            }
            os.close();
            } finally {
            clientSocket.close();
            }
        } catch (Exception e) {
            // Connection and write failures are only printed; no result comes back.
            e.printStackTrace();
        }
}

}
