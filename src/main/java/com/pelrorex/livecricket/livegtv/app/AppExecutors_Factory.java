package com.pelrorex.livecricket.livegtv.app;

import dagger.internal.Factory;

/**
 * Dagger factory: each get() builds a new AppExecutors; the component scopes it with DoubleCheck.
 */
public final class AppExecutors_Factory implements Factory<AppExecutors> {
  /**
   * The factory holds no state, so one shared instance serves every create().
   */
  private static final AppExecutors_Factory INSTANCE = new AppExecutors_Factory();

  @Override
  public AppExecutors get() {
    return newInstance();
  }

  public static AppExecutors_Factory create() {
    return INSTANCE;
  }

  /**
   * Each call creates new executors and thread pools.
   */
  public static AppExecutors newInstance() {
    return new AppExecutors();
  }
}
