/*
 * Converts a Google fitness tracking Intent into a start or stop command for one sport. fromIntent
 * picks the sport from the Intent's MIME type, refined by the "param" or "type" extras. It then
 * turns the "actionStatus" extra into an action and copies the param and target extras unchanged.
 * Any other status yields null.
 */
package com.torsazo.fitness.conver;

import android.content.Intent;

import lib.common.base.util.log.Log2;

import com.torsazo.fitness.sport.metrics.SportType;

public class GoogleFitIntent {
    public String action;
    public SportType sportType;
    public String param;
    public String targetType;
    public String targetValue;

    private GoogleFitIntent(String action, SportType sportType, String param, String targetType, String targetValue) {
        this.action = action;
        this.sportType = sportType;
        this.param = param;
        this.targetType = targetType;
        this.targetValue = targetValue;
    }

    /**
     * These helpers read the extras that refine the sport choice; fromIntent reads "param" and
     * "type" again afterwards for logging and for the result.
     */
    private static String getParam(Intent intent) {
        return intent.getStringExtra("param");
    }

    private static String getType(Intent intent) {
        return intent.getStringExtra("type");
    }

    /**
     * A null MIME type or an unmatched actionStatus returns null, while an unmatched MIME type
     * still yields FreeWorkout.
     */
    static GoogleFitIntent fromIntent(Intent intent) {
        SportType sportType;
        Log2.log("fit.google.data", "google voice intent:%s", intent);
        String type = intent.getType();
        if (type == null) {
            return null;
        }
        // 65535 is the char value of -1, a marker no case uses. An unknown MIME type therefore
        // skips every branch below and ends as FreeWorkout.
        char index = 65535;
        switch (type) {
            case "vnd.google.fitness.activity/other":
                index = 3;
                break;
            case "vnd.google.fitness.activity/walking":
                index = 2;
                break;
            case "vnd.google.fitness.activity/biking":
                index = 1;
                break;
            case "vnd.google.fitness.activity/running":
                index = 0;
                break;
        }
        // Running becomes IndoorRunning only when the "param" extra equals "indoor" ignoring case,
        // e.g. "Indoor". The "other" type becomes Swimming only when the "type" extra is "swim" in
        // any case.
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    if (index != 3) {
                        sportType = SportType.FreeWorkout;
                    } else if ("swim".equalsIgnoreCase(getType(intent))) {
                        sportType = SportType.Swimming;
                    } else {
                        sportType = SportType.FreeWorkout;
                    }
                } else {
                    sportType = SportType.OutdoorWalk;
                }
            } else {
                sportType = SportType.OutdoorBike;
            }
        } else if ("indoor".equalsIgnoreCase(getParam(intent))) {
            sportType = SportType.IndoorRunning;
        } else {
            sportType = SportType.OutdoorRunning;
        }
        String typeExtra = intent.getStringExtra("type");
        String actionStatus = intent.getStringExtra("actionStatus");
        String param = intent.getStringExtra("param");
        String targetType = intent.getStringExtra("target_type");
        String targetValue = intent.getStringExtra("target_value");
        Log2.log("fit.google.data", "intent extra: type:%s, actionStatus:%s, param:%s, targetType:%s, targetValue:%s", typeExtra, actionStatus, param, targetType, targetValue);
        // Active status maps to "start" and Completed to "stop". These comparisons are
        // case-sensitive, unlike the sport checks above.
        if ("ActiveActionStatus".equals(actionStatus)) {
            return new GoogleFitIntent("start", sportType, param, targetType, targetValue);
        }
        if ("CompletedActionStatus".equals(actionStatus)) {
            return new GoogleFitIntent("stop", sportType, param, targetType, targetValue);
        }
        return null;
    }
}
