package com.melnerio.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;

/**
 * Finds the owning package by scanning the /proc/net tables; used below API 29. Only the IPv4
 * files are read.
 */
public class AppResolverLegacy extends Resolver {

    private static final String fileNameUdpV6 = "/proc/net/udp6";
    private static final String fileNameUdpV4 = "/proc/net/udp";
    private static final String fileNameTcpV6 = "/proc/net/tcp6";
    private static final String fileNameTcpV4 = "/proc/net/tcp";
    private static AppResolverLegacy instance;


    private Context context;

    protected PackageManager pm;


    private AppResolverLegacy(Context context)
    {
        pm = context.getPackageManager();
    }

    /**
     * Lazy singleton. Only the first context's PackageManager is kept.
     */
    protected  static synchronized  Resolver getInstance(Context context)
    {
        if(instance==null)
        {
            instance = new AppResolverLegacy(context);
        }
        return instance;
    }

    private  String getAddressString(InetAddress iaddr){

        // Byte Array representing the Internet Address
        byte[] bytes = iaddr.getAddress();

        // String to collect address bytes in.
        String address = "";

        // Format as 2 hex values on right.
        for (int i = bytes.length; i >= 1; i--) {



            String hex = Integer.toString(((int) toUnsignedInt(bytes[i-1])), 16);
            address = address + ((hex.length() == 1) ? "0" + hex : hex);
        }
        return address;
    }

    private String getIpAndPortString(InetAddress sourceAddress,int port)
    {
        // The port is written as at least four uppercase hex digits, so 443 gives 01BB and the
        // full key reads 0200000A:01BB.
        String portString = String.format("%1$04X", port);
        String address = getAddressString(sourceAddress)+":"+portString;

        return address.toUpperCase();

    }


    /**
     * Widens without sign extension, so byte -1 becomes 255.
     */
    protected int toUnsignedInt(byte value) {
        return value & 0xFF ;
    }


    @Override
    public String getAppName(InetAddress sourceAddress,int port, InetAddress destAddress,int destPort,boolean TCP) {
        String fileName = "";
        String packageName="";
        // The source pair is matched against token 2 and the destination pair against token 1.
        String remoteServerAddress = getIpAndPortString(sourceAddress,port);
        String remoteAddress = getIpAndPortString(destAddress,destPort);

        if (!TCP) {
            fileName = fileNameUdpV4;
        } else
        {
            fileName = fileNameTcpV4;
        }




        FileInputStream config = null;
        try {
            config = new FileInputStream(fileName);
            BufferedReader in = new BufferedReader(new InputStreamReader(config));

            String line = in.readLine();
            boolean found = false;
            while (line != null && !found) {

                // Splitting the trimmed line on runs of whitespace keeps indices 1, 2 and 7
                // independent of the file's padding.
                String[] tokens = line.trim().split("\\s+");

                if(tokens[2].equals(remoteServerAddress))
                {
                    if(tokens[1].equals(remoteAddress))
                    {
                        try {
                            // A blank or non-numeric uid leaves packageName empty. The line still
                            // counts as found, so scanning stops there.
                            if(tokens[7].trim().length()>0) {
                                String[] packages = pm.getPackagesForUid(Integer.parseInt(tokens[7]));

                                if (packages != null && packages.length != 0) {
                                    packageName = packages[packages.length - 1]; //last one
                                } else
                                {
                                    packageName = "";
                                }
                            }

                        } catch(NumberFormatException ignore)
                        {

                        }
                        found = true;
                    }

                }



                line = in.readLine();
            }
            in.close();
            config.close();

        } catch (FileNotFoundException e) {
            // Open and read errors are printed and an empty name is returned.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }



        return packageName;
    }




}
