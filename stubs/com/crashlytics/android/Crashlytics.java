// Stand-in for Crashlytics, which no registry here serves: it reports nothing.
package com.crashlytics.android;

/**
 * No members, unlike the real kit.
 */
public class Crashlytics {
}
