package com.melnerio.api.listener;

public interface ServiceRunningListener {
    void serviceRunning(boolean running);
}
