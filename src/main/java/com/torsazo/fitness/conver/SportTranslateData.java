/*
 * Holds one translated sport command: action, sport type, optional target and query, plus the
 * source that SportIntentTranslator sets after construction. The two-argument constructor leaves
 * query and target null. toString prints an empty string for a null target.
 */
package com.torsazo.fitness.conver;

import com.torsazo.fitness.sport.metrics.ScreenMode;
import com.torsazo.fitness.sport.metrics.SportDataPoint;
import com.torsazo.fitness.sport.metrics.SportType;

public class SportTranslateData {
    public String action;
    public ScreenMode source;
    public SportType sportType;
    public SportDataPoint target;
    public String query;

    public SportTranslateData(String action, SportType sportType) {
        this.action = action;
        this.sportType = sportType;
    }

    public SportTranslateData(String query, String action, SportType sportType, SportDataPoint point) {
        this.query = query;
        this.action = action;
        this.sportType = sportType;
        this.target = point;
    }

    @Override
    public String toString() {
        return String.format("SportTranslateData {query: %s, action: %s, sportType: %s, target: %s}", this.query, this.action, this.sportType, this.target != null ? this.target.toString() : "");
    }
}
