package io.terminus.monitor.util;

import com.loopj.android.http.RequestParams;

import io.terminus.monitor.model.BaseModel;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ToolUtil {

    /**
     * This process's share of all CPU time, in percent, over a short sample of /proc; 0 when
     * /proc can't be read.
     */
    public static double getProcessCpuRate() {
        try {
            long total = totalCpuTime(), process = processCpuTime();
            Thread.sleep(100);
            long totalDelta = totalCpuTime() - total;
            return totalDelta <= 0 ? 0 : 100.0 * (processCpuTime() - process) / totalDelta;
        } catch (IOException | InterruptedException e) {
            return 0;
        }
    }

    /** Jiffies of the whole machine: the numbers on the "cpu" line of /proc/stat. */
    private static long totalCpuTime() throws IOException {
        String[] cpu = readLine("/proc/stat").split("\\s+");
        long sum = 0;
        for (int i = 1; i < cpu.length; i++) {
            sum += Long.parseLong(cpu[i]);
        }
        return sum;
    }

    /** utime + stime + cutime + cstime of this process, after its "(name)" in /proc/self/stat. */
    private static long processCpuTime() throws IOException {
        String stat = readLine("/proc/self/stat");
        String[] fields = stat.substring(stat.lastIndexOf(')') + 2).split(" ");
        return Long.parseLong(fields[11]) + Long.parseLong(fields[12])
                + Long.parseLong(fields[13]) + Long.parseLong(fields[14]);
    }

    private static String readLine(String path) throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        }
    }

    public static String getNowTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * The record's non-null fields, its own and BaseModel's, as request parameters.
     */
    public static RequestParams toRequestParams(BaseModel model) {
        RequestParams params = new RequestParams();
        for (Class<?> c = model.getClass(); c != BaseModel.class.getSuperclass(); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(model);
                    if (value != null) {
                        params.put(field.getName(), value.toString());
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return params;
    }
}
