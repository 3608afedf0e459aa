/*
 * Holds one permission name string constant for this package.
 */
package com.quadevia.webpageanalyst;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.quadevia.webpageanalyst.permission.C2D_MESSAGE";
    }
}
