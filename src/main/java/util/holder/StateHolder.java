/*
 * A Holder that creates its own State on construction and keeps it for its lifetime.
 */
package util.holder;

import core.Holder;

public final class StateHolder implements Holder {
  public final State state;

  public StateHolder() {
    this.state = new State();
  }
}
