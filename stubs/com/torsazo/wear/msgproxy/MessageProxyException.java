// Stand-in for the maker's message proxy library (not served): a call made while the proxy
// service is not connected.
package com.torsazo.wear.msgproxy;

public class MessageProxyException extends Exception {
    public MessageProxyException(String message) {
        super(message);
    }
}
