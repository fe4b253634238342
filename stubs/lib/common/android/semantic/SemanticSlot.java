// Stand-in for the maker's voice semantics library (not served): one slot of a recognised
// command, its name and value.
package lib.common.android.semantic;

public class SemanticSlot {
    public final String name;
    public final String value;

    public SemanticSlot(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
