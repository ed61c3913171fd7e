package com.taltalia.myeditor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ava.videomaker.videoshow";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "vOfficial_";
  public static final int VERSION_CODE = 102;
  public static final String VERSION_NAME = "1.0.2";
  public static final boolean DEBUG_MODE = false;
  public static final boolean ENABLE_FORCE_UPDATE = false;
}
