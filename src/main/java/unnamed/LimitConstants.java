/*
 * Shared limits: feed and comment page sizes both reuse the default page size of 20.
 */
package unnamed;

public final class LimitConstants {
    public static final int DEFAULT_PAGE_SIZE = 20;
    public static final int DEFAULT_FEED_SIZE = DEFAULT_PAGE_SIZE;
    public static final int DEFAULT_COMMENT_SIZE = DEFAULT_PAGE_SIZE;//一页默认评论数量
    public static final int MAX_RETRY_COUNT = 5;
}
