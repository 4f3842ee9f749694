/*
 * Holds a combined search response: lists of topics, members and circles, each with a flag saying
 * whether more results of that kind exist, plus topic_search_em_identity.
 */
package com.zalnera.social.bean.search;

import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.bean.circle.Member;
import com.zalnera.social.bean.topic.TopicDetailEntity;

import java.util.List;

public class CombinedResult {
    public String topic_search_em_identity;

    public List<TopicDetailEntity> topics;

    public List<Member> members;

    public List<CircleDetail> circles;

    public boolean topics_more;

    public boolean members_more;

    public boolean circles_more;
}
