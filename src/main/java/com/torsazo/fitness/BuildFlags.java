package com.torsazo.fitness;

import android.os.Build;

/**
 * debug is true for every build type except "user", such as userdebug and eng.
 */
public class BuildFlags {
    // Add dev flags here
    public static final boolean debug = !Build.TYPE.equals("user");

}
