// Stand-in back end: recommendations, survey, gift bag, beacons (see StubServer).
package stubserver;

final class Extras {

    private Extras() {
    }

    static void register(StubServer server) {
    }
}
