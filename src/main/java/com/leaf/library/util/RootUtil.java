package com.leaf.library.util;

import java.io.DataOutputStream;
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
        // The command's output is never read, so this always returns this fixed text.
        String result = "result : ";
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("su ");

            OutputStream out = p.getOutputStream();
            DataOutputStream os = new DataOutputStream(out);
            os.writeBytes(cmd + "\n");
            os.flush();
            os.writeBytes("exit\n");
            os.flush();
            p.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static int execRootCmdSilent(String cmd) {
        Process process = null;
        int result = -1;
        try {
            process = Runtime.getRuntime().exec("su");

            OutputStream out = process.getOutputStream();
            DataOutputStream os = new DataOutputStream((OutputStream) out);
            os.writeBytes(cmd + "\n");
            os.flush();
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();
            // Stays -1 if starting su, writing or waiting throws.
            result = process.exitValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @return 返回是否拥有root权限
     */
    public static boolean haveRoot() {
        // Any exit value other than -1 counts as root, including a non-zero exit from a denied su.
        int i = execRootCmdSilent("echo test"); // 通过执行测试命令来检测
        if (i != -1) {
            return true;
        }
        return false;
    }

}
