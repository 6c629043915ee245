/*
 * The contract for a store of named loggers: lookup, optionally with a factory, root access, a
 * repository-wide level threshold with an isEnabledFor check on an int level, and teardown through
 * shutdown and clear.
 */
package log.impl;

import logging.Category;
import logging.Level;
import logging.LogHandler;
import logging.LoggerFactory;

public interface LoggerRepository {
  void addAppender(Category category);

  LogHandler getLogger(String name);

  LogHandler getLoggerWithFactory(String name, LoggerFactory loggerFactory);

  LogHandler getRootLogger();

  Level getThreshold();

  boolean isEnabledFor(int level);

  void setThreshold(Level level);

  void shutdown();

  void clear();
}
