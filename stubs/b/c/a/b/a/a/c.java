// Stand-in for the app store's in-app update service: the options naming an update type
// (1 is immediate). See README.md.
package b.c.a.b.a.a;

public class c {

    final int type;

    private c(int type) {
        this.type = type;
    }

    public static c a(int type) {
        return new c(type);
    }
}
