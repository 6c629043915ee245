/*
 * Runs a thread, started by its constructor, that accepts connections on loopback port 8762 and
 * forwards line-based commands to the owning VpnStateNotifier. Each connection is read until it
 * ends. "paused" also reads the next line as its until value; "unpaused", "stopped" and "started"
 * each trigger the matching send, and any other line is ignored. close() clears the running flag
 * and closes the server socket, which makes a blocked accept throw so the loop can exit.
 */
package com.melnerio.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Listens to UI Events via a socket, pause and resume
 */
class SocketListener extends Thread {
    private ServerSocket server;
    /**
     * It is volatile so that a close() call from another thread is seen by the accept and read
     * loops.
     */
    private volatile boolean running = true;
    private VpnStateNotifier parent;

    SocketListener(VpnStateNotifier par){
        this.parent = par;
        start();
    }

    @Override
    public void run() {
        try {
            server = new ServerSocket(8762, 50, InetAddress.getLoopbackAddress());

            while (running) {
                try (Socket sock = server.accept();
                     BufferedReader bfr = new BufferedReader(new InputStreamReader(sock.getInputStream()))) {
                    String line = bfr.readLine();
                    while (running && (line != null)) {
                        if (line.equals("paused")) {
                            // If the stream ends right after "paused", this readLine returns null,
                            // and null is passed on as the until value.
                            String until = bfr.readLine();
                            parent.sendPausedState(until);
                        } else if (line.equals("unpaused")) {
                            parent.sendUnPausedState();
                        } else if (line.equals("stopped")) {
                            parent.sendStoppedState();
                        } else if (line.equals("started")) {
                            parent.sendStartedState();
                        }
                        line = bfr.readLine();// Reads a line of text

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void close() {
        running = false;
        try {
            server.close();
        }catch(Exception e){

        }
    }
}
