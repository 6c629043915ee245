/*
 * Marker interface with no methods; Base64Encoder implements it.
 */
package com.melnerio.vpn.openvpn;

public interface Encoder {

}
