// Stand-in for the engine SDK's native request signer (com.dordeno.xiaoying.jni.XYSignJni). The
// real one signs with a key held in native code; this one holds no key and hands on to
// xiaoying.jni.XYSignJni (a SHA-256 digest of the joined arguments). See stubs/xiaoying/README.
package com.dordeno.xiaoying.jni;

public class XYSignJni extends xiaoying.jni.XYSignJni {
}
