// Stand-in for the video engine SDK's PCM extractor (xiaoying.engine.base.pcm.QPCMExtractor): it decodes no
// audio, so a started extraction ends at once (status 4) with no samples and the asked length; see stubs/xiaoying/README.
package xiaoying.engine.base.pcm;

import xiaoying.engine.QEngine;

public class QPCMExtractor {
    private QPCMEParam param;
    private volatile boolean stopped;

    public int create(QEngine engine, QPCMEParam param) {
        this.param = param;
        return param == null ? 1 : 0;
    }

    public int start() {
        if (param == null) {
            return 1;
        }
        final QPCMEParam p = param;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                if (stopped || p.listener == null) {
                    return;
                }
                QPCMECallbackData end = new QPCMECallbackData();
                end.status = 4;
                end.dataType = p.dataType;
                end.totalDuration = Math.max(0, p.len);
                end.floatData = new QPCMEDataFloat();
                p.listener.onCallback(end);
            }
        }, "QPCMExtractor");
        t.setDaemon(true);
        t.start();
        return 0;
    }

    public int stop() {
        stopped = true;
        return 0;
    }
}
