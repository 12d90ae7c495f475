package p4;

/** Runs a query and replies the matching documents, path to fields. */
public final class d_2 implements Runnable {
    private final n_2 app;
    private final String path;
    private final Boolean collectionGroup;
    private final w_2 parameters;
    private final m_2 result;

    public d_2(t_2 options, n_2 app, String path, Boolean collectionGroup, w_2 parameters, m_2 result) {
        this.app = app;
        this.path = path;
        this.collectionGroup = collectionGroup;
        this.parameters = parameters;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            result.success(C3.G_2.J(e.a(app), path, collectionGroup, parameters).get());
        } catch (Exception error) {
            result.error(error);
        }
    }
}
