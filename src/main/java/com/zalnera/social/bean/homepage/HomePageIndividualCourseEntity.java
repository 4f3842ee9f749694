/*
 * Parcelable model of one home page course card and the beans nested in it: content query texts
 * with a ProductsBean list, a product with its ProductPriceBean options, and a colored CourseTag.
 * Each bean writes fields in writeToParcel and reads them back in the same order in its protected
 * Parcel constructor, which its CREATOR calls; nested beans travel through writeParcelable and
 * readParcelable, lists through writeTypedList and createTypedArrayList. ProductPriceBean also
 * builds display text from amounts it divides by 100: priceText gives the current price,
 * originPriceText a grey struck-through original price or an empty string, and the two show
 * methods join them.
 */
package com.zalnera.social.bean.homepage;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import com.zalnera.social.bean.course.PeriodType;
import com.zalnera.social.ui.circle.homepage.holder.HomePageUIUtil;

import java.util.List;

import unnamed.SpanBuilder;

public class HomePageIndividualCourseEntity implements Parcelable {

    public int content_count;
    public ContentQueryBean content_query;
    public int free_period;
    public long id;
    public String image_uri;
    public boolean is_audio;
    public boolean is_free;
    public boolean is_text;
    public boolean is_video;
    public long last_display_time;
    public String list_type;
    public String name;
    public ProductBean product;
    public String url;
    public CourseTag course_tag;

    //运营位数据
    public String home_page_first_item_title;
    public String home_page_first_item_category;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence from content_count through course_tag is mirrored one to one by the Parcel
        // constructor; a field added in one method but not at the same position in the other would
        // shift every later read.
        dest.writeInt(this.content_count);
        dest.writeParcelable(this.content_query, flags);
        dest.writeInt(this.free_period);
        dest.writeLong(this.id);
        dest.writeString(this.image_uri);
        // Booleans take one byte each, 1 or 0; the constructor treats any nonzero byte as true.
        dest.writeByte(this.is_audio ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_free ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_text ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_video ? (byte) 1 : (byte) 0);
        dest.writeLong(this.last_display_time);
        dest.writeString(this.list_type);
        dest.writeString(this.name);
        dest.writeParcelable(this.product, flags);
        dest.writeString(this.url);
        dest.writeParcelable(this.course_tag, flags);
    }

    public HomePageIndividualCourseEntity() {
    }

    protected HomePageIndividualCourseEntity(Parcel in) {
        this.content_count = in.readInt();
        // Each nested bean is read with its own class loader so readParcelable can find its
        // CREATOR; a null written by writeParcelable reads back as null.
        this.content_query = in.readParcelable(ContentQueryBean.class.getClassLoader());
        this.free_period = in.readInt();
        this.id = in.readLong();
        this.image_uri = in.readString();
        this.is_audio = in.readByte() != 0;
        this.is_free = in.readByte() != 0;
        this.is_text = in.readByte() != 0;
        this.is_video = in.readByte() != 0;
        this.last_display_time = in.readLong();
        this.list_type = in.readString();
        this.name = in.readString();
        this.product = in.readParcelable(ProductBean.class.getClassLoader());
        this.url = in.readString();
        this.course_tag = in.readParcelable(CourseTag.class.getClassLoader());
    }

    public static final Creator<HomePageIndividualCourseEntity> CREATOR = new Creator<HomePageIndividualCourseEntity>() {
        @Override
        public HomePageIndividualCourseEntity createFromParcel(Parcel source) {
            return new HomePageIndividualCourseEntity(source);
        }

        @Override
        public HomePageIndividualCourseEntity[] newArray(int size) {
            return new HomePageIndividualCourseEntity[size];
        }
    };

    /**
     * Descriptive texts, author data, two formatting flags and a typed list of ProductsBean
     * entries, with the list placed last in the parcel.
     */
    public static class ContentQueryBean implements Parcelable {

        public String activity_redirect_uri;
        public String activity_tip;
        public long author_id;
        public String author_intro;
        public String author_name;
        public String author_short_intro;
        public String benefits;
        public String discount_copywriting;
        public String distribution_text;
        public boolean is_markdown;
        public boolean is_rich_text;
        public String renewal_text;
        public String target_user;
        public List<ProductsBean> products;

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
            dest.writeByte(this.is_markdown ? (byte) 1 : (byte) 0);
            dest.writeByte(this.is_rich_text ? (byte) 1 : (byte) 0);
            dest.writeString(this.renewal_text);
            dest.writeString(this.target_user);
            // writeTypedList stores the size and then each entry, or -1 for a null list;
            // createTypedArrayList at the end of the constructor turns that back into null and
            // keeps an empty list empty.
            dest.writeTypedList(this.products);
        }

        public ContentQueryBean() {
        }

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
            this.is_markdown = in.readByte() != 0;
            this.is_rich_text = in.readByte() != 0;
            this.renewal_text = in.readString();
            this.target_user = in.readString();
            // ProductsBean.CREATOR rebuilds each element from the bytes its writeToParcel
            // produced.
            this.products = in.createTypedArrayList(ProductsBean.CREATOR);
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
         * One entry of discount text, int period and long price, parcelled in that order.
         */
        public static class ProductsBean implements Parcelable {

            public String discount_copywriting;
            public int period;
            public long price;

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

            public ProductsBean() {
            }

            protected ProductsBean(Parcel in) {
                this.discount_copywriting = in.readString();
                this.period = in.readInt();
                this.price = in.readLong();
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
     * Purchase state of the course product, with counts, display text and a typed list of price
     * options that is written last.
     */
    public static class ProductBean implements Parcelable {

        public boolean bought_before;
        public int bought_count;
        public boolean has_quantity;
        public boolean need_pay;
        public long product_id;
        public String product_type;
        public int quantity;
        public String status_display_text;
        public List<ProductPriceBean> product_price;

        @Override
        public int describeContents() {
            return 0;
        }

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
            // Each ProductPriceBean in the list is written by its own writeToParcel, so that
            // method's field order governs what is restored.
            dest.writeTypedList(this.product_price);
        }

        public ProductBean() {
        }

        protected ProductBean(Parcel in) {
            this.bought_before = in.readByte() != 0;
            this.bought_count = in.readInt();
            this.has_quantity = in.readByte() != 0;
            this.need_pay = in.readByte() != 0;
            this.product_id = in.readLong();
            this.product_type = in.readString();
            this.quantity = in.readInt();
            this.status_display_text = in.readString();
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

        /**
         * One price option; its amounts are longs that the text methods divide by 100.0f before
         * formatting, so a price of 1990 reaches the formatter as 19.9f.
         */
        public static class ProductPriceBean implements Parcelable {
            public String discount_copywriting;
            public long original_price;
            public String discount_text;
            public String introduction;
            public String title;
            public int period;
            public int precedence;
            public long price;
            public long renewal_price;
            public long spu_id;
            public long original_renewal_price;

            public CharSequence priceText(boolean isVip) {
                // A true flag short-circuits to the fixed text 已购 with no price at all.
                if (isVip) {
                    return "已购";
                } else {
                    // Otherwise the text is "¥ ", the formatted price, "/" and the text PeriodType
                    // returns for period; with price 1990 the formatter gets 19.9f and the period
                    // text follows the slash.
                    SpanBuilder priceText = new SpanBuilder();
                    priceText
                            .append("¥ ")
                            .append(HomePageUIUtil.INSTANCE.getFormatter().format((isVip ? renewal_price : price) / 100.0f))
                            .append("/")
                            .append(PeriodType.getTypeString(period));
                    return priceText;
                }
            }

            public CharSequence originPriceText(boolean isVip) {
                // Member case: nothing is shown when original_renewal_price is 0 or equals
                // renewal_price, so renewal 990 with original 990 returns an empty string.
                if (isVip && (original_renewal_price == 0 || original_renewal_price == renewal_price)) {
                    return "";
                }
                // Non-member case checks original_price against price instead; original 2990 with
                // price 1990 passes both tests, and the formatter below receives 29.9f.
                if (!isVip && (original_price == 0 || original_price == price)) {
                    return "";
                }
                SpanBuilder priceText = new SpanBuilder();
                priceText
                        .append("¥ ")
                        .append(HomePageUIUtil.INSTANCE.getFormatter().format((isVip ? original_renewal_price : original_price) / 100.0f));

                // Both spans run from 0 to the full length, so the currency sign and the number
                // are struck through and drawn grey; SPAN_INCLUSIVE_EXCLUSIVE extends the spans
                // over text inserted at the start but not at the end.
                priceText.setSpan(new StrikethroughSpan(), 0, priceText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                priceText.setSpan(new ForegroundColorSpan(Color.parseColor("#aaaaaa")), 0, priceText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                return priceText;
            }

            /**
             * 价格卡片 横竖版排列 竖版不变 横版 售价 + 两个空格 + 原价
             */
            public CharSequence horizontalPriceShow(boolean isVip) {
                // The current price comes first; originPriceText is built once for the length test
                // and again to append, and when it is empty, from a zero or unchanged original
                // price, only the current price is returned.
                SpanBuilder horizontalPrice = new SpanBuilder();
                horizontalPrice.append(priceText(isVip));
                if (originPriceText(isVip).length() > 0) {
                    horizontalPrice.append("  ").append(originPriceText(isVip));
                }
                return horizontalPrice;
            }

            /**
             * Works like horizontalPriceShow but joins with a newline, so the original price takes
             * a second line; the boxed Boolean is unboxed when passed on, so null throws
             * NullPointerException.
             */
            public CharSequence vertiacalPriceShow(Boolean isVip) {
                SpanBuilder vertiacalPrice = new SpanBuilder();
                vertiacalPrice.append(priceText(isVip));
                if (originPriceText(isVip).length() > 0) {
                    vertiacalPrice.append("\n").append(originPriceText(isVip));
                }
                return vertiacalPrice;
            }


            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The constructor below reads these fields back in this same sequence.
                dest.writeString(this.introduction);
                dest.writeInt(this.period);
                dest.writeInt(this.precedence);
                dest.writeLong(this.price);
                dest.writeLong(this.renewal_price);
                dest.writeLong(this.spu_id);
                dest.writeString(this.title);
            }

            public ProductPriceBean() {
            }

            protected ProductPriceBean(Parcel in) {
                this.introduction = in.readString();
                this.period = in.readInt();
                this.precedence = in.readInt();
                this.price = in.readLong();
                this.renewal_price = in.readLong();
                this.spu_id = in.readLong();
                this.title = in.readString();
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
    }

    /**
     * Tag title with a color kept as a raw string; nothing here parses the color, and the getters
     * and setters only read and write the two public fields.
     */
    public static class CourseTag implements Parcelable {
        public String color;
        public String title;

        public String getColor() {
            return color;
        }

        public String getTitle() {
            return title;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public CourseTag() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Color goes before title, the order the constructor reads them.
            dest.writeString(this.color);
            dest.writeString(this.title);
        }

        protected CourseTag(Parcel in) {
            this.color = in.readString();
            this.title = in.readString();
        }

        /**
         * readParcelable in the outer class uses this to rebuild a CourseTag, or gets null if null
         * was written.
         */
        public static final Creator<CourseTag> CREATOR = new Creator<CourseTag>() {
            @Override
            public CourseTag createFromParcel(Parcel source) {
                return new CourseTag(source);
            }

            @Override
            public CourseTag[] newArray(int size) {
                return new CourseTag[size];
            }
        };
    }
}
