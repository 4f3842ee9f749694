/*
 * Describes a titled, categorised block of topics with a cursor string, a total count and a list
 * of topic entries, and carries the whole tree through an Android Parcel. Each type here follows
 * one pattern: a no-argument constructor for normal building, a writeToParcel that emits fields in
 * a fixed sequence, a protected Parcel constructor that reads them back in that same sequence, and
 * a CREATOR that the framework calls to rebuild it. Writing the outer object recurses down the
 * tree: the topic list calls each topic's writer, which writes its article, creator, circle and
 * files, and those write their own children. A Parcel carries no field names, so every writer and
 * its reader must stay in lockstep.
 */
package com.zalnera.social.bean.circlesquare;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Unlike the nested beans, the outer fields are public and have no accessors, so callers read and
 * assign them directly.
 */
public class CircleSquareEssentialTopic implements Parcelable {

    public String category;
    public String next_cursor;
    public String title;
    /**
     * Stored exactly as set or unparceled and never computed from items, so it can differ from
     * items.size().
     */
    public int total_count;
    /**
     * Null survives a round trip as null and an empty list as empty, so readers that iterate must
     * handle both.
     */
    public List<TopicBean> items;

    public CircleSquareEssentialTopic() {
    }

    /**
     * Reads three strings, one int and then the topic list, matching writeToParcel below entry for
     * entry.
     */
    protected CircleSquareEssentialTopic(Parcel in) {
        this.category = in.readString();
        this.next_cursor = in.readString();
        this.title = in.readString();
        this.total_count = in.readInt();
        // For a written count of 3, createTypedArrayList calls TopicBean.CREATOR three times, and
        // each call consumes one topic's full run of fields before the next begins.
        this.items = in.createTypedArrayList(TopicBean.CREATOR);
    }

    /**
     * Looked up by reflection when a parent reads this type through readParcelable. newArray
     * returns an array of the requested size whose slots are all null.
     */
    public static final Creator<CircleSquareEssentialTopic> CREATOR = new Creator<CircleSquareEssentialTopic>() {
        @Override
        public CircleSquareEssentialTopic createFromParcel(Parcel source) {
            return new CircleSquareEssentialTopic(source);
        }

        @Override
        public CircleSquareEssentialTopic[] newArray(int size) {
            return new CircleSquareEssentialTopic[size];
        }
    };

    /**
     * Zero means none of these fields hold file descriptors, so no special handling flag is
     * reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.category);
        dest.writeString(this.next_cursor);
        dest.writeString(this.title);
        dest.writeInt(this.total_count);
        // Each topic is written through its own writeToParcel, so the topic's field order becomes
        // part of this stream.
        dest.writeTypedList(this.items);
    }

    /**
     * A single topic entry. It holds counters, flags and strings, plus an optional article,
     * creator and circle and a list of attached files, and each of those is itself parcelled.
     */
    public static class TopicBean implements Parcelable {

        /**
         * Declaration order here does not match the parcel order. Only the sequence in
         * writeToParcel and the Parcel constructor matters for serialization.
         */
        private ArticleBean        article;
        private CreatorBean        creator;
        private CircleBean         circle;
        private long               id;
        private String             content;
        private int                comment_num;
        private int                favourite_num;
        private String             type;
        private long               created_at;
        /**
         * This flag and the two allow flags are stored on the wire as one byte each, not as ints.
         */
        private boolean            is_previewable;
        private String             content_args;
        private String             uri;
        private String             share_topic_url;
        private String             content_preview;
        private boolean            allow_share;
        private boolean            allow_comment;
        private List<FilesBean>    files;
        private String             category;

        public TopicBean() {
        }

        /**
         * Getters hand back the stored references directly, so changing a returned object or list
         * changes this topic too.
         */
        public ArticleBean getArticle() {
            return this.article;
        }

        public CircleSquareEssentialTopic.TopicBean.CreatorBean getCreator() {
            return this.creator;
        }

        public CircleSquareEssentialTopic.TopicBean.CircleBean getCircle() {
            return this.circle;
        }

        public long getId() {
            return this.id;
        }

        public String getContent() {
            return this.content;
        }

        public int getComment_num() {
            return this.comment_num;
        }

        public int getFavourite_num() {
            return this.favourite_num;
        }

        public String getType() {
            return this.type;
        }

        public long getCreated_at() {
            return this.created_at;
        }

        public boolean isIs_previewable() {
            return this.is_previewable;
        }

        public String getContent_args() {
            return this.content_args;
        }

        public String getUri() {
            return this.uri;
        }

        public String getContent_preview() {
            return this.content_preview;
        }

        public boolean isAllow_share() {
            return this.allow_share;
        }

        public boolean isAllow_comment() {
            return this.allow_comment;
        }

        public String getCategory() {
            return this.category;
        }

        public void setArticle(ArticleBean article) {
            this.article = article;
        }

        public void setCreator(CircleSquareEssentialTopic.TopicBean.CreatorBean creator) {
            this.creator = creator;
        }

        public void setCircle(CircleSquareEssentialTopic.TopicBean.CircleBean circle) {
            this.circle = circle;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setComment_num(int comment_num) {
            this.comment_num = comment_num;
        }

        public void setFavourite_num(int favourite_num) {
            this.favourite_num = favourite_num;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setCreated_at(long created_at) {
            this.created_at = created_at;
        }

        public void setIs_previewable(boolean is_previewable) {
            this.is_previewable = is_previewable;
        }

        public void setContent_args(String content_args) {
            this.content_args = content_args;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public void setContent_preview(String content_preview) {
            this.content_preview = content_preview;
        }

        public void setAllow_share(boolean allow_share) {
            this.allow_share = allow_share;
        }

        public void setAllow_comment(boolean allow_comment) {
            this.allow_comment = allow_comment;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        /**
         * Returns the same list instance that was set or unparceled. It may be null, and adding to
         * it alters this bean.
         */
        public List<FilesBean> getFiles() {
            return this.files;
        }

        public void setFiles(List<FilesBean> files) {
            this.files = files;
        }

        public String getShare_topic_url() {
            return this.share_topic_url;
        }

        public void setShare_topic_url(String share_topic_url) {
            this.share_topic_url = share_topic_url;
        }

        /**
         * Read order is id, content, the two counts, type, created_at, the preview flag, article,
         * creator, circle, four strings, the two allow flags, files and category. Every step
         * matches writeToParcel.
         */
        protected TopicBean(Parcel in) {
            this.id = in.readLong();
            this.content = in.readString();
            this.comment_num = in.readInt();
            this.favourite_num = in.readInt();
            this.type = in.readString();
            this.created_at = in.readLong();
            // Any non-zero byte reads as true. The writer only emits 1 or 0, so 1 becomes true and
            // 0 becomes false.
            this.is_previewable = in.readByte() != 0;
            // The class loader lets readParcelable resolve the class name that writeParcelable
            // stored. A null article was written as a null name and comes back null.
            this.article = in.readParcelable(ArticleBean.class.getClassLoader());
            this.creator = in.readParcelable(CreatorBean.class.getClassLoader());
            this.circle = in.readParcelable(CircleBean.class.getClassLoader());
            this.content_args = in.readString();
            this.uri = in.readString();
            this.share_topic_url = in.readString();
            this.content_preview = in.readString();
            this.allow_share = in.readByte() != 0;
            this.allow_comment = in.readByte() != 0;
            // Files come after the allow flags and before category. Moving this read alone would
            // make category read from list bytes.
            this.files = in.createTypedArrayList(FilesBean.CREATOR);
            this.category = in.readString();
        }

        /**
         * Used by the outer createTypedArrayList to build each element of items.
         */
        public static final Creator<CircleSquareEssentialTopic.TopicBean> CREATOR = new Creator<CircleSquareEssentialTopic.TopicBean>() {
            @Override
            public CircleSquareEssentialTopic.TopicBean createFromParcel(Parcel source) {
                return new CircleSquareEssentialTopic.TopicBean(source);
            }

            @Override
            public CircleSquareEssentialTopic.TopicBean[] newArray(int size) {
                return new CircleSquareEssentialTopic.TopicBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Two longs surround the content and counter fields. Long values take 8 bytes on the
            // wire and ints take 4.
            dest.writeLong(this.id);
            dest.writeString(this.content);
            dest.writeInt(this.comment_num);
            dest.writeInt(this.favourite_num);
            dest.writeString(this.type);
            dest.writeLong(this.created_at);
            // The boolean is turned into an explicit 1 or 0 byte because the reader decodes it
            // with a non-zero test.
            dest.writeByte(this.is_previewable ? (byte) 1 : (byte) 0);
            // Each nested object is written with its class name first and its own fields after it,
            // so its internal order is nested inside this stream.
            dest.writeParcelable(this.article, flags);
            dest.writeParcelable(this.creator, flags);
            dest.writeParcelable(this.circle, flags);
            dest.writeString(this.content_args);
            dest.writeString(this.uri);
            dest.writeString(this.share_topic_url);
            dest.writeString(this.content_preview);
            dest.writeByte(this.allow_share ? (byte) 1 : (byte) 0);
            dest.writeByte(this.allow_comment ? (byte) 1 : (byte) 0);
            // Writes the file count (or -1 if null) followed by each FilesBean's fields.
            dest.writeTypedList(this.files);
            dest.writeString(this.category);
        }

        /**
         * One attached file, described by four strings and an optional extras block with size
         * information.
         */
        public static class FilesBean implements Parcelable {

            private String     file_id;
            private String     file_token;
            private ExtrasBean extras;
            private String     file_type;
            private String     file_ext;

            public FilesBean() {
            }

            public String getFile_id() {
                return this.file_id;
            }

            public String getFile_token() {
                return this.file_token;
            }

            public ExtrasBean getExtras() {
                return this.extras;
            }

            public String getFile_type() {
                return this.file_type;
            }

            public String getFile_ext() {
                return this.file_ext;
            }

            public void setFile_id(String file_id) {
                this.file_id = file_id;
            }

            public void setFile_token(String file_token) {
                this.file_token = file_token;
            }

            public void setExtras(ExtrasBean extras) {
                this.extras = extras;
            }

            public void setFile_type(String file_type) {
                this.file_type = file_type;
            }

            public void setFile_ext(String file_ext) {
                this.file_ext = file_ext;
            }

            /**
             * Extras is read last even though it is declared third, which matches the writer. A
             * null extras was written as a null class name and reads back as null.
             */
            protected FilesBean(Parcel in) {
                this.file_id = in.readString();
                this.file_token = in.readString();
                this.file_type = in.readString();
                this.file_ext = in.readString();
                this.extras = in.readParcelable(ExtrasBean.class.getClassLoader());
            }

            /**
             * Invoked once per element when a topic rebuilds its files list.
             */
            public static final Creator<CircleSquareEssentialTopic.TopicBean.FilesBean> CREATOR = new Creator<CircleSquareEssentialTopic.TopicBean.FilesBean>() {
                @Override
                public CircleSquareEssentialTopic.TopicBean.FilesBean createFromParcel(Parcel source) {
                    return new CircleSquareEssentialTopic.TopicBean.FilesBean(source);
                }

                @Override
                public CircleSquareEssentialTopic.TopicBean.FilesBean[] newArray(int size) {
                    return new CircleSquareEssentialTopic.TopicBean.FilesBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The four strings come first and the nested extras last. Keep this in step with the
             * Parcel constructor.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.file_id);
                dest.writeString(this.file_token);
                dest.writeString(this.file_type);
                dest.writeString(this.file_ext);
                dest.writeParcelable(this.extras, flags);
            }

            /**
             * Numeric metadata for a file: two int dimensions and a byte size.
             */
            public static class ExtrasBean implements Parcelable {

                private int           height;
                /**
                 * Held as a long, so sizes beyond the int range still fit and also travel as a
                 * long.
                 */
                private long          filesize;
                private int           width;

                public ExtrasBean() {
                }

                public int getHeight() {
                    return this.height;
                }

                public long getFilesize() {
                    return this.filesize;
                }

                public int getWidth() {
                    return this.width;
                }

                public void setHeight(int height) {
                    this.height = height;
                }

                public void setFilesize(long filesize) {
                    this.filesize = filesize;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                /**
                 * Reads height, width, then filesize. For height 1080, width 1920 and size
                 * 2048000, the stream holds 4 bytes, then 4 bytes, then 8 bytes, 16 in all.
                 * Swapping the two int reads would silently swap the dimensions without any error.
                 */
                protected ExtrasBean(Parcel in) {
                    this.height = in.readInt();
                    this.width = in.readInt();
                    this.filesize = in.readLong();
                }

                public static final Creator<CircleSquareEssentialTopic.TopicBean.FilesBean.ExtrasBean> CREATOR = new Creator<CircleSquareEssentialTopic.TopicBean.FilesBean.ExtrasBean>() {
                    @Override
                    public CircleSquareEssentialTopic.TopicBean.FilesBean.ExtrasBean createFromParcel(Parcel source) {
                        return new CircleSquareEssentialTopic.TopicBean.FilesBean.ExtrasBean(source);
                    }

                    @Override
                    public CircleSquareEssentialTopic.TopicBean.FilesBean.ExtrasBean[] newArray(int size) {
                        return new CircleSquareEssentialTopic.TopicBean.FilesBean.ExtrasBean[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Emits int, int, long. This is not the declaration order, so the Parcel
                 * constructor is the reference to match.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(this.height);
                    dest.writeInt(this.width);
                    dest.writeLong(this.filesize);
                }
            }
        }

        /**
         * The circle a topic belongs to. It carries scalar details plus four nested beans for
         * status, owner, category and join rule.
         */
        public static class CircleBean implements Parcelable {

            /**
             * Declared first but written second to last, right before active_member_title.
             */
            private StatusBean     status;
            private long           id;
            private String         name;
            private String         image_path;
            private String         description;
            private boolean        allow_share_topic;
            private OwnerBean      owner;
            private CategoryBean   category;
            private JoinRuleBean   join_rule;
            private long           created_at;
            private String         active_member_title;

            public CircleBean() {
            }

            public CircleSquareEssentialTopic.TopicBean.CircleBean.StatusBean getStatus() {
                return this.status;
            }

            public long getId() {
                return this.id;
            }

            public String getName() {
                return this.name;
            }

            public String getImage_path() {
                return this.image_path;
            }

            public String getDescription() {
                return this.description;
            }

            public boolean isAllow_share_topic() {
                return this.allow_share_topic;
            }

            public CircleSquareEssentialTopic.TopicBean.CircleBean.OwnerBean getOwner() {
                return this.owner;
            }

            public CircleSquareEssentialTopic.TopicBean.CircleBean.CategoryBean getCategory() {
                return this.category;
            }

            public CircleSquareEssentialTopic.TopicBean.CircleBean.JoinRuleBean getJoin_rule() {
                return this.join_rule;
            }

            public long getCreated_at() {
                return this.created_at;
            }

            public String getActive_member_title() {
                return this.active_member_title;
            }

            public void setStatus(CircleSquareEssentialTopic.TopicBean.CircleBean.StatusBean status) {
                this.status = status;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setImage_path(String image_path) {
                this.image_path = image_path;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setAllow_share_topic(boolean allow_share_topic) {
                this.allow_share_topic = allow_share_topic;
            }

            public void setOwner(CircleSquareEssentialTopic.TopicBean.CircleBean.OwnerBean owner) {
                this.owner = owner;
            }

            public void setCategory(CircleSquareEssentialTopic.TopicBean.CircleBean.CategoryBean category) {
                this.category = category;
            }

            public void setJoin_rule(CircleSquareEssentialTopic.TopicBean.CircleBean.JoinRuleBean join_rule) {
                this.join_rule = join_rule;
            }

            public void setCreated_at(long created_at) {
                this.created_at = created_at;
            }

            public void setActive_member_title(String active_member_title) {
                this.active_member_title = active_member_title;
            }

            /**
             * Reads id, name, description, the share flag, owner, image_path, category,
             * created_at, join_rule, status and active_member_title. Scalars and nested objects
             * are interleaved, so one misplaced read shifts everything after it.
             */
            protected CircleBean(Parcel in) {
                this.id = in.readLong();
                this.name = in.readString();
                this.description = in.readString();
                // Decoded as a byte where any non-zero value is true, matching the 1 or 0 the
                // writer emits.
                this.allow_share_topic = in.readByte() != 0;
                this.owner = in.readParcelable(OwnerBean.class.getClassLoader());
                // image_path sits between owner and category on the wire, not next to the other
                // strings.
                this.image_path = in.readString();
                this.category = in.readParcelable(CategoryBean.class.getClassLoader());
                this.created_at = in.readLong();
                // Join rule and status are each read with their own class's loader to resolve the
                // stored class name. A null written for either comes back null.
                this.join_rule = in.readParcelable(JoinRuleBean.class.getClassLoader());
                this.status = in.readParcelable(StatusBean.class.getClassLoader());
                this.active_member_title = in.readString();
            }

            public static final Creator<CircleSquareEssentialTopic.TopicBean.CircleBean> CREATOR = new Creator<CircleSquareEssentialTopic.TopicBean.CircleBean>() {
                @Override
                public CircleSquareEssentialTopic.TopicBean.CircleBean createFromParcel(Parcel source) {
                    return new CircleSquareEssentialTopic.TopicBean.CircleBean(source);
                }

                @Override
                public CircleSquareEssentialTopic.TopicBean.CircleBean[] newArray(int size) {
                    return new CircleSquareEssentialTopic.TopicBean.CircleBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writer counterpart of the Parcel constructor. Keep the interleaving of scalars and
             * nested objects identical in both.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeLong(this.id);
                dest.writeString(this.name);
                dest.writeString(this.description);
                dest.writeByte(this.allow_share_topic ? (byte) 1 : (byte) 0);
                dest.writeParcelable(this.owner, flags);
                dest.writeString(this.image_path);
                dest.writeParcelable(this.category, flags);
                dest.writeLong(this.created_at);
                dest.writeParcelable(this.join_rule, flags);
                dest.writeParcelable(this.status, flags);
                dest.writeString(this.active_member_title);
            }

            /**
             * A status record made of a numeric id and a status string.
             */
            public static class StatusBean implements Parcelable {

                private long    id;
                private String  status;

                public StatusBean() {
                }

                public long getId() {
                    return this.id;
                }

                public String getStatus() {
                    return this.status;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                /**
                 * Reads the long id, then the string. These match the two writes below in order
                 * and type.
                 */
                protected StatusBean(Parcel in) {
                    this.id = in.readLong();
                    this.status = in.readString();
                }

                public static final Creator<CircleSquareEssentialTopic.TopicBean.CircleBean.StatusBean> CREATOR = new Creator<CircleSquareEssentialTopic.TopicBean.CircleBean.StatusBean>() {
                    @Override
                    public CircleSquareEssentialTopic.TopicBean.CircleBean.StatusBean createFromParcel(Parcel source) {
                        return new CircleSquareEssentialTopic.TopicBean.CircleBean.StatusBean(source);
                    }

                    @Override
                    public CircleSquareEssentialTopic.TopicBean.CircleBean.StatusBean[] newArray(int size) {
                        return new CircleSquareEssentialTopic.TopicBean.CircleBean.StatusBean[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeLong(this.id);
                    dest.writeString(this.status);
                }
            }

            /**
             * Owner details for a circle: user id, display name and avatar string.
             */
            public static class OwnerBean implements Parcelable {

                private long    user_id;
                private String  display_name;
                private String  avatar;

                public OwnerBean() {
                }

                public long getUser_id() {
                    return this.user_id;
                }

                public String getDisplay_name() {
                    return this.display_name;
                }

                public String getAvatar() {
                    return this.avatar;
                }

                public void setUser_id(long user_id) {
                    this.user_id = user_id;
                }

                public void setDisplay_name(String display_name) {
                    this.display_name = display_name;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                /**
                 * Reads one long and two strings, in the same order writeToParcel writes them.
                 */
                protected OwnerBean(Parcel in) {
                    this.user_id = in.readLong();
                    this.display_name = in.readString();
                    this.avatar = in.readString();
                }

                public static final Creator<CircleSquareEssentialTopic.TopicBean.CircleBean.OwnerBean> CREATOR = new Creator<CircleSquareEssentialTopic.TopicBean.CircleBean.OwnerBean>() {
                    @Override
                    public CircleSquareEssentialTopic.TopicBean.CircleBean.OwnerBean createFromParcel(Parcel source) {
                        return new CircleSquareEssentialTopic.TopicBean.CircleBean.OwnerBean(source);
                    }

                    @Override
                    public CircleSquareEssentialTopic.TopicBean.CircleBean.OwnerBean[] newArray(int size) {
                        return new CircleSquareEssentialTopic.TopicBean.CircleBean.OwnerBean[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeLong(this.user_id);
                    dest.writeString(this.display_name);
                    dest.writeString(this.avatar);
                }
            }

            /**
             * A name and key pair. On the wire the key comes before the name, the reverse of the
             * declaration order.
             */
            public static class CategoryBean implements Parcelable {

                private String  name;
                private String  key;

                public CategoryBean() {
                }

                public String getName() {
                    return this.name;
                }

                public String getKey() {
                    return this.key;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setKey(String key) {
                    this.key = key;
                }

                /**
                 * Key first, then name. If these two string reads were swapped, both would still
                 * succeed but the values would be exchanged without any error.
                 */
                protected CategoryBean(Parcel in) {
                    this.key = in.readString();
                    this.name = in.readString();
                }

                public static final Creator<CircleSquareEssentialTopic.TopicBean.CircleBean.CategoryBean> CREATOR = new Creator<CircleSquareEssentialTopic.TopicBean.CircleBean.CategoryBean>() {
                    @Override
                    public CircleSquareEssentialTopic.TopicBean.CircleBean.CategoryBean createFromParcel(Parcel source) {
                        return new CircleSquareEssentialTopic.TopicBean.CircleBean.CategoryBean(source);
                    }

                    @Override
                    public CircleSquareEssentialTopic.TopicBean.CircleBean.CategoryBean[] newArray(int size) {
                        return new CircleSquareEssentialTopic.TopicBean.CircleBean.CategoryBean[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes key then name so that the constructor above reads them correctly.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.key);
                    dest.writeString(this.name);
                }
            }

            /**
             * A join rule made of a numeric id and a rule string.
             */
            public static class JoinRuleBean implements Parcelable {

                private long    id;
                private String  rule;

                public JoinRuleBean() {
                }

                public long getId() {
                    return this.id;
                }

                public String getRule() {
                    return this.rule;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public void setRule(String rule) {
                    this.rule = rule;
                }

                /**
                 * Reads long then string, matching the writer.
                 */
                protected JoinRuleBean(Parcel in) {
                    this.id = in.readLong();
                    this.rule = in.readString();
                }

                public static final Creator<CircleSquareEssentialTopic.TopicBean.CircleBean.JoinRuleBean> CREATOR = new Creator<CircleSquareEssentialTopic.TopicBean.CircleBean.JoinRuleBean>() {
                    @Override
                    public CircleSquareEssentialTopic.TopicBean.CircleBean.JoinRuleBean createFromParcel(Parcel source) {
                        return new CircleSquareEssentialTopic.TopicBean.CircleBean.JoinRuleBean(source);
                    }

                    @Override
                    public CircleSquareEssentialTopic.TopicBean.CircleBean.JoinRuleBean[] newArray(int size) {
                        return new CircleSquareEssentialTopic.TopicBean.CircleBean.JoinRuleBean[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeLong(this.id);
                    dest.writeString(this.rule);
                }
            }
        }

        /**
         * The topic's creator. Its role_id is declared first but goes last on the wire.
         */
        public static class CreatorBean implements Parcelable {

            private int         role_id;
            private long        user_id;
            private String      display_name;
            private String      avatar;

            public CreatorBean() {
            }

            public int getRole_id() {
                return this.role_id;
            }

            public long getUser_id() {
                return this.user_id;
            }

            public String getDisplay_name() {
                return this.display_name;
            }

            public String getAvatar() {
                return this.avatar;
            }

            public void setRole_id(int role_id) {
                this.role_id = role_id;
            }

            public void setUser_id(long user_id) {
                this.user_id = user_id;
            }

            public void setDisplay_name(String display_name) {
                this.display_name = display_name;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            /**
             * Reads user_id, display_name and avatar, then role_id. The int comes after the two
             * strings, so moving it would misread both strings.
             */
            protected CreatorBean(Parcel in) {
                this.user_id = in.readLong();
                this.display_name = in.readString();
                this.avatar = in.readString();
                this.role_id = in.readInt();
            }

            /**
             * Used through readParcelable when a topic rebuilds its creator field.
             */
            public static final Creator<CircleSquareEssentialTopic.TopicBean.CreatorBean> CREATOR = new Creator<CircleSquareEssentialTopic.TopicBean.CreatorBean>() {
                @Override
                public CircleSquareEssentialTopic.TopicBean.CreatorBean createFromParcel(Parcel source) {
                    return new CircleSquareEssentialTopic.TopicBean.CreatorBean(source);
                }

                @Override
                public CircleSquareEssentialTopic.TopicBean.CreatorBean[] newArray(int size) {
                    return new CircleSquareEssentialTopic.TopicBean.CreatorBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes long, string, string, int. This sequence must match the Parcel constructor.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeLong(this.user_id);
                dest.writeString(this.display_name);
                dest.writeString(this.avatar);
                dest.writeInt(this.role_id);
            }
        }

        /**
         * An article attached to a topic. It holds a long id, four strings and two long
         * timestamps.
         */
        public static class ArticleBean implements Parcelable {

            private long            id;
            private String          title;
            private String          content;
            private String          url;
            private long            created_at;
            private long            updated_at;
            private String          preview_image;

            public ArticleBean() {
            }

            public long getId() {
                return this.id;
            }

            public String getTitle() {
                return this.title;
            }

            public String getContent() {
                return this.content;
            }

            public String getUrl() {
                return this.url;
            }

            public long getCreated_at() {
                return this.created_at;
            }

            public long getUpdated_at() {
                return this.updated_at;
            }

            public String getPreview_image() {
                return this.preview_image;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setCreated_at(long created_at) {
                this.created_at = created_at;
            }

            public void setUpdated_at(long updated_at) {
                this.updated_at = updated_at;
            }

            public void setPreview_image(String preview_image) {
                this.preview_image = preview_image;
            }

            /**
             * Reads id, title, content, url, created_at, updated_at and preview_image in
             * declaration order, the same order writeToParcel uses.
             */
            protected ArticleBean(Parcel in) {
                this.id = in.readLong();
                this.title = in.readString();
                this.content = in.readString();
                this.url = in.readString();
                // The two long timestamps are read back to back. Swapping them would exchange
                // created and updated values with no error.
                this.created_at = in.readLong();
                this.updated_at = in.readLong();
                this.preview_image = in.readString();
            }

            /**
             * Resolved by readParcelable when a topic rebuilds its article. newArray fills every
             * slot with null.
             */
            public static final Creator<CircleSquareEssentialTopic.TopicBean.ArticleBean> CREATOR = new Creator<CircleSquareEssentialTopic.TopicBean.ArticleBean>() {
                @Override
                public CircleSquareEssentialTopic.TopicBean.ArticleBean createFromParcel(Parcel source) {
                    return new CircleSquareEssentialTopic.TopicBean.ArticleBean(source);
                }

                @Override
                public CircleSquareEssentialTopic.TopicBean.ArticleBean[] newArray(int size) {
                    return new CircleSquareEssentialTopic.TopicBean.ArticleBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The only bean here whose wire order follows its declaration order. Any new field
             * must be added at the same position in both this method and the Parcel constructor.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeLong(this.id);
                dest.writeString(this.title);
                dest.writeString(this.content);
                dest.writeString(this.url);
                dest.writeLong(this.created_at);
                dest.writeLong(this.updated_at);
                dest.writeString(this.preview_image);
            }
        }
    }
}
