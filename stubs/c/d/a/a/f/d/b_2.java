// Stand-in for the ORM's model saver (DBFlow ModelSaver, obfuscated as c.d.a.a.f.d.b_2; not served).
package c.d.a.a.f.d;

/**
 * Only made by the adapters' createSingleModelSaver; nothing saves through it in this app.
 */
public class b_2<T> {
}
