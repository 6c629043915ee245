/*
 * Runs a Unix-domain socket server in the app's cache directory that answers which app package
 * owns a given connection. The constructor starts the thread at once. run binds the socket and
 * serves one client at a time, reading request lines and answering each with the package name from
 * ConnectionOwnerResolver's OwnerLookup, followed by a newline. shutdown clears the running flag
 * and closes the server socket so a blocked accept ends.
 */
package com.melnerio.vpn.openvpn;

import android.content.Context;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import com.melnerio.util.ConnectionOwnerResolver;
import com.melnerio.util.OwnerLookup;
import com.melnerio.vpn.logging.AppLogger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;

class AppNameResolverThread extends Thread {
    @SuppressWarnings({"HardCodedSdCardPath", "HardCodedStringLiteral"})
    private final String socketName = "/data/data/com.brivoria/cache/unix_socket";
    /**
     * Set true by run and false by shutdown; the accept loop checks it only between clients.
     */
    private boolean running;
    /**
     * Stays null until run binds the socket; if shutdown runs before that, close throws and the
     * exception is only logged.
     */
    LocalServerSocket server=null;

    private Context context;
    private OwnerLookup resolver;

    public AppNameResolverThread(Context context) {
        super();
        running =false;
        this.context = context;
        resolver = ConnectionOwnerResolver.getInstance(this.context);
        // Starting here means run may begin before the constructor's caller continues.
        start();
    }

    public void shutdown(){
        running = false;
        try {
            // Closing makes a blocked accept throw, which ends run through its outer catch.
            server.close();
        } catch (Exception e) {
            AppLogger.logErrorWithException("Failed closing app socket down", e);
        }
        interrupt();
    }

    @Override
    public void run() {
        running = true;
        try {
            File socketFile = new File(context.getCacheDir(),"unix_socket");

            // Removes a socket file left by an earlier run, because binding to a path that already
            // exists fails.
            if (socketFile.exists()) {
                socketFile.delete();
            }

            LocalSocket localSocket = new LocalSocket();

            LocalSocketAddress localSocketAddress = new LocalSocketAddress(socketFile.getAbsolutePath(),
                    LocalSocketAddress.Namespace.FILESYSTEM);
            localSocket.bind(localSocketAddress);

            server = new LocalServerSocket(localSocket.getFileDescriptor());

            if (socketFile.exists()) {
                System.out.println("Socket Exists "+socketFile.getAbsolutePath());
            }

            while (running) {
                // Blocks until a client connects; a second client waits until the current one is
                // closed.
                LocalSocket client = server.accept();
                BufferedReader clientReader = new BufferedReader(new InputStreamReader(client.getInputStream()));
                DataOutputStream clientWrite = new DataOutputStream(client.getOutputStream());

                try {

                    String line = clientReader.readLine();

                    // message format: <source ip>+<port> <destination ip>+<port> <protocol, 1 = TCP>

                    while (line != null) {

                        String splitterMessage[] = line.trim().split(" ");

                        // A malformed line gets an empty reply and ends this client's session.
                        if (splitterMessage.length != 3) {
                            AppLogger.logMessage( "Invalid message format: " + line);
                            clientWrite.writeBytes("\n");
                            break;
                        }

                        // The plus sign is escaped because split takes a regex. A part without a
                        // port throws an index exception, which the catch below answers with an
                        // empty line.
                        String sourceData[] = splitterMessage[0].split("\\+");
                        String destinationData[] = splitterMessage[1].split("\\+");

                        String protocolStr = splitterMessage[2];
                        // Any value other than "1" is treated as non-TCP.
                        boolean isTCP = protocolStr.equals("1");

                        InetAddress sourceAddress = InetAddress.getByName(sourceData[0]);
                        int sourcePort = Integer.parseInt(sourceData[1]);

                        InetAddress destinationAddress = InetAddress.getByName(destinationData[0]);
                        int destinationPort = Integer.parseInt(destinationData[1]);

                        // The destination is passed before the source. A null result is written as
                        // the text "null".
                        String appName = resolver.resolveOwnerPackage(destinationAddress, destinationPort, sourceAddress, sourcePort, isTCP);

                        clientWrite.writeBytes(appName + "\n");
                        clientWrite.flush();
                        // Keeps serving lines until the client closes its side and readLine
                        // returns null.
                        line = clientReader.readLine();
                    }
                }
                catch (Exception e){
                    AppLogger.logErrorWithException("AppNameResolverService Failed Loop", e);
                    // Sends an empty reply so the client is not left waiting; finally then closes
                    // the connection.
                    clientWrite.writeBytes("\n");
                }
                finally {
                    try {
                        client.close();
                    } catch (Exception closeException) {
                        AppLogger.logErrorWithException("Failed closing client socket", closeException);
                    }
                }
            }
        } catch (Exception  e) {
            // A failure in binding or in accept ends the thread without retrying.
            AppLogger.logErrorWithException("AppNameResolverService Failed", e);
        }
    }
}
