/*
 * Adds the entry points for the OperationStatus DSL: create a status from scratch, or derive an
 * edited copy of one.
 */
@file:kotlin.jvm.JvmName("OperationStatusKtKt")
package com.jalvalix.rasp

/**
 * Builds from a new builder after block runs. If block leaves successful alone, the result reports
 * false.
 */
@kotlin.jvm.JvmName("_initializeoperationStatus")
public inline fun operationStatus(block: com.jalvalix.rasp.OperationStatusKt.Dsl.() -> kotlin.Unit): com.jalvalix.rasp.OperationStatus =
  com.jalvalix.rasp.OperationStatusKt.Dsl._create(com.jalvalix.rasp.OperationStatus.newBuilder()).apply { block() }._build()
/**
 * Copies the receiver into a builder first, so successful keeps its old value unless block assigns
 * it.
 */
public inline fun com.jalvalix.rasp.OperationStatus.copy(block: com.jalvalix.rasp.OperationStatusKt.Dsl.() -> kotlin.Unit): com.jalvalix.rasp.OperationStatus =
  com.jalvalix.rasp.OperationStatusKt.Dsl._create(this.toBuilder()).apply { block() }._build()
