/*
 * Contract for checking an in-app message's triggers: whether they are met, whether all of them
 * are dynamic, and whether given trigger ids appear on it. It also has subscription methods
 * redeclared from its parent interface.
 */
package inapp.trigger;

import com.onesignal.inAppMessages.internal.a_2;

import java.util.Collection;

public interface TriggerController extends com.onesignal.common.events.d_2 {
    boolean evaluateMessageTriggers(a_2 message);

    @Override
    boolean getHasSubscribers();

    boolean messageHasOnlyDynamicTriggers(a_2 message);
    boolean isTriggerOnMessage(a_2 message, Collection<String> triggerIds);

    @Override
    void subscribe(Object handler);

    @Override
    void unsubscribe(Object handler);
}
