package p4;

/** Names the app a request is for. */
public final class n_2 {
    public final String appName;

    public n_2(String appName) {
        this.appName = appName;
    }
}
