/*
 * Carries the fields of a fitness voice command taken from an Intent, and moves them between
 * processes as a Parcelable. fromIntent accepts only the semantic fitness action and reads six
 * string extras. When the action extra is null or holds "::", it replaces each extra with its
 * parsed slot value wherever one exists. The Parcel constructor and writeToParcel must keep the
 * same field order, and FitnessSemanticDataCreator rebuilds instances through the package-private
 * constructor.
 */
package com.torsazo.fitness.conver;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import lib.common.android.semantic.SemanticSlot;
import lib.common.android.semantic.SemanticSlotParser;

public class FitnessSemanticData implements Parcelable {
    public static final Parcelable.Creator<FitnessSemanticData> CREATOR = new FitnessSemanticDataCreator();
    public final String action;
    public final String param;
    public final String query;
    public final String targetType;
    public final String targetValue;
    public final String type;

    /**
     * Reads the strings in the order writeToParcel writes them: query, action, type, param,
     * targetType, targetValue. Reordering either side would swap fields after a round trip.
     */
    FitnessSemanticData(Parcel parcel) {
        this.query = parcel.readString();
        this.action = parcel.readString();
        this.type = parcel.readString();
        this.param = parcel.readString();
        this.targetType = parcel.readString();
        this.targetValue = parcel.readString();
    }

    public FitnessSemanticData(String query, String action, String type, String param, String targetType, String targetValue) {
        this.query = query;
        this.action = action;
        this.type = type;
        this.param = param;
        this.targetType = targetType;
        this.targetValue = targetValue;
    }

    /**
     * Returns null only for a null intent or an intent with any other action; otherwise it always
     * builds an instance, even if every extra is null.
     */
    public static FitnessSemanticData fromIntent(Intent intent) {
        if (intent == null || !TextUtils.equals(intent.getAction(), "com.torsazo.semantic.action.FITNESS")) {
            return null;
        }
        String query = intent.getStringExtra("query");
        String action = intent.getStringExtra("action");
        String type = intent.getStringExtra("type");
        String param = intent.getStringExtra("param");
        String targetValue = intent.getStringExtra("target_value");
        String targetType = intent.getStringExtra("target_type");
        // slotAction starts as the plain extra, so the slot path keeps that value when no action
        // slot parses.
        String slotAction = action;
        // A non-null action without "::", e.g. "start", is taken as plain and all extras are used
        // unchanged. A null action, or one like "a::b", goes on to slot parsing.
        if (action != null && !action.contains("::")) {
            return new FitnessSemanticData(query, slotAction, type, param, targetType, targetValue);
        }
        // Structured actions carry slots; a parsed slot overrides the plain extra.
        SemanticSlot actionSlot = SemanticSlotParser.parseSlot(intent, "action");
        if (actionSlot != null) {
            slotAction = actionSlot.value;
        }
        SemanticSlot typeSlot = SemanticSlotParser.parseSlot(intent, "type");
        // Each field falls back to its plain extra when parseSlot returns null. The query extra is
        // never slot-parsed.
        String slotType = typeSlot != null ? typeSlot.value : type;
        SemanticSlot paramSlot = SemanticSlotParser.parseSlot(intent, "param");
        String slotParam = paramSlot != null ? paramSlot.value : param;
        SemanticSlot targetTypeSlot = SemanticSlotParser.parseSlot(intent, "target_type");
        String slotTargetType = targetTypeSlot != null ? targetTypeSlot.value : targetType;
        SemanticSlot targetValueSlot = SemanticSlotParser.parseSlot(intent, "target_value");
        String slotTargetValue = targetValueSlot != null ? targetValueSlot.value : targetValue;
        return new FitnessSemanticData(query, slotAction, slotType, slotParam, slotTargetType, slotTargetValue);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return String.format("FitnessSemanticData {query: %s, action: %s, type: %s, param: %s targetType: %s, targetValue: %s}", this.query, this.action, this.type, this.param, this.targetType, this.targetValue);
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.query);
        parcel.writeString(this.action);
        parcel.writeString(this.type);
        parcel.writeString(this.param);
        parcel.writeString(this.targetType);
        parcel.writeString(this.targetValue);
    }
}
