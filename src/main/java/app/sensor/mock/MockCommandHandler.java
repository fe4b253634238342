/*
 * Dispatches text commands to a single shared MockSession. start-mock and stop-mock run the
 * session's hooks. `session <cmd> [args]` forwards to listeners registered in
 * MockListenerRegistry. `sensor emit` parses a timestamp and floats and hands them to a registered
 * MockSensor. Errors are written to the supplied writer rather than thrown.
 */
package app.sensor.mock;

import java.io.PrintWriter;
import java.util.Arrays;

public class MockCommandHandler {
    /**
     * Created lazily by getSession on the first command that needs it; it is set back to null by
     * stop-mock and reset.
     */
    private static MockSession session;

    /**
     * Returns false only for an empty argument array. Every other path, including unknown or
     * malformed commands, reports the problem to the writer and returns true.
     */
    public static boolean handleCommand(PrintWriter writer, String[] args)
    {
        if (args.length < 1) {
            writer.println("No arguments, nothing to do");
            return false;
        }

        switch (args[0]) {
            case "start-mock": {
                getSession().start();
                break;
            }

            // If no session exists, one is created just to run its stop action. The session is
            // then dropped so the next command starts a fresh one.
            case "stop-mock": {
                getSession().stop();
                session = null;
                break;
            }

            case "session": {
                if (args.length < 2) {
                    writer.println("No session command, nothing to do");
                    printUsage(writer);
                    break;
                }

                // Example: "session show" calls emit("show") with no extra arguments, while
                // "session tag a b" calls emit("tag", "a", "b"); an unregistered name prints the
                // error and usage.
                if (args.length < 3) {
                    if (!getSession().getListenerRegistry().emit(args[1])) {
                        writer.println("Sensor command " + args[1] + " not support.");
                        printUsage(writer);
                    }
                } else {
                    if (!getSession().getListenerRegistry().emit(args[1], Arrays.copyOfRange(args, 2, args.length))) {
                        writer.println("Sensor command " + args[1] + " not support.");
                        printUsage(writer);
                    }
                }
                break;
            }

            case "sensor": {
                if (args.length < 2) {
                    writer.println("No sensor command, nothing to do");
                    printUsage(writer);
                    break;
                }

                if (!args[1].equals("emit")) {
                    writer.println("Sensor command " + args[1] + " not support.");
                    printUsage(writer);
                    break;
                }

                // At least one value is required. Example: "sensor emit accel 1000 1.0 2.5" gives
                // sensorName "accel", timestamp 1000 and values [1.0, 2.5].
                if (args.length < 5) {
                    writer.println("Sensor emit command arguments error.");
                    printUsage(writer);
                    break;
                }

                // All parsing happens before emit, so a bad timestamp or value aborts the command
                // with nothing dispatched.
                try {
                    String sensorName = args[2];
                    long timestampMillis = Long.parseLong(args[3]);
                    float[] values = new float[args.length - 4];
                    for (int i = 4; i < args.length; i++) {
                        values[i - 4] = Float.parseFloat(args[i].trim());
                    }

                    if (getSession().getSensorRegistry().emit(sensorName, timestampMillis, values)) {
                        writer.println("Emitted event " + sensorName + " on " + timestampMillis + ": " + Arrays.toString(values));
                    } else {
                        writer.println("Sensor " + sensorName + " not supported, discard event");
                    }
                } catch (NumberFormatException e) {
                    writer.println("Sensor event format error.");
                    writer.println();
                    e.printStackTrace(writer);
                    writer.println();
                    printUsage(writer);
                }
                break;
            }

            default: {
                writer.println("Command " + args[0] + " not support.");
                printUsage(writer);
                break;
            }
        }

        return true;
    }

    /**
     * Does not create a session, so this is false before the first command.
     */
    public static boolean isSessionStarted()
    {
        return session != null && session.isStarted();
    }

    private static MockSession getSession()
    {
        if (session == null) {
            session = new MockSession();
        }
        return session;
    }

    public static void printUsage(PrintWriter writer)
    {
        writer.println("Usage:");
        writer.println("dump-XXX start-mock");
        writer.println("dump-XXX stop-mock");
        writer.println();
        writer.println("dump-XXX session start");
        writer.println("dump-XXX session show");
        writer.println("dump-XXX session stop");
        writer.println();
        writer.println("dump-XXX sensor emit <name> <time> <values>");
    }

    /**
     * Reset mock command
     */
    public static void reset()
    {
        MockSession.resetActions();
        MockListenerRegistry.clearAll();
        MockSensorRegistry.clearAll();
        session = null;
    }
}
