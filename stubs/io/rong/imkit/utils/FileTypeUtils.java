// Stands for RongCloud IMKit's FileTypeUtils (io.rong.imkit.utils): the file size as shown in file lists.
package io.rong.imkit.utils;

public class FileTypeUtils {
    public static String formatFileSize(long size) {
        if (size < 1024) return size + "B";
        String[] units = {"KB", "MB", "GB"};
        double v = size;
        int i = -1;
        do {
            v /= 1024;
            i++;
        } while (v >= 1024 && i < units.length - 1);
        return String.format(java.util.Locale.US, "%.2f%s", v, units[i]);
    }
}
