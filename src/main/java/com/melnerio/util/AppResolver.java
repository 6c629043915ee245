package com.melnerio.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.system.OsConstants;

import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Finds the package that owns a connection through ConnectivityManager; used on API 29 and higher.
 */
public  class AppResolver extends Resolver{

    private static AppResolver instance;

    private ConnectivityManager systemService;

    protected PackageManager pm;

    private AppResolver(Context context)
    {
        this.context = context;
        pm = context.getPackageManager();
        systemService = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);

    }
    private Context context;


    /**
     * Lazy singleton. The context from the first call is kept for the life of the process.
     */
    protected  static synchronized  Resolver getInstance(Context context)
    {
        if(instance==null)
        {
            instance = new AppResolver(context);
        }
        return instance;
    }



    @Override
    public String getAppName(InetAddress sourceAddress,int port, InetAddress destAddress,int destPort,boolean TCP) {

        InetSocketAddress source = new InetSocketAddress(sourceAddress, port);
        InetSocketAddress destination = new InetSocketAddress(destAddress, destPort);

        ConnectivityManager systemService = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        String appPackageName = "";
        if (Build.VERSION.SDK_INT >= 29)
        { // Check if SDK version is 29 or higher
            // the destination is passed as the local end, the source as the remote end
            int uid = systemService.getConnectionOwnerUid((TCP)?OsConstants.IPPROTO_TCP:OsConstants.IPPROTO_UDP, destination, source);
            String[] array = pm.getPackagesForUid(uid);
            if(array !=null && array.length!=0) {
                // A shared uid can map to several packages, and the last one is taken. Returns an
                // empty string when none is found or below API 29.
                appPackageName = array[array.length - 1]; //last one
            }
        }


        return appPackageName;
    }


}
