package com.melnerio.data;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

/**
 * Jackson type token, so List<String> keeps its element type.
 */
class StringListTypeRef extends TypeReference<List<String>> {
    final DatabaseManager databaseManager;

    public StringListTypeRef(final DatabaseManager databaseManager) {
        super();
        this.databaseManager = databaseManager;
    }
}
