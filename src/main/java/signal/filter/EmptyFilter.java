/*
 * Declares an empty package-private class with no members.
 */
package signal.filter;

class EmptyFilter {
}
