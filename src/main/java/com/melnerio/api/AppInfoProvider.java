/*
 * Builds AppInfo records (package name, display label, optional Base64 PNG icon) for installed
 * apps by querying the PackageManager. getAppList covers every installed application. getAllApps
 * keeps only packages with a launcher activity, applies a case-insensitive name filter, sorts by
 * label and returns one page. Both pass each package through getAppInfo, which combines
 * getIconFromPackage (drawable rendered to a bitmap, PNG-compressed, Base64-encoded) with
 * getAppNameFromPackage, whose labels are cached in nameMap across calls.
 */
package com.melnerio.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.melnerio.stmutils.data.AppInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class AppInfoProvider {
    private Context context;
    private PackageManager packageManager;

    /**
     * Label cache keyed by package name, filled by getAppNameFromPackage and shared by every
     * lookup on this provider. The concurrent map allows lookups from several threads. Entries are
     * never evicted, so an app keeps its cached label unless skipCache is passed.
     */
    Map<String, String> nameMap = new ConcurrentHashMap<>();

    public AppInfoProvider(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    public List<AppInfo> getAppList(boolean includeIcons) {
        List<AppInfo> appList = new ArrayList<>();
        // Packages whose label or requested icon cannot be read come back null from getAppInfo and
        // are left out, so the result can be shorter than the installed list.
        for (ApplicationInfo packageInfo : packageManager.getInstalledApplications(PackageManager.GET_META_DATA)) {
            AppInfo info = getAppInfo(packageInfo.packageName, includeIcons);
            if (info != null) {
                appList.add(info);
            }
        }
        return appList;
    }

    /**
     * Gets a list of apps based on paging info
     */
    public List<AppInfo> getAllApps(int requestPage, int perPage, String filterString, boolean includeIcons, boolean hideSystem) {
        List<AppInfo> appList = new ArrayList<>();
        List<AppInfo> allApps = new ArrayList<>();


        // An ACTION_MAIN / CATEGORY_LAUNCHER query finds apps that show in the launcher. Only
        // their package names are kept, and a package with several launcher activities appears
        // more than once here.
        Intent launchIntent = new Intent(Intent.ACTION_MAIN, null);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<String> apps = packageManager.queryIntentActivities(launchIntent, PackageManager.GET_META_DATA).stream().map(r -> r.activityInfo.packageName).collect(Collectors.toList());


        // Installed packages are kept only when they appear in the launcher list, so apps with no
        // launcher entry never reach the page.
        List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_META_DATA).stream().filter(p -> {
            if (hideSystem) {
                return apps.contains(p.packageName);
            } else {
                return apps.contains(p.packageName);
            }
        }).collect(Collectors.toList());

        for (PackageInfo packageInfo : packages) {
            AppInfo info = getAppInfo(packageInfo.packageName, includeIcons);
            if (info != null) {
                // An empty filter keeps every app. Otherwise the label must contain the filter,
                // compared in lower case: filter "Ma" matches a label "Maps". filterString must
                // not be null.
                if (filterString.equals("") || info.getAppName().toLowerCase().contains(filterString.toLowerCase()))
                    allApps.add(info);
            }
        }
        // Sorting by label, ignoring case, before paging gives each page a stable slice of the
        // same ordering.
        Collections.sort(allApps, (appinfo1, appinfo2) -> appinfo1.getAppName().compareToIgnoreCase(appinfo2.getAppName()));

        int counter = 0;
        // Pages are zero-based: requestPage 2 with perPage 10 gives startIndex 20 and endIndex 30,
        // so items 20 to 29 are returned. A page past the end yields an empty list.
        int startIndex = requestPage * perPage;
        int endIndex = (requestPage + 1) * perPage;
        for (AppInfo info : allApps) {
            if (counter >= startIndex && counter < endIndex)
                appList.add(info);
            counter++;
        }

        return appList;
    }

    /**
     * Get an app info
     */
    public AppInfo getAppInfo(String packageName, boolean includeIcons) {
        // Without icons the icon is the empty string and the icon check below is skipped. With
        // icons, an empty result means rendering or encoding failed, and the app is dropped by
        // returning null.
        String appIcon = includeIcons?getIconFromPackage(packageName):"";
        String appName = getAppNameFromPackage(packageName);
        if ((appIcon.trim().length() <= 0 && includeIcons) || appName == null) {
            return null;
        }
        return new AppInfo(packageName, appName, appIcon);
    }

    /**
     * Renders the app's icon through drawableToBitmap and returns it as unwrapped Base64 PNG text.
     * Any failure, such as an unknown package, is printed and becomes an empty string instead of
     * an exception.
     */
    public String getIconFromPackage(String packageName) {
        String iconBase64 = null;
        try {
            Drawable drawable = this.packageManager.getApplicationIcon(packageName);
            Bitmap bm = drawableToBitmap(drawable);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 90 has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 90, baos); //bm is the bitmap object
            byte[] byteArrayImage = baos.toByteArray();

            iconBase64 = Base64.encodeToString(byteArrayImage, Base64.NO_WRAP);
        } catch (Exception e) {
            iconBase64 = "";
            e.printStackTrace();
        }
        return iconBase64;
    }


    /**
     * Returns the drawable's own bitmap when it already wraps one. Otherwise it draws the drawable
     * onto a new ARGB_8888 bitmap of its intrinsic size.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {

        if (drawable instanceof BitmapDrawable) {


            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;


            if (bitmapDrawable.getBitmap() != null) {

                return bitmapDrawable.getBitmap();

            }


        }


        Bitmap bitmap = null;

        // Drawables without an intrinsic size report a non-positive width or height. A 1x1 bitmap
        // is used in that case, because createBitmap rejects zero or negative sizes.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {

            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap


        } else {

            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);


        }


        Canvas canvas = new Canvas(bitmap);
        // Bounds must cover the whole canvas before draw, or the drawable paints into whatever
        // bounds it had before.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());

        drawable.draw(canvas);


        return bitmap;


    }


    public String getAppNameFromPackage(String packageName) {
        return getAppNameFromPackage(packageName, false);
    }

    /**
     * Reads the label from the cache unless skipCache is set, or when the cache has no entry. In
     * that case it asks the PackageManager and stores the answer, so skipCache also refreshes the
     * cached entry. An unknown package is logged and yields an empty string, which is not cached.
     */
    public String getAppNameFromPackage(String packageName, boolean skipCache) {
        try {
            String appName = null;
            if (!skipCache)
                appName = nameMap.get(packageName);


            if (appName == null) {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName,
                        PackageManager.GET_META_DATA);
                String applicationName =
                        (String) packageManager.getApplicationLabel(appInfo);
                nameMap.put(packageName, applicationName);
                if (applicationName != null) {
                    return applicationName;
                } else
                    return "";
            }
            return appName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
