package com.zenbefen.android.library.baidumap;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int zoomin_idle_tool = 0x7f020a2a;
        public static final int zoomin_idle_tool_dis = 0x7f020a2b;
        public static final int zoomin_idle_tool_hl = 0x7f020a2c;
        public static final int zoomin_selector = 0x7f020a2d;
        public static final int zoomout_idle_tool = 0x7f020a2e;
        public static final int zoomout_idle_tool_dis = 0x7f020a2f;
        public static final int zoomout_idle_tool_hl = 0x7f020a30;
        public static final int zoomout_selector = 0x7f020a31;

        public static final int transfer_startsation_bg = 0x7f0207b8;

        public static final int switch_list_2x = 0x7f020775;
        public static final int switch_list_active_2x = 0x7f020776;
        public static final int switch_list_selector = 0x7f020777;
        public static final int switch_map_2x = 0x7f020778;
        public static final int switch_map_active_2x = 0x7f020779;
        public static final int switch_map_selector = 0x7f02077a;

        public static final int transfer_endsation_bg = 0x7f0207b7;
        public static final int my_location_gps_locked_press = 0x7f02045b;
        public static final int my_location_gps_locked_nor = 0x7f02045a;
        public static final int my_location_gps_locked = 0x7f020459;
        public static final int go_to_road_condition = 0x7f0202bf;
        public static final int ic_launcher = 0x7f0202e1;
        public static final int metro_line_button_location_selecter = 0x7f02038e;
        public static final int metro_line_button_location_pressed_2x = 0x7f02038d;
        public static final int metro_line_button_location = 0x7f02038c;
    }

    public static final class string {
        private string() {}

        public static final int action_settings = 0x7f0a06c0;
        public static final int route_search_empty = 0x7f0a07bf;
        public static final int wrong_location_lat = 0x7f0a0801;
        public static final int app_name = 0x7f0a0036;
        public static final int hello_world = 0x7f0a074c;
    }

    public static final class style {
        private style() {}

        public static final int Bubble_TextAppearance_Dark = 0x7f0e0109;
        public static final int Bubble_TextAppearance_Light = 0x7f0e010a;
        public static final int AppTheme = 0x7f0e0022;
        public static final int AppBaseTheme = 0x7f0e0021;
        public static final int ClusterIcon_TextAppearance = 0x7f0e0112;
    }

    public static final class id {
        private id() {}

        public static final int bmapView = 0x7f11016f;
        public static final int button1 = 0x7f110170;
        public static final int text = 0x7f110044;
    }

    public static final class dimen {
        private dimen() {}

        public static final int activity_vertical_margin = 0x7f0d006a;
        public static final int activity_horizontal_margin = 0x7f0d001c;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_main = 0x7f04002a;
        public static final int text_bubble = 0x7f0402be;
    }
}
