/*
 * Orders ListOption objects by sortKey through AppUpdateFactory.compareNullable; arguments of any
 * other type fail the cast with ClassCastException.
 */
package address;

import app.options.ListOption;

import app.update.AppUpdateFactory;

import java.util.Comparator;

public final class SortKeyComparator implements Comparator {
    @Override
    public final int compare(Object option, Object option2) {
        return AppUpdateFactory.compareNullable(((ListOption) option).sortKey, ((ListOption) option2).sortKey);
    }
}
