package d.a.b;

/** Stand-in for Branch's BranchError (R8 name d.a.b.f); the stand-in reports none. */
public class f {
}
