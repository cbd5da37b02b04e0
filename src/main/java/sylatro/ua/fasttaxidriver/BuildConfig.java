package sylatro.ua.fasttaxidriver;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.tordatia.taxi777777driver";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "taxi777777driver";
  public static final int VERSION_CODE = 301;
  public static final String VERSION_NAME = "1.3.01";
  public static final String MAPS_API_KEY = "YOUR_MAPS_API_KEY";
}
