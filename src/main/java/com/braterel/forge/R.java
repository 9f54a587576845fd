package com.braterel.forge;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int activityBackground = 0x7f06001b;

    public static int colorPrimary = 0x7f060034;

    public static int iconBackground = 0x7f060075;

    public static int splashscreen_background = 0x7f0603bf;
  }

  public static final class drawable {
    private drawable() {}

    public static int assets_brand_icons_forge = 0x7f080077;

    public static int assets_brand_icons_globeblanc = 0x7f080078;

    public static int assets_brand_icons_globeorange = 0x7f080079;

    public static int assets_brand_icons_haltere = 0x7f08007a;

    public static int assets_brand_icons_mains = 0x7f08007b;

    public static int ic_launcher_background = 0x7f0800b5;

    public static int node_modules_exporouter_assets_arrow_down = 0x7f080100;

    public static int node_modules_exporouter_assets_arrow_right = 0x7f080101;

    public static int node_modules_exporouter_assets_checkmark = 0x7f080102;

    public static int node_modules_exporouter_assets_error = 0x7f080103;

    public static int node_modules_exporouter_assets_file = 0x7f080104;

    public static int node_modules_exporouter_assets_forward = 0x7f080105;

    public static int node_modules_exporouter_assets_pkg = 0x7f080106;

    public static int node_modules_exporouter_assets_reactnavigation_elements_backicon = 0x7f080107;

    public static int node_modules_exporouter_assets_reactnavigation_elements_backiconmask = 0x7f080108;

    public static int node_modules_exporouter_assets_reactnavigation_elements_clearicon = 0x7f080109;

    public static int node_modules_exporouter_assets_reactnavigation_elements_closeicon = 0x7f08010a;

    public static int node_modules_exporouter_assets_reactnavigation_elements_searchicon = 0x7f08010b;

    public static int node_modules_exporouter_assets_sitemap = 0x7f08010c;

    public static int node_modules_exporouter_assets_unmatched = 0x7f08010d;

    public static int rn_edit_text_material = 0x7f08011f;

    public static int splashscreen_logo = 0x7f080121;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 0x7f0a0048;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0f000c;

    public static int ic_launcher_foreground = 0x7f0f000d;

    public static int ic_launcher_monochrome = 0x7f0f000e;

    public static int ic_launcher_round = 0x7f0f000f;
  }

  public static final class raw {
    private raw() {}

    public static int keep = 0x7f110000;

    public static int node_modules_expogooglefonts_anton_400regular_anton_400regular = 0x7f110001;

    public static int node_modules_expogooglefonts_geist_100thin_geist_100thin = 0x7f110002;

    public static int node_modules_expogooglefonts_geist_100thin_italic_geist_100thin_italic = 0x7f110003;

    public static int node_modules_expogooglefonts_geist_200extralight_geist_200extralight = 0x7f110004;

    public static int node_modules_expogooglefonts_geist_200extralight_italic_geist_200extralight_italic = 0x7f110005;

    public static int node_modules_expogooglefonts_geist_300light_geist_300light = 0x7f110006;

    public static int node_modules_expogooglefonts_geist_300light_italic_geist_300light_italic = 0x7f110007;

    public static int node_modules_expogooglefonts_geist_400regular_geist_400regular = 0x7f110008;

    public static int node_modules_expogooglefonts_geist_400regular_italic_geist_400regular_italic = 0x7f110009;

    public static int node_modules_expogooglefonts_geist_500medium_geist_500medium = 0x7f11000a;

    public static int node_modules_expogooglefonts_geist_500medium_italic_geist_500medium_italic = 0x7f11000b;

    public static int node_modules_expogooglefonts_geist_600semibold_geist_600semibold = 0x7f11000c;

    public static int node_modules_expogooglefonts_geist_600semibold_italic_geist_600semibold_italic = 0x7f11000d;

    public static int node_modules_expogooglefonts_geist_700bold_geist_700bold = 0x7f11000e;

    public static int node_modules_expogooglefonts_geist_700bold_italic_geist_700bold_italic = 0x7f11000f;

    public static int node_modules_expogooglefonts_geist_800extrabold_geist_800extrabold = 0x7f110010;

    public static int node_modules_expogooglefonts_geist_800extrabold_italic_geist_800extrabold_italic = 0x7f110011;

    public static int node_modules_expogooglefonts_geist_900black_geist_900black = 0x7f110012;

    public static int node_modules_expogooglefonts_geist_900black_italic_geist_900black_italic = 0x7f110013;

    public static int node_modules_expogooglefonts_materialsymbols_400regular_materialsymbols_400regular = 0x7f110014;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f12001f;

    public static int expo_splash_screen_resize_mode = 0x7f120075;

    public static int react_native_dev_server_ip = 0x7f12015b;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 0x7f13000d;

    public static int Theme_App_SplashScreen = 0x7f130269;
  }
}
