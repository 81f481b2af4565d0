package com.quavoro.androidnative.res;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int achievement_first_play_service_auth = 2131558428;
        public static final int achievement_hidden_achievement_example = 2131558429;
        public static final int achievement_incremental_achievement_example = 2131558430;
        public static final int achievement_score_submit = 2131558431;
        public static final int achievement_simple_achievement_example = 2131558432;
        public static final int app_id = 2131558434;
        public static final int event_open_play_service_tab = 2131558482;
        public static final int ga_trackingId = 2131558486;
        public static final int leaderboard_best_scores = 2131558495;
        public static final int quest_play_service_intro = 2131558499;
        public static final int quest_rt = 2131558500;
        public static final int quest_rt2 = 2131558501;
        public static final int quest_rt3 = 2131558502;
        public static final int quest_t3 = 2131558503;
        public static final int quest_test3 = 2131558504;

        private string() {
        }
    }

    public static final class bool {
        public static final int ga_autoActivityTracking = 2130903043;
        public static final int ga_reportUncaughtExceptions = 2130903044;

        private bool() {
        }
    }

    public static final class xml {

        public static final int network_security_config = 2131755009;
        public static final int file_paths = 2131755008;

        private xml() {
        }
    }
}
