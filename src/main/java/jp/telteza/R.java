package jp.telteza;

public final class R {
    public static final class anim {
        public static final int blink=0x7f040000;
        public static final int bounce=0x7f040001;
        public static final int bounce_out=0x7f040002;
        public static final int fade_in=0x7f040003;
        public static final int fade_out=0x7f040004;
        public static final int fadein=0x7f040005;
        public static final int fadeout=0x7f040006;
        public static final int flip=0x7f040007;
        public static final int move=0x7f040008;
        public static final int scale_down=0x7f040009;
        public static final int scale_up=0x7f04000a;
        public static final int slide_down=0x7f04000b;
        public static final int slide_up=0x7f04000c;
        public static final int slidefrombottom_down=0x7f04000d;
        public static final int slidefrombottom_up=0x7f04000e;
        public static final int slidefromtop_down=0x7f04000f;
        public static final int slidefromtop_up=0x7f040010;
        public static final int styles=0x7f040011;
        public static final int together=0x7f040012;
        public static final int zoom_in=0x7f040013;
        public static final int zoom_out=0x7f040014;
    }
    public static final class attr {
        public static final int is_overlay=0x7f010002;
        public static final int position=0x7f010003;
        public static final int refresh_rate=0x7f010001;
        public static final int sid=0x7f010000;
        public static final int transitionAnimation=0x7f010004;
    }
    public static final class dimen {
        public static final int padding_large=0x7f060002;
        public static final int padding_medium=0x7f060001;
        public static final int padding_small=0x7f060000;
    }
    public static final class drawable {
        public static final int beadlogo=0x7f020000;
        public static final int ic_action_search=0x7f020001;
        public static final int ic_launcher=0x7f020002;
    }
    public static final class id {
        public static final int BeadBanner=0x7f090005;
        public static final int Button01=0x7f090000;
        public static final int btnBanner=0x7f090004;
        public static final int btnIcon=0x7f090003;
        public static final int button300x250=0x7f090002;
        public static final int button480x480=0x7f090001;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int view_beadbanner=0x7f030001;
    }
    public static final class raw {
        public static final int helveticabold=0x7f050000;
    }
    public static final class string {
        public static final int already_registered=0x7f070002;
        public static final int app_name=0x7f070000;
        public static final int error_config=0x7f070001;
        public static final int gcm_deleted=0x7f070008;
        public static final int gcm_error=0x7f070006;
        public static final int gcm_message=0x7f070005;
        public static final int gcm_recoverable_error=0x7f070007;
        public static final int gcm_registered=0x7f070003;
        public static final int gcm_unregistered=0x7f070004;
        public static final int options_clear=0x7f070010;
        public static final int options_exit=0x7f070011;
        public static final int options_register=0x7f07000e;
        public static final int options_unregister=0x7f07000f;
        public static final int server_register_error=0x7f07000c;
        public static final int server_registered=0x7f07000a;
        public static final int server_registering=0x7f070009;
        public static final int server_unregister_error=0x7f07000d;
        public static final int server_unregistered=0x7f07000b;
    }
    public static final class style {
        public static final int AppTheme=0x7f080000;
        public static final int PauseDialog=0x7f080001;
        public static final int PauseDialogAnimation=0x7f080002;
        public static final int SlidefromBottomDialogAnimation=0x7f080005;
        public static final int SlidefromTopDialogAnimation=0x7f080004;
        public static final int FadeDialogAnimation=0x7f080003;
    }
    public static final class styleable {
        /**  Attributes that can be used with a BeadOptions.
           @see #BeadOptions_is_overlay
           @see #BeadOptions_position
           @see #BeadOptions_refresh_rate
           @see #BeadOptions_sid
           @see #BeadOptions_transitionAnimation
         */
        public static final int[] BeadOptions = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        /**
          <p>This symbol is the offset where the {@link jp.telteza.R.attr#is_overlay}
          attribute's value can be found in the {@link #BeadOptions} array.
          @attr name jp.telteza:is_overlay
        */
        public static final int BeadOptions_is_overlay = 2;
        /**
          <p>This symbol is the offset where the {@link jp.telteza.R.attr#position}
          attribute's value can be found in the {@link #BeadOptions} array.
          @attr name jp.telteza:position
        */
        public static final int BeadOptions_position = 3;
        /**
          <p>This symbol is the offset where the {@link jp.telteza.R.attr#refresh_rate}
          attribute's value can be found in the {@link #BeadOptions} array.
          @attr name jp.telteza:refresh_rate
        */
        public static final int BeadOptions_refresh_rate = 1;
        /**
          <p>This symbol is the offset where the {@link jp.telteza.R.attr#sid}
          attribute's value can be found in the {@link #BeadOptions} array.
          @attr name jp.telteza:sid
        */
        public static final int BeadOptions_sid = 0;
        /**
          <p>This symbol is the offset where the {@link jp.telteza.R.attr#transitionAnimation}
          attribute's value can be found in the {@link #BeadOptions} array.
          @attr name jp.telteza:transitionAnimation
        */
        public static final int BeadOptions_transitionAnimation = 4;
    }
}
