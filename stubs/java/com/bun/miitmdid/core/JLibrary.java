// Stand-in for JLibrary of the MSA identifier SDK (com.bun.miitmdid.core), which no registry here
// serves. It loads nothing.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
