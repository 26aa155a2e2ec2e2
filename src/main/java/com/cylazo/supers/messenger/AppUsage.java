/*
 * Plain holder for one row of messenger_table: a package name, the time of its latest counted
 * launch in milliseconds from System.currentTimeMillis, and how many launches were counted.
 */
package com.cylazo.supers.messenger;

public class AppUsage {

    private String packageName;
    private long launchTime;
    private int launchCount;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getLaunchTime() {
        return launchTime;
    }

    public void setLaunchTime(long launchTime) {
        this.launchTime = launchTime;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    public void setLaunchCount(int launchCount) {
        this.launchCount = launchCount;
    }

}
