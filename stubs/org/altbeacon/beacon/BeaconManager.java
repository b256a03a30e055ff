// Stand-in for the AltBeacon library class org.altbeacon.beacon.BeaconManager together with the
// Bluetooth radio: bind() connects the consumer, and while a region is ranged every scan cycle
// (1.1 s in the foreground, 10 s in background mode) reports to the RangeNotifier, on the main
// thread, the beacons of that region listed in the System property "ff.beacons"
// (uuid:major:minor:distance,... - read again every cycle; distance in metres).
package org.altbeacon.beacon;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BeaconManager {
    private static final String TAG = "BeaconManager";
    private static BeaconManager instance;
    private static boolean debug;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<BeaconConsumer> consumers = new HashSet<>();
    private final Map<String, Region> rangedRegions = new LinkedHashMap<>();
    private RangeNotifier rangeNotifier;
    private boolean backgroundMode;
    private boolean cycling;

    private BeaconManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BeaconManager getInstanceForApplication(Context context) {
        if (instance == null) {
            instance = new BeaconManager(context);
        }
        return instance;
    }

    /** Debug logging of every scan cycle. */
    public static void a(boolean enabled) {
        debug = enabled;
    }

    /** True when Bluetooth is on; throws when the device has no Bluetooth. */
    public boolean checkAvailability() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null || manager.getAdapter() == null) {
            throw new RuntimeException("Bluetooth LE not supported by this device");
        }
        return manager.getAdapter().isEnabled();
    }

    public void bind(final BeaconConsumer consumer) {
        if (consumers.add(consumer)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (consumers.contains(consumer)) {
                        consumer.onBeaconServiceConnect();
                    }
                }
            });
        }
    }

    /** Ranging stops once the last consumer is unbound. */
    public void unbind(BeaconConsumer consumer) {
        consumers.remove(consumer);
        if (consumers.isEmpty()) {
            rangedRegions.clear();
        }
    }

    public boolean isBound(BeaconConsumer consumer) {
        return consumers.contains(consumer);
    }

    public void setBackgroundMode(boolean backgroundMode) {
        this.backgroundMode = backgroundMode;
    }

    /** Sets the notifier for ranging results. */
    public void a(RangeNotifier notifier) {
        rangeNotifier = notifier;
    }

    /** Starts ranging the region (a region with the same unique id is replaced). */
    public void a(Region region) throws RemoteException {
        if (consumers.isEmpty()) {
            throw new RemoteException("The BeaconManager is not bound to the service. Call beaconManager.bind(BeaconConsumer consumer) and wait for a callback to onBeaconServiceConnect()");
        }
        rangedRegions.put(region.getUniqueId(), region);
        if (!cycling) {
            cycling = true;
            handler.postDelayed(cycle, 1100);
        }
    }

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            if (consumers.isEmpty() || rangedRegions.isEmpty()) {
                cycling = false;
                return;
            }
            List<Beacon> seen = scan();
            for (Region region : new ArrayList<>(rangedRegions.values())) {
                List<Beacon> inRegion = new ArrayList<>();
                for (Beacon beacon : seen) {
                    if (region.matchesBeacon(beacon)) inRegion.add(beacon);
                }
                if (debug) Log.d(TAG, "ranged " + inRegion.size() + " beacons in " + region);
                if (rangeNotifier != null) {
                    rangeNotifier.didRangeBeaconsInRegion(inRegion, region);
                }
            }
            handler.postDelayed(this, backgroundMode ? 10000 : 1100);
        }
    };

    private static List<Beacon> scan() {
        List<Beacon> beacons = new ArrayList<>();
        String list = System.getProperty("ff.beacons", "");
        for (String entry : list.split(",")) {
            if (entry.trim().isEmpty()) continue;
            String[] p = entry.trim().split(":");
            try {
                beacons.add(new Beacon(Identifier.parse(p[0]), Identifier.parse(p[1]), Identifier.parse(p[2]),
                        Double.parseDouble(p[3])));
            } catch (RuntimeException e) {
                Log.w(TAG, "bad ff.beacons entry " + entry);
            }
        }
        return beacons;
    }
}
