package c.e.b.c.c;

/** Stand-in for Google's ObjectWrapper (R8 name c.e.b.c.c.b_2). */
public class b_2<T> {
    public final T a;

    public b_2(T object) {
        this.a = object;
    }
}
