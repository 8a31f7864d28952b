/*
 * Runs RocketTest.main against an RTProxyServerStub in the same JVM and checks what it prints.
 * Each call captures System.out in a UTF-8 buffer. The mset test retries the client until the
 * server answers.
 */
package com.didi.chuxing.festore.rocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;

import org.junit.Test;

public class RocketTestTest {
    private static String run(String... args) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush makes every println land in the buffer before it is read back.
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            RocketTest.main(args);
        } finally {
            System.setOut(out);
        }
        return buf.toString("UTF-8");
    }

    @Test
    public void msetPrintsEachKeyWithItsFields() throws Exception {
        // Port 0 picks a free port; closing it lets the server bind the same number.
        ServerSocket probe = new ServerSocket(0);
        final String port = String.valueOf(probe.getLocalPort());
        probe.close();
        Thread server = new Thread(() -> {
            try {
                RTProxyServerStub.main(new String[] { port });
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        server.setDaemon(true);
        server.start();
        String out = "";
        // Up to 50 tries at 100 ms intervals (about 5 seconds), because the server thread may not
        // be listening yet; "...spend time:" counts as a finished run.
        for (int i = 0; i < 50 && !out.contains("...spend time:"); i++) {
            Thread.sleep(100);
            out = run("127.0.0.1", port, "user", "2");
        }
        assertTrue(out, out.matches("(?s).*key:user_0 values:\\{.*sex=man0.*\\}.*"));
        assertTrue(out, out.matches("(?s).*key:user_1 values:\\{.*age=301.*\\}.*"));
    }

    @Test
    public void fewerThanFourArgsSendsNothing() throws Exception {
        // Three arguments are below the four required, so the usage line is the only output
        // expected.
        assertEquals("args is null or length < 4\n", run("127.0.0.1", "9090", "user"));
    }
}
