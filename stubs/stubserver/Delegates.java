// Stand-in back end: delegates, profiles, connections and match-making (see StubServer).
package stubserver;

final class Delegates {

    private Delegates() {
    }

    static void register(StubServer server) {
    }
}
