// Stand-in for the video engine SDK's session listener (xiaoying.engine.base.IQSessionStateListener); see stubs/xiaoying/README.
package xiaoying.engine.base;

public interface IQSessionStateListener {
    int onSessionStatus(QSessionState state);
}
