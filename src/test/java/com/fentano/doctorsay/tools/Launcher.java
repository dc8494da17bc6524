package com.fentano.doctorsay.tools;

import appserver.AppServer;

import com.fentano.doctorsay.ServerCalls;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command: {@code mvn -q test-compile exec:exec@launch [-Dlauncher.activity=CLASS] [-Dlauncher.tap=ID]}.
 * Starts the server replacement ({@link AppServer}), points the app at it with the system
 * property doctorsay.baseUrl, then runs {@link LaunchAndCapture} under Robolectric outside a test run.
 */
public class Launcher {
    public static void main(String[] args) {
        AppServer server = ServerCalls.start();
        Result result = new JUnitCore().run(LaunchAndCapture.class);
        server.stop();
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
