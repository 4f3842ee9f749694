// Stand-in for Crashlytics (not served): the crash reporting kit for Fabric. Plain: reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * None of the library's static methods, such as logException.
 */
public class Crashlytics extends Kit {
}
