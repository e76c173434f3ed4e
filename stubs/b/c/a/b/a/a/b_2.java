// Stand-in for the app store's in-app update service: the update manager type the app holds; h is
// the manager itself. See README.md.
package b.c.a.b.a.a;

public interface b_2 {
}
