// Stand-in for the app store's in-app update service: a finished task with its result. See README.md.
package b.c.a.b.a.h;

public class Task {

    private final Object result;

    public Task(Object result) {
        this.result = result;
    }

    public void a(b_2 listener) {
        listener.a(result);
    }
}
