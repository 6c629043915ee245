/*
 * Entry points that build a RetrieveSecurityPolicyResponse or its Entry with the Kotlin DSL. Each
 * one wraps a builder in a Dsl, runs the caller's block on it, and then builds the message.
 */
package com.jalvalix.rasp

@kotlin.jvm.JvmName("_initializeretrieveSecurityPolicyResponse")
public inline fun retrieveSecurityPolicyResponse(block: com.jalvalix.rasp.RetrieveSecurityPolicyResponseKt.Dsl.() -> kotlin.Unit): com.jalvalix.rasp.RetrieveSecurityPolicyResponse =
  com.jalvalix.rasp.RetrieveSecurityPolicyResponseKt.Dsl._create(com.jalvalix.rasp.RetrieveSecurityPolicyResponse.newBuilder()).apply { block() }._build()
/**
 * Starts from toBuilder(), so any field the block leaves alone keeps the receiver's value, and the
 * receiver itself is not changed.
 */
public inline fun com.jalvalix.rasp.RetrieveSecurityPolicyResponse.copy(block: com.jalvalix.rasp.RetrieveSecurityPolicyResponseKt.Dsl.() -> kotlin.Unit): com.jalvalix.rasp.RetrieveSecurityPolicyResponse =
  com.jalvalix.rasp.RetrieveSecurityPolicyResponseKt.Dsl._create(this.toBuilder()).apply { block() }._build()
public inline fun com.jalvalix.rasp.RetrieveSecurityPolicyResponse.Entry.copy(block: com.jalvalix.rasp.RetrieveSecurityPolicyResponseKt.EntryKt.Dsl.() -> kotlin.Unit): com.jalvalix.rasp.RetrieveSecurityPolicyResponse.Entry =
  com.jalvalix.rasp.RetrieveSecurityPolicyResponseKt.EntryKt.Dsl._create(this.toBuilder()).apply { block() }._build()
