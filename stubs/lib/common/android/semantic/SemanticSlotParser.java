// Stand-in for the maker's voice semantics library (not served): a structured slot extra has
// the form "domain::value"; the slot is its value. A plain or missing extra is no slot.
package lib.common.android.semantic;

import android.content.Intent;

public class SemanticSlotParser {
    public static SemanticSlot parseSlot(Intent intent, String name) {
        String raw = intent.getStringExtra(name);
        if (raw == null) {
            return null;
        }
        int at = raw.lastIndexOf("::");
        return at < 0 ? null : new SemanticSlot(name, raw.substring(at + 2));
    }
}
