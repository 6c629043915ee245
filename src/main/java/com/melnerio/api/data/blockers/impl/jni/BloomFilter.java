/*
 * Wraps a native filter library that is loaded when the class initialises, and exposes Java entry
 * points for domain lookups, list selection, call blocking and loggability checks. initLib raises
 * the shared loading flag while the native init runs. During that window isItemBlocked returns a
 * default "not blocked" answer instead of calling into the library. Lookup results have the
 * "-Aggressive" suffix trimmed from the list name before they are returned.
 */
package com.melnerio.api.data.blockers.impl.jni;

import com.melnerio.vpn.logging.AppLogger;

import java.util.ArrayList;
import java.util.Arrays;

public class BloomFilter
{
    /**
     * Set only by initLib around the native init; volatile so lookup threads see each change
     * without locking.
     */
    private static volatile boolean loading = false;

    /**
     * Runs once, on first use of the class, so the native methods below are bound before any
     * wrapper calls them; exceptions here are only printed.
     */
    static
    {
        System.out.println("Call Block In load lib");
        System.out.println("STMDB LOAD LIB");
        try
        {
            System.out.println("Call Block Loading the lib");

                System.loadLibrary("rustbloomlib");
            System.out.println("Call Block Loaded");
        }
        catch (Exception e)
        {

            e.printStackTrace();

        }
    }


    private static native void selectLists(String[] lists, boolean enabled) throws RuntimeException;





    private static native BloomResult isBlocked(String value, boolean strip_www, boolean include_blocks, boolean include_allows, boolean debug) throws RuntimeException;

    private static native boolean isCallBlocked(String callingNumber) throws RuntimeException;

    private static native void initCallBlocking(String filePath) throws RuntimeException;

    private static native BloomDebug init(String filePath, boolean aggressive_filtering, boolean includeCameraOverRide) throws RuntimeException;

    private static native boolean isLoggable(String value) throws RuntimeException;




    /**
     * Looks up a fixed test hostname with www stripping and block lists on, allow lists off and
     * debug on, then logs pass or fail with the native debug text.
     */
    public static void blockTest()
    {
        BloomResult rs = isBlocked("test.googlesyndication.com",true,true,false, true);

        if(!rs.isBlocked)
        {
            AppLogger.logWithTag("Failed Initial Block Test",rs.debug);
        }
        else
        {
            AppLogger.logWithTag("Passed Initial Block Test",rs.debug);
        }
    }


    public static BloomResult isItemBlocked(String value, boolean strip_www, boolean include_blocks, boolean include_allows) throws RuntimeException
    {
        if(AppLogger.isLogToFile()) AppLogger.logMessage("Checking Block Status On "+value);
        // While loading, or for a null value, it returns a default result: not blocked, empty list
        // name and debug text, loggable true, assert_failed false.
        if(loading || value == null)
        {
            return new BloomResult(false,"","",true, false);
        }
        else
        {
            BloomResult bloom_result = isBlocked(value,strip_www,include_blocks,include_allows, AppLogger.isDebugFiltering());
            // Only results whose native check did not fail get the name trim and file logging;
            // failed ones are returned untouched.
            if(!bloom_result.assert_failed)
            {
                // Example: a match in "Advertising-Aggressive" is reported as "Advertising", so
                // callers see one name for both variants.
                if(bloom_result.blockList.endsWith("-Aggressive"))
                {
                    bloom_result.blockList = bloom_result.blockList.replace("-Aggressive","");
                }

                if(AppLogger.isLogToFile())
                {
                    AppLogger.logMessage("Result for "+value+" is "+bloom_result.isBlocked);
                    AppLogger.logMessage(bloom_result.debug);
                }
            }

            return bloom_result;
        }
    }

    public static boolean checkCallBlocked(String callingNumber)
    {
        return isCallBlocked(callingNumber);
    }


    public static boolean checkLoggable(String value)
    {
        return isLoggable(value);
    }

    public static void initCallFilters(String databaseFile)
    {
        initCallBlocking(databaseFile);
    }


    public static BloomDebug initLib(String databaseFile, boolean aggressiveFiltering, boolean includeCameraOverride) throws RuntimeException
    {
        // The finally block clears the flag even when init throws, so lookups resume instead of
        // staying short-circuited.
        loading = true;
        try
        {
            return init(databaseFile, aggressiveFiltering, includeCameraOverride);
        }
        finally
        {
            loading = false;
        }
    }

    public static void selectListsEnabled(String[] lists, boolean enabled) throws RuntimeException
    {
        // Null input is ignored and makes no native call. Example: ["Scam Domains"] becomes ["Scam
        // Domains", "Free Advertising"] and is passed on with the same enabled flag.
        if(lists != null)
        {
            ArrayList<String> list_lists =  new ArrayList<String>(Arrays.asList(lists));
            if(list_lists.contains("Advertising") || list_lists.contains("Scam Domains"))
            {
                list_lists.add("Free Advertising");
                String [] new_lists = list_lists.toArray(new String[0]);
                lists = new_lists;
            }
            selectLists(lists, enabled);
        }
    }

}
