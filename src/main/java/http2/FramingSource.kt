/*
 * Hands a stream's incoming data to a reader, blocking on the stream's monitor until bytes, end of
 * stream or an error is available. read takes bytes from readBuffer, counts them toward the
 * stream's flow-control window and asks the connection for a window update once enough are
 * unacknowledged. All checks of closed, finished and the buffers happen inside
 * synchronized(stream), and waiting readers depend on notify calls on that same object. close
 * discards unread bytes, credits them to the connection and wakes any blocked reader.
 */
package http2

import java.io.IOException
import java.io.InterruptedIOException
import stream.Buffer
import stream.Source
import stream.Timeout
import util.Util

/** A source that reads the incoming data frames of a stream. */
class FramingSource(
  val stream: Http2Stream,
  val limit: Long,
  finished: Boolean
) : Source {
  val receiveBuffer = Buffer()
  val readBuffer = Buffer()

  /** True if the caller has closed this stream. */
  var closed: Boolean = false
  /**
   * True once no more data will arrive; with readBuffer empty, read then returns -1.
   */
  var finished: Boolean

  @Throws(IOException::class)
  override fun read(sink: Buffer, byteCount: Long): Long {
    while (true) {
      var tryAgain = false
      var read = -1L
      var errorException: IOException? = null

      synchronized(stream) {
        stream.readTimeout.enter()
        try {
          val errorCode = stream.errorCode
          // An error counts only while the stream is unfinished, and buffered bytes are still
          // returned first; the error is thrown on the read that finds the buffer empty.
          if (errorCode != null && !finished) {
            // Use the stream's stored exception, or a reset exception for its error code.
            errorException = stream.errorException ?: StreamResetException(stream.errorCode!!)
          }
          if (closed) {
            throw IOException("stream closed")
          }
          if (readBuffer.size > 0L) {
            // Deliver at most the requested number of the buffered bytes.
            val max = minOf(byteCount, readBuffer.size)
            read = readBuffer.read(sink, max)

            stream.readBytesTotal += read
            val unacknowledgedBytesRead: Long = stream.readBytesTotal - stream.readBytesAcknowledged
            // Sends a window update once unacknowledged bytes reach half the peer's initial
            // window: with 65536, reading 40000 unacknowledged bytes sends an update of 40000 and
            // sets acknowledged to 40000.
            if (errorException == null && unacknowledgedBytesRead >= stream.connection.peerSettings.initialWindowSize /
              2
            ) {
              stream.connection.writeWindowUpdateLater(stream.id, unacknowledgedBytesRead)
              stream.readBytesAcknowledged = stream.readBytesTotal
            }
          } else if (!finished && errorException == null) {
            // Nothing buffered yet: wait for data or an error, then try again.
            try {
              (stream as Object).wait()
              tryAgain = true
            } catch (e: InterruptedException) {
              Thread.currentThread().interrupt()
              throw InterruptedIOException()
            }
          }
        } finally {
          // Runs even when the block throws, and raises a timeout exception if the read deadline
          // passed.
          stream.readTimeout.exitAndThrowIfTimedOut()
        }
      }

      if (tryAgain) {
        continue
      }
      if (read != -1L) {
        // Connection-level flow control is updated after the stream lock is released.
        stream.connection.updateConnectionFlowControl(read)
        return read
      }
      if (errorException != null) {
        throw errorException!!
      }
      // Reached only when finished and nothing is buffered, or when closed checks passed with no
      // data and no error.
      return -1L
    }
  }

  override fun timeout(): Timeout {
    return stream.readTimeout
  }

  @Throws(IOException::class)
  override fun close() {
    var bytesDiscarded: Long = 0
    val streamToNotify: Http2Stream
    synchronized(stream) {
      // A later read sees closed and throws; notifyAll wakes a reader blocked in wait so it fails
      // instead of hanging.
      closed = true
      bytesDiscarded = readBuffer.size
      readBuffer.clear()
      (stream as Object).notifyAll()
      streamToNotify = stream
    }
    // Discarded bytes will never be read, so they are credited back to the connection's flow
    // control directly.
    if (bytesDiscarded > 0L) {
      val sharedBytes = Util.sharedBytes
      streamToNotify.connection.updateConnectionFlowControl(bytesDiscarded)
    }
    // Called outside the lock, after the closed flag is visible.
    streamToNotify.finishIfNeeded()
  }

  init {
    this.finished = finished
  }
}
