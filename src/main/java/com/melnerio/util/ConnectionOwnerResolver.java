/*
 * Maps a TCP or UDP connection, given by its two endpoints, to the package name of the app that
 * owns it. It uses one shared instance, created from the first context passed in. It asks the
 * connectivity service for the owning uid, then asks the package manager for the packages under
 * that uid.
 */
package com.melnerio.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.system.OsConstants;

import java.net.InetAddress;
import java.net.InetSocketAddress;

public class ConnectionOwnerResolver extends OwnerLookup {

    private static ConnectionOwnerResolver instance;
    protected PackageManager pm;
    private Context context;
    private ConnectivityManager systemService;

    private ConnectionOwnerResolver(Context context) {
        this.context = context;
        pm = context.getPackageManager();
        systemService = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static synchronized ConnectionOwnerResolver getInstance(Context context) {

        if( null == instance ) {
            instance = new ConnectionOwnerResolver(context);
        }
        return instance;
    }

    @Override
    public final String resolveOwnerPackage(InetAddress dstAddr, int dstPort, InetAddress srcAddr, int srcPort, boolean isTcp) {
        String toReturn = "";
        int protocol = isTcp ? OsConstants.IPPROTO_TCP : OsConstants.IPPROTO_UDP;
        InetSocketAddress dstAddress = new InetSocketAddress(dstAddr, dstPort);
        InetSocketAddress srcAddress = new InetSocketAddress(srcAddr, srcPort);
        ConnectivityManager connmgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The source is the local end, the destination the remote end
        int uid = connmgr.getConnectionOwnerUid(protocol, srcAddress, dstAddress);
        // When the system finds no owner, no packages come back, so the method returns an empty
        // string instead of null.
        String[] packages = pm.getPackagesForUid(uid);

        if (packages != null && packages.length != 0) {
            // A shared uid can map to several packages; the last one in the array is taken.
            toReturn = packages[packages.length - 1];
        } else {
            toReturn = "";
        }
        return toReturn;
    }
}
