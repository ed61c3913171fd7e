/*
 * Packs a file or folder into a zip and extracts zip archives into a target folder. zipFile opens
 * the output stream and hands the source's parent path and name to addToZip, which copies files
 * and recurses into folders; zipFile then finishes and closes the archive. unzip reads entries one
 * by one, creates folders and files under descDir, and uses isInsideDir to drop any entry whose
 * resolved path falls outside that folder. All work is done with blocking java.io streams on the
 * calling thread.
 */
package com.taltalia.myeditor.sdk.display;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * zip解压缩工具类
 */

public class ZipUtils {

    public ZipUtils() {
    }

    /**
     * 添加文件到压缩包
     *
     * @param folderString 文件路径
     * @param fileString   文件名称
     * @param zipFile      zip文件
     */
    private static void addToZip(String folderString, String fileString, ZipOutputStream zipFile) throws Exception {
        Log.d("ZipFolder", "folderString:" + folderString + "\nfileString:" + fileString + "\n==========================");
        if (zipFile == null) {
            return;
        }
        // The real file is folderString + fileString, so folderString must end with a separator; a
        // plain file becomes one entry named fileString, copied in 4 KB chunks.
        File folder = new File(folderString + fileString);
        if (folder.isFile()) {
            ZipEntry zipEntry = new ZipEntry(fileString);
            FileInputStream inputStream = new FileInputStream(folder);
            try {
                zipFile.putNextEntry(zipEntry);
                int len;
                byte[] buffer = new byte[4096];
                while ((len = inputStream.read(buffer)) != -1) {
                    zipFile.write(buffer, 0, len);
                }
            } finally {
                inputStream.close();
            }
            zipFile.closeEntry();

        } else {
            String fileList[] = folder.list();
            //如果没有子文件, 则添加进去即可
            if (fileList.length <= 0) {
                // The trailing separator marks the entry as a folder, so an empty folder still
                // appears in the archive.
                ZipEntry zipEntry = new ZipEntry(fileString + File.separator);
                zipFile.putNextEntry(zipEntry);
                zipFile.closeEntry();
            }
            //如果有子文件, 遍历子文件
            for (int i = 0; i < fileList.length; i++) {
                // Recurses with the child as fileString and the current folder, plus a slash, as
                // the new folderString.
                addToZip(folderString + fileString + "/", fileList[i], zipFile);
            }
        }
    }

    /**
     * 解压zip文件
     *
     * @param zipPath zip文件位置
     * @param descDir zip文件解压后保存的路径
     * @return 解压出的文件路径列表，zip文件无法打开时返回null
     */
    public static ArrayList<String> unzip(String zipPath, String descDir) throws Exception {
        ArrayList<String> unZipFiles = new ArrayList<String>();
        FileInputStream inputStream;
        File pathFile;
        try {
            // An unopenable zip path returns null rather than throwing, so callers must tell null
            // (cannot open) apart from an empty list (no files).
            inputStream = new FileInputStream(zipPath);
        } catch (Exception e) {
            return null;
        }

        //输入流包装到ZIP输入流
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);

        ZipEntry zipEntryElement;
        String szName;
        String outPutFileName;

        while ((zipEntryElement = zipInputStream.getNextEntry()) != null) {
            szName = zipEntryElement.getName();
            // This separator-terminated base is what isInsideDir compares against; it is rebuilt
            // for each entry but never changes.
            File baseDir = new File(descDir.endsWith(File.separator) ? descDir : descDir + File.separator);

            //创建解压缩后的目录
            if (zipEntryElement.isDirectory()) {
                // Directory entry names end with a slash; dropping it leaves the bare folder path.
                // Folders are created but never added to the result list.
                szName = szName.substring(0, szName.length() - 1);
                pathFile = new File(descDir + File.separator + szName);
                // Entries whose canonical path lands outside descDir, such as a name starting with
                // ../, are skipped without error.
                if (!isInsideDir(baseDir, pathFile)) {
                    continue;
                }
                pathFile.mkdirs();
            } else {// 创建解压缩后的文件
                // Avoids a doubled separator when descDir already ends with one.
                outPutFileName = descDir.endsWith(File.separator) ?
                        descDir + szName : descDir + File.separator + szName;
                if (!isInsideDir(baseDir, new File(outPutFileName))) {
                    continue;
                }

                //创建文件所在的文件夹
                if (szName.contains(File.separator)) {
                    // Creates the parent folders of the output file, taken from the text before
                    // its last separator.
                    int position = outPutFileName.lastIndexOf(File.separator);
                    if (position != -1) {
                        pathFile = new File(outPutFileName.substring(0, position));
                        pathFile.mkdirs();
                    }
                }

                //保存解压缩的文件
                File file = new File(outPutFileName);
                file.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    int len;
                    byte[] buffer = new byte[8192];
                    // The zip stream returns -1 at the end of the current entry, not the whole
                    // archive, so this copies exactly one entry.
                    while ((len = zipInputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                        fileOutputStream.flush();
                    }
                } catch (Exception e) {
                    // On a failure the zip stream is closed before rethrowing; the file stream is
                    // still closed by finally.
                    zipInputStream.close();
                    throw e;
                } finally {
                    fileOutputStream.close();
                }
                // Only extracted files, by full output path, go into the returned list.
                unZipFiles.add(outPutFileName);
            }
        }

        zipInputStream.close();
        try {
            // Closing the zip stream above also closes this stream, so errors from this second
            // close are ignored.
            inputStream.close();
        } catch (Exception e) {
        }

        return unZipFiles;
    }

    /**
     * Compares canonical paths, so .. parts and symlinks are resolved first. A separator is
     * appended to the base so /data/out does not accept /data/outx/a, and a target equal to the
     * base itself, /data/out, passes through the second check.
     */
    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        return targetPath.startsWith(basePath) || (targetPath + File.separator).equals(basePath);
    }

    /**
     * 压缩原文件到目标zip文件
     */
    public static void zipFile(String rawFileString, String destFileString) throws Exception {
        //定义zip文件
        ZipOutputStream zipFile = new ZipOutputStream(new FileOutputStream(destFileString));

        File file = new File(rawFileString);
        Log.d("ZipFolder", "---->" + file.getParent() + "===" + file.getAbsolutePath());
        try {
            // Splits the source into its parent folder, with a trailing separator, and its own
            // name, which is the form addToZip expects.
            addToZip(file.getParent() + File.separator, file.getName(), zipFile);

            zipFile.finish();
        } finally {
            // The stream is closed even when adding fails, which leaves a partial zip at
            // destFileString.
            zipFile.close();
        }
    }
}
