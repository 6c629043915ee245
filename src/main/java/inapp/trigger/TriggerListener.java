/*
 * Callbacks for a trigger key change, a condition change and a completed id.
 */
package inapp.trigger;

public interface TriggerListener {
    void onTriggerChanged(String key);
    void onTriggerConditionChanged(String key);
    void onTriggerCompleted(String id);
}
