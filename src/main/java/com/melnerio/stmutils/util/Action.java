package com.melnerio.stmutils.util;

/** A notification button that opens an activity, named by package and class, with one extra. */
public class Action extends ExtraAction {

    private final String packageName;
    private final String className;

    public Action(String packageName, String className, String extraName, String extraValue) {
        this.packageName = packageName;
        this.className = className;
        this.extraName = extraName;
        this.extraValue = extraValue;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }
}
