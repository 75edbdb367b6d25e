package com.norteren.doevstream.feature.settings;

/** Application-specific resources. */
public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static int legal_close = 2131886470;

    public static int legal_contents = 2131886471;

    public static int legal_doc_error_body = 2131887242;

    public static int legal_doc_error_retry = 2131887243;

    public static int legal_doc_machine_translated_badge = 2131887244;

    public static int legal_last_updated = 2131886472;

    public static int legal_privacy = 2131886473;

    public static int legal_read_english = 2131886474;

    public static int legal_signup_agree = 2131886475;

    public static int legal_signup_privacy = 2131886476;

    public static int legal_signup_terms = 2131886477;

    public static int legal_terms = 2131886478;

    public static int settings_account = 2131886783;

    public static int settings_app_language = 2131886784;

    public static int settings_audio_preferred = 2131886785;

    public static int settings_audio_secondary = 2131886786;

    public static int settings_autoplay_countdown = 2131886787;

    public static int settings_autoplay_next = 2131886788;

    public static int settings_autoplay_previews = 2131886789;

    public static int settings_clear_cache = 2131886790;

    public static int settings_clear_history = 2131886791;

    public static int settings_data_powered_by = 2131886792;

    public static int settings_default_language = 2131886793;

    public static int settings_default_player = 2131886794;

    public static int settings_delete_account = 2131886795;

    public static int settings_delete_account_confirm = 2131886796;

    public static int settings_delete_account_warning = 2131886797;

    public static int settings_device_active_date = 2131886798;

    public static int settings_device_active_days = 2131886799;

    public static int settings_device_active_hours = 2131886800;

    public static int settings_device_active_minutes = 2131886801;

    public static int settings_device_just_now = 2131886802;

    public static int settings_exoplayer_version = 2131886803;

    public static int settings_free_storage = 2131886804;

    public static int settings_match_frame_rate = 2131886805;

    public static int settings_next_popup = 2131886806;

    public static int settings_off = 2131886807;

    public static int settings_preferred_quality = 2131886808;

    public static int settings_remove_all_history = 2131886809;

    public static int settings_section_about = 2131886810;

    public static int settings_section_advanced = 2131886811;

    public static int settings_section_audio = 2131886812;

    public static int settings_section_devices = 2131886813;

    public static int settings_section_interface = 2131886814;

    public static int settings_section_playback = 2131886815;

    public static int settings_section_storage = 2131886816;

    public static int settings_section_subtitles = 2131886817;

    public static int settings_section_trakt_account = 2131886818;

    public static int settings_seek_step = 2131886819;

    public static int settings_show_adult_content = 2131886820;

    public static int settings_sign_out = 2131886821;

    public static int settings_subtitle_bg_color = 2131886822;

    public static int settings_subtitle_bold = 2131886823;

    public static int settings_subtitle_offset = 2131886824;

    public static int settings_subtitle_outline_color = 2131886825;

    public static int settings_subtitle_secondary = 2131886826;

    public static int settings_subtitle_size = 2131886827;

    public static int settings_subtitle_text_color = 2131886828;

    public static int settings_switch_profile = 2131886829;

    public static int settings_trakt_activate_instruction = 2131886830;

    public static int settings_trakt_connect = 2131886831;

    public static int settings_trakt_connected = 2131886832;

    public static int settings_trakt_connected_as = 2131886833;

    public static int settings_trakt_connecting = 2131886834;

    public static int settings_trakt_disconnect = 2131886835;

    public static int settings_trakt_sync_history = 2131886836;

    public static int settings_trakt_sync_running = 2131886837;

    public static int settings_trakt_sync_success = 2131886838;

    public static int settings_trakt_sync_up_to_date = 2131886839;

    public static int settings_trakt_waiting = 2131886840;

    public static int settings_tunneled_playback = 2131886841;

    public static int settings_version = 2131886842;

    public static int settings_video_decoder = 2131886843;
  }
}
