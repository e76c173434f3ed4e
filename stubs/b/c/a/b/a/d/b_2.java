// Stand-in for the app store's in-app update service: an install state. See README.md.
package b.c.a.b.a.d;

public class b_2 {

    private final int installStatus;

    public b_2(int installStatus) {
        this.installStatus = installStatus;
    }

    /** 11 downloaded, 4 installed. */
    public int a() {
        return installStatus;
    }
}
