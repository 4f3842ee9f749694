// Stand-in for the Meizu push SDK's notification builder, handed to the receiver before a
// notification is shown so the app can style it. The app's listener only receives it.
package com.meizu.cloud.pushsdk.notification;

/**
 * Offers no styling setters, unlike the Meizu builder.
 */
public class PushNotificationBuilder {
}
