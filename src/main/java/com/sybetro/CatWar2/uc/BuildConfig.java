package com.sybetro.CatWar2.uc;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
