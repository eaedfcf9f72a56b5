package com.example.lib_cos;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static final int burlywood = 0x7f060041;

    public static final int translucent_background = 0x7f060256;
  }

  public static final class drawable {
    private drawable() {}

    public static final int ic_keyboard_arrow_left_white_36dp = 0x7f080515;

    public static final int ic_share_black_24dp = 0x7f08052f;
  }

  public static final class id {
    private id() {}

    public static final int backId = 0x7f090057;

    public static final int item_list = 0x7f09024c;

    public static final int noId = 0x7f0903f6;

    public static final int pathId = 0x7f09041b;

    public static final int titleId = 0x7f09071b;

    public static final int titleLayoutId = 0x7f09071d;

    public static final int yesId = 0x7f0909c8;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_log = 0x7f0b002f;

    public static final int dialog_log = 0x7f0b00bc;

    public static final int item_log = 0x7f0b0152;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 0x7f100040;

    public static final int dialog_title = 0x7f1000f3;

    public static final int no = 0x7f1001d1;

    public static final int yes = 0x7f1005ee;
  }
}
