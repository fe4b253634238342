/*
 * Routes messages arriving through the message proxy by their path. The exact location-enable path
 * is stored as a setting, other paths under "/sports" are forwarded to CompanionLink, and the
 * phone-push command asks RecordStore to sync. Connection changes are only logged.
 */
package com.torsazo.fitness.service;

import lib.common.base.app.util.AppHolder;
import lib.common.base.util.log.Log2;
import lib.common.fit.core.support.CompanionLink;

import com.torsazo.fitness.core.settings.SettingsManager;
import com.torsazo.fitness.data.storage.RecordStore;
import com.torsazo.wear.msgproxy.BaseMessageReceiver;
import com.torsazo.wear.msgproxy.MessageInfo;
import com.torsazo.wear.msgproxy.NodeInfo;

import java.util.List;

public class ProxyMessageReceiver extends BaseMessageReceiver {
    @Override
    public void onMessageReceived(MessageInfo message) {
        String path = message.getPath();
        byte[] content = message.getData();
        // The exact path has to be tested before the "/sports" prefix, or the location switch
        // would be forwarded to CompanionLink instead of stored. The payload is read as text by
        // Boolean.valueOf, so any text other than "true" (in any case) turns location off, and
        // paths matching no branch are ignored.
        if (path.equals("/sports/location_enable")) {
            SettingsManager.getInstance(AppHolder.getContext())
                    .setLocationEnabled(Boolean.valueOf(CompanionLink.bytesToString(content)));
        } else if (path.startsWith("/sports")) {
            CompanionLink.getInstance().handleMessage(path, content);
        } else if (path.equals("/health/cmd_wear_push_to_phone")) {
            RecordStore.getInstance().requestSync();
        }
    }

    @Override
    public void onConnectedNodesChanged(List<NodeInfo> nodes) {
        Log2.debug("fit.bt.proxy_msg", "onConnectedNodesChanged: %s", nodes);
    }
}
