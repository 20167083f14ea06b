package pro.prilenor.freegifts;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.giftograme.ongame.ru";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ongame_ru";
  public static final int VERSION_CODE = 1702080016;
  public static final String VERSION_NAME = "1.1.0";
  public static final String HOST = System.getProperty("host", "https://api.gifts-backend.example/");
}
