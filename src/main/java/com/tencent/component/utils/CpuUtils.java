package com.tencent.component.utils;

import com.tencent.util.IOUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CpuUtils {

    /**
     * The value of the "Hardware" line of /proc/cpuinfo, e.g. "Qualcomm Technologies, Inc
     * SDM845". Returns "unknown" when the file cannot be read or has no such line.
     */
    public static String getCpuHardware() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware")) {
                    int colon = line.indexOf(':');
                    if (colon >= 0) {
                        return line.substring(colon + 1).trim();
                    }
                }
            }
        } catch (IOException e) {
        } finally {
            IOUtils.closeQuietly(reader);
        }
        return "unknown";
    }
}
