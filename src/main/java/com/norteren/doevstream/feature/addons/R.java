package com.norteren.doevstream.feature.addons;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static int addons_builtin_note = 2131886115;

        public static int addons_install_button = 2131886119;

        public static int addons_install_hint = 2131886120;

        public static int addons_install_title = 2131886121;

        public static int addons_installed_count = 2131886122;

        public static int addons_logo_description = 2131886124;

        public static int addons_manifest_url_placeholder = 2131886126;

        public static int addons_no_addons_installed = 2131886127;

        public static int addons_remove_confirm = 2131886129;

        public static int addons_remove_title = 2131886131;

        public static int install_addon_install = 2131886458;

        public static int install_addon_retry = 2131886459;
    }
}
