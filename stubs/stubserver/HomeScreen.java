// Stand-in back end: the home screen, side menu and information pages (see StubServer).
package stubserver;

final class HomeScreen {

    private HomeScreen() {
    }

    static void register(StubServer server) {
    }
}
