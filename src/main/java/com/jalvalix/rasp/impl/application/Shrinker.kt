/*
 * Packs only the manifest, resource table and dex entries of a zip archive into a gzip-compressed
 * tar in the context's cache directory, and drops every other entry. shrink opens the zip, checks
 * that a manifest is present, then copies each entry that acceptEntry approves into the tar. The
 * is... helpers compare whole entry names, so only top-level entries are ever kept. The new temp
 * file is returned to the caller, and nothing here deletes it.
 */
package com.jalvalix.rasp.impl.application

import android.content.Context

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.GZIPOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

import kotlin.text.Regex

import org.apache.commons.compress.archivers.tar.TarArchiveEntry
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream

class Shrinker(private val context: Context) {

    private val tag: String = this.javaClass.name

    private fun acceptEntry(entry: ZipEntry): Boolean {
        return isAndroidManifest(entry) || isResources(entry) || isSmali(entry)
    }

    private fun isAndroidManifest(entry: ZipEntry): Boolean {
        return entry.name == "AndroidManifest.xml"
    }

    private fun isResources(entry: ZipEntry): Boolean {
        return entry.name == "resources.arsc"
    }

    private fun isSmali(entry: ZipEntry): Boolean {
        // Matches names such as classes.dex or classes2.dex, but never a name inside a directory.
        return entry.name == "classes.dex" || entry.name.matches(Regex("classes\\d+.dex"))
    }

    @Throws(IOException::class)
    fun shrink(file: File): File {
        val container = File.createTempFile("app", ".tar.gz", context.cacheDir)

        val zipFile = ZipFile(file)

        // fails early when the archive has no manifest
        zipFile.getEntry("AndroidManifest.xml")
            .let { zipFile.getInputStream(it) }
            .use { }

        // Tar is written into gzip, which is written into the file, so the archive is only
        // complete after archiveOutput.close() writes both trailers.
        val archiveOutput = TarArchiveOutputStream(GZIPOutputStream(FileOutputStream(container)))

        zipFile.entries().asSequence()
            .filter(this::acceptEntry)
            .forEach { zipEntry ->
                zipFile.getInputStream(zipEntry)
                    .let { inputStream ->
                        val tarEntry = TarArchiveEntry(zipEntry.name)

                        tarEntry.size = inputStream.available().toLong()

                        // The tar header stores tarEntry.size, and closeArchiveEntry fails if the
                        // bytes written differ from it.
                        archiveOutput.putArchiveEntry(tarEntry)

                        archiveOutput.write(inputStream.buffered().readBytes())

                        archiveOutput.closeArchiveEntry()
                    }
            }

        // The zip is closed before the output, and the file is returned only after both are
        // closed.
        zipFile.close()
        archiveOutput.close()

        return container
    }
}
