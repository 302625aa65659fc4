package d.a.b.n0;

/** Stand-in for Branch's standard events (R8 name d.a.b.n0.a_2). */
public enum a_2 {
    START_TRIAL
}
