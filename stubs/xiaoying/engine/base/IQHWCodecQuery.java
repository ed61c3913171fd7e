// Stand-in for the video engine SDK's hardware codec query hook (xiaoying.engine.base.IQHWCodecQuery); see stubs/xiaoying/README.
package xiaoying.engine.base;

public interface IQHWCodecQuery {
    boolean queryHWDecCap(int codecType, int width, int height);

    boolean queryHWEncCap(int codecType, int width, int height);
}
