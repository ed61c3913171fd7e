// Stand-in for the video engine SDK's colour-space ids (xiaoying.utils.QColorSpace); see stubs/xiaoying/README.
package xiaoying.utils;

public class QColorSpace {
    public static final int QPAF_RGB32_A8R8G8B8 = 0x64;
}
