/*
 * Builds an UpdateCharacteristicRequest from a fresh builder, or with copy from the receiver's
 * toBuilder(). For example, copy { value = "x" } changes only value and leaves characteristic as
 * it was.
 */
package com.jalvalix.rasp

@kotlin.jvm.JvmSynthetic
@kotlin.jvm.JvmName("_initializeupdateCharacteristicRequest")
public inline fun updateCharacteristicRequest(block: com.jalvalix.rasp.UpdateCharacteristicRequestKt.Dsl.() -> kotlin.Unit): com.jalvalix.rasp.UpdateCharacteristicRequest =
  com.jalvalix.rasp.UpdateCharacteristicRequestKt.Dsl._create(com.jalvalix.rasp.UpdateCharacteristicRequest.newBuilder()).apply { block() }._build()
@kotlin.jvm.JvmSynthetic
public inline fun com.jalvalix.rasp.UpdateCharacteristicRequest.copy(block: com.jalvalix.rasp.UpdateCharacteristicRequestKt.Dsl.() -> kotlin.Unit): com.jalvalix.rasp.UpdateCharacteristicRequest =
  com.jalvalix.rasp.UpdateCharacteristicRequestKt.Dsl._create(this.toBuilder()).apply { block() }._build()
