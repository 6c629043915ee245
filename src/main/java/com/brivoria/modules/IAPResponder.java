/*
 * Callback reporting a finished purchase task, with or without product result and token.
 */
package com.brivoria.modules;

public interface IAPResponder {
    void taskFinished(String subscription, String token);

    void taskFinished();
}
