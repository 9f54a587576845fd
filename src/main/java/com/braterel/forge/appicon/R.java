package com.braterel.forge.appicon;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int atlas_icon_background = 0x7f06001e;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int atlas_icon_forge = 0x7f0f0000;

    public static int atlas_icon_forge_foreground = 0x7f0f0001;

    public static int atlas_icon_forge_monochrome = 0x7f0f0002;

    public static int atlas_icon_globe_blanc = 0x7f0f0003;

    public static int atlas_icon_globe_blanc_foreground = 0x7f0f0004;

    public static int atlas_icon_globe_blanc_monochrome = 0x7f0f0005;

    public static int atlas_icon_globe_orange = 0x7f0f0006;

    public static int atlas_icon_globe_orange_foreground = 0x7f0f0007;

    public static int atlas_icon_globe_orange_monochrome = 0x7f0f0008;

    public static int atlas_icon_mains = 0x7f0f0009;

    public static int atlas_icon_mains_foreground = 0x7f0f000a;

    public static int atlas_icon_mains_monochrome = 0x7f0f000b;
  }
}
