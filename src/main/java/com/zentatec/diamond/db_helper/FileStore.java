/*
 * Wraps a single file in the app's private files directory with whole-file UTF-8 reads and
 * overwrites; the three JSON stores extend it. I/O failures are printed and swallowed, so a failed
 * read looks like an empty file and a failed write leaves no trace for the caller.
 */
package com.zentatec.diamond.db_helper;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * One text file in the app's private files folder; the local stores keep their JSON in it.
 */
class FileStore {
    private final File file;

    FileStore(Context context, String fileName) {
        file = new File(context.getFilesDir(), fileName);
    }

    /** The file's text, or "" when nothing has been written yet. */
    public String readData() {
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public void writeToFile(String data) {
        // FileOutputStream without append truncates the file first, so each write replaces the
        // whole content; try-with-resources closes the stream even when the write fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
