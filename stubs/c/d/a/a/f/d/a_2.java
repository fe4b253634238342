// Stand-in for the ORM's saver of models with a generated key (DBFlow AutoIncrementModelSaver, obfuscated as c.d.a.a.f.d.a_2; not served).
package c.d.a.a.f.d;

public class a_2<T> extends b_2<T> {
}
