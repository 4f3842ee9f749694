// Stand-in for Tencent IM: told of each new message in any conversation. Returning true stops the
// listeners added after this one from being told.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> messages);
}
