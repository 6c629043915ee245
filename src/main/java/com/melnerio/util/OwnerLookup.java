/*
 * Contract for finding the package that owns a connection, from its endpoints and protocol.
 */
package com.melnerio.util;

import java.net.InetAddress;

public abstract class OwnerLookup {

    public abstract String resolveOwnerPackage(InetAddress dstAddr, int dstPort, InetAddress srcAddr, int srcPort, boolean isTcp );
}
