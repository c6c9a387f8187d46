package com.valvatia.photolabart.pairs;

/**
 * An asset file: its folder under assets/ and its file name.
 */
public class KeyValuePair {
    private final String folder;
    private final String fileName;

    public KeyValuePair(String folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }

    public String getFolder() {
        return folder;
    }

    public String getFileName() {
        return fileName;
    }
}
