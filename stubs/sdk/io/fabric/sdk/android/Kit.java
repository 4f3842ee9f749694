// Stand-in for the Fabric SDK (not served): a kit that Fabric starts.
package io.fabric.sdk.android;

/**
 * Empty here; Fabric's Kit is generic and declares abstract methods.
 */
public abstract class Kit {
}
