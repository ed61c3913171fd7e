/*
 * Recognises files that start with a six-byte marker and decodes them into another file.
 * isEncrypted reads the first six bytes and compares them with the marker. decryptFile calls
 * isEncrypted first, then reads the file block by block, decoding each encrypted part with the
 * shared AesDecoder and copying each plain part as is. The decoder's single Cipher is built once,
 * in decrypt mode, in a static initializer. Both public methods catch every Throwable and rethrow
 * it unchanged through rethrow, so checked exceptions from streams and the cipher reach callers
 * without being wrapped. Short reads or a wrong marker end in FileEncryptionException.
 */
package com.weldelix.eeyeful.support;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class FileEncryptor {
    public static final FileEncryptor INSTANCE = new FileEncryptor();

    /**
     * Built once when FileEncryptor is loaded; its Cipher is static, so every decode in the
     * process uses the same key and mode.
     */
    private static final AesDecoder cipherHelper = new AesDecoder();

    private FileEncryptor() {
    }

    /**
     * Returns false for files shorter than the marker, and throws FileEncryptionException when the
     * path is missing or is not a regular file. Callers must therefore handle three outcomes.
     */
    public final boolean isEncrypted(File file) throws FileEncryptionException {
        try {
            Intrinsics.checkNotNullParameter(file, "file");
            if (file.exists() && file.isFile()) {
                if (file.length() < 6L) {
                    return false;
                } else {
                    byte[] header = new byte[6];
                    Closeable closeable = (Closeable)(new FileInputStream(file));
                    Throwable cause = (Throwable)null;

                    boolean matches;
                    try {
                        FileInputStream ins = (FileInputStream)closeable;
                        // Only one read is made. Any header bytes it does not fill stay zero and
                        // cannot match the marker.
                        ins.read(header);
                        new String(header, Charsets.UTF_8);
                        matches = Intrinsics.areEqual("QVDATA", new String(header, Charsets.UTF_8));
                    } catch (Throwable e) {
                        cause = e;
                        throw e;
                    } finally {
                        // Closes the stream on every path; if reading failed, a failure while
                        // closing is attached to that first error instead of replacing it.
                        CloseableKt.closeFinally(closeable, cause);
                    }

                    return matches;
                }
            }

            // Reached only for a missing path or a directory. Mask 2 keeps the message and nulls
            // the cause.
            throw (Throwable)(new FileEncryptionException("file is not exist!", (Throwable)null, 2, (DefaultConstructorMarker)null));
        } catch (Throwable undeclared) {
            // Passes FileEncryptionException and I/O errors through as they are, even though the
            // block catches Throwable.
            throw rethrow(undeclared);
        }
    }

    /**
     * Each block holds a 6-byte "QVDATA" header, a 3-byte encrypted length, a 4-byte plain length,
     * the encrypted data and then the plain data.
     */
    public final void decryptFile(File file, File fileTo) throws FileEncryptionException {
        try {
            Intrinsics.checkNotNullParameter(file, "file");
            Intrinsics.checkNotNullParameter(fileTo, "fileTo");
            // Input without the marker never opens fileTo and is refused at the final else.
            if (this.isEncrypted(file)) {
                byte[] buff = new byte[6];
                byte[] buffLen = new byte[3];
                byte[] decodeBuffLen = new byte[4];
                FileInputStream ins = new FileInputStream(file);
                FileOutputStream outs = null;
                try {
                outs = new FileOutputStream(fileTo);

                while (true) {
                    // End of stream at a block boundary is the only normal return, so a file must
                    // end exactly after a block's plain part.
                    int startIndex = ins.read(buff);
                    if (startIndex == -1) {
                        ins.close();
                        outs.close();
                        return;
                    }

                    // A partial marker means a truncated block.
                    if (startIndex < 6) {
                        throw (Throwable)(new FileEncryptionException("not support decode", (Throwable)null, 2, (DefaultConstructorMarker)null));
                    }

                    if (!Intrinsics.areEqual("QVDATA", new String(buff, Charsets.UTF_8))) {
                        throw (Throwable)(new FileEncryptionException("not support decode", (Throwable)null, 2, (DefaultConstructorMarker)null));
                    }

                    startIndex = ins.read(buffLen);
                    if (startIndex < 3) {
                        throw (Throwable)(new FileEncryptionException("not support decode", (Throwable)null, 2, (DefaultConstructorMarker)null));
                    }

                    // Drop NUL padding before parsing the length
                    CharSequence encLenText = (CharSequence)(new String(buffLen, Charsets.UTF_8));
                    // The length fields are decimal text; for example, the bytes "16" followed by
                    // one NUL become "16" and then 16. So the encrypted length can be at most 999
                    // and the plain length at most 9999.
                    StringBuilder encLenBuilder = new StringBuilder();
                    for (int i = 0, length = encLenText.length(); i < length; ++i) {
                        char it = encLenText.charAt(i);
                        if (it != 0) {
                            encLenBuilder.append(it);
                        }
                    }

                    String encLenStr = encLenBuilder.toString();
                    // Non-digit text, or a field that is all NUL, makes parseInt throw
                    // NumberFormatException, which reaches the caller unchanged rather than as
                    // FileEncryptionException.
                    int encLen = Integer.parseInt(encLenStr);
                    startIndex = ins.read(decodeBuffLen);
                    if (startIndex < 4) {
                        throw (Throwable)(new FileEncryptionException("not support decode", (Throwable)null, 2, (DefaultConstructorMarker)null));
                    }

                    CharSequence decodeLenText = (CharSequence)(new String(decodeBuffLen, Charsets.UTF_8));
                    StringBuilder decodeLenBuilder = new StringBuilder();
                    for (int i = 0, length = decodeLenText.length(); i < length; ++i) {
                        char it = decodeLenText.charAt(i);
                        if (it != 0) {
                            decodeLenBuilder.append(it);
                        }
                    }

                    String decodeLenStr = decodeLenBuilder.toString();
                    int decodeLen = Integer.parseInt(decodeLenStr);
                    byte[] encedBuff = new byte[encLen];
                    startIndex = ins.read(encedBuff);
                    // A single read must fill the whole encrypted part, otherwise the block is
                    // treated as truncated.
                    if (startIndex < encLen) {
                        throw (Throwable)(new FileEncryptionException("not support decode", (Throwable)null, 2, (DefaultConstructorMarker)null));
                    }

                    // The decoded bytes are written before the plain part. If the encrypted length
                    // is not a multiple of the 16-byte AES block, decode throws
                    // IllegalBlockSizeException; a wrong padding throws BadPaddingException.
                    outs.write(cipherHelper.decode(encedBuff));
                    byte[] decodeBuff = new byte[decodeLen];
                    startIndex = ins.read(decodeBuff);
                    // A short plain part leaves the loop and ends in the exception below. Whatever
                    // was already written stays in fileTo.
                    if (startIndex < decodeLen) {
                        break;
                    }

                    outs.write(decodeBuff);
                }

                throw (Throwable)(new FileEncryptionException("not support decode", (Throwable)null, 2, (DefaultConstructorMarker)null));
                } finally {
                    // Runs on every exit, including after the normal return, so both streams are
                    // closed even when decoding fails partway.
                    ins.close();
                    if (outs != null) {
                        outs.close();
                    }
                }
            } else {
                throw (Throwable)(new FileEncryptionException("not support decode", (Throwable)null, 2, (DefaultConstructorMarker)null));
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Wraps one process-wide Cipher used only to decode encrypted block parts.
     */
    public static final class AesDecoder {
        private static final String AES_TYPE = "AES/ECB/PKCS5Padding";
        private static final Cipher cipher;
        private static final String cipherKey = "YOUR_AES_KEY_16B";
        public static final FileEncryptor.AesDecoder.Companion Companion = new FileEncryptor.AesDecoder.Companion((DefaultConstructorMarker)null);

        public final byte[] decode(byte[] byteArray) throws BadPaddingException, IllegalBlockSizeException {
            // doFinal resets the Cipher so it can be reused for the next block. The lock keeps
            // calls through this instance from interleaving on that shared object.
            synchronized(this) {
                Intrinsics.checkNotNullParameter(byteArray, "byteArray");
                return cipher.doFinal(byteArray);
            }
        }

        static {
            try {
                Cipher instance = Cipher.getInstance(AesDecoder.AES_TYPE);
                byte[] secretKey = cipherKey.getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(secretKey, "(this as java.lang.String).getBytes(charset)");
                SecretKeySpec key = new SecretKeySpec(secretKey, "AES");
                // Mode 2 is Cipher.DECRYPT_MODE.
                instance.init(2, key);
                Intrinsics.checkNotNullExpressionValue(instance, "Cipher.getInstance(AES_T\u2026ay(), \"AES\"))\n          }");
                cipher = instance;
            } catch (Throwable e) {
                // Any failure here fails class initialization with ExceptionInInitializerError,
                // and because FileEncryptor builds a decoder statically, FileEncryptor becomes
                // unusable too.
                throw rethrow(e);
            }
        }

        public AesDecoder() {
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }
}
