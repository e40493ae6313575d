/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package kr.co.alsatia.camper;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="kr.co.alsatia.camper.permission.C2D_MESSAGE";
    }
}
