// Stand-in back end: sponsors, rising stars, F-Factor, demos, auction and buzz (see StubServer).
package stubserver;

final class Showcase {

    private Showcase() {
    }

    static void register(StubServer server) {
    }
}
