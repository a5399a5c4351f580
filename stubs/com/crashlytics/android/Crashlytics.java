/* Stand-in for the Crashlytics crash reporter (a service, not served here): reports nothing. */
package com.crashlytics.android;

public class Crashlytics {
}
