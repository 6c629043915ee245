/*
 * Wraps a response body stream and counts every byte read or skipped. When the stream reports its
 * end, it compares that count with the response's Content-Length header to detect a body cut
 * short.
 */
package network;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class ContentLengthInputStream extends FilterInputStream {
  public final HttpResponse response;
  public long bytesRead = 0;

  public ContentLengthInputStream(HttpResponse response, InputStream inputStream) {
    super(inputStream);
    this.response = response;
  }

  @Override
  public int read() throws IOException {
    int result = in.read();
    if (result != -1) {
      bytesRead++;
    } else {
      checkContentLength();
    }
    return result;
  }

  @Override
  public int read(byte[] buffer, int idx, int length) throws IOException {
    int result = in.read(buffer, idx, length);
    if (result != -1) {
      bytesRead += result;
    } else {
      checkContentLength();
    }
    return result;
  }

  @Override
  public long skip(long byteCount) throws IOException {
    // Skipped bytes count toward the total, so a skip does not make a complete body look
    // truncated.
    long result = in.skip(byteCount);
    bytesRead += result;
    return result;
  }

  /**
   * Throws only when the header is present, at least one byte was counted and fewer bytes arrived
   * than declared. For example, Content-Length 100 with the stream ending after 60 bytes gives
   * "bytesRead = 60, Content-Length = 100". An empty body or a missing header never throws, and a
   * non-numeric header makes parseLong throw NumberFormatException.
   */
  public void checkContentLength() throws IOException {
    String headerContentLength =
        ((HttpURLConnection) response.connection).getHeaderField("Content-Length");
    long contentLength = -1;
    if (headerContentLength != null) {
      contentLength = Long.parseLong(headerContentLength);
    }
    if (contentLength != -1 && bytesRead != 0 && bytesRead < contentLength) {
      throw new IOException(
          "Connection closed prematurely: bytesRead = "
              + bytesRead
              + ", Content-Length = "
              + contentLength);
    }
  }
}
