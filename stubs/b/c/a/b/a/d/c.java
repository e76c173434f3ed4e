// Stand-in for the app store's in-app update service: a listener of install states. See README.md.
package b.c.a.b.a.d;

public interface c {

    void a(Object state);
}
