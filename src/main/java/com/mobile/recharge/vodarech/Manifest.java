package com.mobile.recharge.vodarech;

public final class Manifest {
    public static final class permission {
        /**
         * Permission that grants receiving push messages
         */
        public static final java.lang.String C2D_MESSAGE="com.mobile.recharge.vodarech.permission.C2D_MESSAGE";
    }
}
