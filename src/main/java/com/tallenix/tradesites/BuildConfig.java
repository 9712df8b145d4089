package com.tallenix.tradesites;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "tallenix.machinery.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "machinerytrader";
  public static final int VERSION_CODE = 2731;
  public static final String VERSION_NAME = "5.4.3";
}
