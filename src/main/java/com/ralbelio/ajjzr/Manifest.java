/*
 * Holds the app's custom permission strings as constants, grouped in a nested class like the
 * platform's own manifest permissions.
 */
package com.ralbelio.ajjzr;

public final class Manifest {
        public static final class permission {
                public static final String C2D_MESSAGE = "com.ralbelio.ajjzr.permission.C2D_MESSAGE";
                public static final String MESSAGE = "com.ralbelio.ajjzr.push.permission.MESSAGE";
                public static final String MIPUSH_RECEIVE = "com.ralbelio.ajjzr.permission.MIPUSH_RECEIVE";
        }
}
