// Stand-in for MdidSdkHelper of the MSA identifier SDK (com.bun.miitmdid.core), which no registry
// here serves. There is no identifier service here, so the device is reported as unsupported.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {

    /**
     * Result code for a device the identifier service does not support.
     */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
