/*
 * Adds the entry points for the HelloResponse DSL: build a new message, or derive an edited copy
 * of an existing one.
 */
@file:kotlin.jvm.JvmName("HelloResponseKtKt")
package com.jalvalix.rasp

/**
 * Wraps a new builder in a Dsl, applies block, and builds. If block sets nothing, content stays at
 * its default.
 */
@kotlin.jvm.JvmName("_initializehelloResponse")
public inline fun helloResponse(block: com.jalvalix.rasp.HelloResponseKt.Dsl.() -> kotlin.Unit): com.jalvalix.rasp.HelloResponse =
  com.jalvalix.rasp.HelloResponseKt.Dsl._create(com.jalvalix.rasp.HelloResponse.newBuilder()).apply { block() }._build()
/**
 * Starts from the receiver's toBuilder(), so content keeps its old value unless block changes it.
 * The receiver stays unchanged.
 */
public inline fun com.jalvalix.rasp.HelloResponse.copy(block: com.jalvalix.rasp.HelloResponseKt.Dsl.() -> kotlin.Unit): com.jalvalix.rasp.HelloResponse =
  com.jalvalix.rasp.HelloResponseKt.Dsl._create(this.toBuilder()).apply { block() }._build()
