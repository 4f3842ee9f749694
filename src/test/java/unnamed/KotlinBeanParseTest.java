/*
 * Parses a members answer through FastJsonResponseBodyConverter, the path a network body takes,
 * and checks the nested Kotlin User is filled in: id, display name and followed flag. The second
 * member has no user, yet the list must still hold two entries.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.TypeReference;
import com.zalnera.social.bean.circle.Member;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;

/** A members answer parses with its users (Kotlin User, which has a Parcel constructor beside the no-arg one). */
public class KotlinBeanParseTest {

    @Test
    public void membersAnswerKeepsItsUsers() throws Exception {
        String json = "[{\"id\":1,\"user\":{\"user_id\":\"7\",\"display_name\":\"A\\nB\",\"is_followed\":true}},{\"id\":2}]";
        List<Member> members = new FastJsonResponseBodyConverter<List<Member>>(new TypeReference<List<Member>>() {}.getType())
                .convert(ResponseBody.create(MediaType.parse("application/json"), json));

        assertEquals(2, members.size());
        assertEquals("7", members.get(0).user.getUser_id());
        // The JSON name holds A, an escaped newline and B, yet the parsed name is "AB", so the
        // line break is dropped during parsing.
        assertEquals("AB", members.get(0).user.getDisplay_name());
        assertTrue(members.get(0).user.is_followed());
    }
}
