/*
 * Adds the entry points for the ApplicationModel DSL: one creates a message from an empty builder,
 * the other edits a copy of an existing message.
 */
@file:kotlin.jvm.JvmName("ApplicationModelKtKt")
package com.jalvalix.rasp

/**
 * Runs block on a Dsl over a new builder and returns the built message. Fields the block does not
 * set stay at their defaults.
 */
@kotlin.jvm.JvmName("_initializeapplicationModel")
public inline fun applicationModel(block: com.jalvalix.rasp.ApplicationModelKt.Dsl.() -> kotlin.Unit): com.jalvalix.rasp.ApplicationModel =
  com.jalvalix.rasp.ApplicationModelKt.Dsl._create(com.jalvalix.rasp.ApplicationModel.newBuilder()).apply { block() }._build()
/**
 * Seeds the builder from the receiver through toBuilder(), so only the fields changed in block
 * differ from the original. The receiver is not modified.
 */
public inline fun com.jalvalix.rasp.ApplicationModel.copy(block: com.jalvalix.rasp.ApplicationModelKt.Dsl.() -> kotlin.Unit): com.jalvalix.rasp.ApplicationModel =
  com.jalvalix.rasp.ApplicationModelKt.Dsl._create(this.toBuilder()).apply { block() }._build()
