package com.zenbefen.android.factory.videocache;

/**
 * The video cache's download manager. The live interactive screen keeps a field of this type and
 * calls nothing on it, so it has no members.
 */
public class DownloadManager {
}
