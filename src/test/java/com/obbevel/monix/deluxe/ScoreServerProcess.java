package com.obbevel.monix.deluxe;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Starts the score server stand-in as the README does, on a free port of this machine.
 */
class ScoreServerProcess {

    static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    static Process start(int port) throws Exception {
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/scoreserver/ScoreServer.java", "" + port, "stubs/scoreserver/scores.txt")
                .redirectErrorStream(true).redirectOutput(new File("target/score-server.log")).start();
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket("localhost", port)) {
                return server;
            } catch (IOException notYet) {
                Thread.sleep(50);
            }
        }
        server.destroy();
        throw new IllegalStateException("the score server did not start");
    }

}
