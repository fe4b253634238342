/*
 * Handles DATA_SYNC broadcasts. Path "sync" asks RecordStore to sync and needs no payload. Path
 * "load_session" decodes a LoadSessionRequest from the data bytes and asks RecordStore to load
 * sessions for its times. Other actions and paths are ignored.
 */
package com.torsazo.fitness.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lib.proto.codec.ProtoCodec;
import lib.proto.codec.ProtoException;
import lib.common.base.util.log.Log2;
import lib.common.fit.core.model.sync.SyncRequest;
import lib.common.fit.core.model.sync.request.LoadSessionRequest;
import lib.common.fit.core.support.CompanionLink;

import com.torsazo.fitness.data.storage.RecordStore;

import java.util.Date;

public class SyncRequestReceiver extends BroadcastReceiver {
    /**
     * Returns null for missing content or for bytes that fail to decode; a decode failure is
     * logged with the raw bytes as text. Callers drop the request on null.
     */
    private <TRequest extends SyncRequest> TRequest parseRequest(
            String path, byte[] content, Class<TRequest> type) {
        if (content == null) {
            return null;
        }
        try {
            TRequest request = ProtoCodec.decode(content, type);
            Log2.debug("fit.SyncReceiver", "Received request of %s, content %s", path, request);
            return request;
        } catch (ProtoException e) {
            Log2.error("fit.SyncReceiver", "Request of %s is malformed, data: %s",
                    e, path, CompanionLink.bytesToString(content));
            return null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!"com.torsazo.fitness.action.DATA_SYNC".equals(action)) {
            return;
        }
        String path = intent.getStringExtra("path");
        byte[] data = intent.getByteArrayExtra("data");
        if ("sync".equals(path)) {
            // This request is for tickle, not requiring any content.
            Log2.debug("fit.SyncReceiver", "Received request of %s", path);
            RecordStore.getInstance().requestSync();
        } else if ("load_session".equals(path)) {
            LoadSessionRequest syncRequest = parseRequest(path, data,
                            LoadSessionRequest.class);
            if (syncRequest == null) {
                return;
            }
            // Passed in order: time_to, then time_from, then Integer.MAX_VALUE. Date(long) reads
            // each time as milliseconds since the epoch.
            RecordStore.getInstance().loadSessions(new Date(syncRequest.time_to), new Date(syncRequest.time_from),
                    Integer.MAX_VALUE);
        }
    }
}
