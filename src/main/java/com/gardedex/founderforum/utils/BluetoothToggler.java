/*
 * Switches the default Bluetooth adapter on or off. It returns false when the device has no
 * adapter, the result of enable or disable when a change is requested, and true when the adapter
 * is already in the requested state.
 */
package com.gardedex.founderforum.utils;

import android.bluetooth.BluetoothAdapter;

public class BluetoothToggler {
    public static boolean setBluetoothEnabled(boolean on) {
        boolean result = false;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        if (adapter == null)
            result = false;
        else {
            boolean isEnabledOrEnabling = adapter.isEnabled();

            if (on && !isEnabledOrEnabling)
                result = adapter.enable();
            else if (!on && isEnabledOrEnabling)
                result = adapter.disable();
            else
                result = true;
        }
        return result;
    }
}
