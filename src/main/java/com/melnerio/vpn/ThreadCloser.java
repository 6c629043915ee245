package com.melnerio.vpn;

/** Every ten minutes closes the UDP and TCP connections the handlers hold, until closed. */
class ThreadCloser extends Thread {
    private static final long PERIOD_MS = 10 * 60 * 1000;
    final LocalVPNService service;
    private volatile boolean running = true;

    ThreadCloser(LocalVPNService service) {
        this.service = service;
        setDaemon(true);
        start();
    }

    @Override
    public void run() {
        while (running) {
            try {
                Thread.sleep(PERIOD_MS);
            } catch (InterruptedException e) {
                return;
            }
            service.closeHandlers();
        }
    }

    public void close() {
        running = false;
        interrupt();
    }
}
