package com.melnerio.api;

/** Called once when a VPN start that was waited on has happened. */
public interface StateCallback {
    void onEvent();
}
