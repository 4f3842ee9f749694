// Stand-in for Tencent IM: kinds of conversation.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C, Group, System
}
