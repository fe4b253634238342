/*
 * Declares an empty package-private class with no members.
 */
package app.session.alert;

class SessionAlertStub {
}
