package com.dorravik.mynatsclient;

/**
 * Central registry of resources referenced by the project XML files.
 */
public final class R {

    private R() { }

    public static final class color {
        private color() { }

        public static final int colorAccent = 2131099698;
        public static final int colorPrimary = 2131099699;
        public static final int colorPrimaryDark = 2131099700;
        public static final int yellow = 2131099791;
    }

    public static final class drawable {
        private drawable() { }

        public static final int ic_launcher_background = 2131230827;
    }

    public static final class id {
        private id() { }

        public static final int float_notice_content = 2131296425;
    }

    public static final class layout {
        private layout() { }

        public static final int float_notice = 2131427386;
    }

    public static final class mipmap {
        private mipmap() { }

        public static final int ic_launcher = 2131492897;
        public static final int ic_launcher_round = 2131492898;
    }

    public static final class string {
        private string() { }

        public static final int app_name = 2131558454;
    }

    public static final class style {
        private style() { }

        public static final int marqueeText = 2131624394;
    }
}
