/*
 * Builds the photo-folder list from the device media store. Every image path it reports leads to a
 * scan of that image's directory. Each directory with at least one matching file becomes one
 * Folder, keyed by path so repeated rows for the same directory collapse into one entry. The
 * returned list follows HashMap order, which is unspecified.
 */
package com.syneno.brushphoto.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.syneno.brushphoto.entity.Folder;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class Utils {

    public static List<Folder> getFolderList(Context context) {
        List<Folder> folderList = new ArrayList<>();
        HashMap<String, Folder> folderHashMap = new HashMap<>();
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(imageUri, projection, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                File file = new File(path);
                // Each visible image triggers a full rescan of its folder, so a folder with n
                // images is listed n times and the last scan wins in the map.
                if (!file.isHidden()) {
                    List<String> listImage = getAllImageFromFolder(file.getParent());
                    // folders without a matching image have no cover and are skipped
                    if (!listImage.isEmpty()) {
                        folderHashMap.put(file.getParent(), new Folder(getFolderName(file.getParent()), listImage, listImage.get(0)));
                    }
                }
            }
            cursor.close();
        }
        for (String filePath : folderHashMap.keySet()) {
            folderList.add(folderHashMap.get(filePath));
        }
        return folderList;
    }

    public static List<String> getAllImageFromFolder(String parent) {
        List<String> tmpList = new ArrayList<>();
        File file = new File(parent);
        if (file.exists()) {
            String[] fileName = file.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // Matching is by substring, not suffix, so names such as photo.jpg.bak or
                    // scan.tiff are also accepted.
                    return name.toLowerCase().contains(".jpg") || name.toLowerCase().contains(".png") || name.toLowerCase().contains(".jpeg") || name.toLowerCase().contains(".gif") || name.toLowerCase().contains(".tif") || name.toLowerCase().contains(".raw");
                }
            });
            // list returns null on an I/O error or for a non-directory, in which case the result
            // is empty.
            if (fileName != null) {
                Collections.addAll(tmpList, fileName);
            }
        }
        List<String> realList = new ArrayList<>();
        // Paths are built in reverse of File.list order, which the platform does not guarantee, so
        // the first entry used as cover depends on that order.
        for (int i = tmpList.size() - 1; i >= 0; i--) {
            realList.add(parent + "/" + tmpList.get(i));
        }
        return realList;
    }

    public static String getFolderName(String filePath) {
        // Returns the text after the last slash; split drops trailing empty strings, so /a/b/
        // gives b, and a string with no slash is returned whole.
        String[] f = filePath.split("/");
        return f[f.length - 1];
    }

}
