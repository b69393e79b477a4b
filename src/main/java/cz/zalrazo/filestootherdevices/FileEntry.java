package cz.zalrazo.filestootherdevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;

/**
 * One row of the file list: a folder, a file, or the up entry that leads to the parent folder.
 * Built by the folder scan in the background, so the icon and the texts are ready when bound.
 */
public class FileEntry {
    // The up entry holds the listed folder itself; FileAdapter opens its parent.
    public File file;
    public String name;
    public String size;
    public boolean upEntry;
    public boolean folder;
    // Folders: how many items they hold; files: 1.
    public int count;
    public int state;
    public Drawable icon;
    // Image and video files get a thumbnail as their icon; other files have none to load.
    public boolean noThumbnail;
    public boolean thumbnail;

    public FileEntry(Context context, File file, boolean upEntry) {
        this.file = file;
        this.upEntry = upEntry;
        // The up entry counts as a folder without asking the disk.
        this.folder = upEntry || file.isDirectory();
        this.name = upEntry ? ".." : file.getName();
        if (upEntry) {
            size = "";
        } else if (folder) {
            String[] names = file.list();
            // list() gives null when the folder can't be read, so such a folder shows 0 items.
            count = names != null ? names.length : 0;
            size = context.getString(R.string.folder_items, count);
        } else {
            // Files count 1 so that hasContent is true for them. Empty folders and the up entry
            // stay at 0, and folders keep a null icon.
            count = 1;
            size = filestootherdevices.formatFileSize(file.length());
            int category = filestootherdevices.getFileCategory(file.getPath());
            // Only categories 1 and 2 try for a thumbnail; when loading one fails, the icon falls
            // back to the plain file icon.
            noThumbnail = category != 1 && category != 2;
            Bitmap bitmap = noThumbnail ? null : filestootherdevices.getFileIcon(file.getPath(), true, 8f, category);
            thumbnail = bitmap != null;
            icon = thumbnail ? new BitmapDrawable(context.getResources(), bitmap) : context.getDrawable(R.mipmap.file);
        }
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public int getCount() {
        return count;
    }

    public int getState() {
        return state;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isUpEntry() {
        return upEntry;
    }

    public boolean isFolder() {
        return folder;
    }

    public boolean isDirectoryIcon() {
        return folder;
    }

    public boolean hasContent() {
        return count > 0;
    }

    // Hidden files and folders are drawn dimmed.
    public boolean isDimmed() {
        // The up entry's ".." also starts with a dot, so it is excluded here by the upEntry check.
        return !upEntry && name.startsWith(".");
    }

    public boolean isNoThumbnail() {
        return noThumbnail;
    }

    public boolean needsThumbnail() {
        return thumbnail;
    }

    // The selection lives in filestootherdevices.selectedFiles, so it outlasts the listing.
    public boolean isSelected() {
        // Selection is keyed by absolute path, so the same file reached through another listing
        // stays selected.
        return !upEntry && filestootherdevices.selectedFiles.contains(file.getAbsolutePath());
    }

    public void setSelected(boolean selected) {
        if (selected) {
            filestootherdevices.selectedFiles.add(file.getAbsolutePath());
        } else {
            filestootherdevices.selectedFiles.remove(file.getAbsolutePath());
        }
    }

    public boolean isDcim() {
        return isFolderNamed(Environment.DIRECTORY_DCIM);
    }

    public boolean isDocuments() {
        return isFolderNamed(Environment.DIRECTORY_DOCUMENTS);
    }

    public boolean isDownloads() {
        return isFolderNamed(Environment.DIRECTORY_DOWNLOADS);
    }

    public boolean isMovies() {
        return isFolderNamed(Environment.DIRECTORY_MOVIES);
    }

    public boolean isPictures() {
        return isFolderNamed(Environment.DIRECTORY_PICTURES);
    }

    public boolean isMusic() {
        return isFolderNamed(Environment.DIRECTORY_MUSIC);
    }

    public boolean isFolderNamed(String folderName) {
        // This matches the name only and is case-sensitive, so a folder of that name at any depth
        // counts.
        return folder && !upEntry && name.equals(folderName);
    }
}
