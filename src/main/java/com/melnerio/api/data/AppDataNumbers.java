/*
 * Read-only summary values: an array of suspect feature strings and three counts for suspect apps,
 * scanned apps and phone issues.
 */
package com.melnerio.api.data;

public class AppDataNumbers {
    String[] suspectFeatures;
    int suspectApps;
    int appsScanned;
    int phoneIssues;

    public AppDataNumbers(String[] suspectFeatures, int suspectApps, int appsScanned, int phoneIssues){
        this.suspectFeatures = suspectFeatures;
        this.suspectApps = suspectApps;
        this.appsScanned = appsScanned;
        this.phoneIssues = phoneIssues;
    }

    /**
     * The array is returned as stored, so element changes by a caller are seen by every holder.
     */
    public String[] getSuspectFeatures() {
        return suspectFeatures;
    }

    public int getSuspectApps() {
        return suspectApps;
    }

    public int getAppsScanned() {
        return appsScanned;
    }

    public int getPhoneIssues() {
        return phoneIssues;
    }


}
