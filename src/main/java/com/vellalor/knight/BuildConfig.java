package com.vellalor.knight;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.qilinbeta.knight";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "aabqilin";
  public static final int VERSION_CODE = 63;
  public static final String VERSION_NAME = "3.3.7";
  public static final String ProviderURI = "com.qilinbeta.knight.provider.myprovider";
  public static final String Wilddog_URl = "https://your-app-id.wilddogio.com/";
  public static final String SERVER_URl = "https://server.example/";
  public static final String Wilddog_suf = "";
  public static final String Wilddog_BEFSUF = "beta/";
  public static final boolean IS_NEW_ALIPAY = true;
  public static final boolean KNIGHTACCPETMORE = true;
  public static final boolean ACTION_COMPANY = false;
  public static final String COMPANY = "长春市";
  public static final String branch_id = "";
  public static final String COMPANY_SUFFIX = "";
  public static final boolean LOG_DEBUG = false;
  public static final String APPNAME = "麒麟出行";
  public static final String SP_NAME = "k_qilinbeta";
}
