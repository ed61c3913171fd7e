// Stand-in for the engine SDK's native request signer (xiaoying.jni.XYSignJni). The real one
// signs with a key held in native code; this one holds no key and gives a SHA-256 digest of
// the joined arguments. See stubs/xiaoying/README.
package xiaoying.jni;

import java.security.MessageDigest;

public class XYSignJni {
    public String getReqSign(String a, String b, String c, String d, String e) {
        try {
            String joined = a + "\n" + b + "\n" + c + "\n" + d + "\n" + e;
            byte[] out = MessageDigest.getInstance("SHA-256").digest(joined.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte x : out) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception ex) {
            return "";
        }
    }
}
