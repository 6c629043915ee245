/*
 * Builds an UpdateStatusRequest from a fresh builder, or with copy from the receiver's
 * toBuilder(). copy leaves the original message unchanged and keeps any field the block does not
 * assign.
 */
package com.jalvalix.rasp

@kotlin.jvm.JvmSynthetic
@kotlin.jvm.JvmName("_initializeupdateStatusRequest")
public inline fun updateStatusRequest(block: com.jalvalix.rasp.UpdateStatusRequestKt.Dsl.() -> kotlin.Unit): com.jalvalix.rasp.UpdateStatusRequest =
  com.jalvalix.rasp.UpdateStatusRequestKt.Dsl._create(com.jalvalix.rasp.UpdateStatusRequest.newBuilder()).apply { block() }._build()
@kotlin.jvm.JvmSynthetic
public inline fun com.jalvalix.rasp.UpdateStatusRequest.copy(block: com.jalvalix.rasp.UpdateStatusRequestKt.Dsl.() -> kotlin.Unit): com.jalvalix.rasp.UpdateStatusRequest =
  com.jalvalix.rasp.UpdateStatusRequestKt.Dsl._create(this.toBuilder()).apply { block() }._build()
