package com.norteren.doevstream.feature.search;

public final class R {
  private R() {
  }

  public static final class string {
    public static int cd_clear = 2131887241;
    public static int search_empty_hint = 2131886768;
    public static int search_filter_all = 2131886769;
    public static int search_filter_channels = 2131886770;
    public static int search_filter_movies = 2131886771;
    public static int search_filter_series = 2131886772;
    public static int search_no_results = 2131886774;
    public static int search_placeholder = 2131886775;
    public static int search_popular = 2131886776;
    public static int search_recent = 2131886777;

    private string() {
    }
  }
}
