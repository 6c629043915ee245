/*
 * The root logger, which differs from a plain logger only in refusing a null level.
 */
package log.impl;

import helpers.InternalLog;
import logging.Level;
import logging.LogHandler;

public final class RootLogger extends LogHandler {
  public RootLogger(String name) {
    super(name);
  }

  @Override
  public final void setLevel(Level level) {
    if (level == null) {
      // The new Throwable records where the bad call came from. The previous level stays in place,
      // so the root always keeps a level.
      InternalLog.error("You have tried to set a null level to root.", new Throwable());
    } else {
      this.level = level;
    }
  }
}
