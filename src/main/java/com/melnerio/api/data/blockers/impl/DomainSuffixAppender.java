/*
 * Appends each String it receives, plus a trailing dot, to a shared StringBuilder, so "a" then "b"
 * gives "a.b.".
 */
package com.melnerio.api.data.blockers.impl;

import java.util.function.Consumer;

public final class DomainSuffixAppender implements Consumer {
    public final StringBuilder builder;

    public DomainSuffixAppender(StringBuilder sb) {
        this.builder = sb;
    }

    @Override
    public final void accept(Object value) {
        this.builder.append(((String) value) + ".");
    }
}
