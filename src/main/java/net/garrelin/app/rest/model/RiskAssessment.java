/*
 * Holds a risk-assessment type code and maps it to one of five labels through a static table built
 * on class load. User keeps an identical table, so a label change has to be made in both.
 */
package net.garrelin.app.rest.model;

import android.util.SparseArray;

public class RiskAssessment {
    public static final SparseArray<String> sTypeSparseArray = new SparseArray<>();

    static {
        sTypeSparseArray.put(1, "保守型");
        sTypeSparseArray.put(2, "稳健型");
        sTypeSparseArray.put(3, "平衡型");
        sTypeSparseArray.put(4, "积极型");
        sTypeSparseArray.put(5, "激进型");
    }

    public int type;

    public String getTypeString() {
        // A type outside 1 to 5, including 0 when the key is absent, returns "".
        return sTypeSparseArray.get(type, "");
    }

    @Override
    public String toString() {
        return "RiskAssessment{" +
                "type=" + type +
                '}';
    }
}
