/*
 * Background thread that calls closeAll on the owning service every ten minutes until it is told
 * to stop. The constructor starts the thread at once, and closeResources stops it.
 */
package com.melnerio.vpn;

import com.melnerio.vpn.logging.AILogger;

class CloseAllThreads extends Thread{
    private LocalVPNService parent;
    private boolean running = true;

    public CloseAllThreads(LocalVPNService parent)
    {
        this.parent = parent;
        AILogger.logLocal("Close All Threads Task Starting");
        start();
    }

    public void closeResources()
    {
        AILogger.logLocal("Close All Threads Ask To Close");
        running = false;
        // Interrupting cuts the sleep short, and the exception is swallowed, so the loop checks
        // running again without waiting out the full interval.
        this.interrupt();
    }


    @Override
    public void run() {
        while(running) {
            try {
                // The interval is 1000 * 60 * 10 = 600,000 ms, which is ten minutes.
                sleep(1000 * 60 * 10);
                if (AILogger.isLogToFile()) {
                    AILogger.getInstance();
                    AILogger.logLocal("Close All Threads Running");
                }
                parent.closeAll();
            }catch(Exception ignored){}
        }
    }
}
