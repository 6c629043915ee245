package com.melnerio.util;

import android.content.Context;
import android.os.Build;

import java.net.InetAddress;

public abstract class Resolver {

    /**
     * API 29 and higher use the ConnectivityManager lookup; older versions scan /proc/net.
     */
    public static Resolver getResolver(Context context)
    {
        if (Build.VERSION.SDK_INT >= 29)
        {
            return AppResolver.getInstance(context);
        } else
        {
            return AppResolverLegacy.getInstance(context);
        }



    }

    /**
     * Returns the owning package name, or an empty string when unknown.
     */
    public abstract  String getAppName(InetAddress sourceAddress,int port, InetAddress destAddress,int destPort,boolean TCP);



}
