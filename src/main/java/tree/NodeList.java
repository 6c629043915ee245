/*
 * A Node whose copy, clone and asRoot all return the superclass copy cast to NodeList. addEntry
 * and put both store through the superclass put, and put returns this for chaining.
 */
package tree;

import model.DataModel;
import node.Node;

import java.util.List;

public final class NodeList extends Node {
  public List children;

  @Override
  public final DataModel asRoot() {
    return (NodeList) super.copy();
  }

  @Override
  public final void addEntry(Object value, String key) {
    super.put(value, key);
  }

  @Override
  public final Node copy() {
    return (NodeList) super.copy();
  }

  @Override
  public final Object clone() {
    return (NodeList) super.copy();
  }

  @Override
  public final Node put(Object value, String name) {
    super.put(value, name);
    return this;
  }
}
