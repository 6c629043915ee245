/*
 * Result of a scan: how many apps were scanned, how many were suspect, how many phone issues were
 * found, plus the suspect features.
 */
package com.melnerio.api.data;

public class ScanReport {
    public ScanReport(String[] suspectFeatures, int suspectApps, int appsScanned, int phoneIssues) {
        // The array is kept by reference and getSuspectFeatures returns that same array, so writes
        // through either side are seen by both.
        this.suspectFeatures = suspectFeatures;
        this.suspectApps = suspectApps;
        this.appsScanned = appsScanned;
        this.phoneIssues = phoneIssues;

    }

    String[] suspectFeatures;
    int suspectApps;
    int appsScanned;
    int phoneIssues;


    public int getAppsScanned() {
        return appsScanned;
    }

    public int getPhoneIssues() {
        return phoneIssues;
    }

    public int getSuspectApps() {
        return suspectApps;
    }

    public String[] getSuspectFeatures() {
        return suspectFeatures;
    }
}
