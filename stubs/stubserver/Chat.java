// Stand-in back end: the chat server the QuickBlox stand-in talks to (see StubServer).
package stubserver;

final class Chat {

    private Chat() {
    }

    static void register(StubServer server) {
    }
}
