// Stand-in back end: meetings (see StubServer).
package stubserver;

final class Meetings {

    private Meetings() {
    }

    static void register(StubServer server) {
    }
}
