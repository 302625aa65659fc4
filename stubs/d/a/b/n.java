package d.a.b;

/** Stand-in for Branch's request paths (R8 name d.a.b.n). */
public enum n {
    TrackStandardEvent("v2/event/standard"),
    TrackCustomEvent("v2/event/custom");

    public final String b;

    n(String path) {
        this.b = path;
    }
}
