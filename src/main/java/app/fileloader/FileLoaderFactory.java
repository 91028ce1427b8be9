package app.fileloader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import f6.e_2;
import f6.f_2;

import java.io.File;

public class FileLoaderFactory implements f_2<File, File> {
    /**
     * Size and options are ignored; every file gets its own new FileFetcher.
     */
    @Override
    public Resource<File> b(@NonNull File file, int width, int height, @NonNull e_2 options) {
        return new FileFetcher(file);
    }

    @Override
    public boolean a(@NonNull File model, @NonNull e_2 options) {
        return true;
    }
}
