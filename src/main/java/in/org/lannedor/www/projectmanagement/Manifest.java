package in.org.lannedor.www.projectmanagement;

/**
 * Holds the custom permission name, which is prefixed with this app's package.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Allows an application to receive push notifications.
         */
        public static final String C2D_MESSAGE = "in.org.lannedor.www.projectmanagement.permission.C2D_MESSAGE";
    }
}
