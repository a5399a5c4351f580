/*
 * Runs in the background on an Intent, and for the "Album" action builds the video library and
 * stores it as JSON in preferences. It reads the mount table for a removable volume, loads or
 * seeds the saved extension and path lists, and asks VideoLoader for all videos. It then sorts
 * them by the saved "selected_index", groups them into folders by bucket name and totals each
 * folder's size. The caller's ResultReceiver gets code 10 when work starts and code 11 with the
 * video list when it ends, even if the work inside the try threw. The static storagePath links the
 * mount scan to loadSettings, so the scan has to run first.
 */
package com.ralmevia.videoplayer.smartvideoplayer.Services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;

import com.ralmevia.videoplayer.smartvideoplayer.Extra.PrefsHelper;
import com.ralmevia.videoplayer.smartvideoplayer.Extra.VideoLoader;
import com.ralmevia.videoplayer.smartvideoplayer.model.VideoBucket;
import com.ralmevia.videoplayer.smartvideoplayer.model.VideoData;
import com.ralmevia.videoplayer.smartvideoplayer.model.VideoFolderData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class MediaScanService extends IntentService {
    /**
     * Case-insensitive A to Z by folder title; the raw Comparator casts each argument, so it must
     * only be given VideoBucket objects.
     */
    public static Comparator<VideoBucket> sortByTitle = new Comparator() {
        public final int compare(Object obj, Object obj2) {
            VideoBucket folderInfo = (VideoBucket) obj;
            VideoBucket folderInfo2 = (VideoBucket) obj2;
            return folderInfo.title.compareToIgnoreCase(folderInfo2.title);
        }
    };
    /**
     * The arguments are compared in swapped order, so folder paths sort Z to A, ignoring case; for
     * example "/b" comes before "/a".
     */
    public static Comparator<VideoData> sortByDirectory = new Comparator<VideoData>() {
        @Override
        public final int compare(VideoData videoData, VideoData t1) {
            return t1.folderPath.compareToIgnoreCase(videoData.folderPath);
        }
    };
    /**
     * Parses both date strings as longs and subtracts the first from the second, so larger dates
     * sort first; a date that is not a number throws NumberFormatException.
     */
    public static Comparator<VideoBucket> sortByDateDesc = new Comparator() {
        public final int compare(Object obj, Object obj2) {
            VideoBucket folderInfo = (VideoBucket) obj;
            return (int) (Long.parseLong(((VideoBucket) obj2).date) - Long.parseLong(folderInfo.date));
        }
    };
    /**
     * Compares the count labels as text, ignoring case, so "10 videos" sorts before "9 videos"
     * because '1' comes before '9'.
     */
    public static Comparator<VideoBucket> sortByVideoCountText = new Comparator() {
        public final int compare(Object obj, Object obj2) {
            VideoBucket folderInfo = (VideoBucket) obj;
            VideoBucket folderInfo2 = (VideoBucket) obj2;
            return folderInfo.videoCountText.compareToIgnoreCase(folderInfo2.videoCountText);
        }
    };
    /**
     * Largest size first: the parsed sizes go to Long.compare in swapped order, so sizes "500" and
     * "2000" come out as 2000, then 500.
     */
    public static Comparator<VideoData> sortBySizeDesc = new Comparator<VideoData>() {
        @Override
        public final int compare(VideoData videoData, VideoData t1) {
            return Long.compare(Long.parseLong(t1.size), Long.parseLong(videoData.size));
        }
    };
    /**
     * A to Z by video title, ignoring case.
     */
    public static Comparator<VideoData> sortByLabel = new Comparator<VideoData>() {
        @Override
        public final int compare(VideoData videoData, VideoData t1) {
            return videoData.title.compareToIgnoreCase(t1.title);
        }
    };


    public static Comparator<VideoData> sortByModified = new Comparator<VideoData>() {

        @Override
        public int compare(VideoData o1, VideoData o2) {
            // Explicit comparisons, rather than subtraction, keep long timestamps out of the int
            // result. Larger dateAdded values sort first.
            long comparerValue1 = o1.dateAdded;
            long comparerValue2 = o2.dateAdded;

            if (comparerValue1 > comparerValue2) return -1;
            if (comparerValue1 < comparerValue2) return 1;
            return 0;
        }
    };
    /**
     * A to Z by bucket name, ignoring case, which puts the videos of one bucket next to each
     * other.
     */
    public static Comparator<VideoData> sortByBucketName = new Comparator<VideoData>() {
        @Override
        public final int compare(VideoData videoData, VideoData t1) {
            return videoData.bucketName.compareToIgnoreCase(t1.bucketName);
        }
    };
    /**
     * Largest pixel count first: the second video's width times height minus the first's. For
     * 1920x1080 (2073600) against 1280x720 (921600) the result is negative, so the larger frame
     * leads.
     */
    public static Comparator<VideoData> sortByResolution = new Comparator<VideoData>() {
        @Override
        public final int compare(VideoData videoData, VideoData t1) {
            String.valueOf(t1.width * t1.height - videoData.width * videoData.height);
            return t1.width * t1.height - videoData.width * videoData.height;
        }
    };
    public static Comparator<VideoData> sortByDurationDesc = new Comparator<VideoData>() {
        @Override
        public final int compare(VideoData videoData, VideoData t1) {
            // Longest duration first, using the same swapped subtraction.
            return t1.duration - videoData.duration;
        }
    };


    /**
     * Result of the current scan; it is reset for each intent and sent back in the final bundle.
     */
    ArrayList<VideoData> videos;

    VideoLoader mediaLoader;
    ArrayList<String> folderNames = new ArrayList<>();
    private String action = "";
    Type listType = new TypeToken<List<VideoData>>() {
    }.getType();
    long timestamp = 0;
    /**
     * Folder groups built from videos in onHandleIntent and saved as the album JSON.
     */
    ArrayList<VideoFolderData> folders = new ArrayList<VideoFolderData>();
    Gson gson = new Gson();
    int count = 0;
    /**
     * Extension list that loadSettings loads or seeds.
     */
    ArrayList<String> extensions = new ArrayList<String>();
    Type stringListType = new TypeToken<List<String>>() {
    }.getType();
    /**
     * Default extensions, written to preferences when no list has been saved yet.
     */
    String[] videoExtensions = new String[]{"avi", "3gp", "3g2", "mp4", "mkv", "mov", "m4v", "webm", "vob", "wmv"};
    /**
     * Storage roots that loadSettings loads or seeds and saves under PREF_PATHS.
     */
    ArrayList<String> storagePaths = new ArrayList<String>();
    /**
     * Removable volume path set by findMountedVolumes, or null until one is found; because it is
     * static, it keeps its value across service runs in the same process.
     */
    private static String storagePath;


    // Reads the output of "mount" to find a writable removable volume and remembers its /storage path
    private static HashSet<String> findMountedVolumes() {

        HashSet<String> mountTokens = new HashSet<String>();
        String inputStreamString = "";

        try {
            ProcessBuilder cmd;
            cmd = new ProcessBuilder()
                    .command("mount")
                    .redirectErrorStream(true);
            Process process = cmd.start();
            // Waits for the command to finish before reading. Stderr is merged into the output by
            // redirectErrorStream, so any error text is parsed as well.
            process.waitFor();
            InputStream inputStream = process.getInputStream();
            byte[] bytesRead = new byte[1024];
            int readCount;
            while ((readCount = inputStream.read(bytesRead)) != -1) {
                // Each chunk is decoded on its own with the default charset and appended to the
                // text.
                inputStreamString = inputStreamString + new String(bytesRead, 0, readCount);
            }
            inputStream.close();
        } catch (Exception e) {
            // On failure, the output collected so far (possibly none) is still parsed below, and
            // storagePath keeps its previous value.
            e.printStackTrace();
        }
        for (String str1 : inputStreamString.split("\n")) {
            // Lines mentioning asec, in any case, are skipped.
            if (str1.toLowerCase(Locale.US).contains("asec")) {
                continue;
            }

            // Keeps only lines that name vold, then one of the listed file systems, then rw, in
            // that order and ignoring case.
            if (str1.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")) {
                for (String str : str1.split(" ")) {
                    if (str.startsWith("/")) {
                        // A token that starts with / and has no vold is taken as the mount point,
                        // and its last segment is joined to /storage/. For example,
                        // /mnt/media_rw/ABCD-1234 gives /storage/ABCD-1234. A later match
                        // overwrites an earlier one.
                        if (!str.toLowerCase(Locale.US).contains("vold")) {
                            String pathRegex = "/";
                            String[] parts = str.split(pathRegex);
                            storagePath = "/storage/" + parts[parts.length - 1];
                        }
                    }
                    // Every token of a matching line is collected, not only paths; onHandleIntent
                    // ignores this set and uses only storagePath.
                    mountTokens.add(str);
                }
            }
        }
        return mountTokens;
    }


    /**
     * The name passed to IntentService labels its worker thread.
     */
    public MediaScanService() {
        super("NewGetFilesService");
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time, and expects a ResultReceiver
     * under "receiver" and a string under "action".
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        ResultReceiver rec = intent.getParcelableExtra("receiver");
        // Code 10 tells the receiver that the scan has started.
        rec.send(10, Bundle.EMPTY);
        videos = new ArrayList<>();

        mediaLoader = new VideoLoader(getApplicationContext());
        try {
            // A missing action gives null, which throws on the next line and is caught below, so
            // the receiver still gets code 11 with an empty list.
            action = intent.getStringExtra("action");

            if (action.equalsIgnoreCase("Album")) {
                // Must run before loadSettings, which reads the storagePath this call sets; the
                // returned set is not used.
                findMountedVolumes();
                loadSettings();
                videos = mediaLoader.getAllVideos();
                new StringBuilder("getData: mediadata").append(videos.size());

                // videosFinal is the same list object, so sorting it also orders videos and the
                // folders built from it.
                ArrayList<VideoData> videosFinal = videos;
                // selected_index picks the order: 0 title, 1 duration, 2 size, 3 date added, 4
                // resolution, 5 folder path, 6 bucket name. Any other value keeps the order
                // VideoLoader returned.
                if (PrefsHelper.getInt(getApplicationContext(), "selected_index") == 0) {
                    Collections.sort(videosFinal, sortByLabel);
                } else if (PrefsHelper.getInt(getApplicationContext(), "selected_index") == 1) {
                    Collections.sort(videosFinal, sortByDurationDesc);
                } else if (PrefsHelper.getInt(getApplicationContext(), "selected_index") == 2) {
                    Collections.sort(videosFinal, sortBySizeDesc);
                } else if (PrefsHelper.getInt(getApplicationContext(), "selected_index") == 3) {
                    Collections.sort(videosFinal, sortByModified);
                } else if (PrefsHelper.getInt(getApplicationContext(), "selected_index") == 4) {
                    Collections.sort(videosFinal, sortByResolution);
                } else if (PrefsHelper.getInt(getApplicationContext(), "selected_index") == 5) {
                    Collections.sort(videosFinal, sortByDirectory);
                } else if (PrefsHelper.getInt(getApplicationContext(), "selected_index") == 6) {
                    Collections.sort(videosFinal, sortByBucketName);
                }
                folders = new ArrayList<VideoFolderData>();
                // Groups by bucket name. A stub holding only the title is looked up with contains
                // and indexOf, which go through VideoFolderData.equals. The first video of a
                // bucket creates the folder and sets its path, and later videos are appended to
                // it.
                for (int i = 0; i < videos.size(); i++) {
                    ArrayList<VideoData> folderVideos = new ArrayList<VideoData>();
                    VideoFolderData videoFolderData = new VideoFolderData();

                    videoFolderData.title = videos.get(i).bucketName;

                    if (!folders.contains(videoFolderData)) {
                        videoFolderData.path = videos.get(i).folderPath;
                        folderVideos.add(videos.get(i));
                        videoFolderData.videos = folderVideos;
                        videoFolderData.videoCount = 0;
                        folders.add(videoFolderData);
                    } else {
                        int folderIndex = folders.indexOf(videoFolderData);
                        if (folderIndex != -1) {
                            folders.get(folderIndex).videos.add(videos.get(i));
                        }
                    }
                }

                // Sums each folder's size strings as longs and stores the total back as a string;
                // sizes "1000" and "2500" give "3500". A size that is not a number throws, and the
                // saves below are skipped.
                long folderSize = 0;
                for (int f = 0; f < folders.size(); f++) {
                    folderSize = 0;
                    for (int d = 0; d < folders.get(f).videos.size(); d++) {
                        folderSize = folderSize + Long.parseLong(folders.get(f).videos.get(d).size);
                    }
                    folders.get(f).size = String.valueOf(folderSize);
                }
                // commit() writes synchronously, so the stored list is on disk before the receiver
                // hears that the scan ended.
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("ALL_VIDEO", gson.toJson((videos))).commit();
                // The album JSON is saved the same way for every sort choice.
                if (PrefsHelper.getInt(getApplicationContext(), "selected_index") == 0) {
                    PrefsHelper.setAllAlbum(getApplicationContext(), gson.toJson((folders)));
                } else {
                    PrefsHelper.setAllAlbum(getApplicationContext(), gson.toJson((folders)));
                }
            }
        } catch (Exception e) {

        }

        Bundle result = new Bundle();
        // Code 11 carries videos under FilesList; the list is empty when the action was not Album.
        result.putSerializable("FilesList", videos);
        rec.send(11, result);
    }


    /**
     * Seeds settings on first use and loads them afterwards. An empty saved extension string is
     * replaced by the default list, and an empty saved path string by the primary external storage
     * plus storagePath when known.
     */
    private void loadSettings() {
        if (PrefsHelper.getExtension(getApplicationContext()).equals("")) {
            extensions = new ArrayList<String>();
            for (String extension : videoExtensions) {
                extensions.add(extension);
            }
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("PREF_EXTENTION", gson.toJson((extensions))).commit();
        } else {
            // A saved list is parsed from JSON as a list of strings.
            extensions = gson.fromJson(PrefsHelper.getExtension(getApplicationContext()), stringListType);
        }

        if (PrefsHelper.getPaths(getApplicationContext()).equals("")) {
            storagePaths = new ArrayList<String>();
            storagePaths.add(Environment.getExternalStorageDirectory().getAbsolutePath().toString());
            // The removable path is added only if it was found and differs from the primary path.
            if (!storagePaths.contains(storagePath) && storagePath != null) {
                storagePaths.add(storagePath);
            }

            if (storagePath != null) {
                // Each root is also passed to PrefsHelper.saveStringLoggedD with the value "0".
                PrefsHelper.saveStringLoggedD(getApplicationContext(), storagePath, "0");
            }

            PrefsHelper.saveStringLoggedD(getApplicationContext(), Environment.getExternalStorageDirectory().toString(), "0");

            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("PREF_PATHS", gson.toJson((storagePaths))).commit();
        } else {
            storagePaths = gson.fromJson(PrefsHelper.getPaths(getApplicationContext()), stringListType);

            if (storagePath == null) {
                storagePaths.remove(storagePath);
            }
        }
        // A missing or "0" extention value in ConnectPreferences leads to writing "1.0" for both
        // extention and All through PrefsHelper.
        SharedPreferences firstInstallPrefs = getApplicationContext().getSharedPreferences("ConnectPreferences", 0);
        String firstInstall = firstInstallPrefs.getString("extention", "0");
        if (firstInstall.equals("0")) {

            PrefsHelper.saveStringQuietE(getApplicationContext(), "extention", "1.0");
            PrefsHelper.saveStringQuietE(getApplicationContext(), "All", "1.0");
        }
    }
}
