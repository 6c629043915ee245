// Stand-in for a renamed elliptic-curve library internal that crypto.ec.FieldElement names (ExecutorWorker): the smallest body.
package crypto.ec;

import java.math.BigInteger;

import precomp.WnafSettings;

public class ExecutorWorker {
    public BigInteger size;

    public int highestBit() {
        return 0;
    }

    public void precompute(QueuedTask task, String name, WnafSettings settings) {
    }
}
