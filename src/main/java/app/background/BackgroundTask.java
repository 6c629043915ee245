/*
 * Runs one of two deferred actions, chosen by taskType, when invoked as a Kotlin Function0. Type 0
 * hands the stored target, context and argument to PlatformPayViewManager.a and returns its
 * result. Any other type treats target as a CallBlockingService and argument as a number string,
 * sends that number through the service's data profiler, and returns Unit.
 */
package app.background;

import app.callblock.CallBlocker;
import kotlin.Unit;
import blocking.Blocker;
import app.ui.ClickableItem;

import android.content.Context;

import com.adyenreactnativesdk.react.PlatformPayViewManager;
import com.facebook.react.uimanager.W_2;
import com.brivoria.callblocking.service.CallBlockingService;

import kotlin.jvm.functions.Function0;

public final class BackgroundTask implements Function0 {
    public final int taskType;

    public final Object target;

    public final Context context;

    public final Object argument;

    /**
     * The argument order differs from the field order, and the int picks the branch. Each Object
     * must match the casts in invoke, or a ClassCastException is thrown there instead of here.
     */
    public BackgroundTask(Object obj, Context context, Object obj2, int i) {
        this.taskType = i;
        this.target = obj;
        this.context = context;
        this.argument = obj2;
    }

    public final Object invoke() {
        switch (taskType) {
            case 0:
                return PlatformPayViewManager.a((PlatformPayViewManager) target, (W_2) context, (ClickableItem) argument);
            default:
                CallBlockingService callBlockingService = (CallBlockingService) target;
                Context context = this.context;
                String str = (String) argument;
                try {
                    CallBlockingService.getDataProfiler(callBlockingService).sendNumberToBlock(context, str);
                } catch (Exception e) {
                    // A failed send is logged only when the service has a blocker; otherwise the
                    // exception is dropped. Either way invoke still returns Unit.
                    Blocker blocker = CallBlockingService.getBlocker(callBlockingService);
                    if (blocker != null) {
                        ((CallBlocker) blocker).logEx("Error sending spam number to server", e);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
