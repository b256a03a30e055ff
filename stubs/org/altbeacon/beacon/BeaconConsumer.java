// Stand-in for the AltBeacon library interface org.altbeacon.beacon.BeaconConsumer: told when the
// (simulated) beacon service is connected after BeaconManager.bind.
package org.altbeacon.beacon;

public interface BeaconConsumer {
    void onBeaconServiceConnect();
}
