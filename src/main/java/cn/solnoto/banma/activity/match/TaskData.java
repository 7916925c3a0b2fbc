/*
 * Holds the file paths one export run fills in turn; each field stays null until its step sets it.
 */
package cn.solnoto.banma.activity.match;

/**
 * Files of one video export run, filled in step by step: the source video, its audio track with
 * the volume applied, the background music with its volume applied, and the final video.
 */
final class TaskData {
    String srcVideoPath;
    String srcBgmPath;
    String bgmPath;
    String resultPath;
}
