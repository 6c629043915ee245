// Stand-ins for Fresco's obfuscated producers: the resize-and-rotate producer (U_2), its consumer callback (B_2), context (d_2) and flags (c_2).
package com.facebook.imagepipeline.producers

import extras.ExtraInfoMap
import image.EncodedImage
import java.io.OutputStream

interface B_2 {
    fun d(encodedImage: EncodedImage?, inputFlags: Int)
}

object c_2 {
    @JvmStatic fun a(flags: Int) = false
}

interface U_2 {
    val b: Consumer
    val c: Boolean
    val d: TranscoderFactory
    val e: Any
    val h: Pools

    fun m(image: EncodedImage, resizeOptions: Any?, result: TranscodeResult, transcoderId: String): ExtraInfoMap?

    interface Consumer {
        fun g(flags: Int, image: EncodedImage?)
        fun e(error: Throwable)
    }

    interface TranscoderFactory {
        fun createImageTranscoder(format: Any?, resizingEnabled: Boolean): Transcoder
    }

    interface Transcoder {
        fun transcode(image: EncodedImage, output: OutputStream, rotation: Any?, resize: Any?, colorSpace: Any?): TranscodeResult
        fun getIdentifier(): String
    }

    interface TranscodeResult {
        val status: Int
    }

    interface Pools {
        val b: PoolFactory
    }

    interface PoolFactory {
        val bufferFactory: Any
    }
}

interface d_2 {
    val a: Request
    val c: Listener

    interface Request {
        val rotationOptions: Any?
        val resizeOptions: Any?
    }

    interface Listener {
        fun c(context: Any, producer: String)
        fun i(context: Any, producer: String, extras: ExtraInfoMap?)
        fun k(context: Any, producer: String, error: Throwable, extras: ExtraInfoMap?)
    }
}
