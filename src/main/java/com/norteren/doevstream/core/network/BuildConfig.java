package com.norteren.doevstream.core.network;

public final class BuildConfig {
  public static final String TMDB_API_KEY = "YOUR_TMDB_API_KEY";

  public static final String TMDB_READ_ACCESS_TOKEN = "YOUR_TMDB_READ_ACCESS_TOKEN";

  public static final String TRAKT_CLIENT_ID = "YOUR_TRAKT_CLIENT_ID";

  public static final String TRAKT_CLIENT_SECRET = "YOUR_TRAKT_CLIENT_SECRET";

  public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

  public static final boolean DEBUG = false;

  public static final String BUILD_TYPE = "release";

  public static final String LIBRARY_PACKAGE_NAME = "com.norteren.doevstream.core.network";
}
