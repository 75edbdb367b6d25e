package com.norteren.doevstream.feature.home;

public final class R {
    private R() {}

    public static final class string {
        private string() {}
        public static int home_empty_message = 2131886443;
        public static int home_continue_watching = 2131886442;
        public static int home_my_list = 2131886447;
        public static int home_my_list_empty = 2131886448;
        public static int home_no_movies = 2131886450;
        public static int home_no_shows = 2131886451;
        public static int home_browse_by_genre = 2131886441;
        public static int home_genre_no_content = 2131886444;
        public static int home_no_content = 2131886449;
        public static int home_all_shows = 2131886440;
        public static int home_resuming_badge = 2131886453;
        public static int top_bar_categories = 2131886875;
    }

    public static final class drawable {
        private drawable() {}
        public static int ic_doev_logo = 2131230947;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_doev_logo = 2131689472;
    }
}
