// Stand-in for the ORM's column interface (DBFlow IProperty, obfuscated as c.d.a.a.f.a.a.a_2; not served).
package c.d.a.a.f.a.a;

public interface a_2 {
    /** The quoted column name, e.g. "`time_to`". */
    String getQuery();
}
