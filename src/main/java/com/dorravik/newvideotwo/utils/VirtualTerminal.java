package com.dorravik.newvideotwo.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * A shell process (e.g. "su") that runs commands one at a time and reports each exit status.
 */
public class VirtualTerminal {

    private static final String END_MARK = ":RET=";

    private final Process process;
    private final DataOutputStream toShell;
    private final BufferedReader fromShell;

    public VirtualTerminal(String shell) throws IOException {
        // The shell's stdout is the only stream read; commands merge stderr into it.
        process = Runtime.getRuntime().exec(shell);
        toShell = new DataOutputStream(process.getOutputStream());
        fromShell = new BufferedReader(new InputStreamReader(process.getInputStream()));
    }

    /** Runs one command (its output is skipped) and waits for its exit status. */
    public VTCommandResult runCommand(String command) throws IOException {
        // writeBytes keeps only the low byte of each char, so commands must be ASCII. Redirecting
        // stderr keeps that pipe from filling and blocking the shell.
        toShell.writeBytes(command + " 2>&1\necho " + END_MARK + "$?\n");
        toShell.flush();
        String line;
        while ((line = fromShell.readLine()) != null) {
            // indexOf finds the mark even after output that ended without a newline, e.g.
            // "done:RET=0".
            int mark = line.indexOf(END_MARK);
            if (mark >= 0) {
                // Only exit status 0 counts as success; ":RET=1" gives false.
                return new VTCommandResult("0".equals(line.substring(mark + END_MARK.length()).trim()));
            }
        }
        // readLine returned null: the shell ended before printing the mark.
        throw new IOException("shell closed");
    }

    public void shutdown() {
        try {
            toShell.writeBytes("exit\n");
            toShell.flush();
        } catch (IOException e) {
            // the shell is already gone
        }
        // destroy runs even if exit could not be written.
        process.destroy();
    }

    public static class VTCommandResult {
        private final boolean success;

        VTCommandResult(boolean success) {
            this.success = success;
        }

        public boolean success() {
            return success;
        }
    }
}
