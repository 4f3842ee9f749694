/*
 * Holds build-time constants for the app: debug and trace switches, package name, build type,
 * channel, version code and name, a commit hash, an encoded value, a token, and base URLs for the
 * API and mobile web hosts in several environments. Each is a static final constant with a literal
 * initializer, so the compiler inlines its value at each use.
 */
package com.zalnera.social;

public final class AppConfig {

  public static final boolean DEBUG = false;

  public static final String PACKAGE_NAME = "com.zalnera.social";

  public static final String BUILD_TYPE = "release";

  public static final String CHANNEL = "Wits";

  public static final int VERSION_CODE = 90;

  public static final String VERSION_NAME = "3.4.0.4";

  public static final boolean TRACE_ENABLED = false;

  public static final String GIT_HASH = "fff68ed77";

  public static final String ENCODED_VALUE = "VEVrMnNscndhcnhyMERmWFJxR1JOcEFsSmxkUDFWczE=";

  public static final String API_SIT_URL = "http://api-sit.app.example/";

  public static final String M_SIT_URL = "http://m-sit.app.example";

  public static final String M_URL = "https://m.app.example";

  public static final String RAW_TOKEN = "YOUR_RAW_TOKEN";

  public static final String API_URL = "https://api.app.example/";

  public static final String API_STAGE_URL = "http://api-stage.app.example/";
}
