/*
 * One installed application as the package manager describes it.
 */
package com.jalvalix.rasp.sdk.model

import java.nio.file.Path

data class ApplicationMetadata(
    val id: String,
    val label: String,
    val platform: String,
    val version: Int,
    val versionName: String,
    val file: Path
)
