// Stand-in back end: sign-in helpers, resend key, onboarding and settings (see StubServer).
package stubserver;

final class Accounts {

    private Accounts() {
    }

    static void register(StubServer server) {
    }
}
