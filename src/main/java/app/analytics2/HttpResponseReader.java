/*
 * Reads a connection's whole response body into a byte array; the component itself reports that it
 * needs no initialization.
 */
package app.analytics2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class HttpResponseReader extends InitializedComponent {
    public HttpResponseReader(MeasurementContext measurementContext) {
        super(measurementContext);
    }

    public static byte[] readFully(HttpURLConnection httpURLConnection) throws IOException {
        InputStream inputStream = null;
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            inputStream = httpURLConnection.getInputStream();
            byte[] buffer = new byte[1024];
            // Copies up to 1024 bytes per read until read returns -1 at end of stream; a return of
            // 0 also ends the loop.
            while (true) {
                int read = inputStream.read(buffer);
                if (read <= 0) {
                    break;
                }
                output.write(buffer, 0, read);
            }
            return output.toByteArray();
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    @Override
    public final boolean shouldInitialize() {
        return false;
    }
}
