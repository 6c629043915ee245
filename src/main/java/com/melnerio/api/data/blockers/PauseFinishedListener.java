/*
 * Callback handed to pauseFor and stoppedWithDelay; it receives a boolean finished flag.
 */
package com.melnerio.api.data.blockers;

public interface PauseFinishedListener
{
    void pauseFinished(boolean finished);
}
