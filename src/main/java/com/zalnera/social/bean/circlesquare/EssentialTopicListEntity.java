/*
 * Holds one page of featured topic entries, with paging data on the outer object and a list of
 * ItemBean entries, each of which nests a circle, a creator, a question and a list of attached
 * files down to per-file extras. Every class is a plain mutable bean whose setters store values as
 * given, with no checks. Every class can also be flattened into an Android Parcel and rebuilt from
 * it. In each class, writeToParcel and the protected Parcel constructor must handle the same
 * fields in the same order and with the same widths, and the static CREATOR is the hook that
 * parcel reading uses to call that constructor. Nested beans are written with writeParcelable or
 * writeTypedList, so a null nested object or null list comes back as null after a round trip.
 */
package com.zalnera.social.bean.circlesquare;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 精选话题列表数据bean
 */

public class EssentialTopicListEntity implements Parcelable {

    /**
     * Kept apart from items and never derived from items.size(), so nothing here keeps the two in
     * step. For example, a page holding 20 entries can carry any count. It goes into the parcel
     * first, as an int.
     */
    private int total_count;
    /**
     * Stored and parcelled as an opaque string. writeString and readString carry null through
     * unchanged, so a missing cursor stays null rather than becoming empty.
     */
    private String next_cursor;
    private String category;
    private String title;
    /**
     * May be null. writeTypedList writes a null marker for a null list, and createTypedArrayList
     * then returns null, while an empty list comes back as an empty ArrayList. Whatever List type
     * was set, the rebuilt one is an ArrayList.
     */
    private List<ItemBean> items;

    public String getCategory() {
        return category;
    }
    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this entity and anything sharing the same list.
     */
    public List<ItemBean> getItems() {
        return items;
    }

    public String getNext_cursor() {
        return next_cursor;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Keeps the caller's reference as-is; later changes the caller makes to that list show up here
     * too.
     */
    public void setItems(List<ItemBean> items) {
        this.items = items;
    }

    public void setNext_cursor(String next_cursor) {
        this.next_cursor = next_cursor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    /**
     * One topic entry in the page. It is parcelled as a flat run of 30 values, with its four kinds
     * of nested bean written inside that run, so the sequence in writeToParcel is the layout the
     * Parcel constructor must follow.
     */
    public static class ItemBean implements Parcelable {

        private boolean allow_share;
        private boolean allow_comment;
        /**
         * Nested circle record; null is allowed and survives parcelling as null, because it is
         * written with writeParcelable.
         */
        private CircleBean circle;
        private int comment_num;
        private boolean comment_to_read;
        private String content;
        private String content_args;
        private String content_preview;
        /**
         * Nested creator record; as with circle, a null value is written as a null marker and read
         * back as null.
         */
        private CreatorBean creator;
        /**
         * An int, written with writeInt; it is unrelated to created_at, which is a long.
         */
        private int favourite_at;
        private int favourite_num;
        /**
         * A long and the first value this entry writes to a parcel, so the reading constructor
         * must start with readLong.
         */
        private long id;
        private boolean is_commented;
        private boolean is_deleted;
        private boolean is_favourited;
        private boolean is_premium;
        private boolean is_previewable;
        private boolean is_sticky;
        private boolean need_comment_to_read;
        private boolean need_join;
        private boolean need_pay;
        /**
         * A long here, and it is parcelled with writeLong and readLong. Nothing in this class
         * relates it to need_pay or purchased_quantity.
         */
        private long price;
        private long purchased_quantity;
        private String share_topic_url;
        private String type;
        private String uri;
        /**
         * A plain string in this class, while CircleBean has a field of the same name typed as
         * CategoryBean; the two are parcelled differently.
         */
        private String category;
        /**
         * Optional nested question; parcelled with writeParcelable, so null is kept.
         */
        private QuestionBean question;

        public String getCategory() {
            return category;
        }
        public QuestionBean getQuestion() {
            return question;
        }

        /**
         * Declared after the first getters but still part of the parcel. It is written last by
         * ItemBean.writeToParcel with writeTypedList and rebuilt with
         * createTypedArrayList(FilesBean.CREATOR).
         */
        private List<FilesBean> files;
        /**
         * A long, written seventh in the parcel, between type and is_sticky.
         */
        private long created_at;

        public boolean isAllow_share() {
            return allow_share;
        }

        public boolean isAllow_comment() {
            return allow_comment;
        }

        public CircleBean getCircle() {
            return circle;
        }

        public int getComment_num() {
            return comment_num;
        }

        public boolean isComment_to_read() {
            return comment_to_read;
        }

        public String getContent() {
            return content;
        }

        public String getContent_args() {
            return content_args;
        }

        public String getContent_preview() {
            return content_preview;
        }

        public CreatorBean getCreator() {
            return creator;
        }

        public int getFavourite_at() {
            return favourite_at;
        }

        public int getFavourite_num() {
            return favourite_num;
        }

        /**
         * Returns the live list, so callers that edit it change this entry directly.
         */
        public List<FilesBean> getFiles() {
            return files;
        }

        public long getId() {
            return id;
        }

        public boolean isIs_commented() {
            return is_commented;
        }

        public boolean isIs_deleted() {
            return is_deleted;
        }

        public boolean isIs_favourited() {
            return is_favourited;
        }

        public boolean isIs_premium() {
            return is_premium;
        }

        public boolean isIs_previewable() {
            return is_previewable;
        }

        public boolean isIs_sticky() {
            return is_sticky;
        }

        public boolean isNeed_comment_to_read() {
            return need_comment_to_read;
        }

        public boolean isNeed_join() {
            return need_join;
        }

        public boolean isNeed_pay() {
            return need_pay;
        }

        public long getPrice() {
            return price;
        }

        public long getPurchased_quantity() {
            return purchased_quantity;
        }

        public String getShare_topic_url() {
            return share_topic_url;
        }

        public String getType() {
            return type;
        }

        public String getUri() {
            return uri;
        }

        public long getCreated_at() {
            return created_at;
        }

        public void setAllow_share(boolean allow_share) {
            this.allow_share = allow_share;
        }

        public void setAllow_comment(boolean allow_comment) {
            this.allow_comment = allow_comment;
        }

        public void setCircle(CircleBean circle) {
            this.circle = circle;
        }

        public void setComment_num(int comment_num) {
            this.comment_num = comment_num;
        }

        public void setComment_to_read(boolean comment_to_read) {
            this.comment_to_read = comment_to_read;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setContent_args(String content_args) {
            this.content_args = content_args;
        }

        public void setContent_preview(String content_preview) {
            this.content_preview = content_preview;
        }

        public void setCreator(CreatorBean creator) {
            this.creator = creator;
        }

        public void setFavourite_at(int favourite_at) {
            this.favourite_at = favourite_at;
        }

        public void setFavourite_num(int favourite_num) {
            this.favourite_num = favourite_num;
        }
        public void setCategory(String category) {
            this.category = category;
        }
        public void setQuestion(QuestionBean question) {
            this.question = question;
        }
        /**
         * Stores the reference given; null is allowed and is kept across a parcel round trip.
         */
        public void setFiles(List<FilesBean> files) {
            this.files = files;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setIs_commented(boolean is_commented) {
            this.is_commented = is_commented;
        }

        public void setIs_deleted(boolean is_deleted) {
            this.is_deleted = is_deleted;
        }

        public void setIs_favourited(boolean is_favourited) {
            this.is_favourited = is_favourited;
        }

        public void setIs_premium(boolean is_premium) {
            this.is_premium = is_premium;
        }

        public void setIs_previewable(boolean is_previewable) {
            this.is_previewable = is_previewable;
        }

        public void setIs_sticky(boolean is_sticky) {
            this.is_sticky = is_sticky;
        }

        public void setNeed_comment_to_read(boolean need_comment_to_read) {
            this.need_comment_to_read = need_comment_to_read;
        }

        public void setNeed_join(boolean need_join) {
            this.need_join = need_join;
        }

        public void setNeed_pay(boolean need_pay) {
            this.need_pay = need_pay;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public void setPurchased_quantity(long purchased_quantity) {
            this.purchased_quantity = purchased_quantity;
        }

        public void setShare_topic_url(String share_topic_url) {
            this.share_topic_url = share_topic_url;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public void setCreated_at(long created_at) {
            this.created_at = created_at;
        }


        /**
         * Circle data nested in a topic entry. It carries four nested beans of its own, each
         * parcelled with writeParcelable, so each may be null.
         */
        public static class CircleBean implements Parcelable {

            private String active_member_title;
            private boolean allow_share_topic;
            private boolean can_post;
            /**
             * A nested bean here, unlike ItemBean's string category, and it is written with
             * writeParcelable at its own slot in the sequence.
             */
            private CategoryBean category;
            private long created_at;
            private String description;
            private boolean for_public;
            private long id;
            private String image_path;
            private boolean is_banned;
            private boolean is_helpdesk;
            private boolean is_joined;
            private boolean is_premium;
            private JoinRuleBean join_rule;
            private int member_num;
            private String name;
            private OwnerBean owner;
            /**
             * An int in this class and in OwnerBean, but a long in CreatorBean; each class's write
             * and read calls match its own field type.
             */
            private int role_id;
            /**
             * A nested StatusBean object, unlike OwnerBean and CreatorBean, whose status is a
             * plain int.
             */
            private StatusBean status;

            public String getActive_member_title() {
                return active_member_title;
            }

            public boolean isAllow_share_topic() {
                return allow_share_topic;
            }

            public boolean isCan_post() {
                return can_post;
            }

            public CategoryBean getCategory() {
                return category;
            }

            public long getCreated_at() {
                return created_at;
            }

            public String getDescription() {
                return description;
            }

            public boolean isFor_public() {
                return for_public;
            }

            public long getId() {
                return id;
            }

            public String getImage_path() {
                return image_path;
            }

            public boolean isIs_banned() {
                return is_banned;
            }

            public boolean isIs_helpdesk() {
                return is_helpdesk;
            }

            public boolean isIs_joined() {
                return is_joined;
            }

            public boolean isIs_premium() {
                return is_premium;
            }

            public JoinRuleBean getJoin_rule() {
                return join_rule;
            }

            public int getMember_num() {
                return member_num;
            }

            public String getName() {
                return name;
            }

            public OwnerBean getOwner() {
                return owner;
            }

            public int getRole_id() {
                return role_id;
            }

            public StatusBean getStatus() {
                return status;
            }

            public void setActive_member_title(String active_member_title) {
                this.active_member_title = active_member_title;
            }

            public void setAllow_share_topic(boolean allow_share_topic) {
                this.allow_share_topic = allow_share_topic;
            }

            public void setCan_post(boolean can_post) {
                this.can_post = can_post;
            }

            public void setCategory(CategoryBean category) {
                this.category = category;
            }

            public void setCreated_at(long created_at) {
                this.created_at = created_at;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setFor_public(boolean for_public) {
                this.for_public = for_public;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setImage_path(String image_path) {
                this.image_path = image_path;
            }

            public void setIs_banned(boolean is_banned) {
                this.is_banned = is_banned;
            }

            public void setIs_helpdesk(boolean is_helpdesk) {
                this.is_helpdesk = is_helpdesk;
            }

            public void setIs_joined(boolean is_joined) {
                this.is_joined = is_joined;
            }

            public void setIs_premium(boolean is_premium) {
                this.is_premium = is_premium;
            }

            public void setJoin_rule(JoinRuleBean join_rule) {
                this.join_rule = join_rule;
            }

            public void setMember_num(int member_num) {
                this.member_num = member_num;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOwner(OwnerBean owner) {
                this.owner = owner;
            }

            public void setRole_id(int role_id) {
                this.role_id = role_id;
            }

            public void setStatus(StatusBean status) {
                this.status = status;
            }

            /**
             * Key, name and image string for the circle's category. Its parcel layout is three
             * strings.
             */
            public static class CategoryBean implements Parcelable {

                private String img;
                private String key;
                private String name;

                /**
                 * Declaring the protected Parcel constructor removes Java's implicit no-argument
                 * one, so it is spelled out here for code that builds an empty instance and fills
                 * it with setters.
                 */
                public CategoryBean() {
                }

                public String getImg() {
                    return img;
                }

                public String getKey() {
                    return key;
                }

                public String getName() {
                    return name;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public void setKey(String key) {
                    this.key = key;
                }

                public void setName(String name) {
                    this.name = name;
                }

                @Override
                public int describeContents() {
                    // Zero declares that the flattened form holds no special objects such as file
                    // descriptors; every field here is a string.
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // The parcel order is key, name, img, not the declaration order img, key,
                    // name. Only the sequence of calls counts, so the constructor below must
                    // follow the sequence used here.
                    dest.writeString(this.key);
                    dest.writeString(this.name);
                    dest.writeString(this.img);

                }

                /**
                 * Reads back in exactly the order written. Because all three are strings, a
                 * mismatch would not fail: swapping the first two reads would put the category
                 * name into key and the key into name, with no error.
                 */
                protected CategoryBean(Parcel in) {
                    this.key = in.readString();
                    this.name = in.readString();
                    this.img = in.readString();
                }

                /**
                 * Must stay public, static and named CREATOR. CircleBean's constructor rebuilds
                 * its category with readParcelable, which finds and calls this creator.
                 */
                public static final Parcelable.Creator<CategoryBean> CREATOR = new Parcelable.Creator<CategoryBean>() {
                    public CategoryBean createFromParcel(Parcel source) {
                        return new CategoryBean(source);
                    }

                    // Allocates an array of the given length with every slot null; filling it is
                    // left to the caller.
                    public CategoryBean[] newArray(int size) {
                        return new CategoryBean[size];
                    }
                };
            }

            /**
             * Identifier and rule text attached to a circle; parcelled as a long followed by a
             * string.
             */
            public static class JoinRuleBean implements Parcelable {

                private long id;
                private String rule;

                /**
                 * The explicit super() does no more than the implicit call would. The constructor
                 * exists so an empty instance can still be made alongside the Parcel constructor.
                 */
                public JoinRuleBean() {
                    super();
                }

                public long getId() {
                    return id;
                }

                public String getRule() {
                    return rule;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public void setRule(String rule) {
                    this.rule = rule;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // The long must be written before the string, because the constructor reads
                    // readLong then readString, and the widths have to line up.
                    dest.writeLong(this.id);
                    dest.writeString(this.rule);
                }

                /**
                 * Mirrors writeToParcel. If it read the string first, it would take the bytes of
                 * the long as string data and misread the rest.
                 */
                protected JoinRuleBean(Parcel in) {
                    this.id = in.readLong();
                    this.rule = in.readString();
                }

                public static final Parcelable.Creator<JoinRuleBean> CREATOR = new Parcelable.Creator<JoinRuleBean>() {
                    public JoinRuleBean createFromParcel(Parcel source) {
                        return new JoinRuleBean(source);
                    }

                    public JoinRuleBean[] newArray(int size) {
                        return new JoinRuleBean[size];
                    }
                };
            }

            /**
             * Owner of a circle, with profile text, counters and flags. It has the same field set
             * as CreatorBean except that role_id is an int here.
             */
            public static class OwnerBean implements Parcelable {

                private String avatar;
                private String display_name;
                private int followed_num;
                private int following_num;
                private String introduction;
                private boolean is_active_member;
                private boolean is_banned;
                private boolean is_followed;
                private boolean is_quality_master;
                private String zalnera_auth_info;
                private boolean zalnera_authed;
                /**
                 * An int here, so it is written with writeInt. The same-named field in CreatorBean
                 * is a long and takes writeLong.
                 */
                private int role_id;
                /**
                 * A plain int status code, parcelled with writeInt; it is separate from the
                 * circle's StatusBean.
                 */
                private int status;
                private long user_id;
                private int user_topic_num;

                /**
                 * Keeps a no-argument constructor available next to the Parcel one; the explicit
                 * super() adds nothing beyond the implicit call.
                 */
                public OwnerBean() {
                    super();
                }

                public String getAvatar() {
                    return avatar;
                }

                public String getDisplay_name() {
                    return display_name;
                }

                public int getFollowed_num() {
                    return followed_num;
                }

                public int getFollowing_num() {
                    return following_num;
                }

                public String getIntroduction() {
                    return introduction;
                }

                public boolean isIs_active_member() {
                    return is_active_member;
                }

                public boolean isIs_banned() {
                    return is_banned;
                }

                public boolean isIs_followed() {
                    return is_followed;
                }

                public boolean isIs_quality_master() {
                    return is_quality_master;
                }

                public String getZalnera_auth_info() {
                    return zalnera_auth_info;
                }

                public boolean isZalnera_authed() {
                    return zalnera_authed;
                }

                public int getRole_id() {
                    return role_id;
                }

                public int getStatus() {
                    return status;
                }

                public long getUser_id() {
                    return user_id;
                }

                public int getUser_topic_num() {
                    return user_topic_num;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public void setDisplay_name(String display_name) {
                    this.display_name = display_name;
                }

                public void setFollowed_num(int followed_num) {
                    this.followed_num = followed_num;
                }

                public void setFollowing_num(int following_num) {
                    this.following_num = following_num;
                }

                public void setIntroduction(String introduction) {
                    this.introduction = introduction;
                }

                public void setIs_active_member(boolean is_active_member) {
                    this.is_active_member = is_active_member;
                }

                public void setIs_banned(boolean is_banned) {
                    this.is_banned = is_banned;
                }

                public void setIs_followed(boolean is_followed) {
                    this.is_followed = is_followed;
                }

                public void setIs_quality_master(boolean is_quality_master) {
                    this.is_quality_master = is_quality_master;
                }

                public void setZalnera_auth_info(String zalnera_auth_info) {
                    this.zalnera_auth_info = zalnera_auth_info;
                }

                public void setZalnera_authed(boolean zalnera_authed) {
                    this.zalnera_authed = zalnera_authed;
                }

                public void setRole_id(int role_id) {
                    this.role_id = role_id;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public void setUser_id(long user_id) {
                    this.user_id = user_id;
                }

                public void setUser_topic_num(int user_topic_num) {
                    this.user_topic_num = user_topic_num;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Fifteen values are written, starting with user_id, and the sequence differs
                    // from declaration order. The constructor below repeats this sequence call for
                    // call.
                    dest.writeLong(this.user_id);
                    dest.writeString(this.display_name);
                    dest.writeString(this.avatar);
                    // Each boolean goes in as one byte, 1 or 0, and is read back as readByte() !=
                    // 0, so any nonzero byte is treated as true.
                    dest.writeByte(this.is_banned ? (byte) 1 : (byte) 0);
                    // Written as an int to match the int field; CreatorBean writes the same-named
                    // value as a long at the matching slot.
                    dest.writeInt(this.role_id);
                    dest.writeInt(this.status);
                    dest.writeByte(this.zalnera_authed ? (byte) 1 : (byte) 0);
                    dest.writeString(this.zalnera_auth_info);
                    dest.writeByte(this.is_quality_master ? (byte) 1 : (byte) 0);
                    dest.writeByte(this.is_active_member ? (byte) 1 : (byte) 0);
                    dest.writeByte(this.is_followed ? (byte) 1 : (byte) 0);
                    dest.writeInt(this.followed_num);
                    dest.writeInt(this.following_num);
                    dest.writeInt(this.user_topic_num);
                    // introduction is the last value, so a reader that stops early leaves it unset
                    // rather than shifting other fields.
                    dest.writeString(this.introduction);
                }

                /**
                 * Must mirror writeToParcel exactly. For example, if the readInt for role_id were
                 * dropped, status would receive role_id's value, and zalnera_authed would then
                 * read from the int meant for status.
                 */
                protected OwnerBean(Parcel in) {
                    this.user_id = in.readLong();
                    this.display_name = in.readString();
                    this.avatar = in.readString();
                    // Converts the stored byte back to a boolean; 1 becomes true and 0 becomes
                    // false.
                    this.is_banned = in.readByte() != 0;
                    this.role_id = in.readInt();
                    this.status = in.readInt();
                    this.zalnera_authed = in.readByte() != 0;
                    this.zalnera_auth_info = in.readString();
                    this.is_quality_master = in.readByte() != 0;
                    this.is_active_member = in.readByte() != 0;
                    this.is_followed = in.readByte() != 0;
                    this.followed_num = in.readInt();
                    this.following_num = in.readInt();
                    this.user_topic_num = in.readInt();
                    this.introduction = in.readString();
                }

                /**
                 * CircleBean's constructor reaches this through readParcelable when it rebuilds
                 * the owner field.
                 */
                public static final Parcelable.Creator<OwnerBean> CREATOR = new Parcelable.Creator<OwnerBean>() {
                    public OwnerBean createFromParcel(Parcel source) {
                        return new OwnerBean(source);
                    }

                    public OwnerBean[] newArray(int size) {
                        return new OwnerBean[size];
                    }
                };
            }

            /**
             * Identifier and status string for a circle; parcelled as a long then a string, the
             * same layout as JoinRuleBean.
             */
            public static class StatusBean implements Parcelable {

                private long id;
                private String status;

                /**
                 * Explicit no-argument constructor, kept because the Parcel constructor would
                 * otherwise remove the default one.
                 */
                public StatusBean() {
                    super();
                }

                public long getId() {
                    return id;
                }

                public String getStatus() {
                    return status;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // The long comes first and the string second, matching the reads at the
                    // constructor.
                    dest.writeLong(this.id);
                    dest.writeString(this.status);
                }

                /**
                 * Reads id as a long, then status as a string, in the order writeToParcel wrote
                 * them.
                 */
                protected StatusBean(Parcel in) {
                    this.id = in.readLong();
                    this.status = in.readString();
                }

                /**
                 * Used by readParcelable in CircleBean's constructor to rebuild the status field.
                 */
                public static final Parcelable.Creator<StatusBean> CREATOR = new Parcelable.Creator<StatusBean>() {
                    public StatusBean createFromParcel(Parcel source) {
                        return new StatusBean(source);
                    }

                    public StatusBean[] newArray(int size) {
                        return new StatusBean[size];
                    }
                };
            }

            /**
             * Zero here, because the circle and all its nested beans hold only primitives and
             * strings.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes all 19 circle fields in a fixed sequence that mixes primitives with nested
             * beans. Each writeParcelable records the nested object's class name before its data,
             * or a null marker when the field is null.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // A long id comes first, so the constructor's first call is readLong.
                dest.writeLong(this.id);
                dest.writeString(this.name);
                dest.writeString(this.description);
                dest.writeInt(this.role_id);
                // Booleans go in as single bytes, 1 for true and 0 for false, and are read back
                // with readByte() != 0.
                dest.writeByte(this.is_joined ? (byte) 1 : (byte) 0);
                dest.writeByte(this.is_banned ? (byte) 1 : (byte) 0);
                dest.writeByte(this.allow_share_topic ? (byte) 1 : (byte) 0);
                // flags is passed through unchanged, so nested writes see the same options as this
                // call.
                dest.writeParcelable(this.owner, flags);
                dest.writeString(this.image_path);
                dest.writeByte(this.can_post ? (byte) 1 : (byte) 0);
                // The CategoryBean is written as a nested parcelable with its class name; a null
                // category is written as a null marker.
                dest.writeParcelable(this.category, flags);
                dest.writeLong(this.created_at);
                dest.writeInt(this.member_num);
                // join_rule and status are written back to back as nested parcelables, and the
                // constructor reads them in that same order.
                dest.writeParcelable(this.join_rule, flags);
                dest.writeParcelable(this.status, flags);
                dest.writeByte(this.is_helpdesk ? (byte) 1 : (byte) 0);
                dest.writeByte(this.is_premium ? (byte) 1 : (byte) 0);
                dest.writeString(this.active_member_title);
                // for_public is the last value; the constructor reads it last.
                dest.writeByte(this.for_public ? (byte) 1 : (byte) 0);
            }

            /**
             * Needed for building an empty circle in code, because declaring the Parcel
             * constructor removes Java's implicit default one.
             */
            public CircleBean() {
            }

            /**
             * Reads the 19 values in exactly the order writeToParcel wrote them. Reordering only
             * one side would misassign values without any error whenever the swapped fields share
             * a type.
             */
            protected CircleBean(Parcel in) {
                this.id = in.readLong();
                this.name = in.readString();
                this.description = in.readString();
                this.role_id = in.readInt();
                this.is_joined = in.readByte() != 0;
                this.is_banned = in.readByte() != 0;
                this.allow_share_topic = in.readByte() != 0;
                // The OwnerBean class loader lets readParcelable resolve the class name that
                // writeParcelable stored. It returns null when null was written.
                this.owner = in.readParcelable(OwnerBean.class.getClassLoader());
                this.image_path = in.readString();
                this.can_post = in.readByte() != 0;
                // Uses CategoryBean's class loader to resolve the stored class name; a null
                // category written earlier comes back as null.
                this.category = in.readParcelable(CategoryBean.class.getClassLoader());
                this.created_at = in.readLong();
                this.member_num = in.readInt();
                this.join_rule = in.readParcelable(JoinRuleBean.class.getClassLoader());
                // Must follow the join_rule read, matching the write order in which join_rule
                // precedes status.
                this.status = in.readParcelable(StatusBean.class.getClassLoader());
                this.is_helpdesk = in.readByte() != 0;
                this.is_premium = in.readByte() != 0;
                this.active_member_title = in.readString();
                this.for_public = in.readByte() != 0;
            }

            /**
             * Rebuilds a circle for ItemBean's constructor, which reaches it through
             * readParcelable.
             */
            public static final Parcelable.Creator<CircleBean> CREATOR = new Parcelable.Creator<CircleBean>() {
                @Override
                public CircleBean createFromParcel(Parcel source) {
                    return new CircleBean(source);
                }

                @Override
                public CircleBean[] newArray(int size) {
                    return new CircleBean[size];
                }
            };
        }

        /**
         * Creator of a topic entry, with the same profile fields as OwnerBean. Its role_id is a
         * long, so its parcel layout differs from OwnerBean's at that slot, and it is rebuilt only
         * through its own CREATOR.
         */
        public static class CreatorBean implements Parcelable {

            private String avatar;
            private String display_name;
            private int followed_num;
            private int following_num;
            private String introduction;
            private boolean is_active_member;
            private boolean is_banned;
            private boolean is_followed;
            private boolean is_quality_master;
            private String zalnera_auth_info;
            private boolean zalnera_authed;
            /**
             * A long here, written with writeLong and read with readLong; OwnerBean uses an int
             * for the same name.
             */
            private long role_id;
            private int status;
            private long user_id;
            private int user_topic_num;

            public String getAvatar() {
                return avatar;
            }

            public String getDisplay_name() {
                return display_name;
            }

            public int getFollowed_num() {
                return followed_num;
            }

            public int getFollowing_num() {
                return following_num;
            }

            public String getIntroduction() {
                return introduction;
            }

            public boolean isIs_active_member() {
                return is_active_member;
            }

            public boolean isIs_banned() {
                return is_banned;
            }

            public boolean isIs_followed() {
                return is_followed;
            }

            public boolean isIs_quality_master() {
                return is_quality_master;
            }

            public String getZalnera_auth_info() {
                return zalnera_auth_info;
            }

            public boolean isZalnera_authed() {
                return zalnera_authed;
            }

            public long getRole_id() {
                return role_id;
            }

            public int getStatus() {
                return status;
            }

            public long getUser_id() {
                return user_id;
            }

            public int getUser_topic_num() {
                return user_topic_num;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setDisplay_name(String display_name) {
                this.display_name = display_name;
            }

            public void setFollowed_num(int followed_num) {
                this.followed_num = followed_num;
            }

            public void setFollowing_num(int following_num) {
                this.following_num = following_num;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public void setIs_active_member(boolean is_active_member) {
                this.is_active_member = is_active_member;
            }

            public void setIs_banned(boolean is_banned) {
                this.is_banned = is_banned;
            }

            public void setIs_followed(boolean is_followed) {
                this.is_followed = is_followed;
            }

            public void setIs_quality_master(boolean is_quality_master) {
                this.is_quality_master = is_quality_master;
            }

            public void setZalnera_auth_info(String zalnera_auth_info) {
                this.zalnera_auth_info = zalnera_auth_info;
            }

            public void setZalnera_authed(boolean zalnera_authed) {
                this.zalnera_authed = zalnera_authed;
            }

            public void setRole_id(long role_id) {
                this.role_id = role_id;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setUser_id(long user_id) {
                this.user_id = user_id;
            }

            public void setUser_topic_num(int user_topic_num) {
                this.user_topic_num = user_topic_num;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Same sequence of 15 values as OwnerBean.writeToParcel, except that role_id at
                // the fifth slot is a long.
                dest.writeLong(this.user_id);
                dest.writeString(this.display_name);
                dest.writeString(this.avatar);
                dest.writeByte(this.is_banned ? (byte) 1 : (byte) 0);
                // Written with writeLong to match the field's long type. The constructor must use
                // readLong here, or every later value would be read from the wrong position.
                dest.writeLong(this.role_id);
                dest.writeInt(this.status);
                dest.writeByte(this.zalnera_authed ? (byte) 1 : (byte) 0);
                dest.writeString(this.zalnera_auth_info);
                dest.writeByte(this.is_quality_master ? (byte) 1 : (byte) 0);
                dest.writeByte(this.is_active_member ? (byte) 1 : (byte) 0);
                dest.writeByte(this.is_followed ? (byte) 1 : (byte) 0);
                dest.writeInt(this.followed_num);
                dest.writeInt(this.following_num);
                dest.writeInt(this.user_topic_num);
                dest.writeString(this.introduction);
            }

            /**
             * Explicit no-argument constructor for code that fills the bean through setters.
             */
            public CreatorBean() {
            }

            /**
             * Mirrors writeToParcel value for value; the one difference from OwnerBean is readLong
             * for role_id.
             */
            protected CreatorBean(Parcel in) {
                this.user_id = in.readLong();
                this.display_name = in.readString();
                this.avatar = in.readString();
                this.is_banned = in.readByte() != 0;
                // readLong pairs with the writeLong above; readInt here would misread every later
                // value.
                this.role_id = in.readLong();
                this.status = in.readInt();
                this.zalnera_authed = in.readByte() != 0;
                this.zalnera_auth_info = in.readString();
                this.is_quality_master = in.readByte() != 0;
                this.is_active_member = in.readByte() != 0;
                this.is_followed = in.readByte() != 0;
                this.followed_num = in.readInt();
                this.following_num = in.readInt();
                this.user_topic_num = in.readInt();
                this.introduction = in.readString();
            }

            /**
             * ItemBean's constructor reaches this through readParcelable when it rebuilds the
             * creator field.
             */
            public static final Parcelable.Creator<CreatorBean> CREATOR = new Parcelable.Creator<CreatorBean>() {
                public CreatorBean createFromParcel(Parcel source) {
                    return new CreatorBean(source);
                }

                public CreatorBean[] newArray(int size) {
                    return new CreatorBean[size];
                }
            };
        }

        /**
         * One attached file of a topic entry: five string fields and an optional ExtrasBean.
         * ItemBean carries these as a list.
         */
        public static class FilesBean implements Parcelable {

            private ExtrasBean extras;
            private String file_id;
            private String file_path;
            private String file_token;
            private String file_type;
            /**
             * Declared last but parcelled fifth, just before extras; the write and read sequences,
             * not the declaration order, fix its slot.
             */
            private String file_ext;

            public String getFile_ext() {
                return file_ext;
            }

            public void setFile_ext(String file_ext) {
                this.file_ext = file_ext;
            }

            public ExtrasBean getExtras() {
                return extras;
            }

            public String getFile_id() {
                return file_id;
            }

            public String getFile_path() {
                return file_path;
            }

            public String getFile_token() {
                return file_token;
            }

            public String getFile_type() {
                return file_type;
            }

            public void setExtras(ExtrasBean extras) {
                this.extras = extras;
            }

            public void setFile_id(String file_id) {
                this.file_id = file_id;
            }

            public void setFile_path(String file_path) {
                this.file_path = file_path;
            }

            public void setFile_token(String file_token) {
                this.file_token = file_token;
            }

            public void setFile_type(String file_type) {
                this.file_type = file_type;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Five strings, then the nested extras; the constructor reads the strings in this
                // same order before readParcelable.
                dest.writeString(this.file_id);
                dest.writeString(this.file_path);
                dest.writeString(this.file_token);
                dest.writeString(this.file_type);
                dest.writeString(this.file_ext);
                // Written with writeParcelable, so a null extras is stored as a null marker and
                // comes back as null.
                dest.writeParcelable(this.extras, flags);
            }

            /**
             * Explicit no-argument constructor, needed because the Parcel constructor is also
             * declared.
             */
            public FilesBean() {
            }

            /**
             * Mirrors writeToParcel. Since the first five values are all strings, misordering them
             * would silently swap them, for example putting the path into file_id.
             */
            protected FilesBean(Parcel in) {
                this.file_id = in.readString();
                this.file_path = in.readString();
                this.file_token = in.readString();
                this.file_type = in.readString();
                this.file_ext = in.readString();
                // ExtrasBean's class loader resolves the class name that writeParcelable stored; a
                // null marker yields null.
                this.extras = in.readParcelable(ExtrasBean.class.getClassLoader());
            }

            /**
             * Passed directly to createTypedArrayList in ItemBean's constructor, which calls it
             * once for each non-null list element.
             */
            public static final Parcelable.Creator<FilesBean> CREATOR = new Parcelable.Creator<FilesBean>() {
                @Override
                public FilesBean createFromParcel(Parcel source) {
                    return new FilesBean(source);
                }

                @Override
                public FilesBean[] newArray(int size) {
                    return new FilesBean[size];
                }
            };

            /**
             * Size and length details for a file. height and width are ints, duration and filesize
             * are longs, and filename is a string. No units are fixed here.
             */
            public static class ExtrasBean implements Parcelable {

                private int height;
                private int width;
                private long duration;
                private String filename;
                private long filesize;

                public long getDuration() {
                    return duration;
                }

                public String getFilename() {
                    return filename;
                }

                public long getFilesize() {
                    return filesize;
                }

                public int getHeight() {
                    return height;
                }

                public int getWidth() {
                    return width;
                }

                public void setDuration(long duration) {
                    this.duration = duration;
                }

                public void setFilename(String filename) {
                    this.filename = filename;
                }

                public void setFilesize(long filesize) {
                    this.filesize = filesize;
                }

                public void setHeight(int height) {
                    this.height = height;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // The layout is int, int, long, string, long. Each read in the constructor
                    // must use the same width at the same position.
                    dest.writeInt(this.height);
                    dest.writeInt(this.width);
                    dest.writeLong(this.duration);
                    dest.writeString(this.filename);
                    dest.writeLong(this.filesize);
                }

                /**
                 * Explicit no-argument constructor, kept alongside the Parcel constructor.
                 */
                public ExtrasBean() {
                }

                /**
                 * Reads height, width, duration, filename and filesize in the written order and
                 * with matching widths.
                 */
                protected ExtrasBean(Parcel in) {
                    this.height = in.readInt();
                    this.width = in.readInt();
                    this.duration = in.readLong();
                    this.filename = in.readString();
                    this.filesize = in.readLong();
                }

                /**
                 * FilesBean's constructor rebuilds its extras field through this, by way of
                 * readParcelable.
                 */
                public static final Parcelable.Creator<ExtrasBean> CREATOR = new Parcelable.Creator<ExtrasBean>() {
                    @Override
                    public ExtrasBean createFromParcel(Parcel source) {
                        return new ExtrasBean(source);
                    }

                    @Override
                    public ExtrasBean[] newArray(int size) {
                        return new ExtrasBean[size];
                    }
                };
            }
        }

        /**
         * Question attached to a topic entry: flags, several long amounts and times, and text with
         * its content_args string. It is parcelled as 11 values.
         */
        public static class QuestionBean implements Parcelable {

            private long id;
            private String content;
            private boolean is_premium;
            private boolean is_private;
            /**
             * price, created_at, topic_id, paying_answer_remaining_time and view_answer_price are
             * all longs, and each is parcelled with writeLong and readLong.
             */
            private long price;
            private long created_at;
            private boolean has_paid;
            private long topic_id;
            private long paying_answer_remaining_time;
            private long view_answer_price;
            private String content_args;

            public long getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public boolean isIs_premium() {
                return is_premium;
            }

            public boolean isIs_private() {
                return is_private;
            }

            public long getPrice() {
                return price;
            }

            public long getCreated_at() {
                return created_at;
            }

            public boolean isHas_paid() {
                return has_paid;
            }

            public long getTopic_id() {
                return topic_id;
            }

            public long getPaying_answer_remaining_time() {
                return paying_answer_remaining_time;
            }

            public long getView_answer_price() {
                return view_answer_price;
            }

            public String getContent_args() {
                return content_args;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setIs_premium(boolean is_premium) {
                this.is_premium = is_premium;
            }

            public void setIs_private(boolean is_private) {
                this.is_private = is_private;
            }

            public void setPrice(long price) {
                this.price = price;
            }

            public void setCreated_at(long created_at) {
                this.created_at = created_at;
            }

            public void setHas_paid(boolean has_paid) {
                this.has_paid = has_paid;
            }

            public void setTopic_id(long topic_id) {
                this.topic_id = topic_id;
            }

            public void setPaying_answer_remaining_time(long paying_answer_remaining_time) {
                this.paying_answer_remaining_time = paying_answer_remaining_time;
            }

            public void setView_answer_price(long view_answer_price) {
                this.view_answer_price = view_answer_price;
            }

            public void setContent_args(String content_args) {
                this.content_args = content_args;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes all 11 fields once. Booleans go in as 1 or 0 bytes, and the order here is
                // the one the constructor reads.
                dest.writeLong(this.id);
                dest.writeString(this.content);
                dest.writeByte(this.is_premium ? (byte) 1 : (byte) 0);
                dest.writeByte(this.is_private ? (byte) 1 : (byte) 0);
                dest.writeLong(this.price);
                dest.writeLong(this.created_at);
                dest.writeByte(this.has_paid ? (byte) 1 : (byte) 0);
                dest.writeLong(this.topic_id);
                dest.writeLong(this.paying_answer_remaining_time);
                dest.writeLong(this.view_answer_price);
                dest.writeString(this.content_args);
            }

            /**
             * Explicit no-argument constructor for code that fills the question through setters.
             */
            public QuestionBean() {
            }

            /**
             * Mirrors writeToParcel. Several longs sit next to each other, so swapping two reads,
             * such as topic_id and created_at, would exchange their values without failing.
             */
            protected QuestionBean(Parcel in) {
                this.id = in.readLong();
                this.content = in.readString();
                this.is_premium = in.readByte() != 0;
                this.is_private = in.readByte() != 0;
                this.price = in.readLong();
                this.created_at = in.readLong();
                this.has_paid = in.readByte() != 0;
                this.topic_id = in.readLong();
                this.paying_answer_remaining_time = in.readLong();
                this.view_answer_price = in.readLong();
                this.content_args = in.readString();
            }

            /**
             * ItemBean's constructor reaches this through readParcelable when it rebuilds the
             * question field.
             */
            public static final Parcelable.Creator<QuestionBean> CREATOR = new Parcelable.Creator<QuestionBean>() {
                @Override
                public QuestionBean createFromParcel(Parcel source) {
                    return new QuestionBean(source);
                }

                @Override
                public QuestionBean[] newArray(int size) {
                    return new QuestionBean[size];
                }
            };
        }

        /**
         * Zero, because nothing in the entry or in its nested beans carries file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all 30 ItemBean fields once each, in this sequence. Nested creator, circle and
         * question are written with writeParcelable, and files is written last with
         * writeTypedList.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeString(this.content);
            dest.writeInt(this.comment_num);
            dest.writeInt(this.favourite_num);
            // Booleans are written as a byte of 1 or 0; the constructor turns them back with
            // readByte() != 0.
            dest.writeByte(this.is_favourited ? (byte) 1 : (byte) 0);
            dest.writeString(this.type);
            dest.writeLong(this.created_at);
            dest.writeByte(this.is_sticky ? (byte) 1 : (byte) 0);
            dest.writeInt(this.favourite_at);
            dest.writeByte(this.is_previewable ? (byte) 1 : (byte) 0);
            // creator then circle, each with a class name or a null marker; the constructor reads
            // them in the same order with matching class loaders.
            dest.writeParcelable(this.creator, flags);
            dest.writeParcelable(this.circle, flags);
            dest.writeString(this.content_args);
            dest.writeString(this.uri);
            dest.writeByte(this.need_pay ? (byte) 1 : (byte) 0);
            // A null question is allowed here and is written as a null marker.
            dest.writeParcelable(this.question, flags);
            dest.writeString(this.share_topic_url);
            dest.writeString(this.content_preview);
            dest.writeByte(this.is_deleted ? (byte) 1 : (byte) 0);
            dest.writeByte(this.is_premium ? (byte) 1 : (byte) 0);
            dest.writeLong(this.price);
            dest.writeByte(this.allow_share ? (byte) 1 : (byte) 0);
            dest.writeByte(this.allow_comment ? (byte) 1 : (byte) 0);
            dest.writeLong(this.purchased_quantity);
            dest.writeByte(this.is_commented ? (byte) 1 : (byte) 0);
            dest.writeByte(this.comment_to_read ? (byte) 1 : (byte) 0);
            dest.writeByte(this.need_comment_to_read ? (byte) 1 : (byte) 0);
            dest.writeByte(this.need_join ? (byte) 1 : (byte) 0);
            dest.writeString(this.category);
            // writeTypedList writes the list size and then each element through its own
            // writeToParcel, without class names. A null list is written as a null marker, and the
            // matching read needs FilesBean.CREATOR passed in.
            dest.writeTypedList(this.files);
        }

        /**
         * Explicit no-argument constructor, needed because the Parcel constructor is also
         * declared.
         */
        public ItemBean() {
        }

        /**
         * Must read the 30 values in exactly the order writeToParcel wrote them. For example, if
         * comment_num and favourite_num were swapped on one side only, the two counts would
         * exchange values with no error, since both are ints.
         */
        protected ItemBean(Parcel in) {
            this.id = in.readLong();
            this.content = in.readString();
            this.comment_num = in.readInt();
            this.favourite_num = in.readInt();
            this.is_favourited = in.readByte() != 0;
            this.type = in.readString();
            this.created_at = in.readLong();
            this.is_sticky = in.readByte() != 0;
            this.favourite_at = in.readInt();
            this.is_previewable = in.readByte() != 0;
            // Nested reads pass each class's own class loader, so readParcelable can resolve the
            // class name stored by writeParcelable.
            this.creator = in.readParcelable(CreatorBean.class.getClassLoader());
            this.circle = in.readParcelable(CircleBean.class.getClassLoader());
            this.content_args = in.readString();
            this.uri = in.readString();
            this.need_pay = in.readByte() != 0;
            this.question = in.readParcelable(QuestionBean.class.getClassLoader());
            this.share_topic_url = in.readString();
            this.content_preview = in.readString();
            this.is_deleted = in.readByte() != 0;
            this.is_premium = in.readByte() != 0;
            this.price = in.readLong();
            this.allow_share = in.readByte() != 0;
            this.allow_comment = in.readByte() != 0;
            this.purchased_quantity = in.readLong();
            this.is_commented = in.readByte() != 0;
            this.comment_to_read = in.readByte() != 0;
            this.need_comment_to_read = in.readByte() != 0;
            this.need_join = in.readByte() != 0;
            this.category = in.readString();
            // The creator is passed in explicitly because writeTypedList stores no class names.
            // The result is a new ArrayList, or null if a null list was written.
            this.files = in.createTypedArrayList(FilesBean.CREATOR);
        }

        /**
         * The outer entity's constructor passes this to createTypedArrayList to rebuild every
         * entry of items.
         */
        public static final Parcelable.Creator<ItemBean> CREATOR = new Parcelable.Creator<ItemBean>() {
            @Override
            public ItemBean createFromParcel(Parcel source) {
                return new ItemBean(source);
            }

            @Override
            public ItemBean[] newArray(int size) {
                return new ItemBean[size];
            }
        };
    }

    /**
     * Zero, because the whole tree holds only primitives, strings and nested beans.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the paging fields first and the entries last. The constructor must read an int, three
     * strings and then the typed list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.total_count);
        dest.writeString(this.next_cursor);
        dest.writeString(this.category);
        dest.writeString(this.title);
        // Each entry is written through ItemBean.writeToParcel with no class name, so reading
        // needs ItemBean.CREATOR. A null items list is written as a null marker.
        dest.writeTypedList(this.items);
    }

    /**
     * Explicit no-argument constructor for building an empty page and filling it with setters.
     */
    public EssentialTopicListEntity() {
    }

    /**
     * Reads in the written order. category and title are adjacent strings, so swapping their reads
     * would exchange them silently.
     */
    protected EssentialTopicListEntity(Parcel in) {
        this.total_count = in.readInt();
        this.next_cursor = in.readString();
        this.category = in.readString();
        this.title = in.readString();
        // Returns null when a null list was written, and otherwise a new ArrayList holding one
        // rebuilt ItemBean for each written entry.
        this.items = in.createTypedArrayList(ItemBean.CREATOR);
    }

    /**
     * Android finds this field by name whenever it rebuilds an EssentialTopicListEntity from a
     * parcel, so it must stay public, static, final and named CREATOR.
     */
    public static final Parcelable.Creator<EssentialTopicListEntity> CREATOR = new Parcelable.Creator<EssentialTopicListEntity>() {
        @Override
        public EssentialTopicListEntity createFromParcel(Parcel source) {
            return new EssentialTopicListEntity(source);
        }

        @Override
        public EssentialTopicListEntity[] newArray(int size) {
            return new EssentialTopicListEntity[size];
        }
    };
}
