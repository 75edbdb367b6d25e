package com.norteren.doevstream.tablet;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.norteren.doevstream.tablet";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "full";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1.0.0";

  public static final String TRAKT_CLIENT_ID = "YOUR_TRAKT_CLIENT_ID";

  public static final String TRAKT_CLIENT_SECRET = "YOUR_TRAKT_CLIENT_SECRET";

  public static final String TMDB_API_KEY = "YOUR_TMDB_API_KEY";

  public static final String TMDB_READ_ACCESS_TOKEN = "YOUR_TMDB_READ_ACCESS_TOKEN";

  public static final boolean ADULT_CONTENT_ALLOWED = true;
}
