/*
 * Declares this package's custom C2D_MESSAGE permission name as a constant.
 */
package com.galleren.pocketgirl;

public final class Manifest
{
  public static final class permission
  {
    public static final String C2D_MESSAGE = "com.galleren.pocketgirl.permission.C2D_MESSAGE";
  }
}
