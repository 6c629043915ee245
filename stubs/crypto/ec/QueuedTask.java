// Stand-in for a renamed elliptic-curve library internal that crypto.ec.FieldElement names (QueuedTask): the smallest body.
package crypto.ec;

public class QueuedTask {
    public ExecutorWorker worker;
}
