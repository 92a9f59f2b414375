package android.support.multidex;

import android.content.Context;

/*
 * Stand-in for the support library's MultiDex, which no registry here serves: a JVM loads every
 * class from its class path, so there are no secondary dex files to install.
 */
public class MultiDex {
    public static void install(Context context) {
    }
}
