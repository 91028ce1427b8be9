/*
 * Static helpers for file-system work under the app's files directory, zip extraction and
 * creation, MD5 hex hashing, reflection lookups and the default time zone offset. Extraction runs
 * unzipToDir to unzipPaths to unzipEntries, which filters entries and hands each one to
 * extractEntry. zipDirectory goes the other way: it lists a directory with listFilesRecursive and
 * writes each path as an entry relative to that directory. getFilesDirPath needs AppContext to
 * hold a Context first.
 */
package app.core;

import android.text.TextUtils;
import android.util.Log;

import cn.galvilio.ui.utils.FileUtil;

import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class FileUtils {
    /**
     * Class.forName also runs the class's static initialisers. Any failure becomes null rather
     * than an exception, so callers must null-check.
     */
    public static Class<?> classForName(String name) {
        try {
            return Class.forName(name);
        } catch (Exception ex) {
            return null;
        }
    }

    //删除文件
    public static boolean deleteFile(String path) {
        // A path that does not exist counts as success, so true means the file is gone afterwards,
        // not that this call removed it.
        File f = new File(path);
        if (f.exists()) {
            return f.delete();
        } else {
            return true;
        }
    }

    /**
     * Returns null both when the field really holds null and when access is denied, so callers
     * cannot tell the two apart.
     */
    public static Object getFieldValue(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getFilesDirPath() {
        // Throws NullPointerException if AppContext has no Context yet. The result ends with a
        // separator, so callers can append a file name directly.
        return AppContext.getInstance().getContext().getFilesDir() + File.separator;
    }

    public static List<String> listFilesRecursive(String dirPath, boolean includeDirs) {
        String path = dirPath;
        // An empty dirPath makes charAt throw StringIndexOutOfBoundsException. Forcing a trailing
        // slash lets child paths be built by simple concatenation.
        if (dirPath.charAt(dirPath.length() - 1) != '/') {
            path = dirPath + "/";
        }
        List<String> list = new ArrayList<>();
        File dir = new File(path);
        // A missing path, or one that is a plain file, yields an empty list.
        if (!dir.exists()) {
            return list;
        }
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files == null) {
                return list;
            }

            for (File file : files) {
                // path already ends in "/", so "/data/x/" plus "a.txt" gives "/data/x/a.txt". The
                // recursive call for a sub-directory appends its own slash.
                String filePath = String.format("%s%s", path, file.getName());

                if (file.isDirectory()) {
                    // A directory is added before its contents, so zipDirectory writes each folder
                    // entry ahead of the files inside it.
                    if (includeDirs) {
                        list.add(filePath);
                    }
                    List<String> fileList = listFilesRecursive(filePath, includeDirs);
                    if (fileList.size() > 0) {
                        list.addAll(fileList);
                    }
                } else {
                    list.add(filePath);
                }
            }
        }

        return list;
    }

    public static int getTimeZoneRawOffset() {
        TimeZone timeZone = TimeZone.getDefault();
        // The raw offset is in milliseconds and ignores daylight saving; for example, UTC+8 gives
        // 28800000.
        return timeZone.getRawOffset();
    }

    public static Type getTypeToken(String clsName) {
        try {
            Class cls = Class.forName(clsName);
            return TypeToken.get(cls).getType();
        } catch (ClassNotFoundException e) {
            // The class name and the exception text are joined with no separator in the message.
            throw new IllegalArgumentException("Unsupported type: " + clsName + e.toString());
        }
    }

    public static String md5(String string) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null string throws here, and the catch below turns that into a null result.
            md.update(string.getBytes(StandardCharsets.UTF_8));
            byte[] bytes = md.digest();
            int i;
            for (byte b : bytes) {
                i = b & 0xFF;
                // OR-ing with 0xFFFFFF00 forces eight hex digits, and substring(6) keeps the last
                // two. For example, byte 0x0A gives "ffffff0a" and then "0a", so every byte
                // contributes two lowercase digits and the result has 32 characters.
                stringBuilder.append(Integer.toHexString(i | 0xFFFFFF00).substring(6));
            }

            return stringBuilder.toString();
        } catch (Exception e) {
            // Covers both a missing MD5 algorithm and null input.
            return null;
        }
    }

    //创建文件夹
    public static boolean mkdirs(String path) {
        File file = new File(path);
        //文件夹是否已经存在
        if (file.exists()) {
            // Returns true for any existing path, even one that is a regular file rather than a
            // folder.
            return true;
        }
        // File.mkdirs also creates any missing parent folders.
        return file.mkdirs();
    }

    public static boolean extractEntry(File targetDir, List<File> unzippedFileList, ZipFile zipFile, ZipEntry entry, String subEntryName) throws IOException {
        File file = new File(targetDir, subEntryName);
        // The file is recorded before it is created, so after a failure the returned list still
        // contains the path that failed.
        unzippedFileList.add(file);
        if (entry.isDirectory()) {
            // A false result here stops the whole extraction; unzipEntries returns the list
            // collected so far.
            if (!FileUtil.ensureDirectory(file)) {
                return false;
            }
        } else {
            if (!FileUtil.ensureFile(file)) {
                return false;
            }
            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;
            try {
                bis = new BufferedInputStream(zipFile.getInputStream(entry));
                bos = new BufferedOutputStream(new FileOutputStream(file));
                int readCount;
                // Copies in 8 KB chunks until read returns -1 at the end of the entry.
                byte[] readContent = new byte[8192];
                while ((readCount = bis.read(readContent)) != -1) {
                    bos.write(readContent, 0, readCount);
                }
            } finally {
                // Closing in finally releases both streams even when the copy throws. Closing the
                // BufferedOutputStream flushes its remaining bytes to disk.
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            }
        }
        return true;
    }


    public static List<File> unzipToDir(String zipPath, String targetDirPath) throws IOException {
        // A null prefix counts as empty, so every entry is extracted.
        return unzipPaths(zipPath, targetDirPath, null);
    }

    /**
     * 将zip文件解压到指定目录
     *
     * @param zipFileP       　zip文件
     * @param targetDirP     　目标文件夹
     * @param subEntryPrefix 　要解压的子文件名需包含的字符串
     * @return 　解压出的文件列表
     * @throws IOException
     */
    public static List<File> unzipEntries(File zipFileP, File targetDirP, String subEntryPrefix) throws IOException {
        // Null inputs give null, not an empty list, so callers must handle both.
        if ((zipFileP == null) || (targetDirP == null)) {
            return null;
        }
        List<File> unzipFileList = new ArrayList<>();
        ZipFile zipFile = new ZipFile(zipFileP);
        Enumeration<? extends ZipEntry> allEntries = zipFile.entries();
        try {
            // A null or empty prefix extracts every entry; otherwise only entries whose names
            // contain the prefix are extracted.
            if (TextUtils.isEmpty(subEntryPrefix)) {
                while (allEntries.hasMoreElements()) {
                    ZipEntry entry = allEntries.nextElement();
                    // Backslashes are turned into slashes first, so the "../" check below also
                    // catches names such as "a\..\b", which becomes "a/../b" and is skipped.
                    String entryName = entry.getName().replace("\\", "/");
                    if (entryName.contains("../")) {
                        Log.e("ZipUtils", "entryName: " + entryName + " is dangerous!");
                        continue;
                    }
                    if (!extractEntry(targetDirP, unzipFileList, zipFile, entry, entryName)) {
                        // The first entry that cannot be created ends the loop, and later entries
                        // are never processed.
                        return unzipFileList;
                    }
                }
            } else {
                while (allEntries.hasMoreElements()) {
                    ZipEntry entry = allEntries.nextElement();
                    String entryName = entry.getName().replace("\\", "/");
                    if (entryName.contains("../")) {
                        Log.e("ZipUtils", "entryName: " + entryName + " is dangerous!");
                        continue;
                    }
                    // The match uses contains rather than startsWith, so prefix "img" matches both
                    // "data/img/a.png" and "x_img.txt".
                    if (entryName.contains(subEntryPrefix)) {
                        if (!extractEntry(targetDirP, unzipFileList, zipFile, entry, entryName)) {
                            return unzipFileList;
                        }
                    }
                }

            }
        } finally {
            // Runs on every exit path, including the early returns and any IOException thrown by
            // extractEntry.
            zipFile.close();
        }

        return unzipFileList;
    }

    /**
     * 将zip文件解压到指定目录
     *
     * @param zipFile
     * @param targetDirPath
     * @param subEntryPrefix 　子文件名需包含的字符串，如果为空,则解压所有文件
     * @return 　解压缩的文件列表
     * @throws IOException
     */
    public static List<File> unzipPaths(String zipFile, String targetDirPath, String subEntryPrefix) throws IOException {
        // If either conversion yields null, unzipEntries returns null.
        File zipFileP = FileUtil.toFile(zipFile);
        File targetDirP = FileUtil.toFile(targetDirPath);
        return unzipEntries(zipFileP, targetDirP, subEntryPrefix);
    }


    /**
     * 压缩文件夹
     *
     * @param zipFileName  　压缩文件路径
     * @param directoryNow 　需要压缩的文件所在的文件夹
     * @return
     */
    public static boolean zipDirectory(String zipFileName, String directoryNow) {
        String directory = directoryNow;
        if (directoryNow.charAt(directoryNow.length() - 1) != '/') {
            directory = directoryNow + "/";
        }
        // Directories are included so that empty folders also get their own zip entries.
        List<String> files = FileUtils.listFilesRecursive(directory, true);
        FileOutputStream fileOutputStream = null;
        try {
            // 压缩输出流
            fileOutputStream = new FileOutputStream(zipFileName);
            // zip输出流
            ZipOutputStream zipOutputStream = new ZipOutputStream(new CheckedOutputStream(fileOutputStream, new CRC32()));
            // 读文件用的缓冲
            byte[] bytes = new byte[1024 * 1024];
            for (String fileName : files) {
                // 去掉目录
                final String entryName = fileName.replace(directory, "");
                File file = new File(fileName);
                if (file.isDirectory()) {
                    //是文件夹 生成文件夹
                    ZipEntry zipEntry = new ZipEntry(entryName + "/");
                    zipOutputStream.putNextEntry(zipEntry);
                    zipOutputStream.flush();
                    zipOutputStream.closeEntry();
                } else { //压缩文件
                    // A single 1 MB buffer, created above, is reused for all files, and each input
                    // stream is closed before the next entry starts.
                    final FileInputStream fileInputStream = new FileInputStream(file);
                    final BufferedInputStream inputStream = new BufferedInputStream(fileInputStream, 1024 * 1024);
                    try {
                        // 放入下一个项目
                        zipOutputStream.putNextEntry(new ZipEntry(entryName));
                        int len;
                        //读文件内容到zipOutputStream中
                        while ((len = inputStream.read(bytes)) != -1) {
                            zipOutputStream.write(bytes, 0, len);
                        }
                    } finally {
                        inputStream.close();
                        fileInputStream.close();
                    }
                    zipOutputStream.flush();
                    //结束
                    zipOutputStream.closeEntry();
                }
            }
            // Closing the zip stream writes the archive's central directory; without this step the
            // file is not a readable zip.
            zipOutputStream.close();
            fileOutputStream.close();

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // On any IOException, the partly written archive is closed and deleted, and the method
            // returns false.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
                new File(zipFileName).delete();
            }
        }
        return false;
    }
}
