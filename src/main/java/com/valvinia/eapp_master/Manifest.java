/*
 * Holds one permission name string constant, C2D_MESSAGE, in a nested permission class.
 */
package com.valvinia.eapp_master;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.valvinia.aphm.permission.C2D_MESSAGE";
    }
}
