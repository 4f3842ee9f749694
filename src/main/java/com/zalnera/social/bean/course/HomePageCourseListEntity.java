/*
 * Models a home-page course feed as a three-level tree of Android Parcelable beans. The entity
 * holds sections; each section carries a type key and name, a cursor string, a total count and its
 * courses; each course links to descriptive content and to a product with its price options. Every
 * level writes its fields to a Parcel in a fixed order and reads them back in the same order
 * through a protected Parcel constructor reached from a static CREATOR, and nested beans are
 * written through their own writeToParcel. ProductPriceBean also builds styled price text with
 * SpanBuilder, using PeriodType for the period label and HomePageUIUtil's shared formatter for
 * amounts.
 */
package com.zalnera.social.bean.course;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import com.zalnera.social.bean.homepage.HomePageIndividualCourseEntity;
import com.zalnera.social.ui.circle.homepage.holder.HomePageUIUtil;

import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;
import unnamed.SpanBuilder;

/**
 * Root of the feed tree, holding only the list of sections, which is also the only thing it
 * parcels.
 */
public class HomePageCourseListEntity implements Parcelable {

    /**
     * Null until setItems or the Parcel constructor assigns it; a null list survives a parcel
     * round trip as null.
     */
    private List<CouseListBean> items;

    public List<CouseListBean> getItems() {
        return items;
    }

    public void setItems(List<CouseListBean> items) {
        this.items = items;
    }

    /**
     * One section of the feed: a type descriptor, a cursor string, a count and the courses in that
     * section.
     */
    public static class CouseListBean implements Parcelable {

        private ListTypeBean list_type;
        /**
         * Stored and parcelled as an opaque string; nothing in this class reads or parses it.
         */
        private String next_cursor;
        /**
         * Kept separately from items, and nothing here checks it against items.size().
         */
        private int total_count;
        private List<CourseBean> items;


        public List<CourseBean> getItems() {
            return items;
        }

        public ListTypeBean getList_type() {
            return list_type;
        }

        public String getNext_cursor() {
            return next_cursor;
        }

        public int getTotal_count() {
            return total_count;
        }

        public void setItems(List<CourseBean> items) {
            this.items = items;
        }

        public void setList_type(ListTypeBean list_type) {
            this.list_type = list_type;
        }

        public void setNext_cursor(String next_cursor) {
            this.next_cursor = next_cursor;
        }

        public void setTotal_count(int total_count) {
            this.total_count = total_count;
        }

        /**
         * Key and name pair describing the section type, parcelled as two strings, key first.
         */
        public static class ListTypeBean implements Parcelable {

            private String key;
            private String name;

            public ListTypeBean() {
            }

            /**
             * Reads key then name, the order writeToParcel writes them; swapping either side would
             * swap the two values.
             */
            protected ListTypeBean(Parcel in) {
                key = in.readString();
                name = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(key);
                dest.writeString(name);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * readParcelable in the section's Parcel constructor locates this CREATOR through the
             * ListTypeBean class loader.
             */
            public static final Creator<ListTypeBean> CREATOR = new Creator<ListTypeBean>() {
                @Override
                public ListTypeBean createFromParcel(Parcel in) {
                    return new ListTypeBean(in);
                }

                @Override
                public ListTypeBean[] newArray(int size) {
                    return new ListTypeBean[size];
                }
            };

            public String getKey() {
                return key;
            }

            public String getName() {
                return name;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes list_type, next_cursor, total_count, items; the Parcel constructor below must
         * read them back in exactly this order, or every later value is read from the wrong
         * offset.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeParcelable records the class name before the content, so readParcelable can
            // find the matching CREATOR; a null list_type is written as a null marker and reads
            // back as null.
            dest.writeParcelable(this.list_type, flags);
            dest.writeString(this.next_cursor);
            dest.writeInt(this.total_count);
            // A null items list is written as a null marker and createTypedArrayList turns it back
            // into null, while an empty list comes back empty.
            dest.writeTypedList(this.items);
        }

        public CouseListBean() {
        }

        /**
         * Mirror of writeToParcel: nested bean, string, int, then the typed list.
         */
        protected CouseListBean(Parcel in) {
            this.list_type = in.readParcelable(ListTypeBean.class.getClassLoader());
            this.next_cursor = in.readString();
            this.total_count = in.readInt();
            // Each element is rebuilt by CourseBean.CREATOR, so the element type must match what
            // writeTypedList wrote.
            this.items = in.createTypedArrayList(CourseBean.CREATOR);
        }

        public static final Creator<CouseListBean> CREATOR = new Creator<CouseListBean>() {
            @Override
            public CouseListBean createFromParcel(Parcel source) {
                return new CouseListBean(source);
            }

            @Override
            public CouseListBean[] newArray(int size) {
                return new CouseListBean[size];
            }
        };

        /**
         * One course entry: media flags, display name and image, a link, plus nested content
         * details and purchase data. Identity for equals and hashCode is the id alone.
         */
        public static class CourseBean implements Parcelable {
            /**
             * id : 32
             * image_uri : https://ss1.baidu.com/-4o3dSag_xI4khGko9WTAnF6hhy/image/h%3D300/sign=0c8fbe3416dfa9ece8a6c1e5b1d0f603/63d9f2d3572c11df5b5b24846e97034f95ea82d1.jpg
             * is_audio : true
             * is_text : false
             * is_video : false
             * name : 私享地域外创专场：过年后，在地函数、地销、创业离你更近
             * product : {"bought_before":false,"bought_count":4269,"has_quantity":false,"need_pay":true,"product_id":634,"product_type":"书享讲书","status_display_text":"可购买","product_price":[{"introduction":"阅读该书籍将直接享受课程","period":1,"precedence":1,"price":100,"spu_id":"234","title":"销售newox销售newox销售newox销售"}]}
             * url : https://www.baidu.com/
             */

            private ContentQueryBean content_query;
            /**
             * The only field equals and hashCode compare, so two entries with the same id count as
             * the same course whatever their other fields hold.
             */
            private long id;
            private String image_uri;
            private boolean is_audio;
            private boolean is_text;
            private boolean is_video;
            private String name;
            private ProductBean product;
            private String url;

            //自定义字段: 课程标签
            public HomePageIndividualCourseEntity.CourseTag course_tag;

            //自定义字段: 是否免费课程
            public boolean is_free;

            //最后的访问时间
            public long last_display_time;
            //课程列表类型
            public String list_type;

            public ContentQueryBean getContent_query() {
                return content_query;
            }

            public long getId() {
                return id;
            }

            public String getImage_uri() {
                return image_uri;
            }

            public boolean isIs_audio() {
                return is_audio;
            }

            public boolean isIs_text() {
                return is_text;
            }

            public boolean isIs_video() {
                return is_video;
            }

            public String getName() {
                return name;
            }

            public ProductBean getProduct() {
                return product;
            }

            public String getUrl() {
                return url;
            }

            public void setContent_query(ContentQueryBean content_query) {
                this.content_query = content_query;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setImage_uri(String image_uri) {
                this.image_uri = image_uri;
            }

            public void setIs_audio(boolean is_audio) {
                this.is_audio = is_audio;
            }

            public void setIs_text(boolean is_text) {
                this.is_text = is_text;
            }

            public void setIs_video(boolean is_video) {
                this.is_video = is_video;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setProduct(ProductBean product) {
                this.product = product;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            /**
             * Compares ids only: a course with id 32 named "A" equals another with id 32 named
             * "B", so set or list lookups treat them as one.
             */
            @Override
            public boolean equals(Object obj) {
                if (this == obj) return true;
                // Uses an exact class match rather than instanceof, so an instance of any subclass
                // is never equal to a plain CourseBean.
                if (obj == null || CourseBean.class != obj.getClass()) return false;
                CourseBean courseBean = (CourseBean) obj;
                return this.id == courseBean.id;
            }

            @Override
            public int hashCode() {
                // Hashes the boxed id alone, which keeps hashCode consistent with the id-only
                // equals.
                return Objects.hash(this.id);
            }

            /**
             * Descriptive text for a course (author details, benefits, target audience,
             * promotional and renewal copy), two text-format flags, and a list of period and price
             * pairs.
             */
            public static class ContentQueryBean implements Parcelable {
                /**
                 * activity_redirect_uri :
                 * activity_tip :
                 * author_intro : 我一定要升级成天字级！
                 * author_short_intro : 我一定要升级成天字级！
                 * benefits :
                 * discount_copywriting :
                 * distribution_text :
                 * is_markdown : false
                 * is_rich_text : true
                 * renewal_text :
                 * target_user : 关注自由学习进驻
                 * products : [{"discount_copywriting":"","period":1,"price":100}]
                 */

                private String activity_redirect_uri;
                private String activity_tip;
                private long author_id;
                private String author_intro;
                private String author_name;
                private String author_short_intro;
                private String benefits;
                private String discount_copywriting;
                private String distribution_text;
                /**
                 * Read and written independently of is_rich_text; nothing here stops both flags
                 * from being true at once.
                 */
                private boolean is_markdown;
                private boolean is_rich_text;
                private String renewal_text;
                private String target_user;
                /**
                 * Parcelled as a typed list through ProductsBean.CREATOR; null stays null across a
                 * round trip.
                 */
                private List<ProductsBean> products;

                public ContentQueryBean() {
                }

                public String getActivity_redirect_uri() {
                    return activity_redirect_uri;
                }

                public String getActivity_tip() {
                    return activity_tip;
                }

                public long getAuthor_id() {
                    return author_id;
                }

                public String getAuthor_intro() {
                    return author_intro;
                }

                public String getAuthor_name() {
                    return author_name;
                }

                public String getAuthor_short_intro() {
                    return author_short_intro;
                }

                public String getBenefits() {
                    return benefits;
                }

                public String getDiscount_copywriting() {
                    return discount_copywriting;
                }

                public String getDistribution_text() {
                    return distribution_text;
                }

                public boolean isIs_markdown() {
                    return is_markdown;
                }

                public boolean isIs_rich_text() {
                    return is_rich_text;
                }

                public String getRenewal_text() {
                    return renewal_text;
                }

                public String getTarget_user() {
                    return target_user;
                }

                public List<ProductsBean> getProducts() {
                    return products;
                }

                public void setActivity_redirect_uri(String activity_redirect_uri) {
                    this.activity_redirect_uri = activity_redirect_uri;
                }

                public void setActivity_tip(String activity_tip) {
                    this.activity_tip = activity_tip;
                }

                public void setAuthor_id(long author_id) {
                    this.author_id = author_id;
                }

                public void setAuthor_intro(String author_intro) {
                    this.author_intro = author_intro;
                }

                public void setAuthor_name(String author_name) {
                    this.author_name = author_name;
                }

                public void setAuthor_short_intro(String author_short_intro) {
                    this.author_short_intro = author_short_intro;
                }

                public void setBenefits(String benefits) {
                    this.benefits = benefits;
                }

                public void setDiscount_copywriting(String discount_copywriting) {
                    this.discount_copywriting = discount_copywriting;
                }

                public void setDistribution_text(String distribution_text) {
                    this.distribution_text = distribution_text;
                }

                public void setIs_markdown(boolean is_markdown) {
                    this.is_markdown = is_markdown;
                }

                public void setIs_rich_text(boolean is_rich_text) {
                    this.is_rich_text = is_rich_text;
                }

                public void setRenewal_text(String renewal_text) {
                    this.renewal_text = renewal_text;
                }

                public void setTarget_user(String target_user) {
                    this.target_user = target_user;
                }

                public void setProducts(List<ProductsBean> products) {
                    this.products = products;
                }

                /**
                 * Reads fourteen values in the order writeToParcel writes them: two strings, the
                 * author id long, six strings, two flag bytes, two strings and the typed products
                 * list.
                 */
                protected ContentQueryBean(Parcel in) {
                    this.activity_redirect_uri = in.readString();
                    this.activity_tip = in.readString();
                    this.author_id = in.readLong();
                    this.author_intro = in.readString();
                    this.author_name = in.readString();
                    this.author_short_intro = in.readString();
                    this.benefits = in.readString();
                    this.discount_copywriting = in.readString();
                    this.distribution_text = in.readString();
                    // Each boolean travels as one byte; any non-zero byte reads back as true,
                    // matching the 1 or 0 written below.
                    this.is_markdown = in.readByte() != 0;
                    this.is_rich_text = in.readByte() != 0;
                    this.renewal_text = in.readString();
                    this.target_user = in.readString();
                    this.products = in.createTypedArrayList(ProductsBean.CREATOR);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Any field added here needs a matching read at the same position in the Parcel
                 * constructor.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.activity_redirect_uri);
                    dest.writeString(this.activity_tip);
                    dest.writeLong(this.author_id);
                    dest.writeString(this.author_intro);
                    dest.writeString(this.author_name);
                    dest.writeString(this.author_short_intro);
                    dest.writeString(this.benefits);
                    dest.writeString(this.discount_copywriting);
                    dest.writeString(this.distribution_text);
                    dest.writeByte(this.is_markdown ? (byte) 1 : (byte) 0);
                    dest.writeByte(this.is_rich_text ? (byte) 1 : (byte) 0);
                    dest.writeString(this.renewal_text);
                    dest.writeString(this.target_user);
                    dest.writeTypedList(this.products);
                }

                public static final Creator<ContentQueryBean> CREATOR = new Creator<ContentQueryBean>() {
                    @Override
                    public ContentQueryBean createFromParcel(Parcel source) {
                        return new ContentQueryBean(source);
                    }

                    @Override
                    public ContentQueryBean[] newArray(int size) {
                        return new ContentQueryBean[size];
                    }
                };

                /**
                 * One period and price pair with its discount copy, parcelled as string, int, long
                 * in that order.
                 */
                public static class ProductsBean implements Parcelable {
                    /**
                     * discount_copywriting :
                     * period : 1
                     * price : 100
                     */

                    private String discount_copywriting;
                    private int period;
                    private long price;

                    public ProductsBean() {
                    }

                    public String getDiscount_copywriting() {
                        return discount_copywriting;
                    }

                    public int getPeriod() {
                        return period;
                    }

                    public long getPrice() {
                        return price;
                    }

                    public void setDiscount_copywriting(String discount_copywriting) {
                        this.discount_copywriting = discount_copywriting;
                    }

                    public void setPeriod(int period) {
                        this.period = period;
                    }

                    public void setPrice(long price) {
                        this.price = price;
                    }

                    /**
                     * Must read discount_copywriting, period and price in the same order
                     * writeToParcel writes them.
                     */
                    protected ProductsBean(Parcel in) {
                        this.discount_copywriting = in.readString();
                        this.period = in.readInt();
                        this.price = in.readLong();
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(this.discount_copywriting);
                        dest.writeInt(this.period);
                        dest.writeLong(this.price);
                    }

                    public static final Creator<ProductsBean> CREATOR = new Creator<ProductsBean>() {
                        @Override
                        public ProductsBean createFromParcel(Parcel source) {
                            return new ProductsBean(source);
                        }

                        @Override
                        public ProductsBean[] newArray(int size) {
                            return new ProductsBean[size];
                        }
                    };
                }
            }


            /**
             * Purchase state of a course: prior purchase, buyer count, quantity data, the pay
             * flag, product identity, display status and the list of price options.
             */
            public static class ProductBean implements Parcelable {
                /**
                 * bought_before : false
                 * bought_count : 4269
                 * has_quantity : false
                 * need_pay : true
                 * product_id : 634
                 * product_type : 书享讲书
                 * status_display_text : 可购买
                 * product_price : [{"introduction":"阅读该书籍将直接享受课程","period":1,"precedence":1,"price":100,"spu_id":"234","title":"销售newox销售newox销售newox销售"}]
                 */

                private boolean bought_before;
                private int bought_count;
                private boolean has_quantity;
                private boolean need_pay;
                private long product_id;
                private String product_type;
                private int quantity;
                private String status_display_text;
                /**
                 * Public as well as exposed through the getter; getHighPrecedencePrices reorders
                 * this same list, so callers holding a reference see the new order.
                 */
                public List<ProductPriceBean> product_price;

                public boolean isBought_before() {
                    return bought_before;
                }

                public int getBought_count() {
                    return bought_count;
                }

                public boolean isHas_quantity() {
                    return has_quantity;
                }

                public boolean isNeed_pay() {
                    return need_pay;
                }

                public long getProduct_id() {
                    return product_id;
                }

                public String getProduct_type() {
                    return product_type;
                }

                public int getQuantity() {
                    return quantity;
                }

                public String getStatus_display_text() {
                    return status_display_text;
                }

                public void setBought_before(boolean bought_before) {
                    this.bought_before = bought_before;
                }

                public void setBought_count(int bought_count) {
                    this.bought_count = bought_count;
                }

                public void setHas_quantity(boolean has_quantity) {
                    this.has_quantity = has_quantity;
                }

                public void setNeed_pay(boolean need_pay) {
                    this.need_pay = need_pay;
                }

                public void setProduct_id(long product_id) {
                    this.product_id = product_id;
                }

                public void setProduct_type(String product_type) {
                    this.product_type = product_type;
                }

                public void setQuantity(int quantity) {
                    this.quantity = quantity;
                }

                public void setStatus_display_text(String status_display_text) {
                    this.status_display_text = status_display_text;
                }

                public List<ProductPriceBean> getProduct_price() {
                    return product_price;
                }

                public void setProduct_price(List<ProductPriceBean> product_price) {
                    this.product_price = product_price;
                }

                /**
                 * Sorts the list with CollectionsKt.sortBy by each entry's precedence, and then
                 * returns the first element. The list must be non-null and non-empty: a
                 * null list throws NullPointerException and an empty list throws
                 * IndexOutOfBoundsException.
                 */
                public ProductPriceBean getHighPrecedencePrices() {
                    // CollectionsKt.sortBy sorts the list in place in ascending order of the
                    // selector and keeps ties in their earlier order, so with precedences 3, 1, 2
                    // the list becomes 1, 2, 3.
                    CollectionsKt.sortBy(product_price, new Function1<ProductPriceBean, Integer>() {
                        @Override
                        public Integer invoke(ProductPriceBean productPriceBean) {
                            // Boxes precedence into an Integer as the sort key; the lowest value
                            // sorts first.
                            return productPriceBean.precedence;
                        }
                    });
                    // After the ascending sort, index 0 holds the entry with the smallest
                    // precedence, for example precedence 1 out of 3, 1, 2.
                    return product_price.get(0);
                }

                /**
                 * One purchasable price option for a product, with the helpers that turn its
                 * amounts into styled display text.
                 */
                public static class ProductPriceBean implements Parcelable {
                    /**
                     * introduction : 阅读该书籍将直接享受课程
                     * period : 1
                     * precedence : 1
                     * price : 100
                     * spu_id : 234
                     * title : 销售newox销售newox销售newox销售
                     */
                    private String introduction;
                    private int period;
                    /**
                     * Sort key for getHighPrecedencePrices; smaller values come first.
                     */
                    private int precedence;
                    /**
                     * Amounts are divided by 100f before formatting, so a price of 990 is shown as
                     * the formatter's output for 9.9.
                     */
                    private long price;
                    private long renewal_price;
                    private long spu_id;
                    private String title;
                    public String discount_text;
                    /**
                     * Read by originPriceText: when zero or equal to price, no struck-through
                     * original price is shown.
                     */
                    public long original_price;
                    public long original_renewal_price;
                    public String discount_copywriting;

                    public ProductPriceBean() {
                    }

                    /**
                     * Reads introduction, period, precedence, price, renewal_price, spu_id and
                     * title, the order writeToParcel writes them.
                     */
                    protected ProductPriceBean(Parcel in) {
                        this.introduction = in.readString();
                        this.period = in.readInt();
                        this.precedence = in.readInt();
                        this.price = in.readLong();
                        this.renewal_price = in.readLong();
                        this.spu_id = in.readLong();
                        this.title = in.readString();
                    }

                    public String getIntroduction() {
                        return introduction;
                    }

                    public int getPeriod() {
                        return period;
                    }

                    public int getPrecedence() {
                        return precedence;
                    }

                    public long getPrice() {
                        return price;
                    }

                    public long getRenewal_price() {
                        return renewal_price;
                    }

                    public long getSpu_id() {
                        return spu_id;
                    }

                    public String getTitle() {
                        return title;
                    }

                    /**
                     * Builds the current price and, when originPriceText is not empty, a newline
                     * and the struck-through original under it. The boxed Boolean is unboxed for
                     * priceText, so passing null throws NullPointerException.
                     */
                    public CharSequence vertiacalPriceShow(Boolean is_renewal) {
                        SpanBuilder spans = new SpanBuilder();
                        spans.append(priceText(is_renewal));
                        // The length check stops a trailing newline from being added when there is
                        // no original price to show; originPriceText runs twice and builds a fresh
                        // span each time.
                        if (originPriceText(is_renewal).length() > 0)
                            spans.append("\n").append(originPriceText(is_renewal));
                        return spans;
                    }

                    /**
                     * Same layout as vertiacalPriceShow, but puts two spaces between the current
                     * and original price so both stay on one line.
                     */
                    public CharSequence horizontalPriceShow(boolean is_renewal) {
                        SpanBuilder spans = new SpanBuilder();
                        spans.append(priceText(is_renewal));
                        if (originPriceText(is_renewal).length() > 0)
                            spans.append("  ").append(originPriceText(is_renewal));
                        return spans;
                    }

                    public void setIntroduction(String introduction) {
                        this.introduction = introduction;
                    }

                    public void setPeriod(int period) {
                        this.period = period;
                    }

                    public void setPrecedence(int precedence) {
                        this.precedence = precedence;
                    }

                    public void setPrice(long price) {
                        this.price = price;
                    }

                    public void setRenewal_price(long renewal_price) {
                        this.renewal_price = renewal_price;
                    }

                    public void setSpu_id(long spu_id) {
                        this.spu_id = spu_id;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    /**
                     * With is_renewal true, returns a fixed label with no amount. Otherwise
                     * returns "¥ ", the formatted amount, "/", and the PeriodType label for
                     * period.
                     */
                    public CharSequence priceText(boolean is_renewal) {
                        if (is_renewal) {
                            return "已购";
                        } else {
                            SpanBuilder spans = new SpanBuilder();
                            // Example: price 100 and period 1 give "¥ ", the formatter's output
                            // for 1.0, "/", then the MONTH label; an unknown period code adds
                            // nothing after the slash.
                            spans.append("¥ ")
                                    .append(HomePageUIUtil.INSTANCE.getFormatter().format((is_renewal ? renewal_price : price) / 100f)).append("/").append(PeriodType.getTypeString(period));
                            return spans;
                        }
                    }

                    /**
                     * Returns the struck-through grey original price, or an empty string when
                     * there is no distinct original price.
                     */
                    public CharSequence originPriceText(boolean is_renewal) {
                        // Hidden when the chosen original is 0 or equals the current amount:
                        // original_price 0 or 990 with price 990 gives "", while original_price
                        // 1990 with price 990 shows the formatted 19.9.
                        if (is_renewal ? original_renewal_price == 0 || original_renewal_price == renewal_price : original_price == 0 || original_price == price)
                            return "";
                        SpanBuilder spans = new SpanBuilder();
                        spans.append("¥ ")
                                .append(HomePageUIUtil.INSTANCE.getFormatter().format((is_renewal ? original_renewal_price : original_price) / 100f));
                        // Both spans cover the whole built text, from 0 to its length, so the
                        // currency sign is struck through and greyed along with the number.
                        spans.setSpan(new StrikethroughSpan(), 0, spans.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spans.setSpan(new ForegroundColorSpan(Color.parseColor("#aaaaaa")), 0, spans.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        return spans;
                    }


                    /**
                     * Writes the same seven fields, in the same order, that the Parcel constructor
                     * reads.
                     */
                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(this.introduction);
                        dest.writeInt(this.period);
                        dest.writeInt(this.precedence);
                        dest.writeLong(this.price);
                        dest.writeLong(this.renewal_price);
                        dest.writeLong(this.spu_id);
                        dest.writeString(this.title);
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    public static final Creator<ProductPriceBean> CREATOR = new Creator<ProductPriceBean>() {
                        @Override
                        public ProductPriceBean createFromParcel(Parcel source) {
                            return new ProductPriceBean(source);
                        }

                        @Override
                        public ProductPriceBean[] newArray(int size) {
                            return new ProductPriceBean[size];
                        }
                    };
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                public ProductBean() {
                }

                /**
                 * Writes three flag bytes among an int, a long, two strings and a second int, then
                 * the price list; the Parcel constructor reads them in exactly this order.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeByte(this.bought_before ? (byte) 1 : (byte) 0);
                    dest.writeInt(this.bought_count);
                    dest.writeByte(this.has_quantity ? (byte) 1 : (byte) 0);
                    dest.writeByte(this.need_pay ? (byte) 1 : (byte) 0);
                    dest.writeLong(this.product_id);
                    dest.writeString(this.product_type);
                    dest.writeInt(this.quantity);
                    dest.writeString(this.status_display_text);
                    dest.writeTypedList(this.product_price);
                }

                /**
                 * Each byte read back as non-zero becomes true, mirroring the 1 or 0 bytes
                 * writeToParcel writes.
                 */
                protected ProductBean(Parcel in) {
                    this.bought_before = in.readByte() != 0;
                    this.bought_count = in.readInt();
                    this.has_quantity = in.readByte() != 0;
                    this.need_pay = in.readByte() != 0;
                    this.product_id = in.readLong();
                    this.product_type = in.readString();
                    this.quantity = in.readInt();
                    this.status_display_text = in.readString();
                    // Rebuilds each price option through ProductPriceBean.CREATOR; a null list
                    // written by writeTypedList reads back as null.
                    this.product_price = in.createTypedArrayList(ProductPriceBean.CREATOR);
                }

                public static final Creator<ProductBean> CREATOR = new Creator<ProductBean>() {
                    @Override
                    public ProductBean createFromParcel(Parcel source) {
                        return new ProductBean(source);
                    }

                    @Override
                    public ProductBean[] newArray(int size) {
                        return new ProductBean[size];
                    }
                };
            }

            public CourseBean() {
            }

            /**
             * Order must match writeToParcel: content_query, id, image_uri, three flag bytes,
             * name, product, url.
             */
            protected CourseBean(Parcel in) {
                // readParcelable needs the ContentQueryBean class loader to resolve the class name
                // that writeParcelable stored; a null written there reads back as null.
                this.content_query = in.readParcelable(ContentQueryBean.class.getClassLoader());
                this.id = in.readLong();
                this.image_uri = in.readString();
                this.is_audio = in.readByte() != 0;
                this.is_text = in.readByte() != 0;
                this.is_video = in.readByte() != 0;
                this.name = in.readString();
                this.product = in.readParcelable(ProductBean.class.getClassLoader());
                this.url = in.readString();
            }

            /**
             * The nested content_query and product are written through writeParcelable, which
             * records each one's class name and then calls its own writeToParcel.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeParcelable(this.content_query, flags);
                dest.writeLong(this.id);
                dest.writeString(this.image_uri);
                dest.writeByte(this.is_audio ? (byte) 1 : (byte) 0);
                dest.writeByte(this.is_text ? (byte) 1 : (byte) 0);
                dest.writeByte(this.is_video ? (byte) 1 : (byte) 0);
                dest.writeString(this.name);
                dest.writeParcelable(this.product, flags);
                dest.writeString(this.url);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<CourseBean> CREATOR = new Creator<CourseBean>() {
                @Override
                public CourseBean createFromParcel(Parcel source) {
                    return new CourseBean(source);
                }

                @Override
                public CourseBean[] newArray(int size) {
                    return new CourseBean[size];
                }
            };
        }
    }

    /**
     * Leaves items null until it is set.
     */
    public HomePageCourseListEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the section list; each section serialises itself through
     * CouseListBean.writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.items);
    }

    /**
     * Rebuilds the sections with CouseListBean.CREATOR, the inverse of writeTypedList in
     * writeToParcel.
     */
    protected HomePageCourseListEntity(Parcel in) {
        this.items = in.createTypedArrayList(CouseListBean.CREATOR);
    }

    public static final Creator<HomePageCourseListEntity> CREATOR = new Creator<HomePageCourseListEntity>() {
        @Override
        public HomePageCourseListEntity createFromParcel(Parcel source) {
            return new HomePageCourseListEntity(source);
        }

        @Override
        public HomePageCourseListEntity[] newArray(int size) {
            return new HomePageCourseListEntity[size];
        }
    };
}
