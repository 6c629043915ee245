/*
 * Static settings shared by the VPN code: logging switches, a local-test flag and a DNS address.
 */
package com.melnerio.vpn.config;

/**
 * Configurations for the VPN service.
 */
public class Config {

   public static boolean logRW = false;
   public static boolean logLoops = false;
   public static boolean logAck = false;
   public static boolean testLocal = false;

   public static String dns = "8.8.8.8";
}
