/*
 * A logger that does nothing: its level is OFF, every appender operation is ignored, and it
 * reports no appenders, so events sent to it go nowhere.
 */
package log.impl;

import logging.Appender;
import logging.Level;
import logging.LogHandler;
import app.usage.PaymentModelSerializer;

import java.util.Enumeration;
import java.util.Vector;

public final class NopLogger extends LogHandler {
  public NopLogger(PaymentModelSerializer paymentModelSerializer, String name) {
    super(name);
    this.repository = paymentModelSerializer;
    this.level = Level.OFF;
    // Makes the logger its own parent, so any walk up the parent chain ends here at once.
    this.parent = this;
  }

  @Override
  public final void addAppender(Appender appender) {
  }

  @Override
  public final void callAppenders(LoggingEvent loggingEvent) {
  }

  @Override
  public final Enumeration getAllAppenders() {
    // Builds a new empty enumeration on each call, so callers never share iterator state.
    return new Vector().elements();
  }

  @Override
  public final Level getEffectiveLevel() {
    return Level.OFF;
  }

  @Override
  public final void removeAppender(String name) {
  }

  @Override
  public final void removeAllAppenders() {
  }

  @Override
  public final void setLevel(Level level) {
  }
}
