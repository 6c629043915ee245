/*
 * Lists three blocker kinds: Database, BloomFilter and OpenVpn.
 */
package com.melnerio.api;

public enum BlockerType {

    Database,
    BloomFilter,
    OpenVpn
}
