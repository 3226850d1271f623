package net.pubnative.sdk;

public final class R {
    public static final class layout {
        public static final int pubnative_video_popup = 0x7f03004c;
    }
    
    public static final class string {
        public static final int loading___ = 0x7f070000;
    }

    public static final class id {
        public static final int view_texture = 0x7f0d009b;
    }
}
