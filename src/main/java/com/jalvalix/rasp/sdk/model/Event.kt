/*
 * One row of the local event table: a reading's name, when it was taken, its boolean status and,
 * for readings that are numbers or text, their value.
 */
package com.jalvalix.rasp.sdk.model

import java.util.Date

data class Event(
    val name: String,
    val date: Date,
    val status: Boolean,
    val value: String? = null,
    val id: Long = 0
)
