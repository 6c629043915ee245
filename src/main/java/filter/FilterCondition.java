/*
 * Evaluates filter conditions against a string or a number and returns TRUE, FALSE or null. Null
 * means the condition cannot be applied: unset fields, an unknown type, malformed numbers or an
 * invalid regular expression. xor flips a result for inverted conditions while keeping null as
 * null. Subclasses report type, validity and inversion through the abstract methods.
 */
package filter;

import Xa.C_2;

import app.analytics2.DiagnosticLogger;
import app.analytics2.NumericStrings;

import com.google.android.gms.internal.measurement.B0_2;
import com.google.android.gms.internal.measurement.C0_2;
import com.google.android.gms.internal.measurement.x0_2;
import com.google.android.gms.internal.measurement.y0_2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public abstract class FilterCondition {
  public Object firstValue;
  public Object secondValue;
  public Object thirdValue;
  public Object fourthValue;

  public FilterCondition(String field, String matchBehavior, String comparisonValue, String minComparisonValue, String maxComparisonValue) {
    this.firstValue = field;
    this.secondValue = matchBehavior;
    this.thirdValue = comparisonValue;
    this.fourthValue = minComparisonValue;
  }

  /**
   * Null stays null. Otherwise the result is flipped when right is true, for example TRUE with
   * true gives FALSE.
   */
  public static Boolean xor(Boolean left, boolean right) {
    return left == null ? null : (left != right);
  }

  public static Boolean matchString(String input, C0_2 filter, DiagnosticLogger eventLoggerEventListener) {
    C_2.i(filter);

    if (input != null && filter.x() && filter.q() != B0_2.UNKNOWN_MATCH_TYPE) {
      B0_2 matchType = filter.q();

      // IN_LIST needs a nonzero p() count, and every other match type needs w() to be true.
      // Otherwise nothing can be compared.
      if (matchType == B0_2.IN_LIST ? filter.p() == 0 : !filter.w()) {
        return null;
      }

      B0_2 filterType = filter.q();
      boolean caseSensitive = filter.u();
      // Case-insensitive comparisons upper-case both sides with Locale.ENGLISH, so the result does
      // not depend on the device locale. REGEXP keeps the raw pattern and relies on the
      // CASE_INSENSITIVE flag, while IN_LIST upper-cases its list entries instead.
      String expectedValue = filterType != B0_2.REGEXP && filterType != B0_2.IN_LIST && !caseSensitive ? filter.s().toUpperCase(Locale.ENGLISH) : filter.s();
      List<String> possibleValues = filter.p() == 0 ? null : filter.t();
      List<String> uppercaseValues = null;
      if (possibleValues != null) {
        if (caseSensitive) {
          uppercaseValues = possibleValues;
        } else {
          // Builds an upper-cased, unmodifiable copy of the list. For example, ["ab","Cd"] becomes
          // ["AB","CD"], so the input "cd" matches once it is also upper-cased.
          uppercaseValues = new ArrayList<>(possibleValues.size());
          Iterator<String> iterator = possibleValues.iterator();
          while (iterator.hasNext()) {
            String item = iterator.next();
            uppercaseValues.add(item.toUpperCase(Locale.ENGLISH));
          }
          uppercaseValues = Collections.unmodifiableList(uppercaseValues);
        }
      }

      String pattern = filterType == B0_2.REGEXP ? expectedValue : null;
      if (filterType == B0_2.IN_LIST) {
        if (uppercaseValues != null && !uppercaseValues.isEmpty()) {
          pattern = null;
        } else {
          return null;
        }
      } else if (expectedValue == null) {
        return null;
      }

      String processedInput = caseSensitive || filterType == B0_2.REGEXP ? input : input.toUpperCase(Locale.ENGLISH);
      switch (filterType) {
        case REGEXP:
          if (pattern == null) {
            return null;
          }
          try {
            // matches() requires the whole input to match, so the pattern "ab" against "abc" gives
            // false.
            return Pattern.compile(pattern, caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(processedInput).matches();
          } catch (PatternSyntaxException e) {
            // An invalid pattern is reported to the logger and treated as not evaluable rather
            // than as a mismatch.
            eventLoggerEventListener.errors.log(pattern, "Invalid regular expression in REGEXP audience filter. expression");
            return null;
          }
        case BEGINS_WITH:
          return processedInput.startsWith(expectedValue);
        case ENDS_WITH:
          return processedInput.endsWith(expectedValue);
        case PARTIAL:
          return processedInput.contains(expectedValue);
        case EXACT:
          return processedInput.equals(expectedValue);
        case IN_LIST:
          return uppercaseValues.contains(processedInput);
        default:
          return null;
      }
    }
    return null;
  }

  public static Boolean matchNumber(BigDecimal input, y0_2 condition, double epsilon) {
    C_2.i(condition);

    // Returns null unless v() is true and the comparison type is known.
    if (!condition.v() || condition.p() == x0_2.UNKNOWN_COMPARISON_TYPE) {
      return null;
    }

    x0_2 comparisonType = condition.p();
    // BETWEEN needs both z() and y() to be true, and other comparisons need w(). Every string is
    // then checked with isNumeric before being parsed, and a NumberFormatException still yields
    // null.
    if (comparisonType == x0_2.BETWEEN ? condition.z() && condition.y() : condition.w()) {
      x0_2 comparison = condition.p();
      BigDecimal bigDecimalValue = null;
      BigDecimal lowerBound = null;
      BigDecimal upperBound = null;
      if (condition.p() == x0_2.BETWEEN) {
        if (!NumericStrings.isNumeric(condition.t()) || !NumericStrings.isNumeric(condition.s())) {
          return null;
        }
        try {
          upperBound = new BigDecimal(condition.t());
          lowerBound = new BigDecimal(condition.s());
          bigDecimalValue = null;
        } catch (NumberFormatException ignored) {
          return null;
        }
      } else {
        if (!NumericStrings.isNumeric(condition.r())) {
          return null;
        }
        try {
          bigDecimalValue = new BigDecimal(condition.r());
          lowerBound = null;
        } catch (NumberFormatException ignored) {
          return null;
        }
      }

      // Proceeds only if the value this comparison needs was parsed: the t() bound for BETWEEN,
      // the single r() value otherwise.
      if (comparison == x0_2.BETWEEN ? upperBound != null : bigDecimalValue != null) {
        switch (comparison) {
          case LESS_THAN:
            return bigDecimalValue != null && input.compareTo(bigDecimalValue) < 0;
          case GREATER_THAN:
            return bigDecimalValue != null && input.compareTo(bigDecimalValue) > 0;
          case EQUAL:
            if (bigDecimalValue != null) {
              // A nonzero epsilon accepts values strictly inside plus or minus twice epsilon. With
              // a value of 10 and an epsilon of 0.5, inputs strictly between 9 and 11 match.
              if (epsilon != 0.0d) {
                BigDecimal origin = new BigDecimal(2);
                BigDecimal delta = new BigDecimal(epsilon);
                BigDecimal lowerLimit = bigDecimalValue.subtract(delta.multiply(origin));
                BigDecimal upperLimit = bigDecimalValue.add(delta.multiply(origin));
                return input.compareTo(lowerLimit) > 0 && input.compareTo(upperLimit) < 0;
              }
              // compareTo ignores scale, so 1.0 and 1.00 count as equal.
              return input.compareTo(bigDecimalValue) == 0;
            }
            return null;
          case BETWEEN:
            if (upperBound != null) {
              // Inclusive on both ends: true when the value parsed from t() is at most input, and
              // input is at most the value from s(). Despite the variable names, t() is the lower
              // end.
              return input.compareTo(upperBound) >= 0 && input.compareTo(lowerBound) <= 0;
            }
          default:
            return null;
        }
      } else {
        return null;
      }
    } else {
      return null;
    }
  }

  public abstract int getType();

  public abstract boolean isValid();

  public abstract boolean isInverted();

  public FilterCondition() {}
}
