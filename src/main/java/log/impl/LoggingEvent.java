/*
 * A log record that captures the logger, its name, the message and a timestamp at construction,
 * and finds the caller's source location lazily on first request. The lookup walks reflective
 * stack frames through method handles kept in LocationInfo, and falls back to parsing a printed
 * stack trace when those handles are absent or the reflective path throws. The result is cached in
 * locationInfo.
 */
package log.impl;

import helpers.InternalLog;
import logging.Category;
import logging.DebugInfo;
import logging.LogHandler;

import java.io.InterruptedIOException;
import java.io.Serializable;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

public final class LoggingEvent implements Serializable {
  /**
   * Fixed once, when the class is loaded.
   */
  public static final long START_TIME = System.currentTimeMillis();

  /**
   * Transient, like message, so neither is serialized; a deserialized event keeps only loggerName
   * and the plain fields.
   */
  public final transient LogHandler logger;
  public final String loggerName;
  public final transient Object message;
  public final long timeStamp;
  public LocationInfo locationInfo;
  public boolean ndcLookupRequired = true;
  public boolean mdcCopyLookupRequired = true;
  public String fqnOfLoggerClass;
  public String threadName;
  public Hashtable properties;

  static {
    new Hashtable(3);
  }

  public LoggingEvent(LogHandler logger, Object message) {
    this.logger = logger;
    this.loggerName = logger.name;
    this.message = message;
    this.timeStamp = System.currentTimeMillis();
  }

  public final LocationInfo getLocationInformation() {
    if (this.locationInfo == null) {
      // The throwable is never thrown; it only captures the current call stack for either lookup
      // path.
      Throwable exception = new Throwable();
      String loggerFqn = Category.FQCN;
      LocationInfo info = new LocationInfo();
      lookup: {
        // Reflective stack frames are used when available, the printed stack trace otherwise.
        if (LocationInfo.getLineNumberMethod != null) {
          try {
            Object[] frames = (Object[]) LocationInfo.getStackTraceMethod.invoke(exception, null);
            String fqnOfMethod = "?";
            // The scan starts at the outermost frame and moves inward, so the first match is the
            // outermost logger frame. fqnOfMethod always holds the class of the frame one step
            // further out. For example, frames [LocationInfo, Category, App.run, Main.main] match
            // Category at index 1, and count becomes 2, which is App.run.
            int count = frames.length - 1;
            while (count >= 0) {
              String classOfMethod = (String) LocationInfo.getClassNameMethod.invoke(frames[count], null);
              if (loggerFqn.equals(classOfMethod)) {
                count++;
                // If the logger frame is the outermost one, no caller exists and info stays empty.
                if (count < frames.length) {
                  info.className = fqnOfMethod;
                  info.methodName = (String) LocationInfo.getMethodNameMethod.invoke(frames[count], null);
                  info.fileName = (String) LocationInfo.getFileNameMethod.invoke(frames[count], null);
                  if (info.fileName == null) {
                    info.fileName = "?";
                  }
                  int lineNumber = (Integer) LocationInfo.getLineNumberMethod.invoke(frames[count], null);
                  if (lineNumber < 0) {
                    info.lineNumber = "?";
                  } else {
                    info.lineNumber = String.valueOf(lineNumber);
                  }
                  StringBuffer stringBuffer = new StringBuffer();
                  // Builds the conventional "class.method(file:line)" string from the parts just
                  // stored.
                  stringBuffer.append(info.className).append(".").append(info.methodName).append("(").append(info.fileName).append(":").append(info.lineNumber).append(")");
                  info.fullInfo = stringBuffer.toString();
                }
                break;
              }
              count--;
              fqnOfMethod = classOfMethod;
            }
            // Reached on success or when no frame matched, so the text fallback runs only after a
            // caught exception or when the handles are missing.
            break lookup;
          } catch (IllegalAccessException failure) {
            InternalLog.debug("LocationInfo failed using JDK 1.4 methods", failure);
          } catch (InvocationTargetException failure) {
            if ((failure.getTargetException() instanceof InterruptedException) || (failure.getTargetException() instanceof InterruptedIOException)) {
              // Restores the interrupt flag that the reflective call consumed, so callers can
              // still see the interruption.
              Thread.currentThread().interrupt();
            }
            InternalLog.debug("LocationInfo failed using JDK 1.4 methods", failure);
          } catch (RuntimeException failure) {
            InternalLog.debug("LocationInfo failed using JDK 1.4 methods", failure);
          }
        }
        StringWriter writer = LocationInfo.stringWriter;
        String trace;
        // The writer and its PrintWriter are shared static objects. Locking keeps concurrent
        // events from mixing traces, and resetting the buffer length keeps the next trace from
        // starting with this one's text.
        synchronized (writer) {
          exception.printStackTrace(LocationInfo.printWriter);
          trace = writer.toString();
          writer.getBuffer().setLength(0);
        }
        int lastIndexOf = trace.lastIndexOf(loggerFqn);
        if (lastIndexOf != -1) {
          // If the match is followed by a character other than '.', it may be a longer class name
          // that starts with the logger name, so the last match of the name plus '.' is preferred
          // when one exists.
          if (loggerFqn.length() + lastIndexOf < trace.length() && trace.charAt(loggerFqn.length() + lastIndexOf) != '.') {
            int qualifiedIndex = trace.lastIndexOf(loggerFqn.concat("."));
            if (qualifiedIndex != -1) {
              lastIndexOf = qualifiedIndex;
            }
          }
          String lineSeparator = DebugInfo.LINE_SEPARATOR;
          // The frame line after the logger's line is the caller. Its text runs from the next
          // separator up to the one after it.
          int separatorIndex = trace.indexOf(lineSeparator, lastIndexOf);
          if (separatorIndex != -1) {
            int start = separatorIndex + DebugInfo.LINE_SEPARATOR_LENGTH;
            int lineEnd = trace.indexOf(lineSeparator, start);
            if (lineEnd != -1) {
              if (!LocationInfo.noAtPrefix) {
                // Without noAtPrefix, the text after the last "at " before the line end is kept,
                // so "\tat a.B.m(B.java:5)" becomes "a.B.m(B.java:5)".
                start = trace.lastIndexOf("at ", lineEnd);
                if (start != -1) {
                  start += 3;
                  info.fullInfo = trace.substring(start, lineEnd);
                }
              } else {
                info.fullInfo = trace.substring(start, lineEnd);
              }
            }
          }
        }
      }
      // Cached even when empty, so a failed lookup is not retried on later calls.
      this.locationInfo = info;
    }
    return this.locationInfo;
  }
}
