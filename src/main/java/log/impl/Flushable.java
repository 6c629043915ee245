/*
 * A single-method contract for objects that can push out buffered output on request.
 */
package log.impl;

public interface Flushable {
  void flush();
}
