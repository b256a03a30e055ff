// Stand-in for the AltBeacon library interface org.altbeacon.beacon.RangeNotifier: receives the
// beacons seen in a ranged region once per scan cycle.
package org.altbeacon.beacon;

import java.util.Collection;

public interface RangeNotifier {
    void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region);
}
