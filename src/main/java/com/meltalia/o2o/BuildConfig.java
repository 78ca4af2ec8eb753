package com.meltalia.o2o;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meltalia.o2o";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "channeltengxun";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.4";
  public static final boolean LOAD_LOCAL_BUNDLE = false;
  public static final boolean TEST_APP = false;
  public static final int env = 1;
}
