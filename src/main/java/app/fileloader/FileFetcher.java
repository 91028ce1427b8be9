package app.fileloader;

import java.io.File;

import com.bumptech.glide.load.resource.SimpleResource;

/**
 * Only fixes SimpleResource's type parameter to File and adds no behaviour.
 */
public class FileFetcher extends SimpleResource<File> {

    public FileFetcher(File file) {
        super(file);
    }
}
