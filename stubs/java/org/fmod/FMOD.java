package org.fmod;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for FMOD's Java side, which is not part of this project: it only reports init and
 * close, as the sound engine itself is not rebuilt.
 */
public class FMOD {
    public static void init(Context context) {
        Log.i("FMOD", "init");
    }

    public static void close() {
        Log.i("FMOD", "close");
    }
}
