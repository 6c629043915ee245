/*
 * Adds the entry points for the RetrieveApplicationReportRequest DSL, plus a null-returning view
 * of its optional nested application field. The field is readable from both built messages and
 * builders.
 */
@file:kotlin.jvm.JvmName("RetrieveApplicationReportRequestKtKt")
package com.jalvalix.rasp

/**
 * Creates a request from an empty builder after running block. If block never assigns application,
 * hasApplication() on the result is false.
 */
@kotlin.jvm.JvmName("_initializeretrieveApplicationReportRequest")
public inline fun retrieveApplicationReportRequest(block: com.jalvalix.rasp.RetrieveApplicationReportRequestKt.Dsl.() -> kotlin.Unit): com.jalvalix.rasp.RetrieveApplicationReportRequest =
  com.jalvalix.rasp.RetrieveApplicationReportRequestKt.Dsl._create(com.jalvalix.rasp.RetrieveApplicationReportRequest.newBuilder()).apply { block() }._build()
/**
 * Seeds the builder from the receiver, so its application stays in place, set or unset, unless
 * block assigns or clears it.
 */
public inline fun com.jalvalix.rasp.RetrieveApplicationReportRequest.copy(block: com.jalvalix.rasp.RetrieveApplicationReportRequestKt.Dsl.() -> kotlin.Unit): com.jalvalix.rasp.RetrieveApplicationReportRequest =
  com.jalvalix.rasp.RetrieveApplicationReportRequestKt.Dsl._create(this.toBuilder()).apply { block() }._build()
/**
 * Returns null when application is unset, instead of the default instance the plain getter gives.
 * For example, a request built with an empty block yields null here. The property is defined on
 * the OrBuilder interface, so it works on both messages and builders.
 */
public val com.jalvalix.rasp.RetrieveApplicationReportRequestOrBuilder.applicationOrNull: com.jalvalix.rasp.ApplicationMetadataModel?
  get() = if (hasApplication()) getApplication() else null
