package com.pelmenix.exam.enterprise.common;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件操作
 *
 * A path that does not already start with the external storage root is taken as relative to it.
 */
public class FileUtil {

    private static File file(String path) {
        String root = Environment.getExternalStorageDirectory().getPath();
        return new File(path.startsWith(root) ? path : root + path);
    }

    /**
     * The whole file as UTF-8 text; "" when it cannot be read.
     */
    public static String readFile(String path) {
        try {
            InputStream in = new FileInputStream(file(path));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                copy(in, out);
            } finally {
                in.close();
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Makes the directory and the empty file in it when missing, and returns the file.
     */
    public static File createFile(String dir, String name) {
        File directory = file(dir);
        directory.mkdirs();
        File f = new File(directory, name);
        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return f;
    }

    public static void createDirectory(String path) {
        file(path).mkdirs();
    }

    public static void deleteFile(String path) {
        file(path).delete();
    }

    /**
     * Deletes the directory with everything in it.
     */
    public static void deleteDirectory(String path) {
        delete(file(path));
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        f.delete();
    }

    /**
     * Unpacks the zip into the directory; an entry that would land outside it is refused.
     */
    public static void unZipFile(File zip, String outDir) throws IOException {
        File dir = file(outDir);
        String dirPath = dir.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                if (!target.getCanonicalPath().startsWith(dirPath)) {
                    throw new IOException("bad zip entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    target.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(target);
                    try {
                        copy(in, out);
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * Bytes as text, e.g. "512B", "3.50KB", "1.25MB".
     */
    public static String getFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format("%.2fKB", size / 1024.0);
        }
        return String.format("%.2fMB", size / 1024.0 / 1024.0);
    }

    public static boolean checkFileExists(String path) {
        return file(path).exists();
    }
}
