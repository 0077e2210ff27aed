/*
 * Implements the video player's ConfigAdapter, LogAdapter and MonitorAdapter interfaces by
 * delegating to the host app's services. Config lookups go to OrangeConfig, and the five log
 * levels go to AdapterForTLog. Monitor registration and statistics go to AppMonitor, and alarm
 * success and failure pass straight through to AppMonitor.Alarm. statCommit also copies three
 * known monitor points into MotuVideoPlayerMonitor records built from the same dimension and
 * measure maps, so the key names used by a point must match those read here.
 */
package com.taobao.taolive.sdk.utils;

import com.alibaba.motu.videoplayermonitor.MotuMediaInfo;
import com.alibaba.motu.videoplayermonitor.MotuStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.MotuVideoPlayerMonitor;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuVideoPlayErrInfo;
import com.alibaba.motu.videoplayermonitor.impairmentStatistics.ImpairmentStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.model.MotuMediaBase;
import com.alibaba.motu.videoplayermonitor.model.MotuMediaType;
import com.alibaba.motu.videoplayermonitor.model.MotuVideoCode;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.Dimension;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.adapter.ConfigAdapter;
import com.taobao.adapter.LogAdapter;
import com.taobao.adapter.MonitorAdapter;
import com.taobao.adapter.MonitorDimension;
import com.taobao.adapter.MonitorMeasure;
import com.taobao.orange.OrangeConfig;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.util.List;
import java.util.Map;

/**
 * Videoview adapter for join into taobao.
 */
public class VideoViewAdapter implements ConfigAdapter, LogAdapter, MonitorAdapter {

    @Override
    public String getConfig(String group, String key, String defaultValue) {
        return OrangeConfig.a().a(group, key, defaultValue);
    }

    @Override
    public void onLogv(String tag, String msg) {
        AdapterForTLog.a(tag, msg);
    }

    @Override
    public void onLogd(String tag, String msg) {
        AdapterForTLog.b(tag, msg);
    }

    @Override
    public void onLogi(String tag, String msg) {
        AdapterForTLog.c(tag, msg);
    }

    @Override
    public void onLogw(String tag, String msg) {
        AdapterForTLog.d(tag, msg);
    }

    @Override
    public void onLoge(String tag, String msg) {
        AdapterForTLog.e(tag, msg);
    }

    /**
     * Turns the player's measure and dimension lists into AppMonitor sets; a null list yields an
     * empty set rather than null, so register receives both sets in every case.
     */
    @Override
    public void register(String module, String monitorPoint, List<MonitorMeasure> measures, List<MonitorDimension> dimensions) {
        MeasureSet measureSet = MeasureSet.create();
        if (measures != null) {
            for (MonitorMeasure monitorMeasure : measures) {
                measureSet.addMeasure(new Measure(monitorMeasure.a, monitorMeasure.b, monitorMeasure.c, monitorMeasure.d));
            }
        }
        DimensionSet dimensionSet = DimensionSet.create();
        if (dimensions != null) {
            for (MonitorDimension monitorDimension : dimensions) {
                dimensionSet.addDimension(new Dimension(monitorDimension.a, monitorDimension.b));
            }
        }
        AppMonitor.register(module, monitorPoint, measureSet, dimensionSet);
    }

    @Override
    public void statCommit(String module, String monitorPoint, Map<String, String> dimensionMap, Map<String, Double> measureMap) {
        DimensionValueSet dimensionValueSet = DimensionValueSet.fromStringMap(dimensionMap);
        MeasureValueSet measureValue = MeasureValueSet.create(measureMap);
        AppMonitor.Stat.commit(module, monitorPoint, dimensionValueSet, measureValue);
        try {
            if ("taolive_buffering".equals(monitorPoint)) {
                MotuMediaBase mediaBase = new MotuMediaBase();
                // A play_scenario of "2" maps to VOD and any other number to LIVE; a missing or
                // non-numeric value makes Integer.parseInt throw, which skips this record.
                mediaBase.mediaType = Integer.parseInt(dimensionMap.get("play_scenario")) == 2 ? MotuMediaType.VOD : MotuMediaType.LIVE;
                mediaBase.videoFormat = dimensionMap.get("video_definition");
                // The source identity is the module name prefixed with "VPM-", so module "player"
                // gives "VPM-player".
                mediaBase.sourceIdentity = "VPM-" + module;
                mediaBase.playerCore = dimensionMap.get("player_type");
                ImpairmentStatisticsInfo impairmentStatisticsInfo = new ImpairmentStatisticsInfo();
                impairmentStatisticsInfo.impairmentDuration = measureMap.get("buffering_duration");
                impairmentStatisticsInfo.impairmentInterval = measureMap.get("buffering_interval");
                MotuVideoPlayerMonitor.commitImpairmentStatistic(mediaBase, impairmentStatisticsInfo);
            }
            else if ("playerError".equals(monitorPoint)) {
                // Errors are always reported with isSuccess false, and the error code is copied as
                // a string from the error_code dimension.
                MotuVideoPlayErrInfo errorInfo = new MotuVideoPlayErrInfo();
                errorInfo.mediaType = Integer.parseInt(dimensionMap.get("play_scenario")) == 2 ? MotuMediaType.VOD : MotuMediaType.LIVE;
                errorInfo.videoFormat = dimensionMap.get("video_definition");
                errorInfo.errorCode = dimensionMap.get("error_code");
                errorInfo.sourceIdentity = "VPM-" + module;
                errorInfo.playerCore = dimensionMap.get("player_type");
                errorInfo.isSuccess = Boolean.FALSE;
                MotuVideoPlayerMonitor.commitPlayErrInfoStatistics(errorInfo, Boolean.TRUE);

            }
            else if ("playExperience".equals(monitorPoint)) {
                MotuMediaInfo mediaInfo = new MotuMediaInfo();
                mediaInfo.mediaType = Integer.parseInt(dimensionMap.get("play_scenario")) == 2 ? MotuMediaType.VOD : MotuMediaType.LIVE;
                mediaInfo.videoFormat = dimensionMap.get("video_definition");
                // Screen size, width and height must all parse as numbers, or the whole experience
                // record is dropped by the catch below.
                mediaInfo.screenSize = Double.parseDouble(dimensionMap.get("screen_size"));
                mediaInfo.videoWidth = Integer.parseInt(dimensionMap.get("video_width"));
                mediaInfo.videoHeight = Integer.parseInt(dimensionMap.get("video_height"));
                mediaInfo.sourceIdentity = "VPM-" + module;
                mediaInfo.playerCore = dimensionMap.get("player_type");
                // Encode names map one to one except "H265", which becomes HEVC; a null or
                // unlisted name such as "AV1" falls through to OTHER.
                String encodeType = dimensionMap.get("encode_type");
                if ("H264".equals(encodeType)) {
                    mediaInfo.videoCode = MotuVideoCode.H264;
                } else if ("H263".equals(encodeType)) {
                    mediaInfo.videoCode = MotuVideoCode.H263;
                } else if ("H265".equals(encodeType)) {
                    mediaInfo.videoCode = MotuVideoCode.HEVC;
                } else if ("VP9".equals(encodeType)) {
                    mediaInfo.videoCode = MotuVideoCode.VP9;
                } else if ("MP4".equals(encodeType)) {
                    mediaInfo.videoCode = MotuVideoCode.MP4;
                } else {
                    mediaInfo.videoCode = MotuVideoCode.OTHER;
                }
                MotuStatisticsInfo statisticsInfo = new MotuStatisticsInfo();
                statisticsInfo.videoFrameRate = measureMap.get("video_avg_fps");
                statisticsInfo.avgVideoBitrate = measureMap.get("video_avg_bit_rate");
                // The abnormal_count and abnormal_total_time measures become the impairment
                // frequency and duration, the same impairment fields that the buffering record
                // fills.
                statisticsInfo.impairmentFrequency = measureMap.get("abnormal_count");
                statisticsInfo.impairmentDuration = measureMap.get("abnormal_total_time");
                statisticsInfo.videoFirstFrameDuration = measureMap.get("first_frame_rendering_time");
                statisticsInfo.duration = measureMap.get("play_time");
                MotuVideoPlayerMonitor.commitPlayKeyStatistics(mediaInfo, statisticsInfo);
            }
        }catch (Exception e){}
    }

    @Override
    public void alarmCommitSuccess(String module, String monitorPoint, String arg) {
        AppMonitor.Alarm.commitSuccess(module, monitorPoint, arg);
    }

    @Override
    public void alarmCommitFail(String module, String monitorPoint, String errorCode, String errorMessage) {
        AppMonitor.Alarm.commitFail(module, monitorPoint, errorCode, errorMessage);
    }
}
