/*
 * Keeps a running total of VPN uptime in saved settings. On start, it adds the previous run's
 * saved CurrentElapsed seconds to the ShieldsUp total, clears CurrentElapsed and fills in a
 * running-until time. It then stores the seconds elapsed since this object was created once a
 * minute, until closeResources stops the loop. Because the last value is saved every minute, an
 * abrupt end loses at most about a minute, and the next start folds that value in.
 */
package com.melnerio.vpn;

import android.content.Context;

import com.melnerio.data.DatabaseManager;

import java.util.Date;

class ShieldsUpTimer extends Thread{

    private Context context;
    /**
     * The baseline is the construction time, so elapsed time counts from when the timer was
     * created.
     */
    private long started = (new Date()).getTime();
    private boolean running = true;

    public ShieldsUpTimer(Context context) {
        this.context = context;
        start();
    }

    @Override
    public void run() {

        final String currentElapsedStr = DatabaseManager.getInstance(context).getSetting("CurrentElapsed");

        if(currentElapsedStr != null && !currentElapsedStr.equals("")) {

            // A non-numeric saved value makes parseLong throw NumberFormatException, which ends
            // run before the loop starts.
            long theCurrentElapsed = Long.parseLong(currentElapsedStr);
            //add to ShieldsUp
            final String shieldsUpStr = DatabaseManager.getInstance(context).getSetting("ShieldsUp");
            long shieldsUp = 0;

            if(shieldsUpStr != null && !shieldsUpStr.equals("")) {
                shieldsUp = Long.parseLong(shieldsUpStr);
            }

            // For example, a saved elapsed value of 120 and a total of 3000 give a new ShieldsUp
            // of 3120.
            shieldsUp += theCurrentElapsed;

            DatabaseManager.getInstance(context).setSetting("ShieldsUp", "" + shieldsUp);

            //clear CurrentElapsed
            DatabaseManager.getInstance(context).setSetting("CurrentElapsed", "");

            //Fill in running until field
            DatabaseManager.getInstance(context).fillInRunningUntilTime();


        }

        while(running){

            // closeResources interrupts this sleep, and the exception is ignored. That pass still
            // writes the elapsed time once more before the loop sees running false.
            try {sleep(1000 * 60);}catch (Exception ignored){}

            final long elapsed = (new Date()).getTime() - started;

            // Milliseconds are divided down to whole seconds, so 125,400 ms is stored as "125".
            DatabaseManager.getInstance(context).setSetting("CurrentElapsed", "" + (elapsed / 1000));

        }



    }

    public void closeResources()
    {
        running = false;
        this.interrupt();
    }
}
