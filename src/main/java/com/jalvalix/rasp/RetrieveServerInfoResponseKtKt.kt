/*
 * retrieveServerInfoResponse builds a new message from an empty builder with the DSL block. copy
 * starts from the receiver's toBuilder(), so fields the block does not touch keep their values.
 */
package com.jalvalix.rasp

@kotlin.jvm.JvmSynthetic
@kotlin.jvm.JvmName("_initializeretrieveServerInfoResponse")
public inline fun retrieveServerInfoResponse(block: com.jalvalix.rasp.RetrieveServerInfoResponseKt.Dsl.() -> kotlin.Unit): com.jalvalix.rasp.RetrieveServerInfoResponse =
  com.jalvalix.rasp.RetrieveServerInfoResponseKt.Dsl._create(com.jalvalix.rasp.RetrieveServerInfoResponse.newBuilder()).apply { block() }._build()
@kotlin.jvm.JvmSynthetic
public inline fun com.jalvalix.rasp.RetrieveServerInfoResponse.copy(block: com.jalvalix.rasp.RetrieveServerInfoResponseKt.Dsl.() -> kotlin.Unit): com.jalvalix.rasp.RetrieveServerInfoResponse =
  com.jalvalix.rasp.RetrieveServerInfoResponseKt.Dsl._create(this.toBuilder()).apply { block() }._build()
