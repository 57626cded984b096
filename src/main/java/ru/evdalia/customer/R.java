package ru.evdalia.customer;

/** Aapt-generated inner R for the customer module. */
public final class R {

  private R() {}

  public static final class drawable {
    public static int ic_launcher_foreground = 2131099676;
    public static int img_hero_login = 2131099677;

    private drawable() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131361792;
    public static int ic_launcher_round = 2131361793;

    private mipmap() {}
  }

  public static final class style {
    public static int Theme_Prokat_Splash = 2131492874;

    private style() {}
  }

  public static final class color {
    public static int brand = 2130968578;
    public static int ic_background = 2130968592;
    public static int white = 2130968602;

    private color() {}
  }

  public static final class string {
    public static int app_name = 2131427329;

    private string() {}
  }
}
