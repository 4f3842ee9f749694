// Stand-in for Tencent IM: where a message stands.
package com.tencent.imsdk;

public enum TIMMessageStatus {
    Sending, SendSucc, SendFail, HasDeleted, HasRevoked
}
