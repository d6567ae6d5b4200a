/* Stand-in for Fresco: its native image pipeline cannot initialise on this host. */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

/**
 * The app shows no Fresco views, so there is no pipeline to set up.
 */
public class Fresco {

    public static void initialize(Context context) {
    }
}
