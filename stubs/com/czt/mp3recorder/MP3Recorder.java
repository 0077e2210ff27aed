/* Stand-in for MP3Recorder (com.czt.mp3recorder, not served by any registry), as the app's fork is
   used: records the microphone into a new temporary file (AAC through MediaRecorder here, since
   the LAME encoder is native), and gives back or deletes that file. */
package com.czt.mp3recorder;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class MP3Recorder {
    private MediaRecorder recorder;
    private File recordFile;
    private boolean recording;

    public MP3Recorder() {
    }

    /** Starts recording into a new temporary file. */
    public void start() throws IOException {
        if (recording) {
            return;
        }
        recordFile = File.createTempFile("record_", ".mp3");
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(recordFile.getAbsolutePath());
        try {
            recorder.prepare();
            recorder.start();
            recording = true;
        } catch (RuntimeException e) {
            releaseRecorder();
            throw new IOException(e);
        }
    }

    public void stop() {
        if (recorder != null && recording) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
            }
        }
        recording = false;
        releaseRecorder();
    }

    public boolean isRecording() {
        return recording;
    }

    /** Path of the last recording, or null before the first start. */
    public String getRecordFilePath() {
        return recordFile == null ? null : recordFile.getAbsolutePath();
    }

    /** Deletes the last recording (used when a clip is dropped). */
    public void deleteRecordFile() {
        if (recordFile != null && recordFile.exists()) {
            recordFile.delete();
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
