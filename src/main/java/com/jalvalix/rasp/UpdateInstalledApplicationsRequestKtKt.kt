/*
 * updateInstalledApplicationsRequest starts from a fresh builder and copy starts from the
 * receiver's toBuilder(). Inside copy, applications += x therefore appends to the existing entries
 * rather than replacing them.
 */
package com.jalvalix.rasp

@kotlin.jvm.JvmSynthetic
@kotlin.jvm.JvmName("_initializeupdateInstalledApplicationsRequest")
public inline fun updateInstalledApplicationsRequest(block: com.jalvalix.rasp.UpdateInstalledApplicationsRequestKt.Dsl.() -> kotlin.Unit): com.jalvalix.rasp.UpdateInstalledApplicationsRequest =
  com.jalvalix.rasp.UpdateInstalledApplicationsRequestKt.Dsl._create(com.jalvalix.rasp.UpdateInstalledApplicationsRequest.newBuilder()).apply { block() }._build()
@kotlin.jvm.JvmSynthetic
public inline fun com.jalvalix.rasp.UpdateInstalledApplicationsRequest.copy(block: com.jalvalix.rasp.UpdateInstalledApplicationsRequestKt.Dsl.() -> kotlin.Unit): com.jalvalix.rasp.UpdateInstalledApplicationsRequest =
  com.jalvalix.rasp.UpdateInstalledApplicationsRequestKt.Dsl._create(this.toBuilder()).apply { block() }._build()
