/*
 * Adds the top-level entry points for the ApplicationMetadataModel DSL: one builds a message from
 * scratch, the other derives a changed copy of an existing message.
 */
@file:kotlin.jvm.JvmName("ApplicationMetadataModelKtKt")
package com.jalvalix.rasp

/**
 * Starts from an empty builder, runs block on a fresh Dsl, and builds. Any field the block leaves
 * alone keeps its default value.
 */
@kotlin.jvm.JvmName("_initializeapplicationMetadataModel")
public inline fun applicationMetadataModel(block: com.jalvalix.rasp.ApplicationMetadataModelKt.Dsl.() -> kotlin.Unit): com.jalvalix.rasp.ApplicationMetadataModel =
  com.jalvalix.rasp.ApplicationMetadataModelKt.Dsl._create(com.jalvalix.rasp.ApplicationMetadataModel.newBuilder()).apply { block() }._build()
/**
 * Starts from toBuilder() of the receiver, so fields the block does not touch keep their old
 * values. For example, m.copy { version = "2" } keeps m's name and hashes, and m itself stays
 * unchanged.
 */
public inline fun com.jalvalix.rasp.ApplicationMetadataModel.copy(block: com.jalvalix.rasp.ApplicationMetadataModelKt.Dsl.() -> kotlin.Unit): com.jalvalix.rasp.ApplicationMetadataModel =
  com.jalvalix.rasp.ApplicationMetadataModelKt.Dsl._create(this.toBuilder()).apply { block() }._build()
