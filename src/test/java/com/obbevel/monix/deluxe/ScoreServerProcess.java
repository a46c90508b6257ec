/*
 * A JUnit resource that runs the stub score server as a separate Java process on a free local
 * port. It waits until the port accepts connections, and it kills the process after the test class
 * ends. url() builds the base address from the port chosen in before().
 */
package com.obbevel.monix.deluxe;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Runs the score server stand-in as the README does, on a free port of this machine, for a test
 * class.
 */
class ScoreServerProcess extends ExternalResource {

    int port;
    Process server;

    /**
     * Binding port 0 lets the system choose a port; the socket is closed before the number is
     * returned, so the port is only free until something else takes it.
     */
    static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    String url() {
        return "http://localhost:" + port + "/";
    }

    @Override
    protected void before() throws Exception {
        port = freePort();
        // Runs the single source file with this JVM's java launcher; the paths are relative to the
        // working directory, and all output goes to target/score-server.log.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/scoreserver/ScoreServer.java", "" + port, "stubs/scoreserver/scores.txt")
                .redirectErrorStream(true).redirectOutput(new File("target/score-server.log")).start();
        // Tries to connect up to 300 times, 50 ms apart (about 15 s), and returns on the first
        // connection that succeeds.
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket("localhost", port)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(50);
            }
        }
        // When the server never answers, the process is killed before failing, so it does not
        // outlive the test run.
        server.destroy();
        throw new IllegalStateException("the score server did not start");
    }

    @Override
    protected void after() {
        server.destroy();
    }

}
