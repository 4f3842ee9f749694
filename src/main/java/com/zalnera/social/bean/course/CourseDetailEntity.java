/*
 * Models a course detail as a tree of Parcelable beans so it can be passed between Android
 * components. CourseDetailEntity wraps one CourseInfoBean, which holds a Content block, a
 * ContentQuery with its Product list, and a CourseInfoProduct whose PricesBean options may carry
 * physical goods and their specs. Each class writes its fields to a Parcel in a fixed order, and
 * its protected Parcel constructor reads them back in that same order. Each class's static CREATOR
 * is how Android rebuilds instances and arrays. PricesBean also turns integer prices, divided by
 * 100, into display strings and styled text, and CourseInfoProduct picks one option by precedence
 * or by lowest price.
 */
package com.zalnera.social.bean.course;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.ui.circle.homepage.holder.HomePageUIUtil;

import java.text.DecimalFormat;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;
import unnamed.SpanBuilder;
import unnamed.CollectionUtils;

/**
 * Root of the parcelable tree; it carries only the course info, which may be null.
 */
public class CourseDetailEntity implements Parcelable {
    private CourseInfoBean course_info;

    public CourseDetailEntity() {
    }

    public CourseInfoBean getCourse_info() {
        return course_info;
    }

    public void setCourse_info(CourseInfoBean course_info) {
        this.course_info = course_info;
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled data holds no file descriptors; every describeContents in this
        // file returns the same.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written with writeParcelable, so a null course_info is recorded as null and comes back
        // as null; the nested class name is stored too, so the reader can find CourseInfoBean's
        // creator.
        dest.writeParcelable(this.course_info, flags);
    }

    protected CourseDetailEntity(Parcel in) {
        // Must mirror the single write in writeToParcel; the class loader lets readParcelable
        // resolve the nested CREATOR.
        this.course_info = in.readParcelable(CourseInfoBean.class.getClassLoader());
    }

    /**
     * Android uses this creator to rebuild an entity from a Parcel and to allocate typed arrays;
     * the field must be public, static and named CREATOR.
     */
    public static final Creator<CourseDetailEntity> CREATOR = new Creator<CourseDetailEntity>() {
        @Override
        public CourseDetailEntity createFromParcel(Parcel source) {
            return new CourseDetailEntity(source);
        }

        @Override
        public CourseDetailEntity[] newArray(int size) {
            return new CourseDetailEntity[size];
        }
    };


    /**
     * Text content of a course: two format flags plus a subtitle and a summary.
     */
    public static class Content implements Parcelable {
        private boolean is_markdown;
        private boolean is_rich_text;
        private String sub_title;
        private String summary;

        public Content() {
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getSummary() {
            return summary;
        }

        public boolean isIs_markdown() {
            return is_markdown;
        }

        public boolean isIs_rich_text() {
            return is_rich_text;
        }

        public void setIs_markdown(boolean is_markdown) {
            this.is_markdown = is_markdown;
        }

        public void setIs_rich_text(boolean is_rich_text) {
            this.is_rich_text = is_rich_text;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each boolean takes one byte, 1 for true and 0 for false; the constructor treats any
            // non-zero byte as true. The order flags, sub_title, summary is the wire format.
            dest.writeByte(this.is_markdown ? (byte) 1 : (byte) 0);
            dest.writeByte(this.is_rich_text ? (byte) 1 : (byte) 0);
            dest.writeString(this.sub_title);
            dest.writeString(this.summary);
        }

        /**
         * Reads in exactly the order writeToParcel wrote; moving a line on only one side shifts
         * every later field into the wrong slot.
         */
        protected Content(Parcel in) {
            this.is_markdown = in.readByte() != 0;
            this.is_rich_text = in.readByte() != 0;
            this.sub_title = in.readString();
            this.summary = in.readString();
        }

        public static final Parcelable.Creator<Content> CREATOR = new Parcelable.Creator<Content>() {
            @Override
            public Content createFromParcel(Parcel source) {
                return new Content(source);
            }

            @Override
            public Content[] newArray(int size) {
                return new Content[size];
            }
        };
    }

    /**
     * Purchase state of a course product: stock and bought counts, pay flags, display text, the
     * list of price options and the order that bought it.
     */
    public static class CourseInfoProduct implements Parcelable {
        private int product_id;
        private String product_type;
        private int quantity;
        private boolean has_quantity;
        private int bought_count;
        private boolean need_pay;
        private boolean bought_before;
        private String status_display_text;
        /**
         * Price options. getHighPrecedencePrices needs this list non-null and non-empty; minPrice
         * accepts null or empty.
         */
        private List<PricesBean> ProductPrice;
        /**
         * Public field, parcelled last; may be null.
         */
        public SuccessOrder success_order;

        public CourseInfoProduct() {
        }

        /**
         * Sorts ProductPrice in place, ascending by precedence, with Kotlin's stable sortBy, then
         * returns the first element, so the option with the smallest precedence number wins and
         * ties keep their earlier list order. Example: precedences 3, 1, 2 become 1, 2, 3 and the
         * option with precedence 1 is returned. The reordering stays visible through
         * getProductPrice and in any later parcel write.
         */
        public PricesBean getHighPrecedencePrices() {
            CollectionsKt.sortBy(ProductPrice, new Function1<PricesBean, Integer>() {
                @Override
                public Integer invoke(PricesBean pricesBean) {
                    // Reads PricesBean's private field directly, which Java allows because both
                    // classes sit in the same top-level class; the int is boxed so sortBy can
                    // compare it.
                    return pricesBean.precedence;
                }
            });
            return ProductPrice.get(0);
        }

        public String getStatus_display_text() {
            return status_display_text;
        }

        public void setStatus_display_text(String status_display_text) {
            this.status_display_text = status_display_text;
        }

        public int getBought_count() {
            return bought_count;
        }

        /**
         * Returns the stored list itself, so callers see the order left by
         * getHighPrecedencePrices.
         */
        public List<PricesBean> getProductPrice() {
            return ProductPrice;
        }

        public int getProduct_id() {
            return product_id;
        }

        public String getProduct_type() {
            return product_type;
        }

        public int getQuantity() {
            return quantity;
        }

        public boolean isBought_before() {
            return bought_before;
        }

        public boolean isHas_quantity() {
            return has_quantity;
        }

        public boolean isNeed_pay() {
            return need_pay;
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

        public void setProductPrice(List<PricesBean> ProductPrice) {
            this.ProductPrice = ProductPrice;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public void setProduct_type(String product_type) {
            this.product_type = product_type;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        /**
         * 返回最低价
         */
        public Double minPrice() {
            // A null or empty list yields 0, so callers get 0 both when there are no options and
            // when an option really costs 0.
            if (CollectionUtils.isEmpty(ProductPrice)) {
                return 0d;
            }
            // Seeds the minimum with the first option, then scans every option, the first one
            // included. The result is in raw price units, not divided by 100. Example: prices
            // 1990, 990, 2990 give 990.0.
            double m = ProductPrice.get(0).price;
            for (PricesBean pricesBean : ProductPrice) {
                if (m > pricesBean.price) {
                    m = pricesBean.price;
                }
            }
            return m;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This sequence is the wire format for a product; the Parcel constructor reads the
            // same ten values in the same order.
            dest.writeInt(this.product_id);
            dest.writeString(this.product_type);
            dest.writeInt(this.quantity);
            dest.writeByte(this.has_quantity ? (byte) 1 : (byte) 0);
            dest.writeInt(this.bought_count);
            dest.writeByte(this.need_pay ? (byte) 1 : (byte) 0);
            dest.writeByte(this.bought_before ? (byte) 1 : (byte) 0);
            // writeTypedList writes a count followed by each element; a null list is recorded so
            // that createTypedArrayList returns null on the other side.
            dest.writeTypedList(this.ProductPrice);
            dest.writeString(this.status_display_text);
            // Goes through writeParcelable, so a missing order survives as null.
            dest.writeParcelable(this.success_order, flags);
        }

        protected CourseInfoProduct(Parcel in) {
            this.product_id = in.readInt();
            this.product_type = in.readString();
            this.quantity = in.readInt();
            this.has_quantity = in.readByte() != 0;
            this.bought_count = in.readInt();
            this.need_pay = in.readByte() != 0;
            this.bought_before = in.readByte() != 0;
            // Uses PricesBean's creator directly, so no class loader is needed for the list
            // elements.
            this.ProductPrice = in.createTypedArrayList(PricesBean.CREATOR);
            this.status_display_text = in.readString();
            this.success_order = in.readParcelable(SuccessOrder.class.getClassLoader());
        }

        public static final Creator<CourseInfoProduct> CREATOR = new Creator<CourseInfoProduct>() {
            @Override
            public CourseInfoProduct createFromParcel(Parcel source) {
                return new CourseInfoProduct(source);
            }

            @Override
            public CourseInfoProduct[] newArray(int size) {
                return new CourseInfoProduct[size];
            }
        };
    }

    /**
     * Course record: identity, titles and images, pay count, media-type and free flags, plus
     * nested content, query and product beans.
     */
    public static class CourseInfoBean implements Parcelable {
        private int id;
        private String title;
        private String image_uri;
        private boolean is_priced;
        private int pay_number;
        private String room_uri;
        private String vertical_image_uri;
        private int display_time;
        /**
         * Nested product bean with its price options; parcelled with writeParcelable, so it may be
         * null.
         */
        private CourseInfoProduct product;

        private ContentQuery content_query;
        private Content content;
        /**
         * These public flags are parcelled after product, in declaration order.
         */
        public boolean is_audio;
        public boolean is_video;
        public boolean is_text;
        public boolean is_free;
        public int free_period;
        public String list_type;
        /**
         * Related circles, stored in CircleDetail's own parcel format.
         */
        public List<CircleDetail> related_circles;

        public Content getContent() {
            return content;
        }

        public ContentQuery getContent_query() {
            return content_query;
        }

        public int getDisplay_time() {
            return display_time;
        }

        public int getId() {
            return id;
        }

        public String getImage_uri() {
            return image_uri;
        }

        public int getPay_number() {
            return pay_number;
        }

        public CourseInfoProduct getProduct() {
            return product;
        }

        public String getRoom_uri() {
            return room_uri;
        }

        public String getTitle() {
            return title;
        }

        public String getVertical_image_uri() {
            return vertical_image_uri;
        }

        public boolean isIs_priced() {
            return is_priced;
        }

        public void setContent(Content content) {
            this.content = content;
        }

        public void setContent_query(ContentQuery content_query) {
            this.content_query = content_query;
        }

        public void setDisplay_time(int display_time) {
            this.display_time = display_time;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage_uri(String image_uri) {
            this.image_uri = image_uri;
        }

        public void setIs_priced(boolean is_priced) {
            this.is_priced = is_priced;
        }

        public void setPay_number(int pay_number) {
            this.pay_number = pay_number;
        }

        public void setProduct(CourseInfoProduct product) {
            this.product = product;
        }

        public void setRoom_uri(String room_uri) {
            this.room_uri = room_uri;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVertical_image_uri(String vertical_image_uri) {
            this.vertical_image_uri = vertical_image_uri;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order differs from the declaration order. The constructor follows this
            // order, so a new field must be added at the same position in both methods.
            dest.writeInt(this.id);
            dest.writeString(this.title);
            dest.writeString(this.image_uri);
            // Nested beans are written with writeParcelable, which records null and the class name
            // for each.
            dest.writeParcelable(this.content, flags);
            dest.writeInt(this.display_time);
            dest.writeByte(this.is_priced ? (byte) 1 : (byte) 0);
            dest.writeParcelable(this.content_query, flags);
            dest.writeInt(this.pay_number);
            dest.writeString(this.room_uri);
            dest.writeString(this.vertical_image_uri);
            dest.writeParcelable(this.product, flags);
            dest.writeByte(this.is_audio ? (byte) 1 : (byte) 0);
            dest.writeByte(this.is_video ? (byte) 1 : (byte) 0);
            dest.writeByte(this.is_text ? (byte) 1 : (byte) 0);
            dest.writeByte(this.is_free ? (byte) 1 : (byte) 0);
            dest.writeInt(this.free_period);
            dest.writeString(this.list_type);
            // The list goes last; a null list comes back as null.
            dest.writeTypedList(this.related_circles);
        }

        public CourseInfoBean() {
        }

        /**
         * Mirrors writeToParcel step by step; each nested read passes its own class's loader so
         * the right CREATOR is found.
         */
        protected CourseInfoBean(Parcel in) {
            this.id = in.readInt();
            this.title = in.readString();
            this.image_uri = in.readString();
            this.content = in.readParcelable(Content.class.getClassLoader());
            this.display_time = in.readInt();
            this.is_priced = in.readByte() != 0;
            this.content_query = in.readParcelable(ContentQuery.class.getClassLoader());
            this.pay_number = in.readInt();
            this.room_uri = in.readString();
            this.vertical_image_uri = in.readString();
            this.product = in.readParcelable(CourseInfoProduct.class.getClassLoader());
            this.is_audio = in.readByte() != 0;
            this.is_video = in.readByte() != 0;
            this.is_text = in.readByte() != 0;
            this.is_free = in.readByte() != 0;
            this.free_period = in.readInt();
            this.list_type = in.readString();
            this.related_circles = in.createTypedArrayList(CircleDetail.CREATOR);
        }

        public static final Creator<CourseInfoBean> CREATOR = new Creator<CourseInfoBean>() {
            @Override
            public CourseInfoBean createFromParcel(Parcel source) {
                return new CourseInfoBean(source);
            }

            @Override
            public CourseInfoBean[] newArray(int size) {
                return new CourseInfoBean[size];
            }
        };
    }

    /**
     * Author, offer and renewal texts for a course, two optional format flags, and a list of
     * period/price products.
     */
    public static class ContentQuery implements Parcelable {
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
         * Boxed Booleans, unlike Content's primitives, so null can stand for "not given"; they are
         * parcelled with writeValue and readValue, which keep null.
         */
        private Boolean is_markdown;
        private Boolean is_rich_text;
        private List<Product> products;
        private String renewal_text;
        private String target_user;

        public ContentQuery() {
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

        public Boolean getIs_markdown() {
            return is_markdown;
        }

        public Boolean getIs_rich_text() {
            return is_rich_text;
        }

        public List<Product> getProducts() {
            return products;
        }

        public String getRenewal_text() {
            return renewal_text;
        }

        public String getTarget_user() {
            return target_user;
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

        public void setIs_markdown(Boolean is_markdown) {
            this.is_markdown = is_markdown;
        }

        public void setIs_rich_text(Boolean is_rich_text) {
            this.is_rich_text = is_rich_text;
        }

        public void setProducts(List<Product> products) {
            this.products = products;
        }

        public void setRenewal_text(String renewal_text) {
            this.renewal_text = renewal_text;
        }

        public void setTarget_user(String target_user) {
            this.target_user = target_user;
        }

        @Override
        public int describeContents() {
            return 0;
        }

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
            // writeValue writes a type tag before the value, so readValue can return a Boolean or
            // null.
            dest.writeValue(this.is_markdown);
            dest.writeValue(this.is_rich_text);
            // Product list written as a count plus elements; null is kept.
            dest.writeTypedList(this.products);
            dest.writeString(this.renewal_text);
            dest.writeString(this.target_user);
        }

        protected ContentQuery(Parcel in) {
            this.activity_redirect_uri = in.readString();
            this.activity_tip = in.readString();
            this.author_id = in.readLong();
            this.author_intro = in.readString();
            this.author_name = in.readString();
            this.author_short_intro = in.readString();
            this.benefits = in.readString();
            this.discount_copywriting = in.readString();
            this.distribution_text = in.readString();
            // readValue returns Object, so the cast is needed; a null written here reads back as
            // null.
            this.is_markdown = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.is_rich_text = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.products = in.createTypedArrayList(Product.CREATOR);
            this.renewal_text = in.readString();
            this.target_user = in.readString();
        }

        public static final Creator<ContentQuery> CREATOR = new Creator<ContentQuery>() {
            @Override
            public ContentQuery createFromParcel(Parcel source) {
                return new ContentQuery(source);
            }

            @Override
            public ContentQuery[] newArray(int size) {
                return new ContentQuery[size];
            }
        };
    }

    /**
     * A purchasable period with its price and discount text; price is an int like the other price
     * fields.
     */
    public static class Product implements Parcelable {
        private String discount_copywriting;
        private int period;
        private int price;

        public Product() {
        }

        public String getDiscount_copywriting() {
            return discount_copywriting;
        }

        public int getPeriod() {
            return period;
        }

        public int getPrice() {
            return price;
        }

        public void setDiscount_copywriting(String discount_copywriting) {
            this.discount_copywriting = discount_copywriting;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order: discount text, period, price; the constructor reads the same three in that
            // order.
            dest.writeString(this.discount_copywriting);
            dest.writeInt(this.period);
            dest.writeInt(this.price);
        }

        protected Product(Parcel in) {
            this.discount_copywriting = in.readString();
            this.period = in.readInt();
            this.price = in.readInt();
        }

        public static final Creator<Product> CREATOR = new Creator<Product>() {
            @Override
            public Product createFromParcel(Parcel source) {
                return new Product(source);
            }

            @Override
            public Product[] newArray(int size) {
                return new Product[size];
            }
        };
    }

    /**
     * Order record: order number, spu id, start and end times held as ints, renewal flag and
     * period.
     */
    public static class SuccessOrder implements Parcelable {
        private String order_no;
        private int spu_id;
        private int duration_start_time;
        private int duration_end_time;
        private boolean is_renewal;
        private int period;

        public SuccessOrder() {
        }

        public int getDuration_end_time() {
            return duration_end_time;
        }

        public int getDuration_start_time() {
            return duration_start_time;
        }

        public String getOrder_no() {
            return order_no;
        }

        public int getPeriod() {
            return period;
        }

        public int getSpu_id() {
            return spu_id;
        }

        public boolean isIs_renewal() {
            return is_renewal;
        }

        public void setDuration_end_time(int duration_end_time) {
            this.duration_end_time = duration_end_time;
        }

        public void setDuration_start_time(int duration_start_time) {
            this.duration_start_time = duration_start_time;
        }

        public void setIs_renewal(boolean is_renewal) {
            this.is_renewal = is_renewal;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        public void setSpu_id(int spu_id) {
            this.spu_id = spu_id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // End time is written before start time; the constructor reads in the same order, so
            // the two must change together.
            dest.writeInt(this.duration_end_time);
            dest.writeInt(this.duration_start_time);
            dest.writeByte(this.is_renewal ? (byte) 1 : (byte) 0);
            dest.writeString(this.order_no);
            dest.writeInt(this.period);
            dest.writeInt(this.spu_id);
        }

        protected SuccessOrder(Parcel in) {
            this.duration_end_time = in.readInt();
            this.duration_start_time = in.readInt();
            this.is_renewal = in.readByte() != 0;
            this.order_no = in.readString();
            this.period = in.readInt();
            this.spu_id = in.readInt();
        }

        public static final Creator<SuccessOrder> CREATOR = new Creator<SuccessOrder>() {
            @Override
            public SuccessOrder createFromParcel(Parcel source) {
                return new SuccessOrder(source);
            }

            @Override
            public SuccessOrder[] newArray(int size) {
                return new SuccessOrder[size];
            }
        };
    }

    /**
     * One price option. Prices are integers that the display methods divide by 100; precedence
     * ranks options for getHighPrecedencePrices.
     */
    public static class PricesBean implements Parcelable {
        private int spu_id;
        private int price;
        private int renewal_price;
        private int period;
        private String title;
        private String introduction;
        /**
         * Read directly by CourseInfoProduct.getHighPrecedencePrices; a smaller value ranks first.
         */
        private int precedence;
        /**
         * Original prices are longs, while price and renewal_price are ints; originPriceText
         * compares them after widening the int.
         */
        public long original_price;
        public long original_renewal_price;
        public String discount_copywriting;
        public String discount_text;
        public List<PhysicalProductInfo> physical_product_infos;

        public PricesBean() {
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

        public int getPrice() {
            return price;
        }

        public String getPriceString() {
            // Divides the price by 100 as a float and formats it with two decimals, then appends
            // "/" and PeriodType's text for the period. Example: price 1990 gives "￥ 19.90/"
            // followed by that period text.
            String pricesString = "￥ " + new DecimalFormat("0.00").format(price / 100f);
            pricesString += "/";
            pricesString += PeriodType.getTypeString(period);
            return pricesString;
        }

        public String getRenewPriceString() {
            // Same layout as getPriceString, but uses renewal_price. Example: 990 gives "￥ 9.90/"
            // plus the period text.
            String pricesString = "￥ " + new DecimalFormat("0.00").format(renewal_price / 100f);
            pricesString += "/";
            pricesString += PeriodType.getTypeString(period);
            return pricesString;
        }

        public int getRenewal_price() {
            return renewal_price;
        }

        public int getSpu_id() {
            return spu_id;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Builds spanned text: the "¥ " prefix, the chosen price divided by 100 and formatted by
         * HomePageUIUtil's shared formatter, then "/" and the period text. isRenewal true uses
         * renewal_price, false uses price.
         */
        public CharSequence priceText(boolean isRenewal) {
            SpanBuilder spanBuilder = new SpanBuilder();
            spanBuilder.append("¥ ");
            // Float division by 100, e.g. 1990 becomes 19.9 before formatting; the exact digits
            // depend on the shared formatter.
            spanBuilder.append(HomePageUIUtil.INSTANCE.getFormatter().format((isRenewal ? renewal_price : price) / 100f));
            spanBuilder.append("/");
            spanBuilder.append(PeriodType.getTypeString(period));
            return spanBuilder;
        }

        public CharSequence originPriceText(boolean isRenewal) {
            // The empty string is the "no original price" result; callers test its length to
            // decide whether to show it.
            CharSequence result = "";
            if (isRenewal) {
                // An original price of 0 counts as unset, and one equal to the current price has
                // no discount to show; either case returns "". Example: renewal_price 990 with
                // original_renewal_price 990 gives "".
                if ( original_renewal_price == 0 || original_renewal_price == renewal_price) {
                    return result;
                }
            } else {
                // Same test for the normal price, e.g. price 1990 with original_price 0 gives "".
                if (original_price == 0 || original_price == price) {
                    return result;
                }
            }
            // Example: price 1990 and original_price 2990 produce "¥ " plus the formatter's text
            // for 29.9, struck through and colored.
            SpanBuilder spanBuilder = new SpanBuilder();
            spanBuilder.append("¥ ");
            spanBuilder.append(HomePageUIUtil.INSTANCE.getFormatter().format((isRenewal ? original_renewal_price : original_price) / 100f));
            // Both spans run from 0 to the current length, so they cover the prefix and the
            // amount; they are set after all appends for that reason.
            spanBuilder.setSpan(new StrikethroughSpan(),0,spanBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The color is parsed from the fixed hex string on every call.
            spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#aaaaaa")),0,spanBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return spanBuilder;
        }

        /**
         * Shows the current price, then, only when an original price exists, two spaces and the
         * struck-through original, all on one line.
         */
        public CharSequence horizontalPriceShow(boolean isRenewal) {
            SpanBuilder spanBuilder = new SpanBuilder();
            spanBuilder.append(priceText(isRenewal));
            // originPriceText runs twice, once for the length test and once to append. It reads
            // only fields, so both calls give the same text.
            if (originPriceText(isRenewal).length() > 0) {
                spanBuilder.append("  ").append(originPriceText(isRenewal));
            }
            return spanBuilder;
        }

        /**
         * Same as horizontalPriceShow but puts the original price on a new line. show is unboxed
         * when passed on, so null throws NullPointerException; true selects the renewal prices.
         */
        public CharSequence vertiacalPriceShow(Boolean show) {
            SpanBuilder spanBuilder = new SpanBuilder();
            spanBuilder.append(priceText(show));
            if (originPriceText(show).length() > 0) {
                spanBuilder.append("\n").append(originPriceText(show));
            }
            return spanBuilder;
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

        public void setPrice(int price) {
            this.price = price;
        }

        public void setRenewal_price(int renewal_price) {
            this.renewal_price = renewal_price;
        }

        public void setSpu_id(int spu_id) {
            this.spu_id = spu_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.spu_id);
            dest.writeInt(this.price);
            dest.writeInt(this.renewal_price);
            dest.writeInt(this.period);
            dest.writeString(this.title);
            dest.writeString(this.introduction);
            dest.writeInt(this.precedence);
            dest.writeLong(this.original_price);
            dest.writeLong(this.original_renewal_price);
            dest.writeString(this.discount_copywriting);
            dest.writeString(this.discount_text);
            // Physical product infos are written last; a null list reads back as null.
            dest.writeTypedList(this.physical_product_infos);
        }

        /**
         * Reads the twelve values in writeToParcel's order; the longs must stay readLong to match
         * writeLong.
         */
        protected PricesBean(Parcel in) {
            this.spu_id = in.readInt();
            this.price = in.readInt();
            this.renewal_price = in.readInt();
            this.period = in.readInt();
            this.title = in.readString();
            this.introduction = in.readString();
            this.precedence = in.readInt();
            this.original_price = in.readLong();
            this.original_renewal_price = in.readLong();
            this.discount_copywriting = in.readString();
            this.discount_text = in.readString();
            this.physical_product_infos = in.createTypedArrayList(PhysicalProductInfo.CREATOR);
        }

        public static final Creator<PricesBean> CREATOR = new Creator<PricesBean>() {
            @Override
            public PricesBean createFromParcel(Parcel source) {
                return new PricesBean(source);
            }

            @Override
            public PricesBean[] newArray(int size) {
                return new PricesBean[size];
            }
        };

        /**
         * Physical goods attached to a price option: image, name, id and a list of specs.
         */
        public static class PhysicalProductInfo implements Parcelable {
            public String image_uri;
            public String name;
            public int id;
            public List<Spec> specs;

            public PhysicalProductInfo() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.image_uri);
                dest.writeString(this.name);
                dest.writeInt(this.id);
                // Specs are written as a typed list; the constructor rebuilds them with Spec's
                // creator.
                dest.writeTypedList(this.specs);
            }

            protected PhysicalProductInfo(Parcel in) {
                this.image_uri = in.readString();
                this.name = in.readString();
                this.id = in.readInt();
                this.specs = in.createTypedArrayList(Spec.CREATOR);
            }

            public static final Creator<PhysicalProductInfo> CREATOR = new Creator<PhysicalProductInfo>() {
                @Override
                public PhysicalProductInfo createFromParcel(Parcel source) {
                    return new PhysicalProductInfo(source);
                }

                @Override
                public PhysicalProductInfo[] newArray(int size) {
                    return new PhysicalProductInfo[size];
                }
            };

            /**
             * One spec of a physical product, with its own price, name, discount text and
             * inventory count.
             */
            public static class Spec implements Parcelable {
                public int id;
                public int price;
                public String name;
                public String discountText;
                public int inventory;

                public Spec() {
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Order: id, price, name, discount text, inventory; the constructor reads them
                    // back in the same order.
                    dest.writeInt(this.id);
                    dest.writeInt(this.price);
                    dest.writeString(this.name);
                    dest.writeString(this.discountText);
                    dest.writeInt(this.inventory);
                }

                protected Spec(Parcel in) {
                    this.id = in.readInt();
                    this.price = in.readInt();
                    this.name = in.readString();
                    this.discountText = in.readString();
                    this.inventory = in.readInt();
                }

                public static final Creator<Spec> CREATOR = new Creator<Spec>() {
                    @Override
                    public Spec createFromParcel(Parcel source) {
                        return new Spec(source);
                    }

                    @Override
                    public Spec[] newArray(int size) {
                        return new Spec[size];
                    }
                };
            }
        }
    }

    /**
     * Circle summary with package-private fields. Its only constructor takes a Parcel, so
     * instances come from CREATOR or from code in the same package or subclasses.
     */
    public static class RelatedCircle implements Parcelable {
        int id;
        String image_path;
        String title;
        int unread_topic_num;

        public int getId() {
            return id;
        }

        public String getImage_path() {
            return image_path;
        }

        public String getTitle() {
            return title;
        }

        public int getUnread_topic_num() {
            return unread_topic_num;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage_path(String image_path) {
            this.image_path = image_path;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUnread_topic_num(int unread_topic_num) {
            this.unread_topic_num = unread_topic_num;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order: id, image path, title, unread count; the constructor reads them back in the
            // same order.
            dest.writeInt(this.id);
            dest.writeString(this.image_path);
            dest.writeString(this.title);
            dest.writeInt(this.unread_topic_num);
        }

        protected RelatedCircle(Parcel in) {
            this.id = in.readInt();
            this.image_path = in.readString();
            this.title = in.readString();
            this.unread_topic_num = in.readInt();
        }

        public static final Creator<RelatedCircle> CREATOR = new Creator<RelatedCircle>() {
            @Override
            public RelatedCircle createFromParcel(Parcel source) {
                return new RelatedCircle(source);
            }

            @Override
            public RelatedCircle[] newArray(int size) {
                return new RelatedCircle[size];
            }
        };
    }
}
