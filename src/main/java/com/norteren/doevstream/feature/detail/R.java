package com.norteren.doevstream.feature.detail;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static int detail_add_to_my_list = 2131886285;

    public static int detail_available_streams = 2131886286;

    public static int detail_cast = 2131886287;

    public static int detail_content_not_found = 2131886288;

    public static int detail_episode = 2131886289;

    public static int detail_in_my_list = 2131886290;

    public static int detail_no_episodes = 2131886291;

    public static int detail_no_streams = 2131886292;

    public static int detail_season = 2131886293;

    public static int detail_stream_fallback = 2131886294;

    public static int detail_torrent_badge = 2131886295;

    public static int episode_add_watched = 2131886316;

    public static int episode_watched = 2131886318;
  }
}
