/*
 * Wraps a BLIK code string with a validation result computed once in the constructor. parse
 * succeeds only when the text parses as an int and is exactly six characters long, returning the
 * shared TimedArrayItemCollector; otherwise it returns a new MapCollector. A non-numeric value is
 * also logged at error level first.
 */
package blik;

import text.TextUtils2;

import validation.BlikValue;
import validation.MapCollector;
import validation.TimedArrayItemCollector;

import logging.LogLevel;
import logging.LoggerHolder;
import logging.Logger2;

import app.dropin.service.Helpers;

public final class BlikCode {
  public final BlikValue code;

  public BlikCode(String value) {
      this.code = new BlikValue(value, parse(value));
    }

    private Helpers parse(String value) {
        try {
            if (value.length() > 0) {
                // The result is discarded because the call only tests that the text fits an int,
                // so digit strings past int range, such as ten nines, also land in the catch.
                Integer.parseInt(value);
            }
        } catch (NumberFormatException nfe) {
            LogLevel level = LogLevel.ERROR;
            LoggerHolder.Companion.getClass();
            if (Logger2.instance.isLoggable(level)) {
                String name = BlikCode.class.getName();
                String outerName = TextUtils2.substringBefore(name, '$');
                String simpleName = TextUtils2.substringAfterLast('.', outerName, outerName);
                String tag = "CO." + (simpleName.length() != 0 ? TextUtils2.removeSuffix(simpleName, "Kt") : name);
                Logger2.instance.log(level, tag, "Failed to parse blik code to Integer", nfe);
            }
            return new MapCollector(2131755166, false);
        }
        // A numeric string of the wrong length, such as "12345", or an empty string, reaches the
        // same failure result without logging.
        if (value.length() == 6) {
            return TimedArrayItemCollector.INSTANCE;
        }
        return new MapCollector(2131755166, false);
    }
}
