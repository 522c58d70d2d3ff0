package com.app.pushsdk;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f0200d6;
    }
    public static final class id {
        public static final int image=0x7f0f006d;
    }
    public static final class layout {
        public static final int layout_notice=0x7f0400b0;
    }
    public static final class string {
        public static final int app_name=0x7f0800b2;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b000c;
        public static final int AppTheme=0x7f0b008f;
    }
}
