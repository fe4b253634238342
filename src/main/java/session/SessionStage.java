/*
 * Lifecycle phases shared by session states and pausable sources.
 */
package session;

public enum SessionStage {
    Init, Preparing, Running, Pausing, AutoPausing, Stopped
}
