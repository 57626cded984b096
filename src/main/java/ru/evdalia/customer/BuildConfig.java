package ru.evdalia.customer;

/**
 * Constant fields for your work, which vary by build type (ie. debug and release).
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  /**
   * The Gradle build type which you used to build your APK.
   * <p>
   * Possible values are: {@code "debug"}, {@code "release"}.
   */
  public static final String BUILD_TYPE = "release";

  /**
   * Application ID of this build variant.
   */
  public static final String APPLICATION_ID = "ru.evdalia.customer.rustore";

  /**
   * Version number of your app specified with {@code versionCode} from the {@code defaultConfig {}}
   * block in your Gradle build configuration.
   */
  public static final int VERSION_CODE = 1;

  /**
   * Version name of your app specified with {@code versionName} from the {@code defaultConfig {}}
   * block in your Gradle build configuration.
   */
  public static final String VERSION_NAME = "0.1.0";

  // Fields from the variant
  /**
   * Specifies the "flavor" your app was built with.
   */
  public static final String FLAVOR = "rustore";

  /**
   * Base URL бэкенда (HTTPS).
   */
  public static final String API_BASE_URL = "https://api.app-backend.example/";

  /**
   * Транспорт push-уведомлений.
   */
  public static final String PUSH_TRANSPORT = "rustore";
}
