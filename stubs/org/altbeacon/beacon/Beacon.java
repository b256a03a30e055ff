// Stand-in for the AltBeacon library class org.altbeacon.beacon.Beacon: one beacon seen in a scan
// cycle (uuid, major, minor, estimated distance in metres).
package org.altbeacon.beacon;

public class Beacon {
    private final Identifier id1, id2, id3;
    private final double distance;

    Beacon(Identifier id1, Identifier id2, Identifier id3, double distance) {
        this.id1 = id1;
        this.id2 = id2;
        this.id3 = id3;
        this.distance = distance;
    }

    Identifier getId1() {
        return id1;
    }

    /** Major. */
    public Identifier d() {
        return id2;
    }

    /** Minor. */
    public Identifier e() {
        return id3;
    }

    /** Estimated distance in metres. */
    public double h() {
        return distance;
    }

    @Override
    public String toString() {
        return "id1: " + id1 + " id2: " + id2 + " id3: " + id3 + " distance: " + distance;
    }
}
