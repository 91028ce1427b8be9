package app.fileloader;

import java.io.File;

import m6.i_2;

/**
 * Only fixes i_2's type parameter to File and adds no behaviour.
 */
public class FileFetcher extends i_2<File> {

    public FileFetcher(File file) {
        super(file);
    }
}
