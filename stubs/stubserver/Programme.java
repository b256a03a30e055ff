// Stand-in back end: programme, session detail, Q\&A, polls and speakers (see StubServer).
package stubserver;

final class Programme {

    private Programme() {
    }

    static void register(StubServer server) {
    }
}
