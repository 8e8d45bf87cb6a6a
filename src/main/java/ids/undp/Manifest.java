/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package ids.undp;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "ids.undp.permission.C2D_MESSAGE";
  }
}
