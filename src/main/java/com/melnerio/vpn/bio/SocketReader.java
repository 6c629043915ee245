package com.melnerio.vpn.bio;

import android.util.Log;

import com.melnerio.vpn.config.Config;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class SocketReader {

    private static final String TAG = "b";

    /**
     * Returns the raw read count, -1 at end of stream; logs only if Config.logRW.
     */
    public static int read(SocketChannel channel, ByteBuffer buffer) throws IOException {
        int num = channel.read(buffer);
        if (Config.logRW) {
            Log.d(TAG, String.format("read %d %s ", num,channel.toString()));
        }
        return num;
    }
}
