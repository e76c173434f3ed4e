// Stand-in for the app store's in-app update service: a listener of a task's result. See README.md.
package b.c.a.b.a.h;

public interface b_2 {

    void a(Object result);
}
