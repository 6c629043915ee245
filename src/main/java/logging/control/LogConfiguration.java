/*
 * The contract for controlling log output: separate levels for logging and for alerts, plus
 * registration of listeners.
 */
package logging.control;

public interface LogConfiguration {
  LogLevel getLogLevel();
  
  void setLogLevel(LogLevel logLevel);

  LogLevel getAlertLevel();
    
  void setAlertLevel(LogLevel logLevel);

  void addLogListener(LogListener logListener);

  void removeLogListener(LogListener logListener);
}
