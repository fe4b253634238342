// Stand-in for the ORM's migration base (DBFlow BaseMigration, obfuscated as c.d.a.a.f.b.a_2; not served).
package c.d.a.a.f.b;

import c.d.a.a.g.a.h;

public abstract class a_2 {
    /** migrate. */
    public abstract void a(h database);
}
