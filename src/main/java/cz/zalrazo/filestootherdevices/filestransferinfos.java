package cz.zalrazo.filestootherdevices;

import java.io.File;
import java.io.Serializable;

/**
 * Serializable description of a file transfer. One form carries only an address. The full form
 * holds parallel per-file arrays (path, MIME type, length, last-modified) indexed by a
 * current-file position, plus the summed byte count, storage memory figures and a stop flag. Every
 * getter for the current file reads its array at CurentFile, so the arrays must have the same
 * length and the index must stay in range.
 */
public class filestransferinfos implements Serializable {

    private String InetAddress;
    private boolean infos;
    private int CurentFile;
    private String [] AbsolutePath;
    private String [] MineType;
    private long [] FileLength;
    private long[] LastModified;
    private long AllFilesLength = 0;

    private boolean selected_internal_memory;
    private long total_memory;
    private long available_memory;

    private boolean stop_kopirovani;

    /**
     * The address-only constructor leaves every array null, so the per-file getters, getFileCount
     * and isLastFile throw NullPointerException on such an object.
     */
    public filestransferinfos(String InetAddress){
        CurentFile = 0;
        this.InetAddress = InetAddress;
    }

    public Long getAllFilesLength() {
        return AllFilesLength;
    }

    public int getCurentFile() {
        return CurentFile;
    }

    public String getCurrentAbsolutePath() {
        return AbsolutePath[CurentFile];
    }

    public String getFileName() {
        // Splits on File.separator and returns the last piece; e.g. "/sdcard/DCIM/a.jpg" gives
        // "a.jpg". A path of just the separator splits to an empty array and gives null.
        String [] fileName2Local = AbsolutePath[CurentFile].split(File.separator);
        if (fileName2Local.length > 0) {
            return fileName2Local[fileName2Local.length - 1];
        }
        return null;
    }

    public Long getCurrentFileLength() {
        return FileLength[CurentFile];
    }

    public String getCurrentMineType() {
        return MineType[CurentFile];
    }

    public String getInetAddress() {
        return InetAddress;
    }

    public boolean isInfos() {
        return infos;
    }

    public Long getCurrentLastModified() {
        return LastModified[CurentFile];
    }

    public int getFileCount() {
        return AbsolutePath.length;
    }

    public boolean isStopKopirovani() {
        return stop_kopirovani;
    }

    public long getAvailableMemory() {
        return available_memory;
    }

    public long getTotalMemory() {
        return total_memory;
    }

    public boolean isLastFile() {
        // True when CurentFile is the last index; e.g. 3 paths and CurentFile 2.
        return AbsolutePath.length - 1 == CurentFile ? true : false;
    }

    public boolean isSelectedInternalMemory() {
        return selected_internal_memory;
    }

    public void setAvailableMemory(long available_memory) {
        this.available_memory = available_memory;
    }

    public void setSelectedInternalMemory(boolean selected_internal_memory) {
        this.selected_internal_memory = selected_internal_memory;
    }

    public void setTotalMemory(long total_memory) {
        this.total_memory = total_memory;
    }

    public filestransferinfos(Boolean infos, String[] AbsolutePath, String[] MineType, long[] fileLength, long[] LastModified, int CurentFile, boolean selected_internal_memory, long total_memory, long available_memory, boolean stop_kopirovani) {
        // CurentFile is cleared first and then overwritten with the argument, so the index passed
        // in is the one kept.
        this.CurentFile = 0;
        // Unboxing throws NullPointerException if infos is null.
        this.infos = infos;
        this.AbsolutePath = AbsolutePath;
        this.MineType = MineType;
        FileLength = fileLength;
        this.LastModified = LastModified;
        this.CurentFile = CurentFile;
        this.AllFilesLength = 0;
        // The arrays are stored by reference, and the total is summed only here; e.g. lengths 100,
        // 250 and 50 give 400. A null length array leaves the total at 0, and later edits to the
        // array do not update it.
        if (fileLength != null) {
            for (int i = 0; i < fileLength.length; i++) {
                this.AllFilesLength += fileLength[i];
            }
        }
        this.selected_internal_memory = selected_internal_memory;
        this.total_memory = total_memory;
        this.available_memory = available_memory;
        this.stop_kopirovani = stop_kopirovani;
    }

}
