package com.norteren.doevstream.tablet.ui.components

/** The slide-over panels and their submenus. */
enum class PanelType {
    /**
     * Each entry names one panel or submenu; the pickers open from their parent panel.
     */
    Addons,
    Settings,
    Account,
    Interface,
    About,
    LanguagePicker,
    // Playback settings and their submenu pickers.
    Playback,
    PlaybackLangPicker,
    SubtitleColorPicker,
}
