/*
 * Callback invoked with the arguments that follow a session command name.
 */
package app.sensor.mock;

public interface ArgsListener {

    /**
     * 处理输入的参数
     */
    void handle(String... args);
}
