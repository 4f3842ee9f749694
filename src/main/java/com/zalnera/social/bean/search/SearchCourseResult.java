/*
 * Models one page of course search results as Android Parcelable beans: a cursor string, a total
 * count and a list of CourseItem. Each CourseItem holds an id, name, image URI and an optional
 * ContentQuery, and each ContentQuery holds author and text fields plus a list of ProductsBean.
 * Each class writes its fields in writeToParcel and reads them back in a protected Parcel
 * constructor, which its static CREATOR calls. Each write sequence must match its read sequence
 * field by field. The nesting is parcelled recursively: the outer list is a typed list, each item
 * writes its ContentQuery with writeParcelable, and that writes its products with writeList.
 */
package com.zalnera.social.bean.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SearchCourseResult implements Parcelable {

    /**
     * Only stored and parcelled as an opaque string; nothing here interprets it.
     */
    private String next_cursor;
    /**
     * May be null until set, or after unparcelling if a null list was written.
     */
    private List<CourseItem> items;
    /**
     * Stays 0 when never set.
     */
    private int total_count;

    public List<CourseItem> getItems() {
        return items;
    }

    public String getNext_cursor() {
        return next_cursor;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setItems(List<CourseItem> items) {
        this.items = items;
    }

    public void setNext_cursor(String next_cursor) {
        this.next_cursor = next_cursor;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is next_cursor, items, total_count, and the Parcel constructor reads in the
        // same order; swapping any two writes would misread every field after them.
        dest.writeString(this.next_cursor);
        // writeTypedList writes each CourseItem's fields without its class name, so the reader
        // must pass CourseItem.CREATOR rather than a class loader.
        dest.writeTypedList(this.items);
        dest.writeInt(this.total_count);
    }

    /**
     * One course hit; content_query is parcelled as a nested Parcelable and may be null.
     */
    public static class CourseItem implements Parcelable {
        private ContentQuery content_query;
        private long id;
        private String image_uri;
        private String name;


        /* ----------------- get &set ----------------------- */
        public ContentQuery getContent_query() {
            return content_query;
        }

        public long getId() {
            return id;
        }

        public String getImage_uri() {
            return image_uri;
        }

        public String getName() {
            return name;
        }

        public void setContent_query(ContentQuery content_query) {
            this.content_query = content_query;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setImage_uri(String image_uri) {
            this.image_uri = image_uri;
        }

        public void setName(String name) {
            this.name = name;
        }

        /* ----------------- get &set ----------------------- */

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeParcelable records the ContentQuery class name before its fields, so a null
            // content_query is encoded and comes back as null; flags are passed down unchanged.
            dest.writeParcelable(this.content_query, flags);
            dest.writeLong(this.id);
            dest.writeString(this.image_uri);
            dest.writeString(this.name);
        }

        /**
         * Fields stay null or 0 until the setters fill them.
         */
        public CourseItem() {
        }

        /**
         * Reads in exactly the order writeToParcel wrote: content_query, id, image_uri, name.
         */
        protected CourseItem(Parcel in) {
            // The class loader lets readParcelable resolve the class name that writeParcelable
            // recorded.
            this.content_query = in.readParcelable(ContentQuery.class.getClassLoader());
            this.id = in.readLong();
            this.image_uri = in.readString();
            this.name = in.readString();
        }

        /**
         * The outer SearchCourseResult passes this to createTypedArrayList to rebuild each item.
         */
        public static final Creator<CourseItem> CREATOR = new Creator<CourseItem>() {
            @Override
            public CourseItem createFromParcel(Parcel source) {
                return new CourseItem(source);
            }

            @Override
            public CourseItem[] newArray(int size) {
                // Only allocates the array; every element starts as null.
                return new CourseItem[size];
            }
        };

        /**
         * Text, flags and author data for a course, plus the ProductsBean entries in products.
         */
        public static class ContentQuery implements Parcelable {
            private String benefits;
            private String discount_copywriting;
            private boolean is_rich_text;
            private boolean is_markdown;
            private String distribution_text;
            private String renewal_text;
            private String target_user;
            private String activity_redirect_uri;
            private String activity_tip;
            /**
             * Parcelled with writeList, so each element is written as a tagged value that carries
             * its class, not as a typed entry.
             */
            private List<ProductsBean> products;
            private long author_id;
            private String author_intro;
            private String author_short_intro;
            private String author_name;

            /* ----------------- get & set ----------------------- */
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

            public List<ProductsBean> getProducts() {
                return products;
            }

            public String getRenewal_text() {
                return renewal_text;
            }

            public String getTarget_user() {
                return target_user;
            }

            public boolean isIs_markdown() {
                return is_markdown;
            }

            public boolean isIs_rich_text() {
                return is_rich_text;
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

            public void setProducts(List<ProductsBean> products) {
                this.products = products;
            }

            public void setRenewal_text(String renewal_text) {
                this.renewal_text = renewal_text;
            }

            public void setTarget_user(String target_user) {
                this.target_user = target_user;
            }
            /* ----------------- get & set ----------------------- */

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Fields go out in an order that differs from their declaration order. The Parcel
                // constructor mirrors this order exactly, so a new field must be added at the same
                // position in both.
                dest.writeString(this.activity_redirect_uri);
                dest.writeString(this.activity_tip);
                dest.writeLong(this.author_id);
                dest.writeString(this.author_intro);
                dest.writeString(this.author_name);
                dest.writeString(this.author_short_intro);
                dest.writeString(this.benefits);
                dest.writeString(this.discount_copywriting);
                dest.writeString(this.distribution_text);
                // Each boolean takes one byte, 1 for true and 0 for false. It is read back as byte
                // != 0, so any nonzero byte counts as true.
                dest.writeByte(this.is_markdown ? (byte) 1 : (byte) 0);
                dest.writeByte(this.is_rich_text ? (byte) 1 : (byte) 0);
                dest.writeString(this.renewal_text);
                dest.writeString(this.target_user);
                // writeList sends each ProductsBean through writeValue, which records its class so
                // that readList can rebuild it with the class loader given.
                dest.writeList(this.products);
            }

            public ContentQuery() {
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
                this.is_markdown = in.readByte() != 0;
                this.is_rich_text = in.readByte() != 0;
                this.renewal_text = in.readString();
                this.target_user = in.readString();
                // The list is created before readList fills it, so products is non-null after
                // unparcelling.
                this.products = new ArrayList<ProductsBean>();
                // ProductsBean's class loader is needed to resolve the class names that writeList
                // recorded.
                in.readList(this.products, ProductsBean.class.getClassLoader());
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

            /**
             * One product option with a discount text and two long values, period and price.
             */
            public static class ProductsBean implements Parcelable {
                private String discount_copywriting;
                private long period;
                private long price;

                /* ----------------- get & set ----------------------- */
                public String getDiscount_copywriting() {
                    return discount_copywriting;
                }

                public long getPeriod() {
                    return period;
                }

                public long getPrice() {
                    return price;
                }

                public void setDiscount_copywriting(String discount_copywriting) {
                    this.discount_copywriting = discount_copywriting;
                }

                public void setPeriod(long period) {
                    this.period = period;
                }

                public void setPrice(long price) {
                    this.price = price;
                }
                /* ----------------- get & set ----------------------- */

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // The order discount_copywriting, period, price matches the Parcel constructor
                    // below.
                    dest.writeString(this.discount_copywriting);
                    dest.writeLong(this.period);
                    dest.writeLong(this.price);
                }

                public ProductsBean() {
                }

                /**
                 * Reads the three fields back in their written order.
                 */
                protected ProductsBean(Parcel in) {
                    this.discount_copywriting = in.readString();
                    this.period = in.readLong();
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
    }

    public SearchCourseResult() {
    }

    /**
     * Mirrors writeToParcel: next_cursor first, then the items rebuilt through CourseItem.CREATOR,
     * then total_count.
     */
    protected SearchCourseResult(Parcel in) {
        this.next_cursor = in.readString();
        // Returns null if a null list was written, and otherwise a new ArrayList of the decoded
        // items.
        this.items = in.createTypedArrayList(CourseItem.CREATOR);
        this.total_count = in.readInt();
    }

    /**
     * Parcel code looks up this public static CREATOR field to rebuild SearchCourseResult
     * instances.
     */
    public static final Creator<SearchCourseResult> CREATOR = new Creator<SearchCourseResult>() {
        @Override
        public SearchCourseResult createFromParcel(Parcel source) {
            return new SearchCourseResult(source);
        }

        @Override
        public SearchCourseResult[] newArray(int size) {
            return new SearchCourseResult[size];
        }
    };
}
