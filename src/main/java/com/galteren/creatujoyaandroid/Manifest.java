/*
 * Declares the app's custom permission name string for cloud-to-device messages.
 */
package com.galteren.creatujoyaandroid;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.galteren.creatujoyaandroid.permission.C2D_MESSAGE";
    }
}
