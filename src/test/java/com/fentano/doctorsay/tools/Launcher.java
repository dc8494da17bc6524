package com.fentano.doctorsay.tools;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command: {@code mvn -q test-compile exec:exec@launch [-Dlauncher.activity=CLASS]}.
 * Runs {@link LaunchAndCapture} under Robolectric outside a test run.
 */
public class Launcher {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(LaunchAndCapture.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
