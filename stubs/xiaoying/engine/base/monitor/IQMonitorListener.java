// Stand-in for the video engine SDK's monitor log listener (xiaoying.engine.base.monitor.IQMonitorListener); see stubs/xiaoying/README.
package xiaoying.engine.base.monitor;

public interface IQMonitorListener {
    void printLog(String str);

    void traceLog(String str);
}
