/*
 * Hashes a string's UTF-8 bytes with SHA-1 into lowercase hex; input rejected by
 * StringUtil.isEmpty and any exception both yield null.
 */
package unnamed;

import java.security.MessageDigest;

public final class Sha1Util {
    /**
     * 用SHA1算法生成十六进制摘要
     *
     * @param nonce     待计算的字符串
     * @return 十六进制摘要，为空或出错时返回null
     */
    public static String sha1Hex(String nonce) {
        try {
            if (StringUtil.isEmpty(nonce)) {
                return null;
            }
            //生成sha1实例
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            //生成二进制数据
            digest.update(nonce.getBytes("UTF-8"));
            //生成原始的二进制数据
            byte[] sha1ByteArray = digest.digest();
            //把二进制数据转换为16进制字符串
            StringBuilder hexStr = new StringBuilder();
            for (int i = 0; i < sha1ByteArray.length; i++) {
                // %02x prints each byte as two lowercase hex digits without its sign, so the
                // 20-byte digest gives 40 characters and a byte of 10 becomes 0a.
                hexStr.append(String.format("%02x", sha1ByteArray[i]));
            }
            return hexStr.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
