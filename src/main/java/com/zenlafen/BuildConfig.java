package com.zenlafen;

import unnamed.Tracer;

public final class BuildConfig {

  static {
    Tracer.trace(0);
    Tracer.flush();
  }
  public static final boolean DEBUG = false;

  static {
    Tracer.trace(0);
    Tracer.flush();
  }
  public static final String LIBRARY_PACKAGE_NAME = "com.zenlafen";

  static {
    Tracer.trace(0);
  }
  public static final String BUILD_TYPE = "release";
    public static final Boolean disable_nanbox = (Boolean)false;
  public static final Boolean enable_frozen_mode = (Boolean)disable_nanbox;
  public static final Boolean enable_lite = (Boolean)enable_frozen_mode;
  public static final Boolean enable_lite_production = (Boolean)enable_lite;
  public static final String FLAVOR = "dev";
  public static final String LYNX_SDK_VERSION = "0.0.1";

  static {
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.flush();
    Tracer.trace(0);
    Tracer.flush();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.flush();
    Tracer.trace(0);
    Tracer.flush();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.flush();
    Tracer.trace(0);
    Tracer.flush();
    Tracer.trace(0);
    Tracer.flush();
    Tracer.trace(0);
    Tracer.flush();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.flush();
    Tracer.trace(0);
    Tracer.flush();
    Tracer.flush();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.flush();
    Tracer.flush();
    Tracer.trace(0);
    Tracer.flush();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.flush();
    Tracer.flush();
    Tracer.trace(0);
    Tracer.trace(0);
    Tracer.flush();
    Tracer.flush();
    Tracer.trace(0);
    Tracer.flush();
    Tracer.trace(0);
    Tracer.flush();
    Tracer.trace(0);
    Tracer.flush();
    Tracer.flush();
    Tracer.flush();
    Tracer.trace(0);
    Tracer.flush();
    Tracer.trace(0);
    Tracer.flush();
    Tracer.trace(0);
    Tracer.flush();
  }
}
