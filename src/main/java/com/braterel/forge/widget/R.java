package com.braterel.forge.widget;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int forge_widget_background = 0x7f0800a3;

    public static int forge_widget_progress = 0x7f0800a4;
  }

  public static final class id {
    private id() {}

    public static int forge_widget_freshness = 0x7f0900fc;

    public static int forge_widget_label = 0x7f0900fd;

    public static int forge_widget_progress = 0x7f0900fe;

    public static int forge_widget_root = 0x7f0900ff;

    public static int forge_widget_steps = 0x7f090100;

    public static int forge_widget_target = 0x7f090101;
  }

  public static final class layout {
    private layout() {}

    public static int forge_steps_widget = 0x7f0c0032;
  }

  public static final class string {
    private string() {}

    public static int forge_steps_widget_description = 0x7f120085;

    public static int forge_steps_widget_label = 0x7f120086;
  }

  public static final class xml {
    private xml() {}

    public static int forge_steps_widget_info = 0x7f150003;
  }
}
