/*
 * Holds the app's custom receive-permission name as a compile-time constant.
 */
package cn.miratra.fmfmfm;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "cn.miratra.fmfmfm.permission.MIPUSH_RECEIVE";
  }
}
