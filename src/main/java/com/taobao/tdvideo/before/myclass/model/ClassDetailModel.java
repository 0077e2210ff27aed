/*
 * Holds a class's course detail as a tree of plain mutable beans: the top object carries a URL
 * prefix, a list of live sections and an outline whose chapters hold sections, whose sections hold
 * resources, each with an optional replay object. Every field starts at Java's default (null, 0 or
 * false) and is changed only by its setter. Getters hand back the stored objects and lists
 * themselves, so a caller that edits a returned list edits the model.
 */
package com.taobao.tdvideo.before.myclass.model;

import com.taobao.tdvideo.core.model.DataModel;

import java.util.List;

/**
 * A class's course detail (the "model" object parsed by ClassDetailHelper): the live URL prefix,
 * the sections live now and the chapter outline.
 */
public class ClassDetailModel extends DataModel {

    /**
     * Kept as plain text; nothing in this class appends to it or checks its form.
     */
    private String appLiveUrlPrefix;
    /**
     * Null until set, and kept apart from the outline: this class does not link these sections to
     * the outline's sections.
     */
    private List<CurLiveSectionBean> curLiveSection;
    /**
     * Root of the chapter tree; null when never set, so readers must check it before calling
     * getChapters.
     */
    private OutlineVOBean outlineVO;

    public String getAppLiveUrlPrefix() {
        return appLiveUrlPrefix;
    }

    public void setAppLiveUrlPrefix(String appLiveUrlPrefix) {
        this.appLiveUrlPrefix = appLiveUrlPrefix;
    }

    public List<CurLiveSectionBean> getCurLiveSection() {
        // Returns the stored list, not a copy; adding to or clearing it changes what later callers
        // see.
        return curLiveSection;
    }

    public void setCurLiveSection(List<CurLiveSectionBean> curLiveSection) {
        this.curLiveSection = curLiveSection;
    }

    public OutlineVOBean getOutlineVO() {
        return outlineVO;
    }

    public void setOutlineVO(OutlineVOBean outlineVO) {
        this.outlineVO = outlineVO;
    }

    /**
     * One section that is live now; it repeats id, courseId and title like the outline's
     * SectionsBean, but its resources are of their own type, without status or playback.
     */
    public static class CurLiveSectionBean {

        private String id;
        private String courseId;
        private String title;
        private List<ResourcesBeanX> resources;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * The list itself is returned and may be null.
         */
        public List<ResourcesBeanX> getResources() {
            return resources;
        }

        public void setResources(List<ResourcesBeanX> resources) {
            this.resources = resources;
        }

        /**
         * A resource of a live section; type 2 is a live stream.
         */
        public static class ResourcesBeanX {

            private String resourceId;
            private String title;
            /**
             * A time kept as a string; its format is neither parsed nor checked here.
             */
            private String startTime;
            /**
             * Defaults to 0 when never set, which is not the live value 2.
             */
            private int type;

            public String getResourceId() {
                return resourceId;
            }

            public void setResourceId(String resourceId) {
                this.resourceId = resourceId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }

    /**
     * Only wraps the chapter list, so an outline can be present while its chapters are null.
     */
    public static class OutlineVOBean {

        private List<ChaptersBean> chapters;

        public List<ChaptersBean> getChapters() {
            return chapters;
        }

        public void setChapters(List<ChaptersBean> chapters) {
            this.chapters = chapters;
        }

        /**
         * A titled chapter whose sections stay in the order of the list it was given; nothing here
         * sorts them.
         */
        public static class ChaptersBean {

            private String title;
            private List<SectionsBean> sections;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<SectionsBean> getSections() {
                return sections;
            }

            public void setSections(List<SectionsBean> sections) {
                this.sections = sections;
            }

            public static class SectionsBean {

                private String id;
                private String courseId;
                private String title;
                /**
                 * False when never set, so a section with no stored progress reads as not
                 * finished.
                 */
                private boolean finished;
                /**
                 * May be null; a section can hold several resources, each with its own type.
                 */
                private List<ResourcesBean> resources;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getCourseId() {
                    return courseId;
                }

                public void setCourseId(String courseId) {
                    this.courseId = courseId;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public boolean isFinished() {
                    return finished;
                }

                public void setFinished(boolean finished) {
                    this.finished = finished;
                }

                public List<ResourcesBean> getResources() {
                    return resources;
                }

                public void setResources(List<ResourcesBean> resources) {
                    this.resources = resources;
                }

                /**
                 * A section's resource: type 1 recorded, type 2 live; status is the access state
                 * (see SectionItemViewModel.statusLabel).
                 */
                public static class ResourcesBean {

                    private String resourceId;
                    private String title;
                    private String startTime;
                    /**
                     * Kept as text like startTime; this class derives nothing from the pair, and
                     * duration is stored separately as a string.
                     */
                    private String endTime;
                    private String duration;
                    /**
                     * 0 when never set, which is neither type 1 nor type 2.
                     */
                    private int type;
                    /**
                     * A plain int with no range check here; 0 when never set.
                     */
                    private int status;
                    /**
                     * Null when the resource has no playback object at all, a case callers must
                     * tell apart from available being false.
                     */
                    private PlaybackBean playback;

                    public String getResourceId() {
                        return resourceId;
                    }

                    public void setResourceId(String resourceId) {
                        this.resourceId = resourceId;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public String getStartTime() {
                        return startTime;
                    }

                    public void setStartTime(String startTime) {
                        this.startTime = startTime;
                    }

                    public String getEndTime() {
                        return endTime;
                    }

                    public void setEndTime(String endTime) {
                        this.endTime = endTime;
                    }

                    public String getDuration() {
                        return duration;
                    }

                    public void setDuration(String duration) {
                        this.duration = duration;
                    }

                    public int getType() {
                        return type;
                    }

                    public void setType(int type) {
                        this.type = type;
                    }

                    public int getStatus() {
                        return status;
                    }

                    public void setStatus(int status) {
                        this.status = status;
                    }

                    public PlaybackBean getPlayback() {
                        return playback;
                    }

                    public void setPlayback(PlaybackBean playback) {
                        this.playback = playback;
                    }

                    /**
                     * Whether a finished live has a replay.
                     */
                    public static class PlaybackBean {

                        /**
                         * False by default, so a missing value reads as no replay.
                         */
                        private boolean available;

                        public boolean isAvailable() {
                            return available;
                        }

                        public void setAvailable(boolean available) {
                            this.available = available;
                        }
                    }
                }
            }
        }
    }
}
