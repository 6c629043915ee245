package com.melnerio.data;

import com.fasterxml.jackson.core.type.TypeReference;

/**
 * Jackson type token used to deserialize a single String.
 */
class StringTypeRef extends TypeReference<String> {
    final DatabaseManager databaseManager;

    public StringTypeRef(final DatabaseManager databaseManager) {
        super();
        this.databaseManager = databaseManager;
    }
}
