/*
 * Runs shell commands through a su process by writing each command and then exit to its standard
 * input and waiting for it to end; closeProcess closes the streams and destroys the process
 * afterwards, and haveRoot uses the silent variant's exit value as its check.
 */
package com.leaf.library.util;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Root命令工具
 * 
 */
public final class RootUtil {

    /**
     * 执行ROOT命令
     * 
     * @param cmd 需要执行的ROOT命令
     * @return 固定返回 "result : "
     */
    public static String execRootCmd(String cmd) {
        // This text is never changed, so neither the command's output nor its success is reported.
        String result = "result : ";
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("su ");

            OutputStream out = p.getOutputStream();
            DataOutputStream os = new DataOutputStream(out);
            // exit follows the command so the shell ends and waitFor can return.
            os.writeBytes(cmd + "\n");
            os.flush();
            os.writeBytes("exit\n");
            os.flush();
            p.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeProcess(p);
        }

        return result;
    }

    public static int execRootCmdSilent(String cmd) {
        Process process = null;
        // Stays -1 when starting, writing or waiting throws.
        int result = -1;
        try {
            process = Runtime.getRuntime().exec("su");

            OutputStream out = process.getOutputStream();
            DataOutputStream os = new DataOutputStream(out);
            os.writeBytes(cmd + "\n");
            os.flush();
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();
            result = process.exitValue();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeProcess(process);
        }
        return result;
    }

    private static void closeProcess(Process p) {
        if (p == null) {
            return;
        }
        try {
            p.getOutputStream().close();
        } catch (IOException ignored) {
        }
        try {
            p.getInputStream().close();
        } catch (IOException ignored) {
        }
        try {
            p.getErrorStream().close();
        } catch (IOException ignored) {
        }
        // destroy runs after the stream closes, each of whose IOException is ignored so the later
        // steps still run.
        p.destroy();
    }

    /**
     * @return 返回是否拥有root权限
     */
    public static boolean haveRoot() {
        // Only a zero exit value counts as root.
        int i = execRootCmdSilent("echo test"); // 通过执行测试命令来检测
        if (i == 0) {
            return true;
        }
        return false;
    }

}
