/*
 * Holds one permission name string, C2D_MESSAGE, scoped to this app's package.
 */
package pridaren.imsakiyesi2018;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "pridaren.imsakiyesi2018.permission.C2D_MESSAGE";
    }
}
