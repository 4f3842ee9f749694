/*
 * Builds push-related permission names by appending fixed suffixes to the package name from
 * AppConfig, grouped in one nested holder class.
 */
package com.zalnera.social;

public final class PermissionNames {

  public static final class PushPermissions {

    public static final String PUSH_MESSAGE_PERMISSION = AppConfig.PACKAGE_NAME + ".push.permission.MESSAGE";

    public static final String C2D_MESSAGE_PERMISSION = AppConfig.PACKAGE_NAME + ".permission.C2D_MESSAGE";

    public static final String MIPUSH_RECEIVE_PERMISSION = AppConfig.PACKAGE_NAME + ".permission.MIPUSH_RECEIVE";
  }
}
