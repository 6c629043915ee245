// Stand-in for React Native's MessageQueueThreadImpl and its obfuscated synthetic call helper (a).
package com.facebook.react.bridge.queue

import com.facebook.react.common.futures.SimpleSettableFuture
import java.util.concurrent.Callable

class MessageQueueThreadImpl {
    companion object {
        @JvmStatic fun a(future: SimpleSettableFuture, callable: Callable<*>) {}
    }
}
